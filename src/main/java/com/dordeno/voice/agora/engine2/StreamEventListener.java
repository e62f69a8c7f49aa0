/*
 * Single-method callback, registered through VoiceEngine.addEventListener, that receives
 * StreamEvent objects.
 */
package com.dordeno.voice.agora.engine2;

import com.dordeno.voice.agora.model.StreamEvent;

public interface StreamEventListener {
    public void onReceivedStreamEvent(StreamEvent event);
}
