package com.telritix.quabevo.family.http

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telritix.quabevo.family.bean.HttpResponseState

/**
 * Base of the family view models: the state of their requests.
 */
open class BaseViewModel : ViewModel() {

    val responseStateLiveData: MutableLiveData<HttpResponseState> by lazy { MutableLiveData<HttpResponseState>() }

    fun getResponseStateLD(): MutableLiveData<HttpResponseState> = responseStateLiveData
}
