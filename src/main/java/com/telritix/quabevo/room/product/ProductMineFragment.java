/*
 * Shows the user's owned props in four two-column grids: frames, rings, shields and cars. The
 * grids are filled from one request in loadAllProduct, which asks for categories 0, 3, 5 and 8 and
 * routes each returned category to its own adapter. Each section title starts hidden and is shown
 * when its category has items; dealWithEmpty then shows a placeholder with a purchase link if all
 * four lists are empty. Tapping a frame or a car opens a confirm dialog that starts or stops using
 * that prop on the server. On success the dialog rewrites the local in-use flags, and frame
 * changes are also posted on the EventBus as AvatarFrameChange.
 */
package com.telritix.quabevo.room.product;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeno.vivashow.library.commonutils.NetworkUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.base.BaseFragment;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.util.TimeUtils;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.common.widget.NewTipsDialog;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.purchase.data.AccountAo;
import com.telritix.quabevo.room.purchase.data.AllAccountAo;
import com.telritix.quabevo.room.purchase.data.AllPropBean;
import com.telritix.quabevo.room.purchase.data.PurchaseRequests;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.cocos2dx.javascript.bean.AvatarFrameChange;
import org.greenrobot.eventbus.EventBus;

public class ProductMineFragment extends BaseFragment {

    private RecyclerView rv_shield;
    private RecyclerView rv_frames;
    private RecyclerView rv_rings;
    private RecyclerView rv_car;
    private TextView tv_frame;
    private TextView tv_rings;
    private TextView tv_shield;
    private TextView tv_car;
    /**
     * Frame items from the last load. useFrameItemClick looks up the tapped position in this list,
     * and the frame confirm callbacks reset status across it. It is the same list handed to
     * frameAdapter.setNewData, so the flag changes show once notifyDataSetChanged redraws.
     */
    private List<PropDetailBean> propDetailBeans;

    private RingAdapter ringAdapter;
    private FrameAdapter frameAdapter;
    private CarAdapter carAdapter;
    /**
     * Placeholder that dealWithEmpty shows when no category has items; its tv_purchase child
     * switches the host to the items tab.
     */
    private View emptyView;
    private ShieldAdapter shieldAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_mine;
    }

    @Override
    protected void afterInject(View view) {
        super.afterInject(view);
        tv_frame = view.findViewById(R.id.frames_title);
        tv_rings = view.findViewById(R.id.rings_title);
        tv_shield = view.findViewById(R.id.shield_title);
        tv_car = view.findViewById(R.id.car_title);
        emptyView = view.findViewById(R.id.empty_info_layout);
        rv_rings = view.findViewById(R.id.rings_recycler);
        rv_rings.setLayoutManager(new GridLayoutManager(mContext, 2));
        ringAdapter = new RingAdapter(null);
        rv_rings.setAdapter(ringAdapter);

        rv_frames = view.findViewById(R.id.frames_recycler);
        rv_frames.setLayoutManager(new GridLayoutManager(mContext, 2));
        frameAdapter = new FrameAdapter(null);
        rv_frames.setAdapter(frameAdapter);
        frameAdapter.setOnItemClickListener(this::useFrameItemClick);

        rv_shield = view.findViewById(R.id.shield_recycler);
        rv_shield.setLayoutManager(new GridLayoutManager(mContext, 2));
        shieldAdapter = new ShieldAdapter(null);
        rv_shield.setAdapter(shieldAdapter);

        rv_car = view.findViewById(R.id.car_recycler);
        rv_car.setLayoutManager(new GridLayoutManager(mContext, 2));
        carAdapter = new CarAdapter(null);
        rv_car.setAdapter(carAdapter);
        carAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item from the car adapter's current data at the tapped position and
                // goes straight to the confirm dialog.
                PropDetailBean item = carAdapter.getData().get(position);
                useCarPropDetail(carAdapter, item);
            }
        });
        // Loading comes last, after every adapter exists, because the callback writes into all
        // four and dealWithEmpty reads them.
        loadAllProduct();

    }

    /**
     * Checks run in order. The network check comes first and shows a toast. Next the position is
     * checked against propDetailBeans, so a tap before any load, or past its end, does nothing.
     * Last comes the host activity, so no dialog opens on a finishing screen.
     */
    private void useFrameItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, getString(R.string.str_network_error), Toast.LENGTH_SHORT);
            return;
        }
        if (propDetailBeans == null || propDetailBeans.size() <= position) {
            return;
        }
        PropDetailBean propDetailBean = propDetailBeans.get(position);

        if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            return;
        }

        useFramePropDetail(adapter, propDetailBean);
    }

    /**
     * Status 1 marks an item in use, since the adapters show tv_use only for status 1. The title
     * therefore asks either to remove or to use the entrance effect. Confirm sends stopUseProperty
     * for an item in use and startUseProperty otherwise, passing the prop's id, type and category
     * and the stored user id.
     */
    private void useCarPropDetail(BaseQuickAdapter adapter, PropDetailBean propDetailBean) {
        NewTipsDialog tipsDialog = new NewTipsDialog.NewTipsDialogBuilder(mContext)
                .setTitle(mContext.getString(propDetailBean.status == 1 ? R.string.str_remove_entrance_effect : R.string.str_use_entrance_effect))
                .setCancel(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setConfirm(getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The request object is built only inside the confirm handler, so
                        // cancelling the dialog sends nothing.
                        AccountAo accountAo = new AccountAo();
                        accountAo.propId = propDetailBean.propId;
                        accountAo.propType = propDetailBean.propType;
                        accountAo.category = propDetailBean.category;
                        accountAo.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
                        if (propDetailBean.status == 1) {
                            PurchaseRequests.stopUseProperty(accountAo, new RetrofitCallback<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    // adapter is the car adapter passed from the click. Stopping
                                    // clears the flag on every car, not only the tapped one, and
                                    // then redraws the grid.
                                    if (adapter != null) {
                                        for (int i = 0; i < adapter.getData().size(); i++) {
                                            PropDetailBean bean = (PropDetailBean) adapter.getData().get(i);
                                            bean.status = 0;  //遍历修改所有item的use字段为false
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        } else {
                            PurchaseRequests.startUseProperty(accountAo, new RetrofitCallback<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    if (adapter != null) {
                                        for (int i = 0; i < adapter.getData().size(); i++) {
                                            PropDetailBean bean = (PropDetailBean) adapter.getData().get(i);
                                            bean.status = 0;  //遍历修改所有item的use字段为false
                                        }
                                        // Set after the loop has cleared every item, so the chosen
                                        // car is the only one marked. Example: car A has status 1
                                        // and car B has status 0. Confirming on B starts B; the
                                        // loop sets A to 0 and this line sets B to 1, so only B
                                        // shows as in use.
                                        propDetailBean.status = 1;
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }
                })
                .create();
        tipsDialog.show();
    }

    /**
     * Same start/stop flow as the car dialog, but for headwear frames. The callbacks reset flags
     * in propDetailBeans instead of adapter.getData(). Each success also posts an
     * AvatarFrameChange on the default EventBus so its subscribers can react.
     */
    private void useFramePropDetail(BaseQuickAdapter adapter, PropDetailBean propDetailBean) {
        NewTipsDialog tipsDialog = new NewTipsDialog.NewTipsDialogBuilder(mContext)
                .setTitle(mContext.getString(propDetailBean.status == 1 ? R.string.str_you_sure_to_remove_this_headwear : R.string.str_you_sure_to_use_this_headwear))
                .setCancel(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setConfirm(getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AccountAo accountAo = new AccountAo();
                        accountAo.propId = propDetailBean.propId;
                        accountAo.propType = propDetailBean.propType;
                        accountAo.category = propDetailBean.category;
                        accountAo.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
                        if (propDetailBean.status == 1) {
                            PurchaseRequests.stopUseProperty(accountAo, new RetrofitCallback<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    if (adapter != null) {
                                        for (int i = 0; i < propDetailBeans.size(); i++) {
                                            PropDetailBean bean = propDetailBeans.get(i);
                                            bean.status = 0;  //遍历修改所有item的use字段为false
                                        }
                                        adapter.notifyDataSetChanged();
                                        // After stopping, the event carries a null effect; the
                                        // start branch below passes the chosen prop's propEffect
                                        // instead.
                                        EventBus.getDefault().post(new AvatarFrameChange(null));
                                    }
                                }
                            });
                        } else {
                            PurchaseRequests.startUseProperty(accountAo, new RetrofitCallback<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    if (adapter != null) {
                                        for (int i = 0; i < propDetailBeans.size(); i++) {
                                            PropDetailBean bean = propDetailBeans.get(i);
                                            bean.status = 0;  //遍历修改所有item的use字段为false
                                        }
                                        // Example: frame F1 is in use and F2 is tapped. After a
                                        // successful start the loop clears F1, this line marks F2,
                                        // and the posted event carries F2's propEffect.
                                        propDetailBean.status = 1;
                                        adapter.notifyDataSetChanged();
                                        EventBus.getDefault().post(new AvatarFrameChange(propDetailBean.propEffect));
                                    }
                                }
                            });
                        }
                    }
                })
                .create();
        tipsDialog.show();
    }

    /**
     * Public so the host activity can reload this tab when switching to it. It returns early when
     * the fragment is not added, because it uses the views bound in afterInject and casts mContext
     * to BaseActivity.
     */
    public void loadAllProduct() {
        if (!isAdded()) {
            return;
        }
        // Titles are hidden before every load, so a category that comes back empty does not keep a
        // title from an earlier load.
        tv_rings.setVisibility(View.GONE);
        tv_frame.setVisibility(View.GONE);
        tv_shield.setVisibility(View.GONE);
        tv_car.setVisibility(View.GONE);
        ((BaseActivity) mContext).showWaitLoading();
        AllAccountAo allAccountAo = new AllAccountAo();
        // Requests the four categories that the callback branches on below; any other category in
        // the reply matches no branch and is ignored.
        allAccountAo.category = "0,3,5,8";
        allAccountAo.userId = UserSession.getUserId();
        allAccountAo.uid = String.valueOf(UserSession.getUId());
        PurchaseRequests.getAllAccountProperties(allAccountAo, new RetrofitCallback<AllPropBean>() {

            @Override
            public void onSuccess(AllPropBean data) {
                // Each branch replaces its adapter's data even when propDetails is null or empty,
                // but shows its title only for a non-empty list.
                if (data != null) {
                    for (AllPropBean.PropBean prop : data.props) {
                        if (prop.category == 0) {
                            // Only the frame list is also kept in a field, for the frame click
                            // handler and its callbacks.
                            propDetailBeans = prop.propDetails;
                            if (prop.propDetails != null && prop.propDetails.size() > 0) {
                                tv_frame.setVisibility(View.VISIBLE);
                            }
                            frameAdapter.setNewData(prop.propDetails);
                        } else if (prop.category == 3) {
                            if (prop.propDetails != null && prop.propDetails.size() > 0) {
                                tv_rings.setVisibility(View.VISIBLE);
                            }
                            ringAdapter.setNewData(prop.propDetails);
                        } else if (prop.category == 8) {
                            if (prop.propDetails != null && prop.propDetails.size() > 0) {
                                tv_shield.setVisibility(View.VISIBLE);
                            }
                            shieldAdapter.setNewData(prop.propDetails);
                        } else if (prop.category == 5) {
                            if (prop.propDetails != null && prop.propDetails.size() > 0) {
                                tv_car.setVisibility(View.VISIBLE);
                            }
                            carAdapter.setNewData(prop.propDetails);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs in onFinish, which pairs the disMissWaitLoading inside dealWithEmpty with
                // the showWaitLoading call above.
                dealWithEmpty();
            }
        });
    }

    /**
     * Checks frames, rings, shields and cars in turn and hides the placeholder as soon as one
     * adapter has an item. Only when all four are empty does it show the placeholder and wire its
     * purchase button. That button switches to the items tab when the host is
     * ProductPackageActivity and does nothing otherwise.
     */
    private void dealWithEmpty() {
        ((BaseActivity) mContext).disMissWaitLoading();

        if (frameAdapter.getData() != null && frameAdapter.getData().size() > 0) {
            emptyView.setVisibility(View.GONE);
            return;
        }
        if (ringAdapter.getData() != null && ringAdapter.getData().size() > 0) {
            emptyView.setVisibility(View.GONE);
            return;
        }
        if (shieldAdapter.getData() != null && shieldAdapter.getData().size() > 0) {
            emptyView.setVisibility(View.GONE);
            return;
        }
        if (carAdapter.getData() != null && carAdapter.getData().size() > 0) {
            emptyView.setVisibility(View.GONE);
            return;
        }

        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.tv_purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof ProductPackageActivity) {
                    ((ProductPackageActivity) mContext).showItemsTab();
                }
            }
        });
    }

    /**
     * Turns an expireTime in "yyyy-MM-dd HH:mm:ss" form into remaining-time text. Text that does
     * not match, such as "null", is logged and the view is cleared.
     */
    private void trans(TextView textView, String date) {
        // The text is parsed in the device's default time zone, and the resulting epoch
        // milliseconds go to TimeUtils to build the remaining days and hours.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date targetDate = simpleDateFormat.parse(date);
            textView.setText(TimeUtils.formatRemainingDaysHours(targetDate.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
            textView.setText("");
        }
    }

    /**
     * An inner class, so its binder can call the fragment's trans method. Frame rows show the
     * picture, the title, the remaining time and the in-use marker for status 1.
     */
    public class FrameAdapter extends BaseQuickAdapter<PropDetailBean, BaseViewHolder> {

        FrameAdapter(List<PropDetailBean> data) {
            super(R.layout.haya_product_item_mine, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PropDetailBean bean) {
            bindFrameItem(helper, bean);
        }

        protected void bindFrameItem(BaseViewHolder helper, PropDetailBean item) {
            CamdyImageView iv_pic = helper.getView(R.id.iv_pic);
            TextView tv_use = helper.getView(R.id.tv_use);
            TextView tv_name = helper.getView(R.id.tv_name);
            TextView tv_time = helper.getView(R.id.tv_time);
            ImageLoader.loadUrl(iv_pic, item.propUrl, Integer.MAX_VALUE);
            tv_name.setText(String.valueOf(item.propTitle));
            trans(tv_time, String.valueOf(item.expireTime));
            tv_use.setVisibility(item.status == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Ring rows show a count instead of an expiry, so num 3 gives "x 3". They also show the in-use
     * marker and a circle tinted with goodsBgColor.
     */
    public class RingAdapter extends BaseQuickAdapter<PropDetailBean, BaseViewHolder> {

        RingAdapter(List<PropDetailBean> data) {
            super(R.layout.haya_rings_item_mine, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PropDetailBean bean) {
            bindRingItem(helper, bean);
        }

        protected void bindRingItem(BaseViewHolder helper, PropDetailBean bean) {
            CamdyImageView imageView = helper.getView(R.id.iv_pic);
            CircleColorView circleColorView = helper.getView(R.id.ring_item_bg_color);
            TextView tv_use = helper.getView(R.id.tv_use);
            TextView tv_name = helper.getView(R.id.tv_name);
            TextView tv_time = helper.getView(R.id.tv_time);
            ImageLoadUtils.loadImage(imageView, bean.propUrl);
            tv_name.setText(String.valueOf(bean.propTitle));
            tv_time.setText("x " + String.valueOf(bean.num));
            tv_use.setVisibility(bean.status == 1 ? View.VISIBLE : View.GONE);
            circleColorView.setColor(bean.goodsBgColor);
        }
    }

    /**
     * Car rows mirror frame rows but use their own layout ids: expiry text goes through trans, and
     * the in-use marker shows for status 1.
     */
    public class CarAdapter extends BaseQuickAdapter<PropDetailBean, BaseViewHolder> {

        public CarAdapter(List<PropDetailBean> data) {
            super(R.layout.haya_car_item_mine, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PropDetailBean bean) {
            bindCarItem(helper, bean);
        }

        protected void bindCarItem(BaseViewHolder helper, PropDetailBean bean) {
            ImageView imageView = helper.getView(R.id.car_item_pic);
            TextView tv_name = helper.getView(R.id.car_item_name);
            TextView tv_time = helper.getView(R.id.car_item_time);
            TextView tv_use = helper.getView(R.id.car_item_use);
            ImageLoadUtils.loadImage(imageView, bean.propUrl);
            tv_name.setText(bean.propTitle);
            trans(tv_time, String.valueOf(bean.expireTime));
            tv_use.setVisibility(bean.status == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shield rows show remaining over original points, so num 40 and originNum 100 give "40/100
     * HP". They have no in-use marker, and with no click listener they open no dialog.
     */
    public class ShieldAdapter extends BaseQuickAdapter<PropDetailBean, BaseViewHolder> {

        public ShieldAdapter(List<PropDetailBean> data) {
            super(R.layout.haya_shield_item_mine, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PropDetailBean bean) {
            bindShieldItem(helper, bean);
        }

        protected void bindShieldItem(BaseViewHolder helper, PropDetailBean bean) {
            ImageView imageView = helper.getView(R.id.shield_item_pic);
            TextView tv_name = helper.getView(R.id.shield_item_name);
            TextView tv_time = helper.getView(R.id.shield_item_value);
            ImageLoadUtils.loadImage(imageView, bean.propUrl);
            tv_name.setText(bean.propTitle);
            tv_time.setText(bean.num + "/" + bean.originNum + " HP");
        }
    }

}
