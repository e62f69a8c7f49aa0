/*
 * Turns a paged list request's outcome into UI state: on the first page, an error or empty result
 * switches the status layout, while on later pages it only changes the adapter's load-more state.
 */
package com.telritix.quabevo.family.helper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telritix.quabevo.common.widget.ErrorStatusLayout
import com.telritix.quabevo.family.bean.HttpResponseState

class LoadFinishHelper {
    companion object{
        fun loadFinish(httpResponseState:HttpResponseState,statusLayout:ErrorStatusLayout? ,mAdapter:BaseQuickAdapter<*,*>? ,pageNo:Int){
            if(httpResponseState.listError){
                if(pageNo==1){
                    statusLayout?.showError()
                } else{
                    mAdapter?.loadMoreComplete()
                }
            }
            // This is checked separately from listError, so a state with both flags set runs both
            // branches.
            if(httpResponseState.listEmpty){
                if(pageNo==1){
                    statusLayout?.showEmpty()
                }else{
                    mAdapter?.setEnableLoadMore(false)
                    mAdapter?.loadMoreEnd(true)
                }
            }
        }
    }
}
