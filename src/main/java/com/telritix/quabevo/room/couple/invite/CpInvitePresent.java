/*
 * Presenter shared by the three couple screens in this package; getModel builds a new CpHomeModel
 * on every call, and onDataStart calls prepareData.
 */
package com.telritix.quabevo.room.couple.invite;

import com.telritix.quabevo.common.base.mvp.BasePresenter;
import com.telritix.quabevo.room.couple.CpHomeModel;

public class CpInvitePresent extends BasePresenter {

    public static int test = 0;

    @Override
    public Object getModel() {
        return createModel();
    }

    public CpHomeModel createModel() {
        return new CpHomeModel();
    }

    @Override
    public void onDataStart() {
        prepareData();
    }

    private void prepareData() {
    }
}
