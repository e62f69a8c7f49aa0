/*
 * Holds typed references to the seven required child views of the activity_vip layout, whose root
 * is a FrameLayout. The inflate overloads inflate that layout and pass its root to bind. bind
 * finds each child by id in a fixed order and either returns a binding holding all of them or
 * throws an exception naming the first id it did not find.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.widget.RtlViewPager;

public final class ActivityVipBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final FrameLayout flTopContent;

    public final ImageView imageViewBg1;

    public final ImageView ivBack;

    public final ImageView ivQuestion;

    public final TabLayout tabLayout;

    public final RtlViewPager viewPager;

    /**
     * This layout holds two pagers: viewPager is the RtlViewPager found under view_pager, and
     * vpGalleryVp is the plain ViewPager under vp_gallery_vp.
     */
    public final ViewPager vpGalleryVp;

    private ActivityVipBinding(FrameLayout rootView,
            FrameLayout flTopContent,
            ImageView imageViewBg1,
            ImageView ivBack,
            ImageView ivQuestion,
            TabLayout tabLayout,
            RtlViewPager viewPager,
            ViewPager vpGalleryVp) {
        this.rootView = rootView;
        this.flTopContent = flTopContent;
        this.imageViewBg1 = imageViewBg1;
        this.ivBack = ivBack;
        this.ivQuestion = ivQuestion;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.vpGalleryVp = vpGalleryVp;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityVipBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching and adds the root by hand, so bind always receives the inflated
     * FrameLayout and not the parent. If attachToParent is true and parent is null, addView
     * throws.
     */
    public static ActivityVipBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_vip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityVipBinding bind(View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.fl_top_content;
            FrameLayout flTopContent = rootView.findViewById(id);
            if (flTopContent == null) {
                break missingId;
            }

            id = R.id.imageView_bg1;
            ImageView imageViewBg1 = rootView.findViewById(id);
            if (imageViewBg1 == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_question;
            ImageView ivQuestion = rootView.findViewById(id);
            if (ivQuestion == null) {
                break missingId;
            }

            // The id is tablayout, with no underscore between the words, although the field is
            // named tabLayout.
            id = R.id.tablayout;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.view_pager;
            // The cast to RtlViewPager throws ClassCastException if the layout puts any other
            // class under view_pager, even a plain ViewPager.
            RtlViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.vp_gallery_vp;
            ViewPager vpGalleryVp = rootView.findViewById(id);
            if (vpGalleryVp == null) {
                break missingId;
            }

            // Reached only when none of the seven lookups returned null. A root that is not a
            // FrameLayout fails this cast instead.
            return new ActivityVipBinding((FrameLayout) rootView, flTopContent, imageViewBg1,
                    ivBack, ivQuestion, tabLayout, viewPager, vpGalleryVp);
        }
        // Builds the message from the full resource name of the id that failed, for example one
        // ending in id/iv_question when only that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
