package com.telritix.quabevo.family.bean

/**
 * The state of a family request, posted by the view models next to their data.
 * final / isFinish: the request is over; error / isNetError: a list failed to load;
 * fullError: the page's data failed to load; empty / isNoMoreData: the page came back empty;
 * errorCode: the server's code where the screen reacts to it.
 */
class HttpResponseState(
    val final: Boolean = false,
    val error: Boolean = false,
    val fullError: Boolean = false,
    val empty: Boolean = false,
    val errorCode: Int = 0,
    val isNoMoreData: Boolean = false,
    val isNetError: Boolean = false,
    val isFinish: Boolean = false
) {
    val httpFinish: Boolean
        get() = final || isFinish

    val listError: Boolean
        get() = error || isNetError

    val httpError: Boolean
        get() = fullError || listError

    val listEmpty: Boolean
        get() = empty || isNoMoreData
}
