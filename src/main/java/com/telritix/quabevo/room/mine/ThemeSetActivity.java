/*
 * Lets the user pick a room theme from a two-column grid filled from the server. Loading fetches
 * the themes for the current user into the list shown by the adapter. Tapping a theme does nothing
 * if it is already in use, shows a toast if it is locked, and otherwise asks the server to apply
 * it; on success, exactly one theme in the local list is marked as used and the grid is redrawn. A
 * local builder of sample themes is also present; it picks the checked entry from a saved
 * preference.
 */
package com.telritix.quabevo.room.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.RadiusImageView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.data.RoomThemeAo;
import com.telritix.quabevo.room.mine.data.RoomThemeBean;
import com.telritix.quabevo.room.mine.data.ThemeDataBean;
import com.telritix.quabevo.room.mine.decoration.GridMarginDecoration;
import com.telritix.quabevo.room.room.updateinfo.RoomApi;
import com.telritix.quabevo.room.widget.TitleBarLayout;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.List;

public class ThemeSetActivity extends BaseActivity {
    /**
     * Preference key under which buildThemeList looks for the stored selected theme as JSON.
     */
    public static final String SELECT_THEME_KEY = "select_theme";
    private TitleBarLayout titleBar;
    private RecyclerView themeList;
    private ThemeAdapter themeAdapter ;
    /**
     * The same list instance is given to ThemeAdapter and later refilled in place, so the adapter
     * and this activity keep sharing one list.
     */
    private List<RoomThemeBean> themes = new ArrayList<>();

    public static void start(Context context){
        Intent intent = new Intent(context, ThemeSetActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_set;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        titleBar = findViewById(R.id.title_bar_theme);
        themeList = findViewById(R.id.rv_theme);
        // initListener creates themeAdapter before loadThemes starts the request, so the success
        // callback always finds an adapter to notify.
        initListener();
        loadThemes();
    }

    private void initListener(){
        titleBar.setBackListener(new TitleBarLayout.OnBackListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }
        });

        themeList.setLayoutManager(new GridLayoutManager(ThemeSetActivity.this, 2));
        themeList.addItemDecoration(new GridMarginDecoration(ThemeSetActivity.this));
        themeAdapter = new ThemeAdapter(themes);
        themeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The theme is read from the adapter's data at the tapped position; that data is
                // the shared themes list.
                RoomThemeBean data = (RoomThemeBean) adapter.getData().get(position);
                if (data.isUsing()){
                    return;
                }
                if (!data.isUnlock()){
                    Toast.makeText(mContext, getString(R.string.str_theme_condition), Toast.LENGTH_SHORT).show();
                    return;
                }

                applyTheme(data);
            }
        });
        themeList.setAdapter(themeAdapter);

    }


    private void applyTheme(RoomThemeBean themeDataBean){
        // The wait loading shown here is hidden in onFinish of the same request.
        showWaitLoading();
        RoomThemeAo themeAo = new RoomThemeAo();
        themeAo.userId = UserSession.getUserId();
        themeAo.themeId = themeDataBean.getThemeId();
        RoomApi.updateRoomTheme(themeAo, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // Marks only the themes whose id equals the applied theme as used and clears the
                // flag on every other one. For example, applying id 3 over themes 1, 2 and 3
                // leaves only theme 3 checked.
                for (RoomThemeBean theme : themes) {
                    if (theme.getThemeId() == themeDataBean.getThemeId()){
                        theme.setUsing(true);
                    }else{
                        theme.setUsing(false);
                    }
                }
                themeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // On error the flags are left as they were and the server message is shown.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                disMissWaitLoading();
            }
        });
    }

    private void loadThemes(){
        RoomThemeAo themeAo = new RoomThemeAo();
        themeAo.userId = UserSession.getUserId();
        RoomApi.getRoomThemes(themeAo, new RetrofitCallback<List<RoomThemeBean>>() {
            @Override
            public void onSuccess(List<RoomThemeBean> data) {
                // A null response leaves the current list and grid as they are; otherwise the list
                // is cleared and refilled, so duplicates from earlier loads do not build up.
                if (data!=null){
                    themes.clear();
                    themes.addAll(data);
                    themeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds four fixed entries: the first two are free and open, and the last two are paid and
     * locked while the user's grade is below 9. For example, grade 8 locks them and grade 9 opens
     * them.
     */
    private List<ThemeDataBean> buildThemeList(){
        List<ThemeDataBean> datas = new ArrayList<>();
        ThemeDataBean data = new ThemeDataBean();
        data.setDrawableRes(R.drawable.live_room_bg_default);
        data.setFree(true);
        data.setLocked(false);
        data.setThemeName("hhhhh");
        datas.add(data);

        ThemeDataBean data1 = new ThemeDataBean();
        data1.setDrawableRes(R.drawable.live_room_bg_1);
        data1.setFree(true);
        data1.setLocked(false);
        data1.setThemeName("qqqqq");
        datas.add(data1);

        ThemeDataBean data2 = new ThemeDataBean();
        data2.setDrawableRes(R.drawable.live_room_bg_2);
        data2.setFree(false);
        data2.setLocked(UserSession.getUserGrade() < 9);
        data2.setThemeName("wwwwww");
        datas.add(data2);

        ThemeDataBean data3 = new ThemeDataBean();
        data3.setDrawableRes(R.drawable.live_room_bg_3);
        data3.setFree(false);
        data3.setLocked(UserSession.getUserGrade() < 9);
        data3.setThemeName("hhhhh");
        datas.add(data3);

        // The saved JSON is parsed back into a bean, and the first entry with the same theme name
        // is checked. If parsing gives null, the first entry is checked instead.
        String select = PreferenceUtils.getString(this, SELECT_THEME_KEY, "");
        ThemeDataBean dataBean = JsonUtils.fromJson(select, ThemeDataBean.class);
        if (dataBean != null){
            for (ThemeDataBean bean : datas) {
                if (TextUtils.equals(dataBean.getThemeName(), bean.getThemeName())){
                    bean.setCheck(true);
                    break;
                }
            }
        }else{
            datas.get(0).setCheck(true);
        }

        return datas;
    }

    private class ThemeAdapter extends BaseQuickAdapter<RoomThemeBean, BaseViewHolder> {
        public ThemeAdapter(List<RoomThemeBean> data) {
            super(R.layout.theme_set_item,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoomThemeBean item) {
            bindItem(helper, item);
        }

        /**
         * The check mark follows isUsing, while the lock icon and the name colour follow isUnlock:
         * unlocked themes get plain white text and locked ones a semi-transparent white.
         */
        protected void bindItem(BaseViewHolder helper, RoomThemeBean data){
            RadiusImageView ivBg = helper.getView(R.id.theme_item_bg);
            TextView ivIsFree = helper.getView(R.id.theme_item_is_free);
            ImageView ivIsCheck = helper.getView(R.id.theme_item_is_check);
            ImageView ivIsLock = helper.getView(R.id.theme_item_is_lock);
            TextView tvName = helper.getView(R.id.theme_item_name);
            if (data != null){
                ImageLoadUtils.loadBitmapIntoView(ivBg.getContext(), data.getThemeUrl(), ivBg);
                ivIsCheck.setVisibility(data.isUsing() ? View.VISIBLE : View.GONE);
                ivIsLock.setVisibility(data.isUnlock() ? View.GONE : View.VISIBLE);
                tvName.setText(data.getThemeName() != null ? data.getThemeName() : "");
                tvName.setTextColor(Color.parseColor(data.isUnlock() ? "#FFFFFF" : "#99FFFFFF"));
            }
        }
    }
}
