/*
 * Renders a gift message in the sender's outbox from a GiftBean parsed out of the message's JSON
 * extra. newView inflates the shared gift layout and stores a ViewHolder as the view tag. bindView
 * chooses bubble and text colours by message direction, then fills the gift image, the count and
 * an HTML-styled reward line. A blind-box text, when present, replaces the reward line.
 */
package io.rong.imkit.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;

import io.rong.imkit.R;
import io.rong.imkit.bean.GiftBean;
import io.rong.imkit.custommessage.GiftMsgSender2;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.rongim.NewConversationFragment;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/***
 * 送礼 送件箱消息
 */
@ProviderTag(
        messageContent = GiftMsgSender2.class,
        showPortrait = true,
        centerInHorizontal = false)
public class GiftSenderMessageItemProvider extends IContainerItemProvider.MessageProvider<GiftMsgSender2> {
    @Override
    public Spannable getContentSummary(GiftMsgSender2 message) {
        // The summary is the localized gift label in square brackets, independent of the gift
        // data.
        String content = "[" + AppContextHolder.getContext().getString(R.string.str_gift) + "]";
        return new SpannableString(content);
    }

    class ViewHolder {
        TextView tv_send, tv_num, tv_getCoins, tv_guard_num;
        View iv_coin;
        ImageView iv_gift_pic;
        View rootView;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gift_message, null);
        ViewHolder holder = new ViewHolder();
        holder.rootView = view.findViewById(R.id.rootView);
        holder.iv_gift_pic = (ImageView) view.findViewById(R.id.iv_gift_pic);
        holder.tv_getCoins = (TextView) view.findViewById(R.id.tv_getCoins);
        holder.tv_send = (TextView) view.findViewById(R.id.tv_send);
        holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
        holder.tv_guard_num = (TextView) view.findViewById(R.id.tv_guard_num);
        holder.iv_coin = view.findViewById(R.id.iv_coin);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, GiftMsgSender2 content, UIMessage message) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // All displayed values come from this bean, so extra must hold gift JSON.
        GiftBean info = JsonUtils.fromJson(content.getExtra(), GiftBean.class);
        v.getContext().getResources();
        String coinString = "";
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            // A non-empty user bubble URL is loaded as the background of the whole item view v,
            // not just rootView. An empty or null one falls back to the right-side bubble drawable
            // on rootView.
            if (!TextUtils.isEmpty(UserSession.getUserBubble())) {
                ImageLoadUtils.loadBackground(v.getContext(), v, UserSession.getUserBubble());
            } else {
                holder.rootView.setBackgroundResource(R.drawable.rc_ic_bubble_right);
            }
            holder.tv_send.setTextColor(Color.WHITE);
            holder.tv_getCoins.setTextColor(Color.WHITE);
            // The reward is wrapped in a font tag inside the localized format, e.g. reward 5
            // inserts <font color=#FFF0BD>5</font>. The colour applies once Html.fromHtml renders
            // coinString at the end.
            coinString = AppContextHolder.getContext().getString(R.string.str_receiver_get_coins, "<font color=#FFF0BD>" + info.reward + "</font>");
            holder.tv_guard_num.setTextColor(Color.WHITE);
            holder.tv_num.setTextColor(Color.parseColor("#FFF0BD"));
        } else {
            //更换气泡样式 对方
            if (NewConversationFragment.uiExtra != null && !TextUtils.isEmpty(NewConversationFragment.uiExtra.bubbleUrl)) {
                ImageLoadUtils.loadBackground(v.getContext(), v, NewConversationFragment.uiExtra.bubbleUrl);
                holder.tv_send.setTextColor(Color.parseColor("#FFFFFF"));
                holder.tv_getCoins.setTextColor(Color.parseColor("#FFFFFF"));
                holder.tv_guard_num.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.rootView.setBackgroundResource(R.drawable.rc_ic_bubble_left);
                holder.tv_send.setTextColor(Color.parseColor("#282828"));
                holder.tv_getCoins.setTextColor(Color.parseColor("#282828"));
                holder.tv_guard_num.setTextColor(Color.parseColor("#282828"));
            }
            coinString = AppContextHolder.getContext().getString(R.string.str_receiver_get_coins, "<font color=#FFD570>" + info.reward + "</font>");
            holder.tv_num.setTextColor(Color.parseColor("#FFD570"));
        }
        ImageLoadUtils.loadImage(holder.iv_gift_pic, info.goodsImgUrl);
        // In right-to-left layouts the x follows the count, otherwise it precedes it, e.g. 3 shows
        // as 3x or x3.
        String goodsNum = String.valueOf(info.goodsNum);
        setClick(message, holder);
        // 根据语言方向显示不同的文字及数量
        if (LayoutUtils.isRtlLayout(AppContextHolder.getContext()))
            holder.tv_num.setText(goodsNum + "x");
        else
            holder.tv_num.setText("x" + goodsNum);
        holder.tv_guard_num.setText("+" + (info.guardScore));
        // A zero reward hides the coin line, but the blind-box check below runs afterwards and can
        // make it visible again.
        if (info.reward == 0) {
            //没有金币
            holder.tv_getCoins.setVisibility(View.GONE);
        } else {
            holder.tv_getCoins.setVisibility(View.VISIBLE);
        }
        if (info.guardScore == 0) {
            //没有亲密值。
            holder.iv_coin.setVisibility(View.GONE);
            holder.tv_guard_num.setVisibility(View.GONE);
        } else {
            holder.iv_coin.setVisibility(View.GONE);
            holder.tv_guard_num.setVisibility(View.GONE);
        }
        //盲盒消息处理
        if (!TextUtils.isEmpty(info.blindBoxGiftNumBOS)) {
            // Blind-box text overrides the reward string and its colour and forces the line
            // visible. Because it is still parsed by Html.fromHtml, markup inside it is rendered.
            coinString = info.blindBoxGiftNumBOS;
            holder.tv_getCoins.setTextColor(Color.parseColor("#FFF0BD"));
            holder.tv_getCoins.setVisibility(View.VISIBLE);
        }
        Spanned styledText = Html.fromHtml(coinString);
        holder.tv_getCoins.setText(styledText);
    }

    @Override
    public void onItemClick(View view, int position, GiftMsgSender2 content, UIMessage message) {
        // 点击消息
    }

    private void sendUserBehavior(UIMessage uiMessage) {
    }

    private void setClick(final UIMessage message, final GiftSenderMessageItemProvider.ViewHolder holder) {
    }
}
