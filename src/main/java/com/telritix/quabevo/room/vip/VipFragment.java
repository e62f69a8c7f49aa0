/*
 * Page for one tier, showing a banner, the tier name, a coin tip, the price, a three-column grid
 * of all ten privileges with the unlocked ones at full opacity, and a subscribe button.
 * newInstance packs the tier index, the unlocked count and the product into arguments, which
 * afterInject reads back when the view is built. After account data loads, the activity calls
 * refreshNobleBuyWay and refresh; the stored buy way decides whether subscribing opens the payment
 * view or a dialog. Grid taps go to VipActivity.showPrivilegeGallery with this tier and the tapped
 * privilege.
 */
package com.telritix.quabevo.room.vip;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.base.BaseFragment;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.utils.DateUtils;
import com.telritix.service.room.LiveProductItem;

public class VipFragment extends BaseFragment {

    /**
     * Zero-based tier, copied from position in afterInject and passed to the gallery.
     */
    private int level = 1;
    private TextView tv_valid_vip;
    /**
     * Number of privileges unlocked at this tier; grid positions below this number are drawn
     * opaque.
     */
    private int flag;
    private int position;
    private LiveProductItem liveProductItem;
    private TextView tv_price;
    private View view;
    private LinearLayout ll_bottom_sub;


    public static VipFragment newInstance(int position, int flag, LiveProductItem liveProductItem) {
        VipFragment vipFragment = new VipFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        bundle.putInt("position", position);
        bundle.putSerializable("liveProductItem", liveProductItem);
        vipFragment.setArguments(bundle);
        return vipFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip;
    }

    @Override
    protected void afterInject(View view) {
        super.afterInject(view);
        this.view = view;
        flag = getArguments().getInt("flag");
        position = getArguments().getInt("position");
        level = position;
        liveProductItem = (LiveProductItem) getArguments().getSerializable("liveProductItem");
        ScrollView scrollView = view.findViewById(R.id.scrollView);
        GridView gridView = view.findViewById(R.id.gridView);
        ll_bottom_sub = view.findViewById(R.id.ll_bottom_sub);

        camdyImageView = view.findViewById(R.id.camdyImageView);

        tv_tip = view.findViewById(R.id.tv_tip);
        ImageLoader.loadWithCache(VipConstants.levelImageUrls[position], camdyImageView, Integer.MAX_VALUE);
        tv_price = view.findViewById(R.id.tv_price);
        tv_tilte = view.findViewById(R.id.tv_tilte);
        tv_subscirbe = view.findViewById((R.id.tv_subscirbe));
        tv_subscirbe.setText(getString(R.string.str_subscirbe));
        TextView tv_priviledges = view.findViewById((R.id.tv_priviledges));
        // refreshTime needs the view field, which is assigned at the top of this method.
        refreshTime();
        tv_tilte.setText(getString(VipConstants.levelNameResIds[position]));
        tv_tip.setText(getString(AppConfig.isIndiaApp() ? VipConstants.coinsTipInResIds[position] : VipConstants.coinsTipResIds[position]));
        // The heading shows the unlocked count, for example 7 for the second tier.
        tv_priviledges.setText(getString(R.string.str_aristocracy_privledeges, String.valueOf(flag)));
        gridView.setNumColumns(3);
        // Every tier lists all ten privileges. getView inflates a fresh item on each call and
        // ignores convertView.
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 10;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = View.inflate(mContext, R.layout.item_vip_noble_priviledges, null);
                LinearLayout linearLayout = view.findViewById(R.id.ll_vip_item);
                // Opacity marks availability: with flag 7, positions 0-6 are drawn at 1 and
                // positions 7-9 at 0.4.
                if (position < flag) {
                    linearLayout.setAlpha(1);
                } else {
                    linearLayout.setAlpha(0.4f);
                }
                ImageView iv_icon = view.findViewById(R.id.iv_icon);
                iv_icon.setImageResource(VipConstants.icons[position]);
                TextView textView = view.findViewById(R.id.tv_name);
                textView.setText(VipConstants.privilegeNameResIds[position]);
                return view;

            }
        });
        // The gallery receives the zero-based tier, and VipActivity ignores positions beyond what
        // that tier unlocks.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                ((VipActivity) getActivity()).showPrivilegeGallery(level, position);

            }
        });
        tv_subscirbe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Buy way 2 blocks the purchase with a dialog. Any other value, including the
                // default 0 before account data arrives, opens the payment popup for this product
                // and tier.
                if (nobleBuyWay == 2) {

                    showErrorDialog();
                } else {
                    VipPayPopView vipPayPopView = new VipPayPopView(getActivity(), liveProductItem, VipFragment.this.position);
                    vipPayPopView.bindProduct(false);
                    vipPayPopView.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                }


            }
        });
        // The price text uses the product's price and item count, and is skipped when no product
        // was passed.
        if (tv_price != null && liveProductItem != null) {
            tv_price.setText(getString(R.string.str_price_days, String.valueOf(liveProductItem.getPrice()), String.valueOf(liveProductItem.getItemCount())));
        }

        // UserSession keeps the noble level one-based, so tier index 1 matches level 2; the
        // subscribe bar is hidden on the tier the user already holds.
        if (UserSession.getNobleLevel() == position + 1) {
            ll_bottom_sub.setVisibility(View.GONE);
        } else {
            ll_bottom_sub.setVisibility(View.VISIBLE);
        }

    }

    private void showErrorDialog() {
        // The dialog is shown only while the host activity is alive, so a late tap while it is
        // finishing does nothing.
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            VipNotBuyDialog vipNotBuyDialog = new VipNotBuyDialog(getActivity());
            vipNotBuyDialog.show();
        }
    }

    private CamdyImageView camdyImageView;
    private TextView tv_subscirbe;
    private TextView tv_tip;
    private TextView tv_tilte;
    private int nobleBuyWay;

    private void refreshTime() {


        tv_valid_vip = view.findViewById(R.id.tv_valid_vip);
        // The expiry comes from the stored registration bean and the level from UserSession; a
        // level of 0 or below shows the not-a-member text.
        long expireTime = UserSession.loadRegisterBean(mContext).userInfo.nobleExpire;
        String time = DateUtils.formatDate(expireTime);
        // Level 1 maps to index 0 of levelNameResIds, the knight name.
        int l = UserSession.getNobleLevel() - 1;
        if (l >= 0) {
            String levelStr = mContext.getString(VipConstants.levelNameResIds[l]);
            tv_valid_vip.setText(mContext.getString(R.string.str_valid_s_you_are_knight, time, levelStr));
        } else {
            tv_valid_vip.setText(mContext.getString(R.string.str_you_are_not_a_aristocracy_member_yet));

        }
    }


    public void refresh() {
        // ll_bottom_sub is bound in afterInject, so refresh does nothing until the view exists,
        // including when account data arrives first.
        if (ll_bottom_sub != null) {
            if (UserSession.getNobleLevel() == position + 1) {
                ll_bottom_sub.setVisibility(View.GONE);
            } else {
                ll_bottom_sub.setVisibility(View.VISIBLE);
            }
            refreshTime();
        }
    }

    /**
     * Only stores the value; it takes effect on the next subscribe tap.
     */
    public void refreshNobleBuyWay(int nobleBuyWay) {
        this.nobleBuyWay = nobleBuyWay;
    }
}
