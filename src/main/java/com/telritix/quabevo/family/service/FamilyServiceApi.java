package com.telritix.quabevo.family.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telritix.quabevo.family.activity.FamilyApplyMemberActivity;
import com.telritix.quabevo.family.activity.FamilyInfoActivity;
import com.telritix.quabevo.family.activity.FamilyListActivity;
import com.telritix.service.family.FamilyService;

/**
 * The family screens that other modules open; bound to FamilyService at /family/FamilyServiceIml
 * by the route tables (ARouter$$Providers$$family).
 * A family is found by one of its users (targetAppId/targetUserId) or by its id (familyId).
 */
public class FamilyServiceApi implements FamilyService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void openFamilyList(Context context) {
        start(context, new Intent(context, FamilyListActivity.class));
    }

    @Override
    public void openUserFamily(Context context, String appId, String userId) {
        Intent intent = new Intent(context, FamilyInfoActivity.class);
        intent.putExtra("targetAppId", appId);
        intent.putExtra("targetUserId", userId);
        start(context, intent);
    }

    @Override
    public void openFamilyPage(Context context, Long familyId) {
        if (familyId == null) {
            return;
        }
        Intent intent = new Intent(context, FamilyInfoActivity.class);
        intent.putExtra("familyId", familyId.longValue());
        start(context, intent);
    }

    @Override
    public void openApplyList(Context context, Long familyId) {
        Intent intent = new Intent(context, FamilyApplyMemberActivity.class);
        intent.putExtra("familyId", familyId == null ? 0L : familyId.longValue());
        start(context, intent);
    }

    /** The family page of the user (a row of the family list names its family by a user). */
    @Override
    public void openUserPage(Context context, String appId, String userId) {
        openUserFamily(context, appId, userId);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
