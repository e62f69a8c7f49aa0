/*
 * Empty model type, returned by UserFamousPresenter.getModel through newModel.
 */
package com.telritix.quabevo.room.rank.famous;

import com.telritix.quabevo.common.base.mvp.BaseMvpHelper;

public class UserFamousModel extends BaseMvpHelper {

}
