/*
 * Router-provided game service for starting Ludo games in classic, room or private modes, showing
 * invite notices and buy dialogs, and opening a side game view from a room URL.
 */
package com.telritix.service.game;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface GameService extends IProvider {


    public void  startClassicLudo(Context c);

    void startRoomLudo(Context c,int model,Runnable r);

    void startLudoPrivate(Context c,int i ,int i1,int i2,int i3);

    void showInviteFriendNotify(String imNum, String myPic, int playCount, int mostRoseNum, int mostRiceNum);

    void showLudoBuyDialog(int i, long balance);

    void startSideLinesView(Context activity, String gameRoomUrl, String styleInfo, String id, int miniMode);
}
