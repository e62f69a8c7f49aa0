/*
 * Lets the user pick languages from a two-column grid and save them either as the current room's
 * language or as the user's own language list. afterInject builds the grid from
 * LangUtils.buildLanguageList using the codes passed in, seeds selectedLangs from the entries that
 * come back already selected, and rebuilds that list on every tap. The confirm button sends the
 * list to the room endpoint or the user endpoint depending on multiSelect. A successful save
 * closes the dialog and posts an event on EventBus2.
 */
package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.room.mine.data.UserEditAo;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.EventBusBean.RoomInfoUpdateBean;
import com.telritix.quabevo.room.room.data.LangBean;
import com.telritix.quabevo.room.room.updateinfo.RoomApi;
import com.telritix.quabevo.room.utils.LangUtils;
import com.telritix.quabevo.common.widget.BaseDialog;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.telritix.quabevo.common.EventBus2;

import com.telritix.quabevo.common.stats.Analytics;

public class SelectLanDialog extends BaseDialog {

    /**
     * When false, the dialog cannot be cancelled by back or by an outside touch, and its close
     * icon is hidden, so only a successful confirm closes it.
     */
    public boolean selectable = true;
    /**
     * When true, a tap leaves a single selection and confirm updates the room language. When
     * false, taps toggle items and confirm updates the user's language list.
     */
    public boolean multiSelect = false;
    /**
     * Rebuilt from the adapter data at setup and after every tap; both confirm handlers read only
     * this list.
     */
    public List<LangBean> selectedLangs = new ArrayList<>();
    /**
     * Used only as the input to LangUtils.buildLanguageList when the grid is built.
     */
    public String selectedLangCodes;

    public SelectLanDialog(@NonNull Context context, boolean selectable,boolean multiSelect,String selectedCodes) {
        super(context);
        this.selectable = selectable;
        this.multiSelect = multiSelect;
        this.selectedLangCodes = selectedCodes;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_lang;
    }

    @Override
    public void afterInject() {
        setCancelable(selectable);
        setCanceledOnTouchOutside(selectable);
        ImageView select_lang_close = findViewById(R.id.select_lang_close);
        select_lang_close.setVisibility(selectable ? View.VISIBLE:View.GONE);
        select_lang_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        TextView select_lang_confirm = findViewById(R.id.select_lang_confirm);
        View select_lang_multi = findViewById(R.id.select_lang_multi);
        // The select_lang_multi view is shown only when multiSelect is false.
        select_lang_multi.setVisibility(multiSelect ? View.GONE:View.VISIBLE);
        RecyclerView select_lang_rv = findViewById(R.id.select_lang_rv);
        select_lang_rv.setLayoutManager(new GridLayoutManager(mContext, 2));
        LanguageChipAdapter adapter = new LanguageChipAdapter(R.layout.select_lang_item, LangUtils.buildLanguageList(true,selectedLangCodes));
        select_lang_rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rapid repeated taps are ignored, so one tap is not applied twice.
                if(ClickUtils.isFastClick()){
                    return;
                }
                // The selection is recomputed from all items on each tap rather than patched, so
                // selectedLangs matches the isSelect flags after every tap.
                selectedLangs.clear();
                List selectList = adapter.getData();
                for (int i = 0; i < selectList.size(); i++) {
                    LangBean languageChipBean = (LangBean) selectList.get(i);
                    if (multiSelect) {
                        // only the clicked item stays selected
                        languageChipBean.isSelect = false;
                        if (position == i) {
                            languageChipBean.isSelect = true;
                        }
                    } else {
                        // A second tap on the same item unselects it, and the other items keep
                        // their state.
                        if (position == i) {
                            languageChipBean.isSelect = !languageChipBean.isSelect;
                        }
                    }

                    if (languageChipBean.isSelect) {
                        selectedLangs.add(languageChipBean);
                    }
                }
                adapter.notifyDataSetChanged();
                // The confirm button is dimmed to 0.4 when nothing is selected. It still takes
                // clicks, but both update methods send nothing when the selection is empty.
                select_lang_confirm.setAlpha(selectedLangs.size() > 0 ? 1f:0.4f);
            }
        });

        List<LangBean> mData = adapter.getData();

        // Seeds the selection from entries that came back already selected, so a preset selection
        // can be confirmed without any tap.
        selectedLangs.clear();
        for (LangBean languageChipBean : mData) {
            if (languageChipBean.isSelect) {
                selectedLangs.add(languageChipBean);
            }
        }
        select_lang_confirm.setAlpha(selectedLangs.size() > 0 ? 1f:0.4f);
        select_lang_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(multiSelect){
                    updateRoomLanguage();
                }else{
                   updateUserLanguage();
                }
            }
        });
    }

    /**
     * Needs a current room and exactly one selected language; with none or several it returns
     * without a request or any feedback. The context must be a BaseActivity, because the finish
     * callback casts it to hide the wait loading.
     */
    public final void updateRoomLanguage() {
        String currentRoomId = RoomManager.getInstance().getCurrentRoomId();
        if(TextUtils.isEmpty(currentRoomId)){
            return;
        }
        if(selectedLangs.size() == 1){
            RoomAo roomAo = new RoomAo();
            roomAo.roomId = currentRoomId;
            roomAo.lang = selectedLangs.get(0).langCode;
            Analytics.getInstance().logEvent("Quabevo_userlanguage","from",selectedLangs.get(0).langCode,"type","single");
            RoomApi.fetchRoomInfo(roomAo, new RetrofitCallback<Map>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    ((BaseActivity)mContext).disMissWaitLoading();
                }

                @Override
                public void onSuccess(Map data) {
                    dismiss();
                    RoomInfoUpdateBean roomInfoUpdateBean = new RoomInfoUpdateBean();
                    // The dialog is closed first, then the update is posted with type 6 and the
                    // code that was sent.
                    roomInfoUpdateBean.type = 6;
                    roomInfoUpdateBean.roomLang = roomAo.lang;
                    EventBus2.getDefault().post(roomInfoUpdateBean);
                }
            });
        }
    }

    /**
     * Joins the selected codes into one comma-separated string and sends it as the user's
     * multiLang. On success it stores the string in the session and posts
     * select_multiLang_success. With nothing selected, no request is made.
     */
    public final void updateUserLanguage(){
        if (selectedLangs.size() > 0) {
            StringBuilder multiLanguage = new StringBuilder();
            for (LangBean languageChipBean : selectedLangs) {
                multiLanguage.append(languageChipBean.langCode).append(",");
            }
            // drop the trailing comma
            if (multiLanguage.toString().length() > 0) {
                // Two selected codes x and y first build "x,y,", and cutting the last character
                // leaves "x,y".
                multiLanguage = new StringBuilder(multiLanguage.toString().substring(0, multiLanguage.toString().length() - 1));
            }
            if (!TextUtils.isEmpty(multiLanguage.toString())) {
                UserEditAo userEditAo = new UserEditAo();
                userEditAo.multiLang = multiLanguage.toString();
                userEditAo.userId = UserSession.getUserId();
                Analytics.getInstance().logEvent("Quabevo_userlanguage","from",multiLanguage.toString(),"type","single");
                // A separate final copy is needed because multiLanguage is reassigned above, so
                // the anonymous callback cannot capture it.
                String finalMultiLanguage = multiLanguage.toString();
                UserApi.updateUser(userEditAo, new RetrofitCallback<Object>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // On failure the server message is shown and the dialog stays open, so the
                        // user can try again.
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Object model) {
                        dismiss();
                        // The session is updated only after the server accepts the change.
                        UserSession.setMultiLang(mContext, finalMultiLanguage);
                        EventBus2.getDefault().post("select_multiLang_success");
                    }
                });
            }
        }
    }
    public static class LanguageChipAdapter extends BaseQuickAdapter<LangBean, BaseViewHolder> {

        public LanguageChipAdapter(int layoutResId, List<LangBean> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder helper, LangBean item) {
            TextView textView = (TextView) helper.getView(R.id.select_lang_tv);
            textView.setText(LangUtils.getLanguageDisplayName(item.langCode));
            // Selected and unselected chips differ in background and text color, and the state
            // comes from the isSelect flag set by the dialog's tap handler.
            if (item.isSelect) {
                textView.setBackgroundResource(R.drawable.shape_5r_25d4d0);
                textView.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
            } else {
                textView.setBackgroundResource(R.drawable.shape_5r_f5f6f8);
                textView.setTextColor(mContext.getResources().getColor(R.color.color_bdbdbd));
            }
        }
    }
}
