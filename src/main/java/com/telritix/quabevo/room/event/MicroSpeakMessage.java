/*
 * Event wrapping a SparseIntArray of int keys to int counts; toString prints it under the label
 * sparseIntArray rather than the field name.
 */
package com.telritix.quabevo.room.event;

import android.util.SparseIntArray;

public class MicroSpeakMessage {

    public SparseIntArray speakCounts;

    public MicroSpeakMessage(SparseIntArray sparseIntArray) {
        this.speakCounts = sparseIntArray;
    }

    @Override public String toString() {
        return "MsgMicroSpeak{" + "sparseIntArray=" + speakCounts + '}';
    }

}
