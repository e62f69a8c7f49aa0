package com.telritix.quabevo.family.bean;

/**
 * Posted on the EventBus when a family changed (created, edited, members or applications
 * handled); refresh asks an open family page to load again.
 */
public class RefreshFamilyEvent {

    private boolean refresh;

    public boolean getRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
