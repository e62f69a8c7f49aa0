/*
 * Renders a room's chat list, choosing a row layout for each message type and filling it from the
 * message's fields. The base adapter calls convert for each row, and convert hands the item to
 * bindContent, which switches on the row's view type. Rows that show an author (user text,
 * pictures, gifts, gift boxes, game results, box rewards) go through bindUserInfo for the shared
 * avatar, name, level, noble badge, rank and bubble background. Room data comes from the
 * RoomManager singleton and the current user from UserSession, and clickable children are only
 * registered here with addOnClickListener, so taps reach whatever child-click listener the
 * adapter's owner installs.
 */
package com.telritix.quabevo.room.room.chat;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeno.vivashow.library.commonutils.DensityUtils;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.widget.GradientTextView;
import com.telritix.quabevo.common.widget.UserLevelView;
import com.telritix.quabevo.message.pojo.ChatResMessage;
import com.telritix.quabevo.message.pojo.LuckyCoinsResult;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.NobleBadgeUtil;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.ChatResMessageMultiItem;
import com.telritix.quabevo.room.room.rank.RoomRankView;
import com.telritix.quabevo.room.widget.ClickableLinkSpan;

import java.io.File;
import java.util.List;

public class ChatMessageAdapter extends BaseMultiItemQuickAdapter {
    private static final String TAG = "ChatMessageAdapter";

    /**
     * Images for the hand-gesture game row, looked up with a 1-based number parsed from the
     * message content: content "2" selects index 1, ic_caiquan_2.
     */
    private int[] gestureIcons = new int[]{R.drawable.ic_caiquan_1, R.drawable.ic_caiquan_2, R.drawable.ic_caiquan_3};

    /**
     * Holds the callback passed to setListener; package-private, so classes in this package can
     * reach it.
     */
    ChatItemListener listener;

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindContent(holder, (ChatResMessageMultiItem) o);
    }

    /**
     * Maps each view type to a row layout; the view type comes from the type each item reports to
     * the multi-item base adapter.
     */
    public ChatMessageAdapter( List adapterTasks) {
        super(adapterTasks);
        // Fallback layout for any view type not added below, the same tip layout used by system
        // and unknown messages.
        setDefaultViewTypeLayout(R.layout.fragment_room_chat_item_tip);
        addItemType(ChatResMessage.MSY_TYPE_SYSTEM, R.layout.fragment_room_chat_item_tip);
        addItemType(ChatResMessage.MSY_TYPE_ANNOUNCEMENT, R.layout.fragment_room_chat_item_announcement);
        addItemType(ChatResMessage.MSY_TYPE_USER, R.layout.fragment_room_chat_item);
        addItemType(ChatResMessage.MSY_TYPE_GIFT, R.layout.fragment_room_chat_gift_item);
        addItemType(ChatResMessage.MSY_TYPE_GIFT_BOX, R.layout.fragment_room_chat_gift_box_item);
        addItemType(ChatResMessage.MSY_TYPE_SMILE, R.layout.fragment_room_chat_item_luck_number);
        addItemType(ChatResMessage.MSY_TYPE_SMILE_GAME_1, R.layout.fragment_room_chat_item_number_pic);
        addItemType(ChatResMessage.MSY_GUIDE_SEND_GIFT, R.layout.fragment_room_chat_item_guide_send_gift);
        addItemType(ChatResMessage.MSY_GUIDE_FLOW, R.layout.fragment_room_chat_item_guide_flow);
        // MSY_DEFAULT reuses the user chat layout; it needs a matching case in bindContent for
        // anything to be filled in.
        addItemType(ChatResMessage.MSY_DEFAULT, R.layout.fragment_room_chat_item);
        addItemType(ChatResMessage.MSY_TYPE_SMILE_MICRO, R.layout.haya_view_line);
        addItemType(ChatResMessage.MSY_TYPE_PIC,R.layout.fragment_room_chat_item_pic);
        addItemType(ChatResMessage.MSY_LUCKY_COINS, R.layout.fragment_room_lucky_coins);
        addItemType(ChatResMessage.MSY_START_WHEEL, R.layout.fragment_room_start_game);
        addItemType(ChatResMessage.MSY_END_WHEEL, R.layout.fragment_room_end_game);
        addItemType(ChatResMessage.MSY_START_COINS, R.layout.fragment_room_start_coins);
        addItemType(ChatResMessage.MSY_SYSTEM_MSG, R.layout.fragment_room_system_msg);
        addItemType(ChatResMessage.MSY_BOX_GIFT_GET, R.layout.fragment_room_chat_box_gift);
        addItemType(ChatResMessage.MSY_UNKNOW, R.layout.fragment_room_chat_item_tip);
    }

    /**
     * Dispatches on the holder's view type, not on the message, so it relies on the type
     * registered for the item's layout. Case labels with no branch fall to default and bind
     * nothing. Because rows are recycled, branches that set a view in both arms (visible/gone,
     * alpha, text) keep it consistent from row to row.
     */
    protected void bindContent(final BaseViewHolder holder, ChatResMessageMultiItem item) {
        String content = item.getChatResMessage().getContent();
        int itemType = holder.getItemViewType();
        switch (itemType) {
            case ChatResMessage.MSY_TYPE_SYSTEM:
                // Empty or null content leaves the text view as it was.
                if (TextUtils.isEmpty(content) == false) {
                    holder.setText(R.id.tv_system_message, content);
                }
                break;
            case ChatResMessage.MSY_TYPE_ANNOUNCEMENT:
                // Besides empty content, the literal string "null" is skipped, so the announcement
                // text and edit icon are only set when real text arrived.
                if (TextUtils.isEmpty(content) == false && TextUtils.equals("null", content) == false) {
                    holder.setText(R.id.tv_announcement, content);
                    // In this holder API setGone(id, true) makes the view visible, so only admins
                    // or the room owner see the edit icon, and only they get its click registered.
                    if (RoomManager.getInstance().getRoomData().isAdminOrOwner()) {
                        holder.setGone(R.id.edit_announcement_img, true);
                        holder.addOnClickListener(R.id.edit_announcement_img);
                    } else {
                        holder.setGone(R.id.edit_announcement_img, false);
                    }
                }

                TextView nameTv = holder.getView(R.id.announcement_user_name);
                LinearLayout layout = holder.getView(R.id.announcement_guide_layout);
                TextView guideTv = holder.getView(R.id.announcement_guide_text);
                // Underlines the guide link text through its paint flags.
                guideTv.getPaint().setUnderlineText(true);

                // The guide layout is hidden on both paths; only the India build shows the current
                // user's name prefixed with "@".
                if (AppConfig.isIndiaApp()) {
                    nameTv.setVisibility(View.VISIBLE);
                    nameTv.setText("@" + UserSession.getUserName());
                    layout.setVisibility(View.GONE);
                } else {
                    nameTv.setVisibility(View.GONE);
                    layout.setVisibility(View.GONE);
                }

                break;
            case ChatResMessage.MSY_TYPE_USER:
                // tv_content doubles as the bubble whose background bindUserInfo sets.
                bindUserInfo(holder, item, R.id.tv_content);
                ChatResMessage myMessage = item.getChatResMessage();
                // The warning icon appears only on the current user's own message whose extend
                // type is 12.
                if (myMessage.getUserId().equals(UserSession.getUserId()) && myMessage.getExtendType() == 12) {
                    holder.setGone(R.id.iv_warning, true);
                } else {
                    holder.setGone(R.id.iv_warning, false);
                }
                TextView messageTv = holder.getView(R.id.tv_content);
                if (!TextUtils.isEmpty(content)) {
                    // Mentions: only the first entry of otherPeople is looked for, as "@" + user
                    // name + one trailing space. For content "@Ann hi" and name "Ann" the target
                    // "@Ann " starts at 0 and ends at 5, so characters 0–4 become a clickable
                    // span. A mention at the very end, with no space after it, does not match.
                    if (item.getChatResMessage().getOtherPeople() != null
                            && item.getChatResMessage().getOtherPeople().size() > 0) {
                        SpannableString string = new SpannableString(content);
                        String receiverName = "@" + item.getChatResMessage().getOtherPeople().get(0).getUserName() + " ";
                        // Only the first occurrence gets the span, because indexOf returns the
                        // earliest match.
                        if (content.contains(receiverName)) {
                            int start = content.indexOf(receiverName);
                            int end = start + receiverName.length();
                            // The text view's click is registered only when a mention span was
                            // actually added.
                            holder.addOnClickListener(R.id.tv_content);
                            ClickableLinkSpan clickableSpan = new ClickableLinkSpan(mContext, null);
                            string.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Log.i(TAG, "convert: " + string.toString().substring(start, end));
                        }
                        messageTv.setText(string);
                    } else {
                        messageTv.setText(content);
                    }
                }
                break;
            case ChatResMessage.MSY_BOX_GIFT_GET:
                bindUserInfo(holder, item, R.id.ll_box_gift_content);
                String receiver = "";
                int num = 1;
                // extendType 0 is a treasure-box gift and 1 a coin reward whose count is goodsNum;
                // any other value is shown as headgear. Only the coin case changes num from its
                // default of 1.
                if(item.getChatResMessage().getExtendType() == 0) {
                  receiver = mContext.getString(R.string.str_a_gift_received_from_treasure_box);
                }else if(item.getChatResMessage().getExtendType() == 1){
                  num  = item.getChatResMessage().getGoodsNum();
                  receiver = mContext.getString(R.string.str_got_conins_s, item.getChatResMessage().getGoodsNum());
                } else {
                  receiver = mContext.getString(R.string.str_got_headgear);
                }
                ImageLoader.loadImage((ImageView) holder.getView(R.id.iv_gift_url), item.getChatResMessage().getGoodsImgUrl());
                holder.setText(R.id.tv_content, receiver);
                // Places the multiplier for the layout direction: with num 5 an RTL layout shows
                // "5x" and an LTR layout "x5".
                if(LayoutUtils.isRtlLayout(mContext)) {
                    //RTL环境下显示 num x
                  holder.setText(R.id.tv_num, num+"x");
                } else {
                    //LTR环境下显示 x num
                  holder.setText(R.id.tv_num, "x"+num);
                }

                break;
            case ChatResMessage.MSY_TYPE_GIFT:
                bindUserInfo(holder, item, R.id.ll_gift_content);
                // Gift count is formatted into its string resource as text, by concatenating with
                // "".
                holder.setText(R.id.tv_gift_num, mContext.getString(R.string.str_send_gift_num, "" + item.getChatResMessage().getGoodsNum()));
                String receiverName = item.getChatResMessage().getReceiverNickName();
                // sendType "0" addresses everyone in the room and "1" everyone on mic; only these
                // two register a click on the receiver summary. Any other value shows the
                // receiver's own nickname.
                if ("0".equals(item.getChatResMessage().getSendType())) {
                    receiverName = mContext.getString(R.string.str_all_in_the_room);
                    holder.addOnClickListener(R.id.tv_receiver_get);
                } else if ("1".equals(item.getChatResMessage().getSendType())) {
                    receiverName = mContext.getString(R.string.str_all_on_mic);
                    holder.addOnClickListener(R.id.tv_receiver_get);
                }
                holder.setText(R.id.tv_sender_name, mContext.getString(R.string.str_send_gift, receiverName));
                // The summary starts hidden and is shown again below only if a summary string is
                // built.
                holder.getView(R.id.tv_receiver_get).setVisibility(View.GONE);
                // Missing totals count as "0". Values are compared as strings, so only exactly "0"
                // counts as zero.
                String coins = item.getChatResMessage().getTotalReward() != null ? item.getChatResMessage().getTotalReward() : "0";
                String charms = item.getChatResMessage().getTotalScore() != null ? item.getChatResMessage().getTotalScore() : "0";//女神
                String rebate = item.getChatResMessage().getTotalRebate() != null ? item.getChatResMessage().getTotalRebate() : "0";//返利
                String giftsTalbe = "";
                // The first matching branch wins: coins and charms both nonzero, then coins only,
                // then charms only, then rebate. The rebate branch is reached only when coins and
                // charms are both "0". Example: coins "120" and charms "0" give the coins-only
                // string with 120 colored #FFD41A. All three at "0" leaves the string empty and
                // the summary hidden.
                if(!TextUtils.equals("0",coins) && !TextUtils.equals("0",charms)){//都不等于0
                    giftsTalbe =  mContext.getString(R.string.str_receiver_get_a_total_of_1s_cions_charms_2s,"<font color=#FFD41A>"+coins+"</font>");
                }else if(!TextUtils.equals("0",coins) && TextUtils.equals("0",charms)){
                    giftsTalbe = mContext.getString(R.string.str_receivers_get_a_total_of_s_coins,"<font color=#FFD41A>"+coins+"</font>");
                }else if(TextUtils.equals("0",coins) && !TextUtils.equals("0",charms)){
                    giftsTalbe =  mContext.getString(R.string.str_receivers_get_charms,"<font color=#FFD41A>"+charms+"</font>");
                }else if(TextUtils.equals("0",coins) && !TextUtils.equals("0",rebate)){
                    giftsTalbe =  mContext.getString(R.string.str_receivers_coins_reward_back,"<font color=#FFD41A>"+rebate+"</font>");
                }
                if(!TextUtils.isEmpty(giftsTalbe)){
                    String formatStr = giftsTalbe;
                    // Every send type except "2" gets a ">>" marker in the same color appended
                    // after the summary.
                    if (!"2".equals(item.getChatResMessage().getSendType())) {
                        formatStr += "<font color=#FFD41A>>></font>";
                    }
                    holder.getView(R.id.tv_receiver_get).setVisibility(View.VISIBLE);
                    // Html.fromHtml turns the font tags into colored spans for display.
                    holder.setText(R.id.tv_receiver_get, Html.fromHtml(String.format(formatStr)));
                }

                ImageLoader.loadAvatar((ImageView) holder.getView(R.id.iv_gift), item.getChatResMessage().getGoodsImgUrl());
                break;

            case ChatResMessage.MSY_TYPE_PIC:
                // Passing -1 as the bubble id means bindUserInfo finds no bubble view and leaves
                // the background alone.
                bindUserInfo(holder, item, -1);
                holder.addOnClickListener(R.id.msg_photo_pic);

                final ChatResMessage message = item.getChatResMessage();

                // Same rule as the user text row: the warning is shown only on the current user's
                // own message with extend type 12.
                if (message.getUserId().equals(UserSession.getUserId()) && message.getExtendType() == 12) {
                    holder.setGone(R.id.iv_warning, true);
                } else {
                    holder.setGone(R.id.iv_warning, false);
                }

                // Dimensions reported in the message's extra data, used only for the aspect ratio.
                int imgWidth = message.extendExtra.width;
                int imgHeight = message.extendExtra.height;

                final CamdyImageView imageView = holder.getView(R.id.msg_photo_pic);

                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // Height is fixed at 110dp and width follows the image's ratio in integer math,
                // multiplying before dividing. At 330px height, an 800×600 image gives 330 × 800 /
                // 600 = 440px wide. A zero or negative height falls back to a square.
                int height = layoutParams.height = DensityUtils.dp2px(mContext, 110);
                layoutParams.width = imgHeight > 0 ? height * imgWidth / imgHeight : height;
                imageView.setLayoutParams(layoutParams);

                // Content starting with "http" is loaded as a remote image; anything else is
                // treated as a local file path and loaded through Glide from a file Uri.
                if (message.getContent().startsWith("http")) {
                    ImageLoader.loadUri(imageView, content);
                } else {
                    Glide
                            .with(imageView)
                            .load(Uri.fromFile(new File(message.getContent()))).into(imageView);
                }
                break;
            case ChatResMessage.MSY_TYPE_SMILE_GAME_1:
                bindUserInfo(holder, item, -1);

                CamdyImageView piImageView = holder.getView(R.id.msg_photo_pic);

                // Defaults to gesture 1. Non-numeric content is caught and logged, and numbers
                // outside 1..3 are clamped back to 1, so "3" gives index 2 but "7" gives index 0.
                int id = 1;
                try {
                    id = Integer.parseInt(item.getChatResMessage().getContent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (id < 1 || id > gestureIcons.length) {
                    id = 1;
                }
                ImageLoader.loadResource(gestureIcons[id - 1], piImageView);
                break;
            case ChatResMessage.MSY_TYPE_SMILE:
                bindUserInfo(holder, item, R.id.ll_lucky_num_content);

                TextView luckyTv = holder.getView(R.id.tv_content);
                TextView luckyNumTv = holder.getView(R.id.tv_content_number);
                String luckyNum = item.getChatResMessage().getContent();
                // Content longer than one character is labelled as a dice result and anything else
                // as a lucky number: "5" is a lucky number, "34" a dice number.
                if (TextUtils.isEmpty(luckyNum) == false && luckyNum.length() > 1) {
                    luckyTv.setText(mContext.getString(R.string.str_dice_number));
                } else {
                    luckyTv.setText(mContext.getString(R.string.str_lucky_number));
                }
                luckyNumTv.setText(String.valueOf(item.getChatResMessage().getContent()));
                break;
            // Braces give each case its own scope so local names like string can repeat.
            case ChatResMessage.MSY_START_COINS: {
                SpannableString string = buildCoinsStartText(item);
                holder.setText(R.id.item_start_coins_content, string);
                break;
            }

            case ChatResMessage.MSY_START_WHEEL: {
                SpannableString string = buildWheelStartText(item);
                holder.setText(R.id.start_wheel_content, string);
                break;
            }
            case ChatResMessage.MSY_END_WHEEL: {
                final ChatResMessage chatMessage = item.getChatResMessage();
                int endCoinNum = chatMessage.getGoodsNum();
                final View endLine = holder.getView(R.id.item_end_game_line);
                final LinearLayout coinsLayout = holder.getView(R.id.item_end_game_reward_layout);
                // Only goodsNum 1 or 2 shows the divider and the reward row with its image and
                // result text; every other value hides both.
                if (endCoinNum == 1 || endCoinNum == 2) {
                    endLine.setVisibility(View.VISIBLE);
                    coinsLayout.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadImage((ImageView) holder.getView(R.id.item_end_game_reward), chatMessage.getGoodsImgUrl());
                    holder.setText(R.id.item_end_game_num, chatMessage.getResult() != null ? chatMessage.getResult() : "");
                } else {
                    endLine.setVisibility(View.GONE);
                    coinsLayout.setVisibility(View.GONE);
                }
                // The winner line is always set, whatever the reward row shows.
                String endGameText = buildEndGameText(item);
                holder.setText(R.id.end_wheel_winner, endGameText);
                break;
            }
            case ChatResMessage.MSY_LUCKY_COINS: {
                // The content is a JSON payload. If it parses to null the method returns at once
                // without touching any of this row's views.
                LuckyCoinsResult coinsResult = JsonUtils.fromJson(item.getChatResMessage().getContent(), LuckyCoinsResult.class);
                if (coinsResult == null) {
                    return;
                }
                List<LuckyCoinsResult.RedPacketsBean> redPackets = coinsResult.getRedPackets();
                String name = "";
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder("");
                TextView titleTv = holder.getView(R.id.item_lucky_coins_desc);
                TextView contentTv = holder.getView(R.id.item_lucky_coins_list);
                TextView detailTv = holder.getView(R.id.item_lucky_coins_detail);
                if (redPackets != null && redPackets.size() > 0) {
                    name = mContext.getString(R.string.lucky_result_desc, coinsResult.getNickName());
                    // At most the first three packets are listed (i from 0 to 2). Each becomes a
                    // line of the reward text, a space, the coin amount colored #FFC244, and a
                    // newline, so the text ends with a newline.
                    for (int i = 0; i < redPackets.size() && i <= 2 ; i++) {
                        LuckyCoinsResult.RedPacketsBean bean = redPackets.get(i);
                        SpannableString coinNum = new SpannableString(mContext.getString(R.string.lucky_coins_number, bean.getCoin()));
                        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FFC244"));
                        // The color span covers the whole coin string, from 0 to its length.
                        coinNum.setSpan(span, 0, coinNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        stringBuilder.append(mContext.getString(R.string.lucky_result_reward_s, bean.getNickName()))
                                .append(" ")
                                .append(coinNum)
                                .append("\n");
                    }
                    detailTv.setVisibility(View.VISIBLE);
                    detailTv.getPaint().setUnderlineText(true);
                    contentTv.setVisibility(View.VISIBLE);
                    contentTv.setText(stringBuilder);
                    // The detail link is clickable only when there are packets to show.
                    holder.addOnClickListener(R.id.item_lucky_coins_detail);
                } else {
                    // No packets: the title says no one got coins and both the list and the detail
                    // link are hidden.
                    name = mContext.getString(R.string.lucky_result_no_one);
                    detailTv.setVisibility(View.GONE);
                    contentTv.setVisibility(View.GONE);
                }
                titleTv.setText(name);
                break;
            }

            // In Java the position of default among the labels has no effect; it still only
            // catches types without their own case.
            default:
                break;
            case ChatResMessage.MSY_UNKNOW:
                // Unknown messages ignore their content and show a fixed unknown-message string.
                holder.setText(R.id.tv_system_message, mContext.getString(R.string.str_chat_unKnow_msg));
                break;
            case ChatResMessage.MSY_SYSTEM_MSG: {
                holder.setText(R.id.system_msg_content, item.getChatResMessage().getContent());
                // The content color must be a string Color.parseColor accepts, such as "#RRGGBB";
                // otherwise that call throws IllegalArgumentException.
                holder.setTextColor(R.id.system_msg_content, Color.parseColor(item.getChatResMessage().getContentColor()));
                ((TextView) holder.getView(R.id.system_msg_default_action)).setBackgroundResource(item.getChatResMessage().getActionDrawableId());
                int actionType = item.getChatResMessage().getActionType();
                // actionType picks the button: 0 hides it; 1 is an agree button; 2 shows "Enter";
                // 3 and 4 show "Agree". Each visible state resets alpha to 1 and registers the
                // click. Values above 4 change neither visibility nor text.
                if (actionType == 0) {
                    holder.setGone(R.id.system_msg_default_action, false);
                } else if (actionType == 1) {
                    holder.setGone(R.id.system_msg_default_action, true);
                    int apply = item.getChatResMessage().getExtendType();
                    // extendType 11 marks the request as already agreed: the button is dimmed to
                    // 0.4 alpha, shows the agreed text and gets no click registered.
                    if (apply != 11) {
                        holder.setAlpha(R.id.system_msg_default_action, 1.0f);
                        holder.addOnClickListener(R.id.system_msg_default_action);
                        holder.setText(R.id.system_msg_default_action, mContext.getString(R.string.str_agree));
                    } else {
                        holder.setAlpha(R.id.system_msg_default_action, 0.4f);
                        holder.setText(R.id.system_msg_default_action, mContext.getString(R.string.str_agreed));
                    }
                } else if (actionType == 2) {   // Enter
                    holder.setAlpha(R.id.system_msg_default_action, 1.0f);
                    holder.setGone(R.id.system_msg_default_action, true);
                    holder.addOnClickListener(R.id.system_msg_default_action);
                    holder.setText(R.id.system_msg_default_action, "Enter");
                }else if(actionType ==3) {
                    holder.setAlpha(R.id.system_msg_default_action, 1.0f);
                    holder.setGone(R.id.system_msg_default_action, true);
                    holder.addOnClickListener(R.id.system_msg_default_action);
                    holder.setText(R.id.system_msg_default_action, "Agree");
                }else if(actionType ==4) {
                    holder.setAlpha(R.id.system_msg_default_action, 1.0f);
                    holder.setGone(R.id.system_msg_default_action, true);        //显示按钮
                    holder.addOnClickListener(R.id.system_msg_default_action);   //点击按钮
                    holder.setText(R.id.system_msg_default_action, "Agree");  //显示的文字
                }
                // 是否显示消息提示
                if(item.getChatResMessage().getTipsType() == 1) {
                    holder.setGone(R.id.system_tips_layout, true);            //整个layout是否显示
                    holder.addOnClickListener(R.id.system_tips_layout);     //layout的点击事件
                    holder.setText(R.id.system_tips_content, item.getChatResMessage().getTipsContent());    //内容
                    ((TextView)(holder.getView(R.id.system_tips_content))).getPaint().setUnderlineText(true);
                } else {
                    holder.setGone(R.id.system_tips_layout, false);
                }
                break;
            }
            case ChatResMessage.MSY_TYPE_GIFT_BOX: {
                bindUserInfo(holder, item, R.id.ll_gift_content);
                holder.setText(R.id.tv_gift_num, mContext.getString(R.string.str_send_gift_num, "" + item.getChatResMessage().getGoodsNum()));
                // Same receiver naming as the gift row, but here no click is registered on the
                // receiver line.
                String toReceiverName = item.getChatResMessage().getReceiverNickName();
                if ("0".equals(item.getChatResMessage().getSendType())) {
                    toReceiverName = mContext.getString(R.string.str_all_in_the_room);
                } else if ("1".equals(item.getChatResMessage().getSendType())) {
                    toReceiverName = mContext.getString(R.string.str_all_on_mic);
                }
                holder.setText(R.id.tv_sender_name, mContext.getString(R.string.str_send_gift, toReceiverName));
                holder.getView(R.id.tv_receiver_get).setVisibility(View.GONE);
                // The blind-box total is shown as-is, without HTML formatting, and only when it is
                // non-empty.
                String totalBlindBoxValue = item.getChatResMessage().getTotalBlindBoxNum();
                if(!TextUtils.isEmpty(totalBlindBoxValue)){
                    holder.getView(R.id.tv_receiver_get).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_receiver_get, totalBlindBoxValue);
                }
                TextView seeDetail = holder.getView(R.id.see_detail);
                seeDetail.setVisibility(View.GONE);
                // The underlined "see detail" link is shown for every send type except "2", but
                // its click is registered in all cases.
                if (!"2".equals(item.getChatResMessage().getSendType())) {
                    seeDetail.setVisibility(View.VISIBLE);
                    seeDetail.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
                    seeDetail.getPaint().setAntiAlias(true);
                }
                holder.addOnClickListener(R.id.see_detail);

                ImageLoadUtils.loadImage((ImageView) holder.getView(R.id.iv_gift), item.getChatResMessage().getGoodsImgUrl());
                break;
            }
            case ChatResMessage.MSY_GUIDE_SEND_GIFT: {
                // The whole guide row is the click target.
                holder.addOnClickListener(R.id.ll_guide_send_gift);
                holder.setText(R.id.tv_message, item.getChatResMessage().getContent());
                break;
            }
            case ChatResMessage.MSY_GUIDE_FLOW: {
                // This overload also takes the gender flag along with the avatar URL.
                ImageLoader.loadAvatar((ImageView) holder.getView(R.id.iv_avatar),
                        item.getChatResMessage().getAvater(),
                        item.getChatResMessage().getGenderFlag());
                holder.setText(R.id.tv_message, item.getChatResMessage().getContent());
                holder.addOnClickListener(R.id.tv_join);
                break;
            }
        }
    }

    /**
     * The author falls back from user name to nickname to an empty string. Two spaces are appended
     * and the last one is covered by a 20dp square coin image. For a 15-character sentence the
     * string is 17 long and the image span covers index 16 to 17, leaving one plain space between
     * the text and the icon.
     */
    private SpannableString buildCoinsStartText(ChatResMessageMultiItem item) {
        String userName = item.getChatResMessage().getUserName();
        String nickName = item.getChatResMessage().getNickName();
        if (userName == null) {
            userName = nickName != null ? nickName : "";
        }
        String startWheel_str = mContext.getString(R.string.lucky_coins_start_msg, userName, String.valueOf(item.getChatResMessage().getGoodsNum()));
        SpannableString string = new SpannableString(startWheel_str + "  ");
        int textLength = string.length();
        Drawable spaceDrawable = mContext.getResources().getDrawable(R.drawable.lucky_coins_red);
        spaceDrawable.setBounds(0, 0, DisplayUtils.dpToPx(20), DisplayUtils.dpToPx(20));
        ImageSpan imageSpan = new ImageSpan(spaceDrawable);
        // The span covers exactly one character, so the image replaces that character when drawn.
        string.setSpan(imageSpan, textLength - 1, textLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return string;
    }

    /**
     * Same name fallback as the start texts; returns plain text, the name, one space, then the
     * end-of-game sentence.
     */
    private String buildEndGameText(ChatResMessageMultiItem item) {
        String userName = item.getChatResMessage().getUserName();
        String nickName = item.getChatResMessage().getNickName();
        if (userName == null) {
            userName = nickName != null ? nickName : "";
        }
        String endWheel_str = mContext.getString(R.string.lucky_wheel_end_game);
        return userName + " " + endWheel_str;
    }

    /**
     * Builds the text like buildCoinsStartText, but with the wheel icon and only the name as a
     * format argument.
     */
    private SpannableString buildWheelStartText(ChatResMessageMultiItem item) {
        String userName = item.getChatResMessage().getUserName();
        String nickName = item.getChatResMessage().getNickName();
        if (userName == null) {
            userName = nickName != null ? nickName : "";
        }
        String startWheel_str = mContext.getString(R.string.lucky_wheel_start_game, userName);
        SpannableString string = new SpannableString(startWheel_str + "  ");
        int textLength = string.length();
        Drawable spaceDrawable = mContext.getResources().getDrawable(R.drawable.lucky_wheel_float);
        spaceDrawable.setBounds(0, 0, DisplayUtils.dpToPx(20), DisplayUtils.dpToPx(20));
        ImageSpan imageSpan = new ImageSpan(spaceDrawable);
        string.setSpan(imageSpan, textLength - 1, textLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return string;
    }


    /**
     * Fills the author header shared by every layout passed here; each such layout must contain
     * these view ids. bubbleId names the view that gets the chat-bubble background, and -1 means
     * no bubble.
     */
    private void bindUserInfo(final BaseViewHolder holder, ChatResMessageMultiItem item, int bubbleId) {
        ChatResMessage message = item.getChatResMessage();
        RoomRankView roomRankView = holder.getView(R.id.room_rank_view);
        ImageView avatarIv = holder.getView(R.id.chat_user_info_avatar);
        ImageView nobleIv = holder.getView(R.id.chat_list_noble_badge);
        UserLevelView levelView = holder.getView(R.id.chat_user_info_level);
        GradientTextView nameTv = holder.getView(R.id.chat_user_info_name);

        // Avatar taps and long presses are both registered, so the owner can tell them apart.
        holder.addOnClickListener(R.id.chat_user_info_avatar);
        holder.addOnLongClickListener(R.id.chat_user_info_avatar);

        String userId = message.getUserId();

        // Rank shown is the author's contribution entry in the current room data, looked up by
        // user id.
        roomRankView.setRoomRank(RoomManager.getInstance().getRoomData().findContributionByUserId(userId));

        // A null avatar URL skips loading, leaving the image view as it was.
        if (message.getAvater() != null) {
            ImageLoader.loadAvatar(avatarIv, message.getAvater());
        }

        // User name wins over nickname; if both are null the name view is not touched.
        if (message.getUserName() != null) {
            nameTv.setText(message.getUserName());
        } else if (message.getNickName() != null) {
            nameTv.setText(message.getNickName());
        }

        // -1 in the message means no grade was sent. The grade then comes from RoomManager by user
        // id, or stays -1 when there is no user id.
        if (message.getUserGrade() != -1) {
            levelView.setUserLevel(message.getUserGrade());
        } else {
            if (userId != null) {
                int level = RoomManager.getInstance().getUserGrade(userId);
                levelView.setUserLevel(level);
            } else {
                levelView.setUserLevel(-1);
            }
        }

        // 0 in the message means no noble level was sent, so RoomManager is asked. Without a user
        // id the level stays 0.
        int nobleLevel = 0;
        if (message.getNobleLevel() != 0) {
            nobleLevel = message.getNobleLevel();
        } else {
            if (userId != null) {
                nobleLevel = RoomManager.getInstance().getNobleLevel(userId);
            }
        }

        // The same noble level styles the name and picks the badge image.
        NobleBadgeUtil.applyNobleName(nameTv, nobleLevel);
        NobleBadgeUtil.showNobleBadge(nobleIv, nobleLevel);

        // For bubbleId -1 no view matches, so v is null and the background step is skipped.
        View v = holder.getView(bubbleId);
        if (v != null) {
            final String bubbleUrl = item.getChatResMessage().getBubbleUrl();
            // An empty bubble URL falls back to the default chat background; otherwise the
            // background is loaded from the URL.
            if (TextUtils.isEmpty(bubbleUrl)) {
                v.setBackgroundResource(R.drawable.live_room_chat_tip_item_bg);
            } else {
                ImageLoadUtils.loadBackground(mContext, v, bubbleUrl);
            }
        }
    }

    /**
     * Replaces any previously stored callback; null is accepted.
     */
    public void setListener(ChatItemListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for a tap on a whole chat row, given the row's item.
     */
    public interface ChatItemListener {
        void onChatItemClick(ChatResMessageMultiItem item);
    }
}
