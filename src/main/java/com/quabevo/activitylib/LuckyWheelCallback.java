/*
 * Handles the gift chooser opened by showMusicPopup. Messages go to the lucky wheel's state
 * manager when one exists. Choosing a gift starts the lottery, whose waiting-start event
 * WaitingStartCallback handles.
 */
package com.quabevo.activitylib;

import android.content.Context;

import com.quabevo.activitylib.luckybox.bean.GiftChooseBean;

import game.GameRepository;

import menu.GiftChooseDialog;

public class LuckyWheelCallback implements GiftChooseDialog.GiftChooseListener {

    public final HayaActivityManager manager;
    public final Context context;

    public LuckyWheelCallback(HayaActivityManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onMessage(String text) {
        if (manager.luckyViewHelper != null && manager.luckyViewHelper.getStateManager() != null) {
            manager.luckyViewHelper.getStateManager().onMessage(text);
        }
    }

    @Override
    public void onGiftChosen(boolean checked, GiftChooseBean item) {
        if (manager.luckyViewHelper != null) {
            // The request uses 3001 and the checked flag as 1 or 0, and is stored on the manager
            // so getUpdateGameAo returns the latest choice.
            manager.updateGameAo = GameRepository.createUpdateGameAo(3001, checked ? 1 : 0, item);
            manager.luckyViewHelper.playLottery(manager.updateGameAo, new WaitingStartCallback(this));
        }
    }
}
