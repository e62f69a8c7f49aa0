/*
 * Holds a context and a game bean so that running it later opens the details screen through
 * LudoDetailsActivity.startGameActivity with exactly those two values.
 */
package org.cocos2dx.javascript.ui;

import android.content.Context;

import org.cocos2dx.javascript.bean.LudoGameBean;

/**
 * 启动比赛详情页面
 */
class LudoDetailsLauncher implements Runnable {
    //上下文
    private final Context context;
    //游戏实例
    private final LudoGameBean gameBean;

    public LudoDetailsLauncher(Context context, LudoGameBean gameBean) {
        this.context = context;
        this.gameBean = gameBean;
    }

    @Override
    public void run() {
        LudoDetailsActivity.startGameActivity(context, gameBean);
    }
}
