package com.telritix.quabevo.family;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telritix.quabevo.AppScreens;
import com.telritix.quabevo.SignIns;
import com.telritix.quabevo.family.activity.FamilyInfoActivity;
import com.telritix.quabevo.room.home.HomeActivity;


import java.util.List;

import backend.Player;

/**
 * The family tests' ways in: the Me tab of a signed-in user, rows of a list, and the other members'
 * requests to the backend.
 */
public final class Families {

    private Families() {
    }

    /** Priya (India app, where the Me tab has the family card) at home, on the Me tab. */
    public static AppScreens meTab() {
        return meTab("9000000003");
    }

    /** The India app's user of this phone number at home, on the Me tab. */
    public static AppScreens meTab(String number) {
        AppScreens screens = SignIns.home("+91", number);
        Activity home = screens.waitFor(HomeActivity.class);
        SignIns.tap(home.findViewById(com.telritix.quabevo.room.R.id.iv_tab_forth));
        screens.settle();
        return screens;
    }

    /** The row at the position, after the list is laid out as on a tall screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20_000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts the rows of the list show, row by row. */
    public static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            List<String> texts = AppScreens.texts(row(list, i));
            out.append(texts).append('\n');
        }
        return out.toString();
    }

    /** The texts of the popup window showing last. */
    public static List<String> popup() {
        return AppScreens.texts(org.robolectric.Shadows.shadowOf(AppScreens.app()).getLatestPopupWindow().getContentView());
    }

    /** The list of the popup window showing last (a menu). */
    public static RecyclerView popupList() {
        return org.robolectric.Shadows.shadowOf(AppScreens.app()).getLatestPopupWindow().getContentView().findViewById(R.id.rv);
    }

    /** The text of the toast shown last, whether set on it or on its own view. */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return text != null && !text.isEmpty() || toast.getView() == null ? text : String.join(" ", AppScreens.texts(toast.getView()));
    }

    /**
     * The user lets the app read the storage, taps the view that opens the gallery, and picks the
     * picture there.
     */
    public static void pickPicture(AppScreens screens, View opener) throws java.io.IOException {
        org.robolectric.Shadows.shadowOf(AppScreens.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SignIns.tap(opener);
        // the gallery's request (not another app's screen asked for before it, as the permission prompt)
        screens.waitUntil(() -> screens.outsideRequest() != null && "image/*".equals(screens.outsideRequest().getType()));
        screens.answerOutside(Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picture())));
    }

    /** A picture for the device's gallery: a plain blue PNG. */
    private static java.io.File picture() throws java.io.IOException {
        java.io.File file = new java.io.File(AppScreens.app().getCacheDir(), "gallery/family.png");
        file.getParentFile().mkdirs();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(200, 120, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF1E90FF);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The applicant joins the family: the application, then its approval by the owner (or an admin). */
    public static void member(String applicant, long familyId, String owner) {
        call(applicant, "joinFamily", ao("familyId", familyId));
        com.google.gson.JsonArray applications = call(owner, "queryFamilyApplyList", ao("familyId", familyId, "pageNo", 1, "pageSize", 20)).getAsJsonArray();
        call(owner, "manageFamilyApply", ao("recordId", applications.get(0).getAsJsonObject().get("id").getAsString(), "type", 1));
    }

    /** Priya's own new family, made through the backend as the create screen makes one; its id. */
    public static long priyasFamily() {
        return call("u10003", "createFamily", ao("name", "Priya Stars", "tag", "STAR", "cover", "family/stars",
                "announcement", "Stars sing together")).getAsJsonObject().get("familyId").getAsLong();
    }

    /** The family home of the signed-in user, from the Me tab's family card. */
    public static FamilyInfoActivity familyHome(AppScreens screens) {
        SignIns.tap(screens.top().findViewById(com.telritix.quabevo.room.R.id.have_family_layout));
        FamilyInfoActivity page = screens.waitFor(FamilyInfoActivity.class);
        screens.waitUntil(() -> page.getBinding().tvName.getText().length() > 0);
        return page;
    }

    /** What the user's family page shows the user: the family, or null for none. */
    public static JsonElement familyOf(String userId) {
        return call(userId, "queryFamilyInfoByUserId", ao("targetUserId", userId));
    }

    /** The signed-in user's family, as the app's own request reads it. */
    public static com.telritix.quabevo.family.bean.FamilyInfoBean bean(AppScreens screens) {
        java.util.concurrent.atomic.AtomicReference<com.telritix.quabevo.family.bean.FamilyInfoBean> bean = new java.util.concurrent.atomic.AtomicReference<>();
        com.telritix.quabevo.family.bean.FamilyAo ao = new com.telritix.quabevo.family.bean.FamilyAo();
        ao.setUserId(com.telritix.quabevo.common.user.UserSession.getUserId());
        ao.setTargetUserId(ao.getUserId());
        com.telritix.quabevo.family.http.FamilyProxy.INSTANCE.queryFamilyInfoByUserId(ao,
                new com.vidstatus.mobile.common.service.RetrofitCallback<com.telritix.quabevo.family.bean.FamilyInfoBean>() {
                    @Override
                    public void onSuccess(com.telritix.quabevo.family.bean.FamilyInfoBean data) {
                        bean.set(data);
                    }
                });
        screens.waitUntil(() -> bean.get() != null);
        return bean.get();
    }

    /** The fragment of the type that the activity shows. */
    public static <T extends androidx.fragment.app.Fragment> T fragment(Activity activity, Class<T> type, int index) {
        int seen = 0;
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && seen++ == index) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The first view of the type in the screen, after the screen is laid out as on a tall device. */
    public static <T extends View> T find(View root, Class<T> type) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the view, laid out as on a tall device. */
    public static List<String> texts(View view) {
        find(view, view.getClass());
        return AppScreens.texts(view);
    }

    /** A family request of another member (module vivalive-relation). */
    public static JsonElement call(String userId, String method, JsonObject business) {
        business.addProperty("userId", userId);
        return Player.as(userId).call("vivalive-relation", method, business);
    }

    public static JsonObject ao(Object... keyValues) {
        JsonObject ao = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            if (value instanceof Number) {
                ao.addProperty((String) keyValues[i], (Number) value);
            } else {
                ao.addProperty((String) keyValues[i], String.valueOf(value));
            }
        }
        return ao;
    }
}
