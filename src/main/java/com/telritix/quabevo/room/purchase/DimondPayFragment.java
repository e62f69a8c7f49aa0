/*
 * Lists diamond exchange options and exchanges one when its row's diamond_layout child is tapped.
 * afterInject wires the list and the click handler, then queryDiamonds fills the adapter from the
 * server config. buyDiamond sends the current user id and the chosen option's id. On a non-null
 * reply it shows a success toast and posts the reply on the default EventBus.
 */
package com.telritix.quabevo.room.purchase;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telritix.quabevo.common.base.BaseFragment;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;

import org.cocos2dx.javascript.bean.DiamondInfoBean;
import org.cocos2dx.javascript.bean.ExchangeDiamondBean;
import org.cocos2dx.javascript.bean.GameAo;
import org.cocos2dx.javascript.http.GameHttpHelper;
import org.greenrobot.eventbus.EventBus;

/**
 * 钻石购买
 */

public class DimondPayFragment extends BaseFragment {

    private RecyclerView rv_diamond;
    private DiamondAdapter diamondAdapter;

    @Override
    protected int getLayoutId() {
        // Reuses the gold pay layout, which supplies the recyclerView id looked up below.
        return R.layout.fragment_gold_pay;
    }

    @Override
    protected void afterInject(View rootView) {
        super.afterInject(rootView);
        rv_diamond = rootView.findViewById(R.id.recyclerView);
        diamondAdapter = new DiamondAdapter(R.layout.haya_diamond_item);
        // 创建布局管理
        rv_diamond.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        // 设置适配器
        rv_diamond.setAdapter(diamondAdapter);
        diamondAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the diamond_layout child start an exchange; taps on other child
                // views of the row are ignored.
                if (view.getId() == R.id.diamond_layout) {
                    // The position indexes straight into the adapter's current data, which
                    // queryDiamonds set.
                    DiamondInfoBean diamondInfoBean = (DiamondInfoBean) adapter.getData().get(position);
                    if (diamondInfoBean != null) {
                        buyDiamond(diamondInfoBean);
                    }
                }
            }
        });
        queryDiamonds();
    }

    /**
     * 兑换钻石
     * @param bean
     */
    private void buyDiamond(DiamondInfoBean bean) {
        GameAo gameAo = new GameAo();
        gameAo.userId = UserSession.getUserId();
        gameAo.id = bean.id;
        GameHttpHelper.exchangeDiamonds(gameAo, new RetrofitCallback<ExchangeDiamondBean>() {
            @Override
            public void onSuccess(ExchangeDiamondBean exchangeDiamondBean) {
                if (exchangeDiamondBean != null) {
                    Toast.makeText(mContext, mContext.getString(R.string.str_success), Toast.LENGTH_SHORT).show();
                    // The reply object itself is the event, so subscribers receive the exchange
                    // result exactly as the server returned it.
                    EventBus.getDefault().post(exchangeDiamondBean);
                }
            }
        });


    }

    /**
     * 查询钻石列表
     */
    private void queryDiamonds() {
        // Sends an empty request object; a null list leaves whatever the adapter already shows.
        GameHttpHelper.queryGdExchangeConfig(new GameAo(), new RetrofitCallback<List<DiamondInfoBean>>() {
            @Override
            public void onSuccess(List<DiamondInfoBean> diamondList) {
                if (diamondList != null) {
                    diamondAdapter.setNewData(diamondList);
                }
            }
        });
    }


}
