/*
 * Extensions that require a LiveData to hold a value, throwing NullPointerException naming T's
 * class if it is null; postNext and setNext store map applied to the current value, posting
 * asynchronously or setting immediately.
 */
package com.telritix.quabevo.common.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

inline fun <reified T : Any> MutableLiveData<T>.postNext(map: T.() -> T) {
    if (value == null) {
        throw NullPointerException("MutableLiveData<" + T::class.java + "> not contain value.")
    }
    postValue(map(value!!));
}

inline fun <reified T: Any> MutableLiveData<T>.setNext(map: T.() -> T) {
    if (value == null) {
        throw NullPointerException("MutableLiveData<" + T::class.java + "> not contain value.")
    }
    setValue(map(value!!));
}

inline fun <reified T: Any> LiveData<T>.verifyLiveDataNotEmpty(): T {
    return if (value == null) {
        throw NullPointerException("MutableLiveData<" + T::class.java + "> not contain value.")
    } else {
        value as T
    }
}
