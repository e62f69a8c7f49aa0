package com.telritix.quabevo.room.rank;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.d;
import com.bumptech.glide.b_2;
import com.bumptech.glide.load.engine.h;
import com.telritix.quabevo.common.base.BaseFragment;
import com.telritix.quabevo.room.R;

/**
 * Shows one image whose address comes from the "url" argument. Always create it through
 * newInstance, or getArguments() has nothing to read.
 */
public class TipRankFragment extends BaseFragment {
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
        // "?v=" is appended directly, so the stored url must not already carry a query string. A
        // missing url gives a path starting with "null".
        String path = getArguments().getString("url")+"?v="+ d.DJ();
        ImageView imageView = view.findViewById(R.id.imageView);
        b_2.aH(mContext).ge(path)
                .a(h.bCV)
                .co(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .i(imageView);
    }

}
