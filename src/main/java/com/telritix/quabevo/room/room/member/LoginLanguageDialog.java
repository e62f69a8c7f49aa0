/*
 * Presents a language picker that touches outside and the back key cannot close. Tapping a row
 * marks it as the single selected language. Confirm saves that language code in shared
 * preferences, switches the app language to either the Chinese or the English setting, logs the
 * choice, closes the dialog and then fetches the router domains again. With no row selected,
 * confirm does nothing.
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
import com.dordeno.vivashow.library.commonutils.SpUtils;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.data.LangBean;
import com.telritix.quabevo.room.utils.LangUtils2;
import com.telritix.quabevo.room.utils.UserInfoUtils;

import java.util.List;

import com.telritix.quabevo.common.stats.Analytics;

public class LoginLanguageDialog extends Dialog {
    public Context context;

    public LoginLanguageDialog(Context context) {
        super(context, R.style.haya_custom_dialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.haya_dialog_login_select_language);
        RecyclerView rv = findViewById(R.id.lang_rv);
        rv.setLayoutManager(new WrapContentLinearLayoutManager(context));
        // Rows show each bean's isSelect flag, so any bean already flagged in the list from
        // LangUtils2 starts out highlighted.
        LangAdapter adapter = new LangAdapter(R.layout.login_lang_item, LangUtils2.getLangList(false, null));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                List<LangBean> data = baseQuickAdapter.getData();
                // Clears every flag and sets only the tapped one, keeping a single selection; for
                // example, tapping index 2 of four rows leaves only index 2 true.
                for (int j = 0; j < data.size(); j++) {
                    LangBean it = data.get(j);
                    it.isSelect = false;
                    if (j == i) {
                        it.isSelect = true;
                    }
                }

                // A full refresh is needed because the row that was selected before, at a position
                // not tracked here, must be redrawn as well.
                baseQuickAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                LangBean langBean = null;
                // Takes the first flagged bean; if none is flagged, langBean stays null and the
                // tap is ignored.
                for (LangBean it : adapter.getData()) {
                    if (it.isSelect) {
                        langBean = it;
                        break;
                    }
                }

                if (langBean != null) {
                    // Stores the exact code chosen, while the app-wide setting below is reduced to
                    // two values: a code LangUtils2 reports as Chinese maps to the Chinese country
                    // setting, and every other code maps to English.
                    SpUtils.putString(context, "self_select_lang", langBean.langCode);
                    if (LangUtils2.isChinese(langBean.langCode)) {
                        AppConfig.setLanguage(AppConfig.getChineseCountry());
                    } else {
                        AppConfig.setLanguage(AppConfig.getEnglishLanguage());
                    }

                    Analytics.getInstance().logEvent("Quabevo_language_confirm", "from",
                            LangUtils2.getLangName(langBean.langCode));

                    dismiss();

                    // The router domains are fetched again only after a language has been saved
                    // and the dialog dismissed.
                    UserInfoUtils.fetchRouterDomains(null);

                }
            }
        });
    }

    /**
     * Left empty so the back key cannot close the dialog before a language is confirmed.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Renders each language by its display name and highlights the selected one with a distinct
     * text color and the selected state of its icon.
     */
    public static class LangAdapter extends BaseQuickAdapter<LangBean, BaseViewHolder> {

        public LangAdapter(int layoutResId, List<LangBean> data) {
            super(layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder helper, LangBean item) {
            TextView tv = helper.getView(R.id.login_lang);
            ImageView iconIv = helper.getView(R.id.login_select);

            tv.setText(LangUtils2.getLangName(item.langCode));
            // Both branches set the color and the icon state, so a recycled row drops an earlier
            // selection.
            if (item.isSelect) {
                tv.setTextColor(mContext.getResources().getColor(R.color.color_25d4d0));
                iconIv.setSelected(true);
            } else {
                tv.setTextColor(mContext.getResources().getColor(R.color.color_282828));
                iconIv.setSelected(false);
            }
        }
    }


}
