/*
 * Test screen with four buttons, each wired to a small listener class that calls one of the
 * package-private handlers below. The handlers open the product package screen, the room creation
 * screen, the home screen through RoomNavigator, or a fixed checkout page in the common web page.
 */
package com.telritix.quabevo;

import android.content.Intent;
import android.view.View;

import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.product.ProductPackageActivity;
import com.telritix.quabevo.room.room.create.RoomCreateActivity;

public class SampleActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sample;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        findViewById(R.id.btn_pack).setOnClickListener(new PackClickListener(this));
        findViewById(R.id.btn_create).setOnClickListener(new CreateClickListener(this));
        findViewById(R.id.btn_enter).setOnClickListener(new EnterClickListener(this));
        findViewById(R.id.btn_webview).setOnClickListener(new WebViewClickListener(this));
    }

    /**
     * Package-private and final, so the listener classes in this package can call them and
     * subclasses cannot override them.
     */
    final void onPackClick(View view) {
        startActivity(new Intent(mContext, ProductPackageActivity.class));
    }

    final void onCreateClick(View view) {
        startActivity(new Intent(mContext, RoomCreateActivity.class));
    }

    final void onEnterClick(View view) {
        RoomNavigator.openHome(mActivity);
    }

    final void onWebViewClick(View view) {
        RoomNavigator.openCommonWebPage(mActivity, "https://checkout.citruspay.com/payu/checkout/EF0FBA74A3E0D378D5F03823655872FC", "baidu");
    }
}
