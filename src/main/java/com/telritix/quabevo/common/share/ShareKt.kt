/*
 * Shares rooms, activities, games and H5 links. The open*Share helpers wait until the user is
 * logged in, then build a ShareTypeBean and show a ShareDialog. shareByType sends the bean's link
 * to the clipboard, to one named app or to the system chooser. Sends to a named app go through
 * shareToApp, which first checks that the app is installed. parseShareIntent separately fills the
 * global currentShare from incoming VIEW links.
 */
@file:JvmName("ShareKt")

package com.telritix.quabevo.common.share

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.telritix.quabevo.common.R
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.user.runWhenLoggedIn
import com.telritix.quabevo.common.user.runWhenLoggedInOn
import com.dynamicload.framework.context.AppContextHolder
import com.telritix.quabevo.common.toast.ToastUtils2
import com.telritix.quabevo.common.EventBus2
import org.json.JSONException
import org.json.JSONObject
import com.telritix.quabevo.common.ActivityTracker
import com.telritix.quabevo.common.JsonUtils

const val facebookPackage = "com.facebook.katana"
const val whatsappPackage = "com.whatsapp"
const val twitterPackage = "com.twitter.android"
const val telegramPackage = "org.telegram.messenger"
/**
 * Mutable and process-wide, and set in this file only by parseShareIntent; the last valid share
 * stays until it is overwritten.
 */
var currentShare: ShareTypeBean? = null

fun parseShareIntent(intent: Intent?, requestCode: Int) {
    if (intent == null) return

    val action = intent.action
    // Only ACTION_VIEW intents are parsed, so any other action leaves currentShare untouched; for
    // example, a URI carrying shareType=1 and shareValue=abc yields ShareTypeBean(1, "abc").
    if (TextUtils.equals(action, Intent.ACTION_VIEW)) {
        val data = intent.data
        val shareType = data?.getQueryParameter("shareType")
        val shareValue = data?.getQueryParameter("shareValue")
        if (shareType.isNullOrEmpty() || shareValue.isNullOrEmpty()) {
            return
        }
        // A non-numeric shareType is ignored and leaves currentShare as it was. A later valid VIEW
        // intent overwrites the earlier value.
        val type = shareType.toIntOrNull() ?: return
        currentShare = ShareTypeBean(type, shareValue)
    }
}

/**
 * On a top-level function this locks on the file's facade class, so concurrent callers run one at
 * a time.
 */
@Synchronized
fun isAppInstalled(mContext: Context, packName: String): Boolean {
    try {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and the
        // catch turns that into false.
        return mContext.packageManager.getPackageInfo(packName, PackageManager.GET_ACTIVITIES) != null
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}

fun ShareTypeBean.openShareWithCallback(runnable: Runnable) {

}

/**
 * 跳转应用进行分享
 */
fun shareToApp(context: Context?, pkgName: String, content: String) {
    if (context == null) return

    try {
        if (isAppInstalled(context, pkgName)) {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_TEXT, content)
            intent.type = "text/plain"
            // NEW_TASK lets the launch work from a non-Activity context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Restricting the intent to pkgName skips the chooser and sends straight to that app;
            // launch failures are caught and only printed.
            intent.setPackage(pkgName)
            context.startActivity(intent)
        } else {
            ToastUtils2.showToast(AppContextHolder.getApp().getString(R.string.str_no_install_app))
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 依据分享渠道进行分别分享
 */
fun ShareTypeBean.shareByType(shareTo: Int, context: Context?) {
    if (context == null) return
    // The link comes only from getShareUrl, so a bean whose shareType is not 4 yields an empty
    // string and nothing is shared on any channel.
    val url = getShareUrl(this)
    if (url.isEmpty()) return

    val packName: String
    // shareTo matches the ids from getShareApps. Ids 1 and 6 handle the link themselves and leave
    // packName empty, as does any unknown id, so only 2 to 5 reach shareToApp.
    when (shareTo) {
        1 -> {
            packName = ""
            ClipboardUtils.copyText(url)
            ToastUtils2.show(AppContextHolder.getContext().getString(R.string.str_link_copied_successful))
        }

        2 -> {
            packName = whatsappPackage
        }

        3 -> {
            packName = facebookPackage
        }

        4 -> {
            packName = twitterPackage
        }

        5 -> {
            packName = telegramPackage
        }

        6 -> {
            packName = ""
            shareViaChooser(context, url)
        }

        else -> {
            packName = ""
        }
    }

    if (packName.isNotEmpty()) {
        shareToApp(context, packName, url)
    }
}

@Throws(JSONException::class)
fun shareAppsWithFb(context: Context?, extra: String?) {
    if (context == null || extra == null) return

    // Malformed extra makes this throw JSONException, declared above for Java callers; a missing
    // url key gives an empty string from optString and returns early.
    val jObject = JSONObject(extra)
    val shareUrl = jObject.optString("url")
    if (shareUrl.isNullOrEmpty()) return

    runWhenLoggedIn(context) {
        val data = ShareTypeBean(5, "0")
        data.title = ""
        data.url = shareUrl
        if (shareUrl.isNotEmpty()) {
            // The bean is posted on EventBus2 before Facebook is launched.
            EventBus2.getDefault().post(data)
            shareToApp(context, facebookPackage, shareUrl)
        }
    }
}

fun ShareTypeBean.shareWithFans(fansFollowBean: FansFollowBean, runnable: Runnable) {
    JsonUtils.toJson(this)
}

/**
 * Ids 1 to 6 here are the shareTo values that shareByType switches on, in display order.
 */
fun Context.getShareApps(needBack: Boolean): List<ShareAppsBean> {
    val datas = ArrayList<ShareAppsBean>()
    datas.add(ShareAppsBean(1, R.drawable.lwchat_share_app_copy, R.string.str_copy_link))
    datas.add(ShareAppsBean(2, R.drawable.lwchat_share_app_whatsapp, R.string.str_whatsapp))
    datas.add(ShareAppsBean(3, R.drawable.lwchat_share_app_facebook, R.string.str_facebook))
    datas.add(ShareAppsBean(4, R.drawable.lwchat_share_app_twitter, R.string.str_twitter))
    datas.add(ShareAppsBean(5, R.drawable.lwchat_share_app_telegram, R.string.str_telegram))
    datas.add(ShareAppsBean(6, R.drawable.lwchat_share_app_other, R.string.str_other))
    return datas
}

fun shareViaChooser(context: Context?, shareContent: String) {
    if (context == null) return

    val intent = Intent()
    intent.action = Intent.ACTION_SEND
    intent.putExtra(Intent.EXTRA_TEXT, shareContent)
    intent.type = "text/plain"
    context.startActivity(Intent.createChooser(intent, AppContextHolder.getApp().getString(R.string.str_share_to)))
}

fun handleShareResult(resultCode: Int) {

}

fun ShareTypeBean.openShareContent() {
    runWhenLoggedInOn(ActivityTracker.getInstance().topActivity) {
    }
}

fun getShareUrl(data: ShareTypeBean): String {
    var url = ""
    when (data.shareType) {
        // Only H5 link beans give a url here, and a null url becomes an empty string.
        4 -> {
            url = data.url ?: ""
        }
    }
    return url
}

fun Context?.openActivityShare(msgJson: String?) {
    if (this == null || msgJson == null) return

    runWhenLoggedIn(this) {
        val data = ShareTypeBean(2, "0")
        data.activityNum = "100"
        data.activitydate = "90-90"
        data.activityName = "test Activity"
        data.sendUid = UserSession.getUserId().toString()
        ShareDialog(this, data).show()
    }
}

fun Context?.openRoomShareView(roomId: String?, roomCover: String?, roomName: String?, roomType: Int) {
    if (this == null || roomId.isNullOrEmpty()) return
    runWhenLoggedIn(this) {
        // The room id serves both as shareValue and as the roomId field.
        val data = ShareTypeBean(1, roomId)
        data.roomId = roomId
        data.roomCover = roomCover
        data.roomName = roomName
        data.roomType = roomType
        data.sendUid = UserSession.getUserId().toString()
        ShareDialog(this, data).show()
    }
}

fun Context?.openInviteShare(msgJson: String?) {
    if (this == null || msgJson == null) return

    // A malformed msgJson makes the JSONObject constructor throw JSONException to the caller;
    // missing type or showSearch keys become empty strings and are passed to ShareDialog
    // unchanged.
    val jObject = JSONObject(msgJson)
    val title = jObject.optString("title")
    val url = jObject.optString("url")
    val type = jObject.optString("type")
    val showSearch = jObject.optString("showSearch")
    if (title.isNullOrEmpty() || url.isNullOrEmpty()) return

    runWhenLoggedIn(this) {
        val data = ShareTypeBean(4, "0")
        data.title = title
        data.url = url
        ShareDialog(this, data, type, showSearch).show()
    }
}

/**
 * 打开游戏分享Dialog
 */
fun Context?.openGameShare(category: Int?, name: String?, cover: String?) {
    if (this == null || category == null || name == null || cover == null) return

    runWhenLoggedIn(this) {
        // The category doubles as shareValue in string form, so 7 becomes "7", and is also stored
        // in gameCategory.
        val data = ShareTypeBean(3, category.toString())
        data.gameName = name
        data.gameCover = cover
        data.sendUid = UserSession.getUserId().toString()
        data.gameCategory = category
        ShareDialog(this, data).show()
    }
}
