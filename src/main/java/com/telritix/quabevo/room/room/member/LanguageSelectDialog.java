/*
 * Shows a language picker that can't be closed by tapping outside or pressing back, so within this
 * class the only way out is confirming with a row selected. Rows come from
 * LangUtils.buildLanguageList(false, null), and tapping a row makes it the selected one. On
 * confirm, the selected language code is saved to preferences. The app id is then switched
 * depending on whether LangUtils allows that code, a confirm event is logged, the dialog closes
 * and router domains are fetched again. Selection lives only in each LangBean's isSelect flag,
 * which the adapter reads when drawing a row.
 */
package com.telritix.quabevo.room.room.member;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.data.LangBean;
import com.telritix.quabevo.room.login.PhoneInfoUtils;
import com.telritix.quabevo.room.utils.LangUtils;

import java.util.List;

public class LanguageSelectDialog extends Dialog {

    private Context mContext;

    public LanguageSelectDialog(Context context) {
        super(context, R.style.haya_custom_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside taps are ignored, so the user has to pick a language and confirm.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.haya_dialog_login_select_language);
        RecyclerView langRv = findViewById(R.id.lang_rv);
        langRv.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        LanguageAdapter adapter = new LanguageAdapter(R.layout.login_lang_item, LangUtils.buildLanguageList(false, null));
        langRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores rapid repeat taps so a double tap doesn't redo the selection and
                // refresh.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                List<LangBean> data = adapter.getData();
                // Clears every flag and sets only the tapped position, so exactly one row is
                // selected after a tap. For example, tapping position 2 after position 0 unselects
                // 0 and selects 2.
                for (int i = 0; i < data.size(); i++) {
                    LangBean bean = data.get(i);
                    bean.isSelect = false;
                    if (i == position) {
                        bean.isSelect = true;
                    }
                }
                // A full refresh is used because two rows change: the one losing the selection and
                // the one gaining it.
                adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }

                List<LangBean> data = adapter.getData();
                LangBean langBean = null;
                // Takes the first selected row. If nothing is selected, the click does nothing and
                // the dialog stays open.
                for (LangBean bean : data) {
                    if (bean.isSelect) {
                        langBean = bean;
                        break;
                    }
                }
                if (langBean != null) {
                    PreferenceUtils.putString(mContext, "self_select_lang", langBean.langCode);
                    // Allowed codes switch to the India app id and all others to the default, so
                    // confirming again with another language can switch the id back.
                    if (LangUtils.isLanguageAllowed(langBean.langCode)) {
                        AppConfig.setAppId(AppConfig.getIndiaAppId());
                    } else {
                        AppConfig.setAppId(AppConfig.getDefaultAppId());
                    }
                    Analytics.getInstance().logEvent("Quabevo_language_confirm", "from", LangUtils.getLanguageDisplayName(langBean.langCode));
                    dismiss();
                    // Called after the app id has been set, so the fetch runs with the newly
                    // chosen id.
                    PhoneInfoUtils.fetchRouterDomains(null);
                }
            }
        });
    }

    /**
     * The empty body swallows the back key, so back never closes the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    public static class LanguageAdapter extends BaseQuickAdapter<LangBean, BaseViewHolder> {

        public LanguageAdapter(int layoutResId, List<LangBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LangBean item) {
            bindLanguage(helper, item);
        }

        /**
         * Selected rows get the 25d4d0 title colour and a selected check image, others the 282828
         * colour. Both branches set both values because recycled views keep the previous row's
         * state.
         */
        protected void bindLanguage(BaseViewHolder holder, LangBean item) {
            TextView title = holder.getView(R.id.login_lang);
            ImageView select = holder.getView(R.id.login_select);
            title.setText(LangUtils.getLanguageDisplayName(item.langCode));
            if (item.isSelect) {
                title.setTextColor(mContext.getResources().getColor(R.color.color_25d4d0));
                select.setSelected(true);
            } else {
                title.setTextColor(mContext.getResources().getColor(R.color.color_282828));
                select.setSelected(false);
            }
        }
    }
}
