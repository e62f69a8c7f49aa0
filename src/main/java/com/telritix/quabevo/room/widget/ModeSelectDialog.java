/*
 * Dialog that offers a mode choice and has two layouts, selected by the type given to the
 * constructor. Type 0 shows social options: find friends, and a 1-on-1 chat with its coin price
 * per minute and a free-times label. Any other type shows ludo options: classic, 1-on-1 with a
 * match coin cost, and private. The classic option is hidden when config limits ludo. afterInject
 * binds the views, wires the listeners and then applies the layout. onClick sends each choice to
 * an analytics event plus a room service or ludo launcher, and closes the dialog.
 */
package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.BaseDialog2;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.remote.HomeRequests;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import org.cocos2dx.javascript.ludo.LudoObject;

public class ModeSelectDialog extends BaseDialog2 implements View.OnClickListener{
    private RelativeLayout freeModeLayout,heartModeLayout;
    private ImageView iv_close;
    private TextView tv_heart,freeModeText;
    private TextView tv_coins,heartModeCoins;
    private LinearLayout modeBgLayout,normalModeLayout,heartCoinsLayout;
    private TextView privateModeText,bottomText,freeTimesText;
    private CamdyImageView camdyImageView;
    private int type = 0;//0 social 1 ludo

    public ModeSelectDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void afterInject() {
        camdyImageView = findViewById(R.id.select_mode_icon);
        freeModeLayout = findViewById(R.id.select_mode_free);
        freeModeText = findViewById(R.id.select_mode_free_tv);
        tv_heart = findViewById(R.id.select_mode_heart_tv);
        normalModeLayout = findViewById(R.id.normal_mode_ludo);
        tv_coins = findViewById(R.id.select_mode_coins);
        heartCoinsLayout = findViewById(R.id.heart_mode_coins_layout);
        heartModeCoins = findViewById(R.id.heart_mode_coins_layout_coins);
        heartModeLayout = findViewById(R.id.select_mode_heart);
        modeBgLayout = findViewById(R.id.select_mode_bg_layout);
        iv_close = findViewById(R.id.select_mode_close);
        bottomText = findViewById(R.id.tv_mode_select_bottom);
        privateModeText = findViewById(R.id.select_mode_private);
        freeTimesText =findViewById(R.id.free_times_tv);
        // Listeners are attached before the branch, so options that are hidden for the current
        // type still have their click handlers.
        initListener();
        if(type == 0){
            modeBgLayout.setBackgroundResource(R.drawable.shape_10r_ff8c97_ff575c);
            ImageLoader.loadResource(R.drawable.room_match_party,camdyImageView);
            freeModeText.setText(mContext.getString(R.string.str_find_friends_));
            normalModeLayout.setVisibility(View.GONE);
            tv_heart.setText(mContext.getString(R.string.str_1_on_1_chat_));
            // The price is joined directly to the literal, so a price of 30 shows as
            // "30coins/min".
            tv_coins.setText(AppConfig.getChat1On1Coins()+"coins/min");
            heartCoinsLayout.setVisibility(View.GONE);
            tv_coins.setVisibility(View.VISIBLE);
            // The free-times label is only refreshed for the social layout.
            setupFreeTimes();
        }else {
            heartModeLayout.setVisibility(View.GONE);
            // This hides the bottom hint's container for ludo, so the text set further below is
            // only seen in the social layout.
            findViewById(R.id.tv_mode_select_bottom_layout).setVisibility(View.GONE);
            privateModeText.setVisibility(View.VISIBLE);

            // When ludo is limited, the classic option is hidden and only 1-on-1 and private
            // remain.
            if(AppConfig.isLudoLimited()){
                freeModeLayout.setVisibility(View.GONE);
            }else {
                freeModeLayout.setVisibility(View.VISIBLE);
            }
            modeBgLayout.setBackgroundResource(R.drawable.shape_10r_9867ff_8633ff);
            camdyImageView.setImageResource(R.drawable.home_room_ludo_icon);
            freeModeText.setText(mContext.getString(R.string.str_classic_mode));
            normalModeLayout.setVisibility(View.VISIBLE);
            tv_heart.setText(mContext.getString(R.string.str_1_on_1_mode));
            tv_heart.setTextColor(Color.parseColor("#C14E00"));
            heartCoinsLayout.setVisibility(View.VISIBLE);
            tv_coins.setVisibility(View.GONE);
            // The empty-string concatenation turns the coin number into text for the label.
            heartModeCoins.setText(""+AppConfig.getMatchCoins());
        }
        // The hint's wording is chosen by the user's gender.
        if(UserSession.isFemale()){
            bottomText.setText(mContext.getString(R.string.str_help_you_boy));
        }else {
            bottomText.setText(mContext.getString(R.string.str_help_you_girl));
        }
        // The back key and touches outside don't close the dialog; the close icon and each choice
        // call dismiss themselves.
        setCancelable(false);
    }

    private void setupFreeTimes(){
        HomeRequests.resetView(freeTimesText);
    }

    private void initListener() {
        freeModeLayout.setOnClickListener(this);
        heartModeLayout.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        privateModeText.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_mode_select;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_mode_close) {
            dismiss();
        } else if (id == R.id.select_mode_free) {
            // Type 0 means social; any other value uses the ludo actions.
            if(type == 0){
                Analytics.getInstance().logEvent("Quabevo_cardpage_findfriends_click");
                ServiceLocator.getService(RoomService.class).findFriendRoom(mContext);
                dismiss();
            }else {
                // Type 2 only changes which analytics event is logged; the launch below is the
                // same.
                if(type == 2){
                    Analytics.getInstance().logEvent("Quabevo_ludogame_classic_click");
                }else {
                    Analytics.getInstance().logEvent("Quabevo_cardpage_classic_click");
                }
                // The classic launch differs from the 1-on-1 launch below only in its third
                // argument.
                LudoObject.Companion.openClassiciLudo(mContext,true,0,2,0);
                dismiss();
            }
        } else if (id == R.id.select_mode_heart) {
            if(type == 0){
                Analytics.getInstance().logEvent("Quabevo_1v1Call_click","type","social1v1call");
                ServiceLocator.getService(RoomService.class).startVoiceCall(mContext,"SocialPage");
                dismiss();
            }else {
                Analytics.getInstance().logEvent("Quabevo_cardpage_1v1ludo_click");
                LudoObject.Companion.openClassiciLudo(mContext,true,3,2,0);
                dismiss();
            }
        }else if (id == R.id.select_mode_private) {
            // Unlike the other branches, this one dismisses before logging and launching.
            dismiss();
            Analytics.getInstance().logEvent("Quabevo_ludogame_private_click");
            LudoObject.Companion.openPrivateLudo(mContext);
        }
    }

}
