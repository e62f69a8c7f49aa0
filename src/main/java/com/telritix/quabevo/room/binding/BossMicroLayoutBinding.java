/*
 * Holds typed references to the seven required views of the boss_micro_layout layout, under a
 * RelativeLayout root. Among them are two RecyclerViews and an SVGAImageView from the svgaplayer
 * library. The inflate overloads inflate the layout and hand its root to bind. bind looks up each
 * id in order and either builds the binding from all seven views or throws an exception naming the
 * first missing id.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.telritix.quabevo.room.R;

public final class BossMicroLayoutBinding implements ViewBinding {

    private final RelativeLayout rootView;

    public final TextView bossFreeTimes;

    /**
     * bossMicro and topBossMicro are separate RecyclerViews under the ids boss_micro and
     * top_boss_micro. The binding only holds them and sets no adapter or layout manager.
     */
    public final RecyclerView bossMicro;

    public final SVGAImageView bossPickEffect;

    public final RelativeLayout bossPickInfoLayout;

    public final TextView bossTime;

    public final LinearLayout keepSeatLayout;

    public final RecyclerView topBossMicro;

    private BossMicroLayoutBinding(RelativeLayout rootView,
            TextView bossFreeTimes,
            RecyclerView bossMicro,
            SVGAImageView bossPickEffect,
            RelativeLayout bossPickInfoLayout,
            TextView bossTime,
            LinearLayout keepSeatLayout,
            RecyclerView topBossMicro) {
        this.rootView = rootView;
        this.bossFreeTimes = bossFreeTimes;
        this.bossMicro = bossMicro;
        this.bossPickEffect = bossPickEffect;
        this.bossPickInfoLayout = bossPickInfoLayout;
        this.bossTime = bossTime;
        this.keepSeatLayout = keepSeatLayout;
        this.topBossMicro = topBossMicro;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static BossMicroLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, when given, only supplies layout params during inflation. Attaching is done here
     * so that bind gets the inflated root, and attachToParent true with a null parent fails in
     * addView.
     */
    public static BossMicroLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.boss_micro_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BossMicroLayoutBinding bind(View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.boss_free_times;
            TextView bossFreeTimes = rootView.findViewById(id);
            if (bossFreeTimes == null) {
                break missingId;
            }

            id = R.id.boss_micro;
            RecyclerView bossMicro = rootView.findViewById(id);
            if (bossMicro == null) {
                break missingId;
            }

            id = R.id.boss_pick_effect;
            // Cast to SVGAImageView, so the layout must use that class under boss_pick_effect. Any
            // other class throws ClassCastException instead of the missing-view error.
            SVGAImageView bossPickEffect = rootView.findViewById(id);
            if (bossPickEffect == null) {
                break missingId;
            }

            id = R.id.boss_pick_info_layout;
            RelativeLayout bossPickInfoLayout = rootView.findViewById(id);
            if (bossPickInfoLayout == null) {
                break missingId;
            }

            id = R.id.boss_time;
            TextView bossTime = rootView.findViewById(id);
            if (bossTime == null) {
                break missingId;
            }

            id = R.id.keep_seat_layout;
            LinearLayout keepSeatLayout = rootView.findViewById(id);
            if (keepSeatLayout == null) {
                break missingId;
            }

            id = R.id.top_boss_micro;
            RecyclerView topBossMicro = rootView.findViewById(id);
            if (topBossMicro == null) {
                break missingId;
            }

            // Reached only after all seven checks pass. bossMicro and topBossMicro share the
            // RecyclerView type, so swapping them here would still compile but put each list in
            // the other's field.
            return new BossMicroLayoutBinding((RelativeLayout) rootView, bossFreeTimes, bossMicro,
                    bossPickEffect, bossPickInfoLayout, bossTime, keepSeatLayout, topBossMicro);
        }
        // If both boss_free_times and keep_seat_layout are absent, id stops at boss_free_times, so
        // only that name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
