package com.telritix.service.family;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter provider for the family screens that other modules open. Get it through
 * ServiceLocator.getService.
 */
public interface FamilyService extends IProvider {

    /** The list of families to join. */
    void openFamilyList(Context context);

    /** The family of a user. */
    void openUserFamily(Context context, String appId, String userId);

    /** A family's page. */
    void openFamilyPage(Context context, Long familyId);

    /** The applications to join a family (for its managers). */
    void openApplyList(Context context, Long familyId);

    /** A user's personal page. */
    void openUserPage(Context context, String appId, String userId);
}
