/*
 * Popup with two share buttons, each tied to one messaging app's package name. On a tap, the popup
 * closes and a download link is built from one of two base URLs, chosen at random, with the
 * current time in milliseconds appended. The link is then sent as plain text to that app alone. If
 * the app isn't installed, a toast is shown instead.
 */
package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.room.R;

import java.util.Random;

public class SharePopView extends BasePopView implements View.OnClickListener{

    /**
     * Each base ends in "?=", so the appended timestamp becomes the query value.
     */
    private static final String SHARE_URL_V1 = "http://video.share.example/app/download/v1/index.html?=";
    private static final String SHARE_URL_V2 = "http://video.share.example/app/download/v2/index.html?=";
    private TextView facebookView;
    private TextView whatsappView;
    private FragmentActivity activity;

    private static final String  FACEBOOK_PACKAGE = "com.facebook.katana";
    private static final String WHATSAPP_PACKAGE = "com.whatsapp";

    public SharePopView(FragmentActivity context) {
        super(context);
        this.activity = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popview_mine_share;
    }

    @Override
    protected void afterInject(View rootView) {
        facebookView = rootView.findViewById(R.id.iv_facebook);
        whatsappView = rootView.findViewById(R.id.iv_whatsapp);
        facebookView.setOnClickListener(this);
        whatsappView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before anything else runs, including the base class
        // handling.
        if(ClickUtils.isFastDoubleClick()) return;
        super.onClick(v);
        long currentTimeMillis = System.currentTimeMillis();
        if(v.equals(facebookView)){
            dismissWithAnimation(true);
            String url;
            // Each tap picks version 1 or 2 with equal chance, independently of earlier taps.
            if(new Random().nextBoolean()){
                url = SHARE_URL_V1+currentTimeMillis;
            }else {
                url = SHARE_URL_V2+currentTimeMillis;
            }
            shareToApp(FACEBOOK_PACKAGE, url);
        }else if(v.equals(whatsappView)){
            dismissWithAnimation(true);
            String url;
            if (new Random().nextBoolean()) {
                url = SHARE_URL_V1+currentTimeMillis;
            } else {
                url = SHARE_URL_V2+currentTimeMillis;
            }
            shareToApp(WHATSAPP_PACKAGE, url);
        }
    }

    private void shareToApp(String  packageName, String shareContent){
        try {
            if (isAppInstalled(activity,packageName)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, shareContent);
                intent.setType("text/plain");
                // This flag lets the share screen start as its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Limiting the intent to one package sends the text straight to that app instead
                // of showing a chooser.
                intent.setPackage(packageName);
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, R.string.str_no_install_app, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The lookup throws when the package is absent, and that exception is caught, so the method
     * returns false both when the app is missing and on any other lookup error.
     */
    public synchronized static boolean isAppInstalled(Context context, String packageName) {
        boolean isInstallFB = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                isInstallFB = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInstallFB;
    }
}
