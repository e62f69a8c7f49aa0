/*
 * Single-image help page: the URL travels in the fragment arguments and is loaded into the
 * layout's ImageView once the view is created.
 */
package com.telritix.quabevo.room.rank;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telritix.quabevo.common.base.BaseFragment;
import com.telritix.quabevo.room.R;

public class TipRankFragment extends BaseFragment {
    /**
     * Use this factory, since afterInject reads the url argument it stores.
     */
    public static Fragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        TipRankFragment fragment = new TipRankFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank_tip;
    }

    @Override
    protected void afterInject(View view) {
        super.afterInject(view);
        // Appending the app version code as a query parameter gives the address a new value with
        // each app version. Disk caching is off, and Glide reads Integer.MIN_VALUE in both sizes
        // as the image's original size, so the image is decoded at full size.
        String path = getArguments().getString("url")+"?v="+ AppUtils.getAppVersionCode();
        ImageView imageView = view.findViewById(R.id.imageView);
        Glide.with(mContext).load(path)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .into(imageView);
    }

}
