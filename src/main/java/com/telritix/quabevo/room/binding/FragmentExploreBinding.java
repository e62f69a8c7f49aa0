/*
 * Binds the fragment_explore layout, whose root is a material CircularRevealCoordinatorLayout
 * holding text, linear layouts, a RecyclerView and a FrameLayout, to typed public final fields.
 * Callers inflate through either inflate overload or pass an existing view to bind. bind checks
 * all six child ids in order and throws a NullPointerException naming the first missing one, so an
 * instance exists only when every view was found.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.circularreveal.coordinatorlayout.CircularRevealCoordinatorLayout;
import com.telritix.quabevo.room.R;

public final class FragmentExploreBinding implements ViewBinding {
    /**
     * The root keeps its CircularRevealCoordinatorLayout type for getRootView, and bind casts the
     * incoming view to this type.
     */
    private final CircularRevealCoordinatorLayout rootView;

    public final TextView expTop;

    public final LinearLayout exploreRoomRanking;

    public final LinearLayout exploreTopLayout;

    public final RecyclerView recyclerView;

    public final FrameLayout roomMineContainer;

    public final LinearLayout roomRankingLayout;

    @Override
    public View getRoot() {
        return this.getRootView();
    }

    /**
     * The constructor is private, so instances come only from bind, and each field is set once and
     * never null.
     */
    private FragmentExploreBinding(CircularRevealCoordinatorLayout rootView, TextView expTop,
            LinearLayout exploreRoomRanking, LinearLayout exploreTopLayout,
            RecyclerView recyclerView, FrameLayout roomMineContainer, LinearLayout roomRankingLayout) {
        this.rootView = rootView;
        this.expTop = expTop;
        this.exploreRoomRanking = exploreRoomRanking;
        this.exploreTopLayout = exploreTopLayout;
        this.recyclerView = recyclerView;
        this.roomMineContainer = roomMineContainer;
        this.roomRankingLayout = roomRankingLayout;
    }

    public CircularRevealCoordinatorLayout getRootView() {
        return this.rootView;
    }

    public static FragmentExploreBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with a null parent and false, so the returned root is unattached.
        return inflate(inflater, null, false);
    }

    public static FragmentExploreBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflation always uses attachToRoot false, and when attachToParent is true the root is
        // added to parent afterwards. In that case parent must be non-null, because addView is
        // called on it.
        View root = inflater.inflate(R.layout.fragment_explore, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentExploreBinding bind(View rootView) {
        // Each missing view leaves this block with its id set.
        int id;
missingId: {
            // The lookups run exp_top, explore_room_ranking, explore_top_layout, recyclerView,
            // room_mine_container, room_ranking_layout. If exp_top exists but explore_room_ranking
            // does not, the error names explore_room_ranking.
            id = R.id.exp_top;
            TextView expTop = rootView.findViewById(id);
            if (expTop == null) {
                break missingId;
            }

            id = R.id.explore_room_ranking;
            LinearLayout exploreRoomRanking = rootView.findViewById(id);
            if (exploreRoomRanking == null) {
                break missingId;
            }

            id = R.id.explore_top_layout;
            LinearLayout exploreTopLayout = rootView.findViewById(id);
            if (exploreTopLayout == null) {
                break missingId;
            }

            // The id here is recyclerView, written in camel case, and the view must be a
            // RecyclerView to match the field type.
            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.room_mine_container;
            FrameLayout roomMineContainer = rootView.findViewById(id);
            if (roomMineContainer == null) {
                break missingId;
            }

            id = R.id.room_ranking_layout;
            LinearLayout roomRankingLayout = rootView.findViewById(id);
            if (roomRankingLayout == null) {
                break missingId;
            }

            // This cast happens only after all six lookups have passed, and it fails with
            // ClassCastException if the root is not a CircularRevealCoordinatorLayout.
            return new FragmentExploreBinding((CircularRevealCoordinatorLayout) rootView, expTop,
                    exploreRoomRanking, exploreTopLayout, recyclerView, roomMineContainer, roomRankingLayout);
        }
        // The message ends in the missing id's type/entry part, for example
        // id/room_mine_container.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
