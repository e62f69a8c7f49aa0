/*
 * Builds a vertically centred row holding one text view. On setMode it asks the server for the
 * signed-in user's room earnings of today and shows the value for the chosen mode in that text.
 * The constructor also sets a click listener on the whole row, and onDetailsClick shows a
 * RoomEarnDetailsPop, passing this layout to it.
 */
package com.telritix.quabevo.common.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telritix.quabevo.common.api.ApiRequests;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.StringUtils;
import com.vidstatus.mobile.common.service.RetrofitCallback;

/**
 * A line in the PK and game pickers with the room's earnings of today for the picked game; a tap
 * opens the earnings details ({@link RoomEarnDetailsPop}).
 */
public class RoomDetailsLayout extends LinearLayout {

    /** 1: room PK, 2: battle, 3: lowest-bid game. */
    public int mode = 1;
    private final TextView valueView;

    public RoomDetailsLayout(Context context) {
        this(context, null);
    }

    public RoomDetailsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomDetailsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        valueView = new TextView(context);
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new DetailsClickListener(this));
    }

    public void setMode(int mode) {
        this.mode = mode;
        DetailsAo ao = new DetailsAo();
        ao.userId = UserSession.getUserId();
        // A request is sent on every call, and the callback reads the mode parameter captured at
        // this call, not the field. Mode 1 picks pkValue, 2 picks battleValue, and any other
        // number picks lowestValue. A null body leaves the text unchanged, and a null value is
        // formatted as 0: for example, mode 2 with battleValue null formats 0.
        ApiRequests.queryPkEarnToday(ao, new RetrofitCallback<TodayBean>() {
            @Override
            public void onSuccess(TodayBean today) {
                if (today != null) {
                    Long value = mode == 1 ? today.pkValue : mode == 2 ? today.battleValue : today.lowestValue;
                    valueView.setText("Today +" + StringUtils.formatNumber(value == null ? 0 : value));
                }
            }
        });
    }

    static void onDetailsClick(RoomDetailsLayout owner, android.view.View v) {
        new RoomEarnDetailsPop(owner.getContext()).show(owner);
    }
}
