/*
 * Bottom popup for starting a lucky wheel game: the user picks one chip from a horizontal list and
 * sets a "join self" switch. Chips come from the ActivityBean's chip JSON, and the first chip is
 * preselected. The start button shows the selected chip's count and, on tap, dismisses the popup
 * and reports the switch value and the chosen chip through GiftChooseListener. The help icon
 * builds a help URL and passes it to the same listener. Everything is wired in the constructor, so
 * setListener can be called afterwards; each handler checks the listener only when it is clicked.
 */
package com.quabevo.activitylib.luckybox.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dynamicload.framework.context.AppContextHolder;
import com.quabevo.activitylib.R;
import com.quabevo.activitylib.ActivityPrefs;
import com.quabevo.activitylib.luckybox.adapter.GiftChooseAdapter;
import com.quabevo.activitylib.luckybox.bean.ActivityBean;
import com.quabevo.activitylib.luckybox.bean.GiftChooseBean;
import com.quabevo.activitylib.luckybox.helper.SpaceItemDecoration;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;

import java.util.List;
import java.util.Locale;

public class GiftChooseDialog extends PopupWindow {
    public static final String TAG = "b";
    private Context mContext;
    private ActivityBean activityBean;
    private GiftChooseListener listener;
    /**
     * The chip currently picked; it stays null when the JSON yields no chips.
     */
    private GiftChooseBean selectedGift;
    /**
     * Mirrors the switch and is persisted under "joinSelf_switch", so the last choice is restored
     * the next time the popup opens.
     */
    private boolean joinSelf;

    public GiftChooseDialog(Context context, ActivityBean activityBean) {
        super(context);
        mContext = context;
        this.activityBean = activityBean;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.room_gift_choose_layout, null);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.quabevo_bottom_hor_pop);
        // A background drawable lets taps outside the popup dismiss it, together with
        // setOutsideTouchable.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        RecyclerView giftRv = contentView.findViewById(R.id.gift_choose_rv);
        TextView btnStart = contentView.findViewById(R.id.tv_gift_choose_start);
        // 游戏说明
        ImageView introduce = contentView.findViewById(R.id.gift_choose_introduce);
        introduce.setOnClickListener(v->{
            if (listener != null) {
                Locale locale;
                // getLocales exists only from Android N, so older versions fall back to the
                // deprecated single locale field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = AppContextHolder.getContext().getResources().getConfiguration().getLocales().get(0);
                } else {
                    locale = AppContextHolder.getContext().getResources().getConfiguration().locale;
                }
                String params = "?appId=" + AppConfig.getAppId();
                String param2 = "&productId=" + AppConfig.productId;
                String param3 = "&lang=" + locale.getLanguage();
                // The help URL is the configured base plus query parameters for appId, productId
                // and the language code, for example "&lang=en".
                String url = AppConfig.luckyWheelHelpUrl + params + param2 + param3;
                listener.openUrl(url);
            }
        });
        GiftChooseAdapter giftChooseAdapter = new GiftChooseAdapter(mContext, parseChips());
        giftRv.setLayoutManager(new WrapContentLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        giftRv.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dpToPx(15)));
        giftRv.setAdapter(giftChooseAdapter);
        giftChooseAdapter.setListener(new GiftChooseAdapter.GiftChooseListener() {
            @Override
            public void onGiftSelected(List<GiftChooseBean> list, int position) {
                // Single selection: only the tapped index is marked checked and becomes
                // selectedGift, and every other chip is cleared.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        list.get(i).setCheck(true);
                        selectedGift = list.get(i);
                    } else {
                        list.get(i).setCheck(false);
                    }
                }
                // The whole list is refreshed because up to two rows change: the old choice and
                // the new one.
                giftChooseAdapter.notifyDataSetChanged();
                btnStart.setText(mContext.getString(R.string.gift_choose_start, selectedGift.getChipNum()));
            }
        });

        Switch swJoinSelf = contentView.findViewById(R.id.sw_gift_choose);
        // Defaults to true when the preference has never been saved.
        joinSelf = (boolean) ActivityPrefs.getInstance().get("joinSelf_switch", true);
        swJoinSelf.setChecked(joinSelf);
        swJoinSelf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                joinSelf = isChecked;
                ActivityPrefs.getInstance().put("joinSelf_switch", joinSelf);
            }
        });

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Dismisses before calling back, and passes the current selection, which is
                    // null if no chip was parsed.
                    dismiss();
                    listener.onConfirm(joinSelf, selectedGift);
                }
            }
        });
        // parseChips, called earlier in this method, sets selectedGift to the first chip when
        // there is one.
        if (selectedGift != null) {
            btnStart.setText(mContext.getString(R.string.gift_choose_start, selectedGift.getChipNum()));
        }
    }

    /**
     * Parses the chip JSON array, marks the first entry checked and stores it as selectedGift. It
     * returns null when the bean is null, when the array is empty or null, or when parsing throws;
     * the exception is printed and not rethrown.
     */
    private List<GiftChooseBean> parseChips() {
        if (null != activityBean) {
            String chip = activityBean.getChip();
            try {
                List<GiftChooseBean> giftChooseBeans = JsonUtils.fromJsonArray(chip, GiftChooseBean.class);
                if (null != giftChooseBeans && giftChooseBeans.size() > 0) {
                    giftChooseBeans.get(0).setCheck(true);
                    selectedGift = giftChooseBeans.get(0);
                    return giftChooseBeans;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setListener(GiftChooseListener listener) {
        this.listener = listener;
    }

    /**
     * Host callbacks: onConfirm runs when the start button is tapped, and openUrl runs when the
     * help icon is tapped.
     */
    public interface GiftChooseListener {
        void onConfirm(boolean joinSelf, GiftChooseBean chooseBean);

        void openUrl(String url);
    }
}
