/*
 * Popup for confirming a VIP purchase: it shows the chosen tier's icon, name and price, offers a
 * choice of payment method, and on confirm hands the product and tier index to BillingPayManager.
 * getLayoutId names the layout, and afterInject receives the inflated view, looks up the child
 * views and attaches listeners. bindProduct returns early while productNameView is still null, so
 * it only has an effect after afterInject. The tip text embeds agreement and privacy links built
 * as HTML, which linkifyAgreements then turns into ClickableUrlSpan spans.
 */
package com.telritix.quabevo.room.vip;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telritix.quabevo.common.pay.BillingPayManager;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.widget.BasePopView;
import com.telritix.service.room.LiveProductItem;

public class VipPayPopView extends BasePopView {
    private ImageView productIcon;
    private TextView productNameView;
    private TextView priceView;
    private ImageView dokyPayIcon;
    private RadioGroup payWayGroup;
    private TextView confirmButton;
    private TextView tipContentView;
    private RadioButton googleRadio;
    private RadioButton dokyPayRadio;

    private LiveProductItem liveProductItem;
    /**
     * Zero-based tier index, used both to pick the icon from iconRes and as the argument passed to
     * purchaseVip.
     */
    private int position;

    /**
     * Tier icons indexed by position, so position must be in 0..3.
     */
    int[] iconRes = new int[]{
            R.drawable.vip_icon_kight,
            R.drawable.vip_icon_duke,
            R.drawable.vip_icon_count,
            R.drawable.vip_icon_king
    };


    public VipPayPopView(Context mContext, LiveProductItem liveProductItem, int position) {
        super(mContext);
        this.position = position;
        this.liveProductItem = liveProductItem;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dateu_vip_pay_view;
    }

    @Override
    protected void afterInject(View contentView) {
        super.afterInject(contentView);


        // Tapping the background image closes the popup.
        contentView.findViewById(R.id.img_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        productNameView = contentView.findViewById(R.id.tv_confirm_product_name);
        confirmButton = contentView.findViewById(R.id.tv_confirm);
        productIcon = contentView.findViewById(R.id.iv_ic);
        priceView = contentView.findViewById(R.id.tv_confirm_price);
        payWayGroup = contentView.findViewById(R.id.rg_payway);
        dokyPayRadio = contentView.findViewById(R.id.rb_dokypay);
        dokyPayIcon = contentView.findViewById(R.id.iv_dokypay);
        tipContentView = contentView.findViewById(R.id.tv_vip_tip_content);
        googleRadio = contentView.findViewById(R.id.rb_google);

        // This is only the initial selection; bindProduct resets it depending on whether the
        // alternative method is offered.
        payWayGroup.check(R.id.rb_dokypay);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is cast to Activity, so this popup has to be built with an Activity
                // context for the purchase call to run.
                BillingPayManager.getInstance().purchaseVip((Activity) VipPayPopView.this.mContext, liveProductItem, position);
            }
        });


        // Wraps each localized link label in an anchor with the tip colour. str_vip_tip_content
        // takes the agreement as its first format argument and the privacy link as its second.
        String user = "<a href=" + AppConfig.serviceUrl + "><font color=#F8D5BC>" + mContext.getString(R.string.str_user_agreement2) + "</font></a>";
        String privacy = "<font color=#F8D5BC><a href=" + AppConfig.privacyUrl + ">" + mContext.getString(R.string.str_privacy_policy2) + "</a></font>";
        String source = mContext.getString(R.string.str_vip_tip_content, user, privacy);
        tipContentView.setText(Html.fromHtml(source));
        linkifyAgreements(tipContentView);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

    }

    /**
     * Fills the views for the bound product. When showDokyPay is false, the DokyPay radio and its
     * icon are hidden and the selection moves to the Google option, so a hidden option is never
     * left checked.
     */
    public void bindProduct(boolean showDokyPay){

        if (productNameView == null || liveProductItem == null) return;
        ImageLoadUtils.loadResourceId(productIcon, iconRes[position]);
        productNameView.setText(liveProductItem.getName());
        dokyPayRadio.setVisibility(showDokyPay ? View.VISIBLE: View.GONE);
        dokyPayIcon.setVisibility(showDokyPay ? View.VISIBLE: View.GONE);

        if(showDokyPay){
            payWayGroup.check(R.id.rb_dokypay);
        }else{
            payWayGroup.check(R.id.rb_google);
        }

        if (priceView != null && liveProductItem != null){
            // Price and item count are passed to str_price_days as strings; for example, price 30
            // and count 7 become the arguments "30" and "7".
            priceView.setText(mContext.getString(R.string.str_price_days, String.valueOf(liveProductItem.getPrice()),
                    String.valueOf(liveProductItem.getItemCount())));
        }
    }

    /**
     * Replaces the URLSpans produced by Html.fromHtml with ClickableUrlSpan over the same ranges.
     * The label is the privacy text when the URL contains "privacy" and the agreement text
     * otherwise. clearSpans also removes the colour spans from the font tags, so only the new
     * clickable spans remain.
     */
    private void linkifyAgreements(TextView textView) {
        // LinkMovementMethod routes taps on the text to its clickable spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {

            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // With no links, the text keeps the spans fromHtml produced.
            if (urls.length == 0) return;

            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();

            for (URLSpan urlSpan : urls) {
                String url = urlSpan.getURL();
                String temp;
                if (url.contains("privacy")) {
                    temp = mContext.getString(R.string.str_privacy_policy2);
                } else {
                    temp = mContext.getString(R.string.str_user_agreement2);
                }
                ClickableUrlSpan clickableUrlSpan = new ClickableUrlSpan(textView.getContext(), url, temp);
                // Span ranges are read from the original sp, because style has already had its
                // spans cleared.
                style.setSpan(clickableUrlSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            textView.setText(style);
        }
    }

}
