/*
 * Presenter for LudoActivity that supplies no model and has an empty onDataStart, so it loads
 * nothing when data starts.
 */
package org.cocos2dx.javascript.present;

import com.telritix.quabevo.common.base.mvp.BasePresenter;

import java.util.List;

import org.cocos2dx.javascript.bean.ListBetBean;
import org.cocos2dx.javascript.ui.LudoActivity;

public class LudoPresent extends BasePresenter<Object, LudoActivity> {
    private List<ListBetBean> listBetBeanList;


    @Override
    public Object getModel() {
        return null;
    }

    @Override
    public void onDataStart() {
    }
}
