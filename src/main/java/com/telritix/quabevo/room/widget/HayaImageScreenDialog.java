/*
 * A full-screen, transparent dialog fragment with no dimming that shows one URL, taken from the
 * "url" argument, either as an SVGA animation or as an image. onStart sets up the window, reads
 * the argument and calls refresh. refresh picks the type and loads the URL into whichever of the
 * two views it makes visible. The window lets touches pass through to whatever lies behind it.
 */
package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.opensource.svgaplayer.SVGAImageView;
import com.telritix.quabevo.common.gift.GiftPlayer;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.R;

public class HayaImageScreenDialog extends DialogFragment {
    private String url;
    private View view;
    private Context mContext;
    private int type; // 0 图片 1 svga

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        view = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.haya_custom_dialog)).inflate(R.layout.haya_image_screen_dialog, container);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        return view;
    }

    /**
     * Any URL containing ".svga" anywhere is treated as SVGA; everything else, including null or
     * empty, goes to the image loader. Called before onCreateView, it only stores url and type.
     */
    public void refresh(String url) {
        this.url = url;
        if (!TextUtils.isEmpty(url) && url.contains(".svga")) {
            type = 1;
        } else {
            type = 0;
        }
        if (view != null) {
            loadImage(view.findViewById(R.id.camdyImageView), view.findViewById(R.id.svgaImageView));
        }
    }

    private void loadImage(CamdyImageView camdyImageView, SVGAImageView svgaImageView) {
        if (type == 1) {
            svgaImageView.setVisibility(View.VISIBLE);
            camdyImageView.setVisibility(View.GONE);
            GiftPlayer.loadGift(mContext, url, svgaImageView);
        } else {
            svgaImageView.setVisibility(View.GONE);
            camdyImageView.setVisibility(View.VISIBLE);
            ImageLoader.loadFileOrDownload(mContext, url, camdyImageView);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // remove the dim effect
        Window dialogWindow = getDialog().getWindow();

        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
            layoutParams.dimAmount = 0;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            // FLAG_NOT_TOUCHABLE sends taps to the window underneath, so the overlay does not
            // block the screen behind it.
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialogWindow.setAttributes(layoutParams);
        }

        // Requires arguments holding "url". The value is read again on every onStart and replaces
        // any URL given to an earlier refresh call.
        url = getArguments().getString("url");

        refresh(url);
    }
}
