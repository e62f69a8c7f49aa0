/*
 * Builds a horizontal row of two equal-width text views for a user's contribution and charm
 * totals. Both show 0 until the rank service answers. refreshInfoByUserId records which user was
 * asked for, then fetches the totals. Its callback writes values only while that user is still the
 * latest one requested.
 */
package com.telritix.quabevo.room.rank.famous;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telritix.quabevo.common.bean.CommonAo;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.rank.RankRequests;
import com.vidstatus.mobile.common.service.RetrofitCallback;

/**
 * Profile row with a user's contribution and charm totals, loaded from the rank service for the
 * user given by setUserId. A tap opens the contributor/charmer ranking.
 */
public class ContributionCharmerLayout extends LinearLayout {
    private final TextView contributionView;
    private final TextView charmView;
    /**
     * The latest user asked for; each callback compares its own userId with this value to detect
     * answers that are out of date.
     */
    private String userId;

    public ContributionCharmerLayout(Context context) {
        this(context, null);
    }

    public ContributionCharmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        contributionView = addItem(context);
        charmView = addItem(context);
        showValues(0, 0);
        setOnClickListener(v -> com.telritix.quabevo.room.RoomNavigator.openRankAtItem(getContext(), 0));
    }

    private TextView addItem(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 splits the row evenly between the two items, whatever the length
        // of their text.
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return textView;
    }

    private void showValues(long contribution, long charisma) {
        contributionView.setText(getContext().getString(R.string.str_contributor) + " " + contribution);
        charmView.setText(getContext().getString(R.string.str_charmer) + " " + charisma);
    }

    /**
     * Same as refreshInfoByUserId; every call sends a new request, even when the user is
     * unchanged.
     */
    public void setUserId(String userId) {
        refreshInfoByUserId(userId);
    }

    public void refreshInfoByUserId(String userId) {
        // Set before the request is sent. If setUserId("a") is followed by setUserId("b") and a's
        // reply arrives last, the reply fails the check in onSuccess.
        this.userId = userId;
        CommonAo ao = new CommonAo();
        ao.userId = userId;
        RankRequests.fetchUserContributionCharisma(ao, new RetrofitCallback<UserContributionCharisma>() {
            @Override
            public void onSuccess(UserContributionCharisma data) {
                // A late answer for a user that is no longer shown is dropped.
                if (data != null && userId.equals(ContributionCharmerLayout.this.userId)) {
                    showValues(data.contribution, data.charisma);
                }
            }
        });
    }
}
