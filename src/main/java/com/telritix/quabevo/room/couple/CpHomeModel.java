/*
 * Empty model for the couple home screen; it adds nothing to BaseMvpHelper.
 */
package com.telritix.quabevo.room.couple;

import com.telritix.quabevo.common.base.mvp.BaseMvpHelper;

public class CpHomeModel extends BaseMvpHelper {
}
