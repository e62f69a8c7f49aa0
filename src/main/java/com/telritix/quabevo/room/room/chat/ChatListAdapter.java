/*
 * Binds the messages of a room's chat list to row views, with a separate layout for each message
 * type. The constructor maps each ChatResMessage type constant to a layout. convert then switches
 * on the holder's view type and fills that layout from the item's ChatResMessage. Most
 * sender-based types first call setUserInfoMsg, which fills the sender header and the bubble
 * background. The wheel and coins start notices build their text through helpers that put a small
 * icon at the end. Child views passed to addOnClickListener forward taps to the base adapter's
 * child-click handling, so the hosting screen decides what each tap does.
 */
package com.telritix.quabevo.room.room.chat;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserManager;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.message.pojo.ChatResMessage;
import com.telritix.quabevo.message.pojo.LuckyCoinsResult;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.ChatResMessageMultiItem;
import com.telritix.quabevo.room.widget.MentionClickSpan;

import helper.JsonUtils;
import helper.LayoutDirectionUtil;

import loader.ResourceImageLoader;

import java.io.File;
import java.util.List;

import util.DensityUtils;
import util.ImageLoader;

/**
 * Multi-type adapter: each ChatResMessageMultiItem supplies an item type, and the base adapter
 * inflates the layout registered for that type before calling convert.
 */
public class ChatListAdapter extends BaseMultiItemQuickAdapter<ChatResMessageMultiItem, BaseViewHolder> {

    /**
     * The list passed in becomes the adapter's data. Each addItemType call pairs a message type
     * constant with the layout that convert expects for that type.
     */
    public ChatListAdapter(List<ChatResMessageMultiItem> datas) {
        super(datas);
        // Item types that are not registered below fall back to the tip layout, which is also the
        // layout for system and unknown messages.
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
        addItemType(ChatResMessage.MSY_DEFAULT, R.layout.fragment_room_chat_item);
        addItemType(ChatResMessage.MSY_TYPE_SMILE_MICRO, R.layout.haya_view_line);
        addItemType(ChatResMessage.MSY_TYPE_PIC, R.layout.fragment_room_chat_item_pic);
        addItemType(ChatResMessage.MSY_LUCKY_COINS, R.layout.fragment_room_lucky_coins);
        addItemType(ChatResMessage.MSY_START_WHEEL, R.layout.fragment_room_start_game);
        addItemType(ChatResMessage.MSY_END_WHEEL, R.layout.fragment_room_end_game);
        addItemType(ChatResMessage.MSY_START_COINS, R.layout.fragment_room_start_coins);
        addItemType(ChatResMessage.MSY_SYSTEM_MSG, R.layout.fragment_room_system_msg);
        addItemType(ChatResMessage.MSY_BOX_GIFT_GET, R.layout.fragment_room_chat_box_gift);
        addItemType(ChatResMessage.MSY_UNKNOW, R.layout.fragment_room_chat_item_tip);
    }

    /**
     * Rock-paper-scissors images, indexed by the numeric message content minus one, so content "1"
     * to "3" picks entries 0 to 2.
     */
    private int[] caiquan = {
            R.drawable.ic_caiquan_1,
            R.drawable.ic_caiquan_2,
            R.drawable.ic_caiquan_3
    };

    /**
     * Callback type that receives a whole chat item rather than a single view.
     */
    public interface CustomItemClickListener {
        void onItemClick(ChatResMessageMultiItem multiItem);
    }

    /**
     * Holds the callback passed to setOnCustomItemClickListener; it stays null until that setter
     * is called.
     */
    public CustomItemClickListener onCustomItemClickListener;

    public void setOnCustomItemClickListener(CustomItemClickListener listener) {
        this.onCustomItemClickListener = listener;
    }

    /**
     * Called for every bind, including when a row view is reused for another message. For that
     * reason most branches set both the visible and the hidden state of optional views rather than
     * only one.
     */
    @Override
    public void convert(BaseViewHolder holder, final ChatResMessageMultiItem item) {
        // The raw content is read once here; several branches below interpret it differently, as
        // plain text, a number, a URL or file path, or JSON.
        String content = item.getChatResMessage().getContent();
        switch (holder.getItemViewType()) {
            // plain tip message
            case ChatResMessage.MSY_TYPE_SYSTEM:
                // Empty content leaves the reused TextView with whatever text it already had.
                if (!TextUtils.isEmpty(content)) {
                    holder.setText(R.id.tv_system_message, content);
                }
                break;

            // room announcement
            case ChatResMessage.MSY_TYPE_ANNOUNCEMENT:
                // The literal string "null" is treated like empty content, so no announcement text
                // or edit icon is set for it.
                if (!TextUtils.isEmpty(content) && !TextUtils.equals("null", content)) {
                    holder.setText(R.id.tv_announcement, content);
                    // Only room admins or the owner get the edit icon and its click registration;
                    // for everyone else it is hidden explicitly.
                    if (RoomManager.getInstance().getRoomData().isAdminOrOwner()) {
                        holder.setVisible(R.id.edit_announcement_img, true);
                        holder.addOnClickListener(R.id.edit_announcement_img);
                    } else {
                        holder.setVisible(R.id.edit_announcement_img, false);
                    }
                }

                TextView mUserName = holder.getView(R.id.announcement_user_name);

                LinearLayout guideLayout = holder.getView(R.id.announcement_guide_layout);
                TextView guideText = holder.getView(R.id.announcement_guide_text);
                guideText.getPaint().setUnderlineText(true);

                // A logged-in user sees an "@nickname" line; the guide layout is set to GONE in
                // both branches.
                if (AppConfig.isLoggedIn()) {
                    mUserName.setVisibility(View.VISIBLE);
                    mUserName.setText("@" + UserManager.getNickName());
                    guideLayout.setVisibility(View.GONE);
                } else {
                    mUserName.setVisibility(View.GONE);
                    guideLayout.setVisibility(View.GONE);
                }
                break;

            // user text message
            case ChatResMessage.MSY_TYPE_USER:
                // The text view id is passed through to setUserInfoMsg together with the item and
                // holder.
                setUserInfoMsg(holder, item, R.id.tv_content);

                ChatResMessage chatResMessage = item.getChatResMessage();
                // The warning icon appears only on the current user's own messages whose extend
                // type is 12; the same rule is used for image messages.
                if (chatResMessage.getUserId().equals(UserManager.getCurrentUserId()) && chatResMessage.getExtendType() == 12) {
                    holder.setVisible(R.id.iv_warning, true);
                } else {
                    holder.setVisible(R.id.iv_warning, false);
                }

                TextView tv_content = holder.getView(R.id.tv_content);
                if (!TextUtils.isEmpty(content)) {
                    // Only the first entry of getOtherPeople is used for mention highlighting,
                    // even when several people are listed.
                    if (item.getChatResMessage().getOtherPeople() != null && item.getChatResMessage().getOtherPeople().size() > 0) {
                        SpannableString spannableString = new SpannableString(content);
                        // The search key includes the trailing space. For content "@Ann hi" and
                        // user name "Ann", the key is "@Ann ", startIndex is 0 and endIndex is 5,
                        // so the span covers "@Ann " including the space.
                        String mentionUserName = "@" + item.getChatResMessage().getOtherPeople().get(0).getUserName() + " ";
                        if (content.contains(mentionUserName)) {
                            // indexOf finds only the first occurrence, so a name mentioned twice
                            // gets one clickable span.
                            int startIndex = content.indexOf(mentionUserName);
                            int endIndex = mentionUserName.length() + startIndex;
                            // The content view is registered for child clicks only when a mention
                            // span is actually attached.
                            holder.addOnClickListener(R.id.tv_content);
                            spannableString.setSpan(new MentionClickSpan(mContext, null), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // The SpannableString is set even when no mention was found; it then
                        // carries no spans and shows as plain text.
                        tv_content.setText(spannableString);
                    } else {
                        tv_content.setText(content);
                    }
                }

                break;

            // gift message
            case ChatResMessage.MSY_TYPE_GIFT:
                // Gift rows: the header names the receiver, and an optional line below summarises
                // what the receivers got.
                setUserInfoMsg(holder, item, R.id.ll_gift_content);
                holder.setText(R.id.tv_gift_num, mContext.getString(R.string.str_send_gift_num, "" + item.getChatResMessage().getGoodsNum()));
                String sendType = item.getChatResMessage().getReceiverNickName();
                // Send type "0" replaces the receiver name with the "all in the room" label and
                // "1" with the "all on mic" label. Both register the receiver-get line for clicks;
                // any other value keeps the receiver nickname.
                if ("0".equals(item.getChatResMessage().getSendType())) {
                    sendType = mContext.getString(R.string.str_all_in_the_room);
                    holder.addOnClickListener(R.id.tv_receiver_get);
                } else if ("1".equals(item.getChatResMessage().getSendType())) {
                    sendType = mContext.getString(R.string.str_all_on_mic);
                    holder.addOnClickListener(R.id.tv_receiver_get);
                }
                holder.setText(R.id.tv_sender_name, mContext.getString(R.string.str_send_gift, sendType));
                // The receiver-get line starts hidden on every bind and is shown again below only
                // when a summary text was built.
                holder.getView(R.id.tv_receiver_get).setVisibility(View.GONE);

                // Null totals default to "0", so the checks below treat a missing value the same
                // as zero.
                String totalReward = item.getChatResMessage().getTotalReward() != null ? item.getChatResMessage().getTotalReward() : "0";
                String score = item.getChatResMessage().getTotalScore() != null ? item.getChatResMessage().getTotalScore() : "0";
                String totalRebate = item.getChatResMessage().getTotalRebate() != null ? item.getChatResMessage().getTotalRebate() : "0";


                String text = "";
                // Branches are checked in order, and only the first non-zero case is used. With
                // reward "100" and score "30", the first branch wins and only "100" is formatted
                // into the string. Score alone uses the charms text. Reward alone uses the coins
                // text. The rebate is used only when reward and score are both "0".
                if (!TextUtils.equals("0", totalReward) && !TextUtils.equals("0", score)) {
                    text = mContext.getString(R.string.str_receiver_get_a_total_of_1s_cions_charms_2s, "<font color=#FFD41A>" + totalReward + "</font>");
                } else if (!TextUtils.equals("0", score)) {
                    text = mContext.getString(R.string.str_receivers_get_charms, "<font color=#FFD41A>" + score + "</font>");
                } else if (!TextUtils.equals("0", totalReward)) {
                    text = mContext.getString(R.string.str_receivers_get_a_total_of_s_coins, "<font color=#FFD41A>" + totalReward + "</font>");
                } else if (!TextUtils.equals("0", totalRebate)) {
                    text = mContext.getString(R.string.str_receivers_coins_reward_back, "<font color=#FFD41A>" + totalRebate + "</font>");
                }

                // The values are wrapped in HTML font tags, so the text is rendered through
                // Html.fromHtml to turn the tags into colour spans.
                if (!TextUtils.isEmpty(text)) {
                    // Every send type except "2" gets a coloured ">>" suffix.
                    if (!"2".equals(item.getChatResMessage().getSendType())) {
                        text = text + "<font color=#FFD41A>>></font>";
                    }
                    holder.getView(R.id.tv_receiver_get).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_receiver_get, Html.fromHtml(String.format(text)));
                }

                ImageView iv_gift = holder.getView(R.id.iv_gift);
                ImageLoader.loadImage(iv_gift, item.getChatResMessage().getGoodsImgUrl());
                break;

            // blind box gift message
            case ChatResMessage.MSY_TYPE_GIFT_BOX:
                setUserInfoMsg(holder, item, R.id.ll_gift_content);
                holder.setText(R.id.tv_gift_num, mContext.getString(R.string.str_send_gift_num, "" + item.getChatResMessage().getGoodsNum()));
                // Blind box rows use the same receiver-label rules as gift rows, but no click
                // listener is added for the receiver-get line here.
                String boxReceiverName = item.getChatResMessage().getReceiverNickName();
                if ("0".equals(item.getChatResMessage().getSendType())) {
                    boxReceiverName = mContext.getString(R.string.str_all_in_the_room);
                } else if ("1".equals(item.getChatResMessage().getSendType())) {
                    boxReceiverName = mContext.getString(R.string.str_all_on_mic);
                }
                holder.setText(R.id.tv_sender_name, mContext.getString(R.string.str_send_gift, boxReceiverName));
                holder.getView(R.id.tv_receiver_get).setVisibility(View.GONE);
                // The receiver-get line shows the blind box total as plain text, and only when
                // that total is non-empty.
                String totalBlindBoxNum = item.getChatResMessage().getTotalBlindBoxNum();
                if (!TextUtils.isEmpty(totalBlindBoxNum)) {
                    holder.getView(R.id.tv_receiver_get).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_receiver_get, totalBlindBoxNum);
                }
                TextView seeDetail = holder.getView(R.id.see_detail);
                seeDetail.setVisibility(View.GONE);
                // The see-detail link is hidden first and then shown and underlined for every send
                // type except "2".
                if (!"2".equals(item.getChatResMessage().getSendType())) {
                    seeDetail.setVisibility(View.VISIBLE);
                    seeDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    seeDetail.getPaint().setAntiAlias(true);
                }
                // The see-detail link is registered for clicks on every bind, whether or not it is
                // visible.
                holder.addOnClickListener(R.id.see_detail);
                ImageLoader.loadGoodsImage((ImageView) holder.getView(R.id.iv_gift), item.getChatResMessage().getGoodsImgUrl());
                break;

            // treasure box reward message
            case ChatResMessage.MSY_BOX_GIFT_GET:
                setUserInfoMsg(holder, item, R.id.ll_box_gift_content);
                // The count defaults to 1. Extend type 0 means a gift from the treasure box and 1
                // means coins, where the count becomes goodsNum. Any other value means headgear.
                // For coins with goodsNum 50 the count label reads "x50", or "50x" in a
                // right-to-left layout.
                int count = 1;
                String boxMsg;
                if (item.getChatResMessage().getExtendType() == 0) {
                    boxMsg = mContext.getString(R.string.str_a_gift_received_from_treasure_box);
                } else if (item.getChatResMessage().getExtendType() == 1) {
                    count = item.getChatResMessage().getGoodsNum();
                    boxMsg = mContext.getString(R.string.str_got_conins_s, item.getChatResMessage().getGoodsNum());
                } else {
                    boxMsg = mContext.getString(R.string.str_got_headgear);
                }
                ImageView iv_gift_url = holder.getView(R.id.iv_gift_url);
                ImageLoader.loadGiftImage(iv_gift_url, item.getChatResMessage().getGoodsImgUrl());
                holder.setText(R.id.tv_content, boxMsg);
                // The "x" moves after the number in right-to-left layouts so it reads naturally
                // next to the count.
                if (LayoutDirectionUtil.isRtl(mContext)) {
                    holder.setText(R.id.tv_num, count + "x");
                } else {
                    holder.setText(R.id.tv_num, "x" + count);
                }
                break;

            // lucky number / dice message
            case ChatResMessage.MSY_TYPE_SMILE:
                // The title depends only on the length of the content. Content longer than one
                // character, such as "12", gets the dice title. A single character such as "5", or
                // empty content, gets the lucky number title.
                setUserInfoMsg(holder, item, R.id.ll_lucky_num_content);
                TextView tv_content_title = holder.getView(R.id.tv_content);
                TextView tv_content_number = holder.getView(R.id.tv_content_number);

                String c = item.getChatResMessage().getContent();
                if (!TextUtils.isEmpty(c) && c.length() > 1) {
                    tv_content_title.setText(mContext.getString(R.string.str_dice_number));
                } else {
                    tv_content_title.setText(mContext.getString(R.string.str_lucky_number));
                }
                // String.valueOf turns a null content into the text "null" instead of throwing.
                tv_content_number.setText(String.valueOf(item.getChatResMessage().getContent()));
                break;

            // rock-paper-scissors picture
            case ChatResMessage.MSY_TYPE_SMILE_GAME_1:
                setUserInfoMsg(holder, item, -1);
                CamdyImageView msgImg = holder.getView(R.id.msg_photo_pic);
                // The choice defaults to 1, and stays 1 when the content does not parse as an
                // integer; the exception is only printed.
                int number = 1;
                try {
                    number = Integer.parseInt(item.getChatResMessage().getContent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Out-of-range values are clamped to 1 before indexing the array. Content "2"
                // loads ic_caiquan_2, while "7", "0" or "abc" all load ic_caiquan_1.
                if (number < 1 || number > caiquan.length) {
                    number = 1;
                }
                ResourceImageLoader.loadResource(caiquan[number - 1], msgImg);
                break;

            // This type uses a plain line layout and needs no binding.
            case ChatResMessage.MSY_TYPE_SMILE_MICRO:
                break;

            // image message
            case ChatResMessage.MSY_TYPE_PIC:
                // The photo view is registered for clicks so the hosting screen can handle taps on
                // the image.
                setUserInfoMsg(holder, item, -1);
                holder.addOnClickListener(R.id.msg_photo_pic);
                ChatResMessage message = item.getChatResMessage();
                // Same own-message warning rule as text messages: the current user's message with
                // extend type 12.
                if (message.getUserId().equals(UserManager.getCurrentUserId()) && message.getExtendType() == 12) {
                    holder.setVisible(R.id.iv_warning, true);
                } else {
                    holder.setVisible(R.id.iv_warning, false);
                }
                int chatTypeW = message.extendExtra.width;
                int chatTypeH = message.extendExtra.height;
                ImageView iv_pic = (ImageView) holder.getView(R.id.msg_photo_pic);
                ImageLoader.loadPhoto(iv_pic, content, 4);
                // Content starting with "http" is loaded as a remote URL. Any other content is
                // treated as a local file path and loaded from a File.
                if (message.getContent().startsWith("http")) {
                    ImageLoader.loadPhoto(iv_pic, content, 4);
                } else {
                    File localFile = new File(message.getContent());
                    ImageLoader.loadPhotoFile(iv_pic, localFile, 4);
                }
                break;

            // lucky coins grab result
            case ChatResMessage.MSY_LUCKY_COINS:
                // The content is a JSON payload parsed into LuckyCoinsResult. When parsing gives
                // null, none of the views in this row are touched.
                LuckyCoinsResult lucky = JsonUtils.fromJson(item.getChatResMessage().getContent(), LuckyCoinsResult.class);
                if (lucky != null) {
                    List<LuckyCoinsResult.RedPacketsBean> redPackets = lucky.getRedPackets();
                    SpannableStringBuilder sb = new SpannableStringBuilder("");
                    TextView descTv = holder.getView(R.id.item_lucky_coins_desc);
                    TextView listTv = holder.getView(R.id.item_lucky_coins_list);
                    TextView detailTv = holder.getView(R.id.item_lucky_coins_detail);

                    String desc;
                    // With at least one red packet, the description names the sender and the list
                    // shows the winners. With none, a "no one" text is shown and the list and
                    // detail link are hidden.
                    if (redPackets != null && redPackets.size() > 0) {
                        desc = mContext.getString(R.string.lucky_result_desc, lucky.getNickName());
                        for (int i = 0; i < redPackets.size(); i++) {
                            // Only the first three packets, indices 0 to 2, are listed; any
                            // further winners are reached through the detail link.
                            if (i > 2) {
                                break;
                            }
                            LuckyCoinsResult.RedPacketsBean bean = redPackets.get(i);
                            // Each coin amount gets its own colour span, appended after the
                            // winner's name and a space, one winner per line.
                            Spannable span = new SpannableString(mContext.getString(R.string.lucky_coins_number, bean.getCoin()));
                            span.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC244")), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            sb.append(mContext.getString(R.string.lucky_result_reward_s, bean.getNickName()))
                                    .append(" ")
                                    .append(span)
                                    .append("\n");
                        }

                        // The detail link is underlined and registered for clicks only when there
                        // are packets to show.
                        detailTv.setVisibility(View.VISIBLE);
                        detailTv.getPaint().setUnderlineText(true);
                        listTv.setVisibility(View.VISIBLE);
                        listTv.setText(sb);
                        holder.addOnClickListener(R.id.item_lucky_coins_detail);
                    } else {
                        desc = mContext.getString(R.string.lucky_result_no_one);
                        detailTv.setVisibility(View.GONE);
                        listTv.setVisibility(View.GONE);
                    }
                    descTv.setText(desc);
                }
                break;

            // lucky wheel started
            case ChatResMessage.MSY_START_WHEEL:
                holder.setText(R.id.start_wheel_content, getStartWheelContent(item));
                break;

            // lucky wheel ended
            case ChatResMessage.MSY_END_WHEEL:
                ChatResMessage endChat = item.getChatResMessage();
                int goodsNum = endChat.getGoodsNum();
                View endLine = holder.getView(R.id.item_end_game_line);
                LinearLayout endMsgLayout = holder.getView(R.id.item_end_game_reward_layout);

                // The reward block is shown only when goodsNum is 1 or 2; any other value hides
                // both the divider and the reward layout. A null result shows as empty text.
                if (goodsNum == 1 || goodsNum == 2) {
                    endLine.setVisibility(View.VISIBLE);
                    endMsgLayout.setVisibility(View.VISIBLE);
                    ImageLoader.loadGoodsImage((ImageView) holder.getView(R.id.item_end_game_reward), endChat.getGoodsImgUrl());
                    holder.setText(R.id.item_end_game_num, endChat.getResult() != null ? endChat.getResult() : "");
                } else {
                    endLine.setVisibility(View.GONE);
                    endMsgLayout.setVisibility(View.GONE);
                }

                // The winner text comes from getEndWheelContent in every case, whether or not the
                // reward block is shown.
                holder.setText(R.id.end_wheel_winner, getEndWheelContent(item));
                break;

            // lucky coins started
            case ChatResMessage.MSY_START_COINS:
                holder.setText(R.id.item_start_coins_content, getStartCoinsContent(item));
                break;

            // Unknown messages ignore their content and always show the fixed unknown-message
            // string.
            case ChatResMessage.MSY_UNKNOW:
                holder.setText(R.id.tv_system_message, mContext.getString(R.string.str_chat_unKnow_msg));
                break;

            // guide flow message
            case ChatResMessage.MSY_GUIDE_FLOW:
                // The guide flow row passes 0 as the view id to setUserInfoMsg. Only the join
                // button is registered for clicks.
                setUserInfoMsg(holder, item, 0);
                holder.setText(R.id.tv_message, item.getChatResMessage().getContent());
                holder.addOnClickListener(R.id.tv_join);
                break;

            // guide to send a gift
            case ChatResMessage.MSY_GUIDE_SEND_GIFT:
                // The whole guide layout is registered for clicks; this type skips setUserInfoMsg,
                // so no sender header or bubble background is set here.
                holder.addOnClickListener(R.id.ll_guide_send_gift);
                holder.setText(R.id.tv_message, item.getChatResMessage().getContent());
                break;

            // system message with an optional action button
            case ChatResMessage.MSY_SYSTEM_MSG:
                // The content colour comes from the message as a colour string parsed by
                // Color.parseColor, and the action background comes from a drawable id held by the
                // message.
                holder.setText(R.id.system_msg_content, item.getChatResMessage().getContent());
                holder.setTextColor(R.id.system_msg_content, Color.parseColor(item.getChatResMessage().getContentColor()));
                TextView action = holder.getView(R.id.system_msg_default_action);
                action.setBackgroundResource(item.getChatResMessage().getActionDrawableId());
                int actionType = item.getChatResMessage().getActionType();
                // Action type 0 hides the button. Type 1 is an agree button: it is dimmed to 0.4
                // alpha and labelled "agreed" with no click registration when extend type is 11.
                // Types 2 to 4 show a clickable button at full alpha. Other values leave the
                // button's visibility as it was.
                if (actionType == 0) {
                    holder.setVisible(R.id.system_msg_default_action, false);
                } else if (actionType == 1) {
                    holder.setVisible(R.id.system_msg_default_action, true);
                    // A click listener is added only while the request is not yet agreed, so a
                    // dimmed "agreed" button gets no click registration in this bind.
                    if (item.getChatResMessage().getExtendType() != 11) {
                        holder.setAlpha(R.id.system_msg_default_action, 1.0f);
                        holder.addOnClickListener(R.id.system_msg_default_action);
                        holder.setText(R.id.system_msg_default_action, mContext.getString(R.string.str_agree));
                    } else {
                        holder.setAlpha(R.id.system_msg_default_action, 0.4f);
                        holder.setText(R.id.system_msg_default_action, mContext.getString(R.string.str_agreed));
                    }
                } else if (actionType == 2) {
                    // Alpha is reset to 1.0 here because a reused view may still hold the 0.4
                    // alpha set by an agreed row.
                    holder.setAlpha(R.id.system_msg_default_action, 1.0f);
                    holder.setVisible(R.id.system_msg_default_action, true);
                    holder.addOnClickListener(R.id.system_msg_default_action);
                    holder.setText(R.id.system_msg_default_action, "Enter");
                } else if (actionType == 3) {
                    // Types 3 and 4 currently bind the same way and differ only in the type value
                    // the click handler can read.
                    holder.setAlpha(R.id.system_msg_default_action, 1.0f);
                    holder.setVisible(R.id.system_msg_default_action, true);
                    holder.addOnClickListener(R.id.system_msg_default_action);
                    holder.setText(R.id.system_msg_default_action, "Agree");
                } else if (actionType == 4) {
                    holder.setAlpha(R.id.system_msg_default_action, 1.0f);
                    holder.setVisible(R.id.system_msg_default_action, true);
                    holder.addOnClickListener(R.id.system_msg_default_action);
                    holder.setText(R.id.system_msg_default_action, "Agree");
                }

                // The underlined tips line is shown and clickable only when tipsType is 1;
                // otherwise it is hidden so a reused row does not keep an old tip.
                if (item.getChatResMessage().getTipsType() == 1) {
                    holder.setVisible(R.id.system_tips_layout, true);
                    holder.addOnClickListener(R.id.system_tips_layout);
                    holder.setText(R.id.system_tips_content, item.getChatResMessage().getTipsContent());
                    TextView tips_text = holder.getView(R.id.system_tips_content);
                    tips_text.getPaint().setUnderlineText(true);
                } else {
                    holder.setVisible(R.id.system_tips_layout, false);
                }
        }
    }

    /**
     * Builds "name" plus the wheel-ended text. The user name is used first, then the nickname,
     * then an empty string; only null counts as missing, so an empty user name is kept as it is.
     */
    private String getEndWheelContent(ChatResMessageMultiItem item) {
        String userName = item.getChatResMessage().getUserName();
        String nickName = item.getChatResMessage().getNickName();
        if (userName == null) {
            userName = nickName != null ? nickName : "";
        }
        return userName + " " + mContext.getString(R.string.lucky_wheel_end_game);
    }

    /**
     * Formats the coins start text with the sender name and goodsNum, then adds a 20dp
     * red-envelope icon at the end.
     */
    private SpannableString getStartCoinsContent(ChatResMessageMultiItem item) {
        String userName = item.getChatResMessage().getUserName();
        String nickName = item.getChatResMessage().getNickName();
        if (userName == null) {
            userName = nickName != null ? nickName : "";
        }
        int remain = item.getChatResMessage().getGoodsNum();
        String s = mContext.getString(R.string.lucky_coins_start_msg, userName, String.valueOf(remain));
        // Two spaces are appended so one can be replaced by the icon. For a 10-character string,
        // the result has 12 characters, start is 12, and the image covers index 11, leaving index
        // 10 as a visible gap.
        SpannableString blockSpan = new SpannableString(s + "  ");
        int start = blockSpan.length();
        Drawable endDrawable = mContext.getResources().getDrawable(R.drawable.lucky_coins_red);
        endDrawable.setBounds(0, 0, DensityUtils.dp2px(20), DensityUtils.dp2px(20));
        ImageSpan endImageSpan = new ImageSpan(endDrawable);
        // The ImageSpan draws the drawable in place of the last space. The bounds set above give
        // it a 20dp square size; without explicit bounds the span would have no size to draw.
        blockSpan.setSpan(endImageSpan, start - 1, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return blockSpan;
    }

    /**
     * Same construction as getStartCoinsContent, using the wheel start text and the wheel icon on
     * the final of the two trailing spaces.
     */
    private SpannableString getStartWheelContent(ChatResMessageMultiItem item) {
        String userName = item.getChatResMessage().getUserName();
        String nickName = item.getChatResMessage().getNickName();
        if (userName == null) {
            userName = nickName != null ? nickName : "";
        }
        String s = mContext.getString(R.string.lucky_wheel_start_game, userName);
        SpannableString blockSpan = new SpannableString(s + "  ");
        int start = blockSpan.length();
        Drawable endDrawable = mContext.getResources().getDrawable(R.drawable.lucky_wheel_float);
        endDrawable.setBounds(0, 0, DensityUtils.dp2px(20), DensityUtils.dp2px(20));
        ImageSpan endImageSpan = new ImageSpan(endDrawable);
        blockSpan.setSpan(endImageSpan, start - 1, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return blockSpan;
    }

    /**
     * Shared setup for sender-based rows: refreshes the user info header from the item, then sets
     * the row background. The receiveDiamondId argument is not read in this method.
     */
    private void setUserInfoMsg(BaseViewHolder holder, ChatResMessageMultiItem item, @IdRes int receiveDiamondId) {
        ((RoomChatUserInfoLayout) holder.getView(R.id.room_chat_user_info)).refreshRoomChatUserInfo(item, holder);
        // An empty bubble URL uses the default tip background right away. Otherwise the bubble is
        // loaded onto the whole item view, with a fallback Runnable for when loading fails.
        String bubbleUrl = item.getChatResMessage().getBubbleUrl();
        if (TextUtils.isEmpty(bubbleUrl)) {
            holder.itemView.setBackgroundResource(R.drawable.live_room_chat_tip_item_bg);
        } else {
            // fall back to the default background if the bubble fails to load
            ImageLoader.loadBubble(mContext, holder.itemView, bubbleUrl, new Runnable() {
                @Override
                public void run() {
                    holder.itemView.setBackgroundResource(R.drawable.live_room_chat_tip_item_bg);
                }
            });
        }
    }


}
