/*
 * Callback that supplies a MemberBean for a given Context.
 */
package com.telritix.quabevo.room._apis;

import android.content.Context;

import com.telritix.quabevo.room.room.data.MemberBean;

public interface MemberProvider {
    MemberBean getMember(Context context);
}
