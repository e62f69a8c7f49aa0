/*
 * Lists the user's own entrance effects and lets the user turn one on or off. Each PropDetailBean
 * row shows its picture, title, expiry and a use marker for status 1. useProperty sends a stop
 * request for an active bean or a start request otherwise. Once the call succeeds, it rewrites the
 * status flags in the adapter's list and refreshes it, and it saves nothing to the session.
 */
package com.telritix.quabevo.room.store.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.purchase.data.AccountAo;
import com.telritix.quabevo.room.purchase.data.PurchaseRequests;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.telritix.quabevo.room.store.StoreBaseFragment;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;

public class MineEffectFragment extends StoreBaseFragment {

    public static Fragment newInstance() {
        MineEffectFragment fragment = new MineEffectFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("store_is_store", false);
        bundle.putInt("store_category", 5);
        // The title string is read from the application context at creation time.
        bundle.putString("store_title", AppContextHolder.getContext().getString(R.string.str_entrance_effect));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getStoreItemId() {
        return R.layout.haya_product_item_mine;
    }

    @Override
    protected void setItemData(BaseViewHolder helper, Object item) {
        // Non-PropDetailBean items are ignored, and their row views are left as they were.
        if ((item instanceof PropDetailBean)){
            PropDetailBean bean = (PropDetailBean) item;
            CamdyImageView pic = helper.getView(R.id.iv_pic);
            TextView tv_use = helper.getView(R.id.tv_use);
            TextView tv_name = helper.getView(R.id.tv_name);
            TextView tv_time = helper.getView(R.id.tv_time);
            ImageLoadUtils.loadImage(pic, bean.propUrl);
            tv_name.setText(String.valueOf(bean.propTitle));
            trans(tv_time, bean.expireTime);
            // The use marker is visible only when status equals 1, and it is gone for every other
            // value.
            tv_use.setVisibility(bean.status==1?View.VISIBLE:View.GONE);
        }
    }

    @Override
    protected void useProperty(PropDetailBean propDetailBean, BaseQuickAdapter adapter) {
        AccountAo ao = new AccountAo();
        ao.propId = propDetailBean.propId;
        ao.propType = propDetailBean.propType;
        ao.category = propDetailBean.category;
        // The user id comes from the stored register bean, so a missing bean or userInfo throws
        // here.
        ao.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;

        // A status of 1 sends the stop request, and any other status sends the start request.
        if (propDetailBean.status==1){
            PurchaseRequests.stopUseProperty(ao, new RetrofitCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    // Only the success path updates the list, and a null adapter leaves both the
                    // beans and the view untouched.
                    if (adapter!=null){
                        List<PropDetailBean> datas = adapter.getData();
                        for (int i=0;i<datas.size();i++){
                            datas.get(i).status = 0;
                        }
                        adapter.notifyDataSetChanged();
                    }

                }
            });
        }else {
            PurchaseRequests.startUseProperty(ao, new RetrofitCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    if (adapter!=null){
                        List<PropDetailBean> datas = adapter.getData();
                        for (int i=0;i<datas.size();i++){
                            datas.get(i).status = 0;
                        }
                        // Clearing every flag first keeps at most one active row. For example, if
                        // rows one and two are both 1 and row three is tapped, the result is 0, 0,
                        // 1.
                        propDetailBean.status = 1;
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
