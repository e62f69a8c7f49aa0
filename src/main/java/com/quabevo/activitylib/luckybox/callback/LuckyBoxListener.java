package com.quabevo.activitylib.luckybox.callback;

import android.view.View;

/**
 * The host of the lucky wheel: places the wheel container (onWheelAction code 1 show full, 2 hide,
 * 3 busy, 4 idle, 5 reset, 6 win), opens the rules page and the recharge page, and hears the game end.
 */
public interface LuckyBoxListener {
    void onWheelAction(View container, int code);
    void onRecharge();
    void onGameOver();
    void openDescription(String url);
}
