/*
 * Runnable that, when run, hands the RoomRef captured at construction to the captured
 * HomeActivity's showAdThenOpenRoom method.
 */
package com.telritix.quabevo.room.home;

import com.telritix.quabevo.room.home.data.RoomRef;

class HomeDataUpdater implements Runnable {
    private final HomeActivity activity;
    private final RoomRef homeData;

    public HomeDataUpdater(HomeActivity homeActivity, RoomRef homeData) {
        this.activity = homeActivity;
        this.homeData = homeData;
    }

    @Override
    public void run() {
        this.activity.showAdThenOpenRoom(this.homeData);
    }
}
