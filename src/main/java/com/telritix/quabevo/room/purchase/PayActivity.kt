/*
 * Runs a UPI payment for a live product item, using the item and an order taken from the launching
 * intent. After a short delay it opens the order's upi URI as a view intent. On Android R and
 * later the system picks a non-browser handler, and the result arrives in onActivityResult under
 * PAYMENT_REQUEST. Before R, installed handlers are filtered against the configured UPI app list
 * and offered in a dialog. When none match, or launching throws, it falls back to creating an
 * order through PaymentUtils. The outcome string is reported through PurchaseRequests.upiCallback.
 */
package com.telritix.quabevo.room.purchase

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.base.BaseActivity
import com.telritix.quabevo.common.toast.ToastUtils2
import com.telritix.quabevo.common.JsonUtils
import com.telritix.quabevo.common.pay.bean.CreateOrderNewAo
import com.telritix.quabevo.common.pay.bean.Order
import com.telritix.quabevo.common.util.ThreadUtils
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.purchase.data.OrderResponseExtra
import com.telritix.quabevo.room.purchase.data.PayConfigBean
import com.telritix.quabevo.room.purchase.data.PurchaseRequests
import com.telritix.quabevo.room.purchase.data.UpiCallbackAo
import com.telritix.service.room.LiveProductItem
import com.vidstatus.mobile.common.service.RetrofitCallback

class PayActivity:BaseActivity(){
    private var upiOrder: OrderResponseExtra? = null
    private var liveProductItem:LiveProductItem?=null

    override fun getLayoutId(): Int {
        return R.layout.activity_upipay
    }

    override fun afterInject() {
        super.afterInject()
        try {
            // Casting a missing extra to a non-null type throws, and the catch below leaves the
            // field null. If the item cast fails, the order cast is never attempted.
            liveProductItem = intent?.getSerializableExtra(EXTRA_KEY_PAYMENT) as LiveProductItem
            upiOrder = intent?.getSerializableExtra(EXTRA_KEY_ORDER) as OrderResponseExtra
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // With no item there is nothing to pay for, so the screen closes before any order
        // handling.
        if(liveProductItem==null){
            finish()
            return
        }
        if (upiOrder!=null){
            // Copies the order into a local value so the delayed lambda captures a non-null value.
            val order = upiOrder!!
            ThreadUtils.runDelayed({ createPayWay(order.upi) },500)
        }else{
            finish()
        }
    }

    /**
     * Fallback payment path: requests a fresh order for the item with the order's pay channel and
     * shows a wait dialog meanwhile.
     */
    private fun createOrder(){
        try {
            showWaitLoading()
            PaymentUtils.createOrder(this,liveProductItem,1,upiOrder?.payChannel,object : PaymentUtils.OrderCallback{
                override fun onOrderCreated(createOrderNewAo: CreateOrderNewAo?, order: Order?) {
                    if(order!=null) {
                        // Hands the created order to Paytm, then closes this screen after 1000 ms.
                        PaymentUtils.launchPaytm(this@PayActivity, order)
                        ThreadUtils.runDelayed({ finish() },1000)
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    ToastUtils2.showToast(msg)
                    finish()
                }

            })
        }catch (e:Exception){
            finish()
        }
    }

    private fun createPayWay(upi:String){
        try {
            val uipIntent = Intent(Intent.ACTION_VIEW)
            uipIntent.data = Uri.parse(upi)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On R and later this flag makes the launch throw when only a browser could handle
                // the URI, which sends control to createOrder in the catch below.
                uipIntent.addFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER)
                startActivityForResult(uipIntent,PAYMENT_REQUEST)
            } else {
                // Before R, let the user pick one of the installed UPI apps that the config allows
                val activities = packageManager.queryIntentActivities(uipIntent, 0)
                // Keeps only handlers allowed by the remote config, so the list can be empty even
                // when UPI apps are installed.
                var activity = checkUpiWays(activities)
                if (activity.size > 0) {
                    payPop = PaymentAppDialog(activity.toMutableList(),uipIntent,object : PaymentAppDialog.PaymentListener{
                        override fun cancel() {
                            finish()
                        }

                        // Stores the chosen app so callbackTransaction can report it later.
                        override fun onAppSelected(uipAppName: String, uipPackageName: String) {
                            this@PayActivity.upiAppName = uipAppName
                            this@PayActivity.upiPackageName = uipPackageName
                        }

                    },this)
                    payPop?.show()
                } else {
                    // No allowed UPI app is installed, so pay through an order created by
                    // PaymentUtils instead.
                    createOrder()
                }
            }
        } catch (e: java.lang.Exception) {
            createOrder()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    companion object {
        const val TAG = "PaymentUiActivity"
        const val EXTRA_KEY_ORDER = "payment_upi_order"
        /**
         * Request code that onActivityResult matches to recognise the UPI app's result.
         */
        const val PAYMENT_REQUEST = 4400
        const val EXTRA_KEY_PAYMENT = "payment_liveProductItem"
        /**
         * Packs both extras that afterInject requires; without the order, the activity closes
         * itself.
         */
        fun openActivity(context: Context,liveProductItem: LiveProductItem,order: OrderResponseExtra) {
            val intent = Intent(context, PayActivity::class.java)
            intent.putExtra(EXTRA_KEY_PAYMENT, liveProductItem)
            intent.putExtra(EXTRA_KEY_ORDER, order)
            context.startActivity(intent)
        }

    }

    private var upiAppName:String? = null
    private var upiPackageName:String? = null
    private var payPop: PaymentAppDialog?=null

    /**
     * Parses the JSON from AppConfig.getUpiAppWay into PayConfigBean entries. A null parse keeps
     * every handler. Otherwise a handler is kept once for each entry whose pageName equals its
     * package name: handlers A and B with entries [B] give [B], while duplicate B entries add B
     * twice.
     */
    private fun checkUpiWays(activities:List<ResolveInfo>):List<ResolveInfo>{
        val tempList = ArrayList<ResolveInfo>()
        val excludeInstalledUpiApp =AppConfig.getUpiAppWay()
        val detectedUpiList = JsonUtils.fromJsonArray(excludeInstalledUpiApp, PayConfigBean::class.java)
        if (activities.size > 0) {
            if (detectedUpiList == null) {
                tempList.addAll(activities)
            }
            detectedUpiList?.let{ way->
                activities.forEach { priority->
                    way.forEach { excludeUpi->
                        if (TextUtils.equals(priority.activityInfo.packageName, excludeUpi.pageName)) {
                            tempList.add(priority)
                        }
                    }
                }
            }
        }
        return tempList
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            PAYMENT_REQUEST -> {
                disMissWaitLoading()
                // When the order's notice flag is false, the result is not reported and the screen
                // just closes.
                if(upiOrder!=null && !upiOrder!!.notice){
                    finish()
                    return
                }
                if (data != null) {
                    // The UPI app's answer is read from the "response" extra. A missing extra is
                    // reported as "response is null", and a missing result Intent as "User
                    // cancel".
                    val s = data.getStringExtra("response")
                    s?.let { callbackTransaction(it)
                    }?:callbackTransaction("response is null")
                } else {
                    callbackTransaction("User cancel")
                }
                // Closes after the report is sent, without waiting for the server's reply.
                finish()
            }
            else -> {
            }
        }
    }

    /**
     * Sends the order id, raw response, chosen app and SDK level. The success value is ignored,
     * and the app fields stay null unless the dialog recorded a choice.
     */
    private fun callbackTransaction(response: String) {
        val ao = UpiCallbackAo()
            ao.orderId = upiOrder?.orderId
        ao.response = response
        ao.uipAppName = upiAppName
        ao.uipAppPageName = upiPackageName
        ao.androidVersion = Build.VERSION.SDK_INT
        PurchaseRequests.upiCallback(ao,object : RetrofitCallback<Any>(){
            override fun onSuccess(value: Any?) {

            }
        })
    }
}
