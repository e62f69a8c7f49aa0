/*
 * Text span that draws its text in a fixed color with no underline and, when tapped, passes its
 * url and title to RoomNavigator.openCommonWebPage using the context given at construction.
 */
package com.telritix.quabevo.room.vip;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.telritix.quabevo.room.RoomNavigator;

public class ClickableUrlSpan extends ClickableSpan {
    private String url;
    private String title;
    private Context context;

    public ClickableUrlSpan(Context context, String url, String title) {
        this.context = context;
        this.url = url;
        this.title = title;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#F8D5BC"));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        // A null or empty url makes the tap do nothing.
        if (!TextUtils.isEmpty(url)) {
            RoomNavigator.openCommonWebPage(context, url, title);
        }
    }
}
