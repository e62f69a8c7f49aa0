package com.telritix.quabevo.room.room.data;

/**
 * Bus event about taking a seat: mode 0 shows the seats again, 1 opens the apply queue for
 * microBean, 2 refreshes an open apply queue. autoTakeMic asks the queue to take the seat at once.
 */
public class RoomTakeMicEvent {
    private final int mode;
    private MicroBean microBean;
    private boolean autoTakeMic;

    public RoomTakeMicEvent(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public MicroBean getMicroBean() {
        return microBean;
    }

    public void setMicroBean(MicroBean microBean) {
        this.microBean = microBean;
    }

    public boolean isAutoTakeMic() {
        return autoTakeMic;
    }
}
