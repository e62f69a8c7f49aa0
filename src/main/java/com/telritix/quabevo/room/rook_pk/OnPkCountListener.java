package com.telritix.quabevo.room.rook_pk;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\0\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\u0010\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0006H&\u00a8\u0006\u0007", d2 = {"Lcom/telritix/quabevo/room/rook_pk/OnPkCountListener;", "", "complete", "", "timeInterval", "time", "", "room_release"}, xi = 48)
public interface OnPkCountListener {
    void complete();

    void timeInterval(long time);
}
