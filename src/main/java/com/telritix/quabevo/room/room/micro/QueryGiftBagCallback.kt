package com.telritix.quabevo.room.room.micro

import com.telritix.quabevo.room.room.PropBean
import com.vidstatus.mobile.common.service.RetrofitCallback

class QueryGiftBagCallback(private val needRefresh: Boolean, val bossMicroImpl: BossMicroImpl) : RetrofitCallback<PropBean>(){
    override fun onSuccess(propBean: PropBean?) {
        //重置状态，重新读取boss礼物活动数据
        BossMicroImpl.activeCount = 0
        BossMicroImpl.stateTag = null
        // Reset first so a null bean or a list with no boss gifts leaves zero. stateTag keeps the
        // first boss gift's propId, and activeCount sums every boss gift's num.
        propBean?.propDetails?.forEach {
            if (it.isBossGift()) {
                if (BossMicroImpl.stateTag == null) {
                    BossMicroImpl.stateTag = it.propId
                }
                BossMicroImpl.activeCount += it.num
            }
        }
        if (needRefresh) {
            bossMicroImpl.bossMicroAdapter.notifyDataSetChanged()
        }
    }
}
