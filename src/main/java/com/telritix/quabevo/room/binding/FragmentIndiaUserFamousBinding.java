/*
 * Binds the fragment_india_user_famous layout, a TabLayout and an RtlViewPager under a
 * LinearLayout root, to typed public final fields. Both inflate overloads end in bind, which looks
 * up both children by id and builds the binding only when both are present. If one is missing,
 * bind throws a NullPointerException with that id's resource name.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.widget.RtlViewPager;

public final class FragmentIndiaUserFamousBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TabLayout tabLayout;

    public final RtlViewPager viewPager;

    @Override
    public View getRoot() {
        return this.getRootView();
    }

    /**
     * The constructor is private, so an instance comes only from bind, with both fields non-null.
     */
    private FragmentIndiaUserFamousBinding(LinearLayout rootView, TabLayout tabLayout,
            RtlViewPager viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public LinearLayout getRootView() {
        return this.rootView;
    }

    public static FragmentIndiaUserFamousBinding inflate(LayoutInflater inflater) {
        // This delegates with a null parent and false, leaving the root detached.
        return inflate(inflater, null, false);
    }

    public static FragmentIndiaUserFamousBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated unattached and then added to parent when attachToParent is true,
        // in which case parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_india_user_famous, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentIndiaUserFamousBinding bind(View rootView) {
        // Each missing view leaves this block with its id set.
        int id;
missingId: {
            // These ids match those in FragmentIndiaFamousTipBinding, but the lookup covers only
            // this layout's subtree, so each binding finds its own views.
            id = R.id.user_famous_tl;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.user_famous_vp;
            RtlViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast to LinearLayout is reached only when both the tab layout and the view pager
            // were found.
            return new FragmentIndiaUserFamousBinding((LinearLayout) rootView, tabLayout,
                    viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message ends in id/user_famous_tl or id/user_famous_vp, whichever lookup failed
        // first.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
