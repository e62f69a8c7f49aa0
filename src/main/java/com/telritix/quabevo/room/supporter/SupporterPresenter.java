/*
 * Declares a presenter that adds nothing to what BaseMvpHelper provides.
 */
package com.telritix.quabevo.room.supporter;

import com.telritix.quabevo.common.base.mvp.BaseMvpHelper;

public class SupporterPresenter extends BaseMvpHelper {
}
