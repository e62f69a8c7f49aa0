package com.telritix.quabevo.room.purchase.data;

import com.telritix.quabevo.common.pay.bean.AbleAo;
import com.telritix.quabevo.common.pay.bean.CreateOrderAo;
import com.telritix.quabevo.common.pay.bean.CreateOrderNewAo;
import com.telritix.quabevo.common.pay.bean.GoogleCheckAo;
import com.telritix.quabevo.common.pay.bean.Order;
import com.telritix.quabevo.common.pay.bean.PayProductAo;
import com.telritix.quabevo.common.pay.bean.PayWayResponse;
import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.room.room.PropBean;
import com.telritix.quabevo.room.room.data.RoomDataWrapper;
import com.telritix.service.room.LiveProductItem;
import com.selterel.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.i;

import java.util.List;
import java.util.Map;

import retrofit2.b.a;
import retrofit2.b.k;
import retrofit2.b.o;

public interface PurchaseService {

    //账户详情
    @k({"appId:v.ac.getUserAccountDetail", "method:getUserAccountDetail", "module:vivalive-account"})
    @o("/")
    i<MiddleBaseDataWrapper<AccountDetail>> getAccountDetail(@a BusinessAo<AccountAo> request);

    //账户交易记录
    @k({"appId:v.ac.queryAccountRecords", "method:queryAccountRecords", "module:vivalive-account"})
    @o("/")
    i<MiddleBaseDataWrapper<RoomDataWrapper<List<CoinsHistoryBean>>>> queryAccountRecords(@a BusinessAo<AccountAo> request);

    //获取个人道具列表
    @k({"appId:v.ac.getUserAccountProperties", "method:getUserAccountProperties", "module:vivalive-account"})
    @o("/")
    i<MiddleBaseDataWrapper<PropBean>> getAccountProperties(@a BusinessAo<AccountAo> request);

    //用户信息列表所有道具数量
    @k({"appId:v.ac.getUserTotalAccountProperties", "method:getUserTotalAccountProperties", "module:vivalive-account"})
    @o("/")
    i<MiddleBaseDataWrapper<AllPropBean>> getAllAccountProperties(@a BusinessAo<AllAccountAo> request);

    //开始使用道具
    @k({"appId:v.ac.startUseProperty", "method:startUseProperty", "module:vivalive-account"})
    @o("/")
    i<MiddleBaseDataWrapper<Object>> startUseProperty(@a BusinessAo<AccountAo> request);

    //停止使用道具
    @k({"appId:v.ac.stopUseProperty", "method:stopUseProperty", "module:vivalive-account"})
    @o("/")
    i<MiddleBaseDataWrapper<Object>> stopUseProperty(@a BusinessAo<AccountAo> request);

    //购买道具
    @k({"appId:v.o.buyPropVc", "method:buyPropVc", "module:vivalive-order"})
    @o("/")
    i<MiddleBaseDataWrapper<Order>> buyProp(@a BusinessAo<CreateOrderAo> request);

    //获取所有的支付方式
    @k({"appId:v.o.queryPayWay", "method:queryPayWay", "module:vivalive-order"})
    @o("/")
    i<MiddleBaseDataWrapper<List<PayWayResponse>>> queryPayWays(@a BusinessAo<PayWayAo> request);

    //保存银行卡信息
    @k({"appId:v.u.insertUpdateBankcard", "method:insertUpdateBankcard", "module:user"})
    @o("/")
    i<MiddleBaseDataWrapper<Object>> insertUpdateBankcard(@a BusinessAo request);

    //获取玩家当前支付卡信息
    @k({"appId:v.u.selectBankcard", "method:selectBankcard", "module:user"})
    @o("/")
    i<MiddleBaseDataWrapper<SelectPanInfoBean>> selectBankcard(@a BusinessAo request);

    //查询订单支付状态
    @k({"appId:v.o.checkThirdOrderStatus", "method:checkThirdOrderStatus", "module:vivalive-order"})
    @o("/")
    i<MiddleBaseDataWrapper<Object>> checkThirdOrderStatus(@a BusinessAo<OrderStatusAo> request);

    //是否可以充值
    @k({"appId:v.o.ableRechargeH5", "method:ableRechargeH5", "module:vivalive-order"})
    @o("/")
    i<MiddleBaseDataWrapper<Boolean>> isRechargeAble(@a BusinessAo<AbleAo> request);

    //回调给服务器upi支付结果
    @k({"appId:v.p.upiCallback", "method:upiCallback", "module:vivalive-pay"})
    @o("/")
    i<MiddleBaseDataWrapper<Object>> upiCallback(@a BusinessAo<UpiCallbackAo> request);

    //查询用户当前支付渠道信息
    @k({"appId:v.o.queryPayConfigExt", "method:queryPayConfigExt", "module:vivalive-order"})
    @o("/")
    i<MiddleBaseDataWrapper<PayWayChannelBean>> queryPayChannel(@a BusinessAo<UserBaseAo> request);


    //用户积分
    @k({"appId:v.ac.getUserAccountIntgr", "method:getUserAccountIntgr", "module:vivalive-account"})
    @o("/")
    i<MiddleBaseDataWrapper<AccountDetail>> getUserAccountIntgr(@a BusinessAo<AccountAo> request);

    //查询vc商品配置
    @k({"appId:v.ms.moneyConfig", "method:query4VcmServer", "module:vivalive-ms"})
    @o("/")
    i<MiddleBaseDataWrapper<List<LiveProductItem>>> queryProducts(@a BusinessAo<PayProductAo> request);

    //购买金币
    @k({"appId:v.o.buyGoldVc", "method:buyGoldVc", "module:vivalive-order"})
    @o("/")
    i<MiddleBaseDataWrapper<Order>> buyGoldCoins(@a BusinessAo<CreateOrderAo> request);

    //查询用户支付渠道
    @k({"appId:v.o.queryAppPayChannel", "method:queryAppPayChannel", "module:vivalive-order"})
    @o("/")
    i<MiddleBaseDataWrapper<List<PayWayResponse>>> queryAppPayChannels(@a BusinessAo<UserBaseAo> request);


    @k({"appId:v.ms.auditSwitch", "method:versionAuditSwitch", "module:vivalive-ms"})
    @o("/")
    i<MiddleBaseDataWrapper<Map<String, Integer>>> getAuditSwitch(@a BusinessAo request);

    @k({"appId:v.video.pay.payRemoteService.payCheckGoogle", "method:init", "module:vivalive-pay"})
    @o("/")
    i<MiddleBaseDataWrapper<Object>> checkGooglePay(@a BusinessAo<GoogleCheckAo> request);

    //购买贵族
    @k({"appId:v.o.buyNobleVc", "method:buyNobleVc", "module:vivalive-order"})
    @o("/")
    i<MiddleBaseDataWrapper<Order>> buyNoble(@a BusinessAo<CreateOrderNewAo> request);

    @k({"appId:v.video.pay.payRemoteService.payCheckGoogleSubscribe", "method:init", "module:vivalive-pay"})
    @o("/")
    i<MiddleBaseDataWrapper<Object>> checkGoogleSubscribe(@a BusinessAo<GoogleCheckAo> request);

    //充值
    @k({"appId:v.o.recharge", "method:recharge", "module:vivalive-order"})
    @o("/")
    i<MiddleBaseDataWrapper<Order>> recharge(@a BusinessAo<CreateOrderNewAo> request);
}
