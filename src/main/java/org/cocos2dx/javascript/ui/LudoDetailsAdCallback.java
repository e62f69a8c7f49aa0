/*
 * Called by the ad manager with whether an interstitial ad was shown. It logs ad-exposure
 * analytics when one was shown, then launches GameLudoActivity with the saved bean.
 */
package org.cocos2dx.javascript.ui;

import android.content.Context;

import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.elnotro.adlib.AdCallback;

import org.cocos2dx.javascript.GameLudoActivity;
import org.cocos2dx.javascript.bean.LudoGameBean;

final class LudoDetailsAdCallback implements AdCallback {
    final LudoGameBean bean;
    final Context context;

    LudoDetailsAdCallback(LudoGameBean ludoGameBean, Context context) {
        this.bean = ludoGameBean;
        this.context = context;
    }

    @Override
    public void go(boolean adShow) {
        // The game starts in either case; adShow only controls the analytics events.
        if (adShow) {
            Analytics.getInstance().logEvent("Ludo_interstitialad_exposure_start");
            // fromType 2 logs an extra one-time event on top of the exposure event.
            if (bean.fromType == 2){
                Analytics.getInstance().logEventOnce("New_ludostart_ad_step1_2");
            }
        }
        Context context1 = context;
        LudoGameBean ludoGameBean = bean;
        // Enter the game after a 300 ms delay
        ThreadUtils.runDelayed(() -> startGameActivity(context1, ludoGameBean), 300L);
    }

    static void startGameActivity(Context context, LudoGameBean ludoGameBean) {
        GameLudoActivity.startActivity(context, ludoGameBean);
    }
}
