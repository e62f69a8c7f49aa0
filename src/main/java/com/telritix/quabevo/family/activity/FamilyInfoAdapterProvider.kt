/*
 * Creates a new FamilyRoomListAdapter every time this lambda is invoked.
 */
package com.telritix.quabevo.family.activity

import com.telritix.quabevo.family.adapter.FamilyRoomListAdapter

val FamilyInfoAdapterProvider: () -> FamilyRoomListAdapter = {
    FamilyRoomListAdapter()
}
