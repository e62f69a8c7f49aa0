/*
 * Keeps a one-to-one voice call running as a foreground service. On start it reads the call's
 * RoomAo and the other party's UserInfoBean from the intent, shows a notification, connects the
 * room socket through HayaManager and joins the voice channel through AgoraService. While it runs,
 * three inputs drive it: EventBus messages (chat, payment, hang-up, timer extensions, mic
 * switches), local broadcasts from screens, and stream events from AgoraService. These become
 * updates to the shared RoomData or a call to closeRoom. A one-second ticker counts talk time up,
 * or counts a pick-me budget down and hangs up, and broadcasts each value. closeRoom reports the
 * end, finishes SecretRoomActivity and stops the service, whose onDestroy releases voice and
 * removes the listeners it added.
 */
package com.telritix.quabevo.room.room.secret

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dynamicload.framework.util.FrameworkUtil
import com.quabevo.activitylib.RoomActivityManager
import com.dordeno.vivashow.library.commonutils.ToastUtils
import com.dordeno.voice.agora.engine.AgoraService
import com.dordeno.voice.agora.model.StreamEvent
import com.dordeno.voice.agora.service.EventListener
import com.telritix.quabevo.common.ActivityTracker
import com.telritix.quabevo.common.stats.Analytics
import com.telritix.quabevo.common.user.UserInfoBean
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.util.CountDownManagerUtil
import com.telritix.quabevo.common.util.ThreadUtils
import com.telritix.quabevo.common.widget.CustomTipsDialog
import com.telritix.quabevo.message.pojo.ChatResMessage
import com.telritix.quabevo.message.pojo.RoomInviteClose
import com.telritix.quabevo.message.pojo.SecretChatHangUp
import com.telritix.quabevo.message.pojo.SecretChatPay
import com.telritix.quabevo.message.pojo.SecretChatPickMeTime
import com.telritix.quabevo.message.pojo.SecretChatRechargeTip
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.event.MicroSpeakMessage
import com.telritix.quabevo.room.event.MsgMicroSwitch
import com.telritix.quabevo.room.event.MsgSocketStatusEvent
import com.telritix.quabevo.room.room.RoomData
import com.telritix.quabevo.room.room.RoomManager
import com.telritix.quabevo.room.room.create.RoomApi
import com.telritix.quabevo.room.room.data.Ao.RoomAo
import com.telritix.quabevo.room.room.data.Ao.SecretRoomAO
import com.telritix.quabevo.room.room.data.ChatResMessageMultiItem
import com.telritix.quabevo.room.room.data.RoomRepository
import com.telritix.quabevo.room.start.HayaManager
import com.vidstatus.mobile.common.service.RetrofitCallback
import com.selterel.grow.remoteconfig.RemoteConfigImpl
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap
import java.util.concurrent.TimeUnit

class SecretRoomService : Service(), LifecycleOwner {

    /**
     * Backs getLifecycle so observers such as the countdown util follow the service. Only
     * ON_CREATE and ON_DESTROY are ever sent, so observers never see the started or resumed
     * states.
     */
    private val mLifecycleRegistry = LifecycleRegistry(this)
    @Volatile
    var currentChannel: String? = null

    /**
     * The other party of the call, set from the start intent. While it is null, the enter
     * broadcast does nothing and closeRoom tears down locally without the server report.
     */
    var userInfo: UserInfoBean? = null

    /**
     * Elapsed call time in milliseconds. It grows by 1000 per tick for calls that are not category
     * 2 and is broadcast as private_room_count_time.
     */
    var countTime = 0

    /**
     * Seconds left on the low-balance warning. SecretChatRechargeTip sets it, and each tick lowers
     * it by one while it is positive.
     */
    private var coinsTimeStartSeconds: Int = 0

    /**
     * Both are assigned in registerBroadCast from onCreate; onDestroy unregisters through them, so
     * they must be set before the service is destroyed.
     */
    lateinit var mLbm: LocalBroadcastManager
    lateinit var mReceiver: BroadcastReceiver

    /**
     * Steps run in order: the lifecycle moves to created, the stream listener is added, RTC is
     * initialised, and the service joins EventBus. The isRegistered guard is needed because
     * EventBus throws on a second registration. roomData is captured here because onStartCommand
     * relies on it.
     */
    override fun onCreate() {
        super.onCreate()
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        AgoraService.getInstance().addEventListener(event)
        HayaManager.getInstance().initAgoraRtc()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        roomData = RoomManager.getInstance().roomData
        registerBroadCast()
    }

    /**
     * Listens through the app-local broadcast manager for two actions from the UI: close the
     * current call, or bring its screen back.
     */
    fun registerBroadCast() {
        mLbm =
            LocalBroadcastManager.getInstance(FrameworkUtil.getContext())
        val intentFilter = IntentFilter()
        intentFilter.addAction("ACTION_HAYA_ROOM_CLOSE_SECRET")
        intentFilter.addAction("ACTION_HAYA_ROOM_ENTER_SECRET")
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A close request from the UI passes active = true. Every hang-up path inside this
                // service passes false.
                if (intent.action == "ACTION_HAYA_ROOM_CLOSE_SECRET") {
                    closeRoom(SecretRoomAO().apply {
                        active = true
                    })
                } else if (intent.action.equals("ACTION_HAYA_ROOM_ENTER_SECRET", ignoreCase = true)) {
                    val targetId = intent.getStringExtra("targetId")
                    userInfo?.let {
                        if (!TextUtils.isEmpty(targetId) && !it.id.toString().equals(targetId)) {
                            ToastUtils.show(R.string.str_you_are_already_in_a_voice_call)
                            return
                        }
                        startRoomActivity()
                    }
                }
            }
        }
        mLbm.registerReceiver(
            mReceiver,
            intentFilter
        )
    }

    /**
     * Does nothing until onStartCommand has set roomAo. FLAG_ACTIVITY_NEW_TASK is required because
     * the start comes from a Service context rather than an Activity.
     */
    private fun startRoomActivity() {
        if (roomAo != null) {
            val i = Intent(this, SecretRoomActivity::class.java)
            i.putExtra("roomAo", roomAo)
            i.putExtra("userInfo", userInfo)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(i)
        }
    }

    /**
     * Removes the notification, detaches the stream listener, releases voice, and leaves EventBus
     * and the local receiver. It then broadcasts CLOSE_SECRET_SUCCESS so screens know the teardown
     * is done.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        RoomManager.getInstance().roomData.destroy()
        stopForeground(true)
        AgoraService.getInstance().removeEventListener(event)
        HayaManager.getInstance().releaseVoice()
        EventBus.getDefault().unregister(this)
        unRegisterLocalBroadcastReceiver()
        val intent = Intent("ACTION_HAYA_ROOM_CLOSE_SECRET_SUCCESS")
        LocalBroadcastManager.getInstance(FrameworkUtil.getContext()).sendBroadcast(intent)
    }

    private fun unRegisterLocalBroadcastReceiver() {
        mLbm.unregisterReceiver(mReceiver)
    }

    /**
     * checkRoom drops messages for other rooms first. msgType then selects how the item is added
     * to roomData: -1, 2, 2406 and non-empty 9000 go in as they are, 2310 becomes an announcement,
     * and the rest are split by sender.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun roomChatReceiver(chatResMessage: ChatResMessage) {
        if (checkRoom(chatResMessage.roomId)) return
        val chatResMessageMultiItem =
            ChatResMessageMultiItem(chatResMessage.msgType, chatResMessage)

        if (chatResMessage.msgType == -1) {
            val item2 =
                ChatResMessage(1)
            item2.msgType = -1
            item2.content = chatResMessage.content
            roomData?.addMessage(chatResMessageMultiItem)
            return
        }
        // Announcements take a separate path because the content also has to be stored on the room
        // bean.
        if (chatResMessage.msgType == 2310) {
            addAnnouncement(chatResMessage);
            return
        }
        if (chatResMessage.msgType == 2
            || chatResMessage.msgType == 2406
        ) {
            roomData?.addMessage(chatResMessageMultiItem)

        }else if (chatResMessage.msgType == 9000) {
            // A 9000 message with null content is dropped silently.
            if (chatResMessageMultiItem.chatResMessage.content != null) {
                roomData?.addMessage(chatResMessageMultiItem)
            }
        } else if (TextUtils.equals(
                chatResMessageMultiItem.chatResMessage.userId, UserSession.getInstance(this).userInfo.userId
            )) {
            if (chatResMessageMultiItem.chatResMessage.showSelf == 1) {
                // For your own messages, contentType 1 switches the list item type to 2555
                // regardless of msgType.
                if (chatResMessage.contentType == 1) {
                    chatResMessageMultiItem.itemType =
                        2555
                }
                roomData!!.addMessage(chatResMessageMultiItem)
            }
        } else {
            // For other senders, the item type becomes 2555 only for msgType 1 with contentType 1.
            // Example: msgType 1 with contentType 2 keeps type 1.
            if (chatResMessage.msgType == 1 && chatResMessage.contentType == 1) {
                chatResMessageMultiItem.itemType =
                    2555
            }
            roomData!!.addMessage(chatResMessageMultiItem)
        }

    }


    /**
     * 展示公告
     */
    private fun addAnnouncement(messageBean: ChatResMessage) {
        // Writes the text onto the shared room bean so later readers see the current announcement,
        // then adds it to the list as item type 2310.
        val item = ChatResMessageMultiItem(2310, messageBean)
        RoomManager.getInstance().roomData.getRoomBean().announcement = messageBean.content
        roomData?.addMessage(item)

    }

    /**
     * Only status 10002 is handled, and it always ends in the reconnect toast. The mic is dropped
     * as well only when the remote config value equals "OPEN" (ignoring case) and the socket
     * exception message contains the connection-abort text. Any exception while checking is
     * swallowed so the toast still shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSocketListener(event: MsgSocketStatusEvent) {
        when (event.status) {
            10002 -> {
                try {
                    val value = RemoteConfigImpl.getInstance()
                        .getString("socket_discount_software_caused_voice_release")
                    if ("OPEN".equals(value, ignoreCase = true)) {
                        val isReleaseVoice =
                            event.getException()?.message?.contains("Software caused connection abort") == true
                        if (isReleaseVoice) {
                            leaveMicro(event.getException().message!!)
                        }
                    }
                } catch (e: Exception) {

                }

                ToastUtils.show(R.string.str_bad_network_reconnect)
            }
        }
    }

    /**
     * Sticky delivery lets a tip posted before this service registered still arrive. Removing it
     * afterwards stops the same tip being delivered again on a later registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun secretChatRechargeTip(secretChatRechargeTip: SecretChatRechargeTip) {
        coinsTimeStartSeconds = secretChatRechargeTip.countDown
        ThreadUtils.runOnUiThread {
            EventBus.getDefault().removeStickyEvent(SecretChatRechargeTip::class.java)
        }
    }

    /**
     * Latest income value from SecretChatPay. For receivers it is rebroadcast on every tick.
     */
    private var chargerIncome: Int = 0
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun secretChatPay(secretChatPay: SecretChatPay) {
        chargerIncome = secretChatPay.chargerIncome
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun secretChatHangUp(secretChatHangUp: SecretChatHangUp) {
        // A hang-up is acted on only when its cname matches the current call, ignoring case.
        if (roomAo != null && secretChatHangUp.cname.equals(roomAo!!.cname, ignoreCase = true)) {
            closeRoom(SecretRoomAO().apply {
                active = false
            })
        }
    }

    /**
     * Shows the dialog on the most recent activity and skips it when there is none or that
     * activity is finishing. Confirming hangs up the call with active = false.
     */
    fun showErrorDialog(msg: String) {
        val activity = ActivityTracker.getInstance().getLastActivity()
        val activityT = if (activity == null || activity.isFinishing) {
            null
        } else {
            activity
        }
        activityT?.let {
            CustomTipsDialog.CustomTipsDialogBuilder(activity)
                .setTitle("${activity.getString(R.string.str_tips)}测试弹窗")
                .setContent(activity.getString(R.string.str_error) + msg)
                .setConfirm(
                    activity.getString(R.string.str_confirm),
                    DialogInterface.OnClickListener { dialog, _ ->
                        closeRoom(SecretRoomAO().apply {
                            active = false
                        })
                        dialog.dismiss()
                    }
                )
                .create()
                .show()
        }


    }

    /**
     * Synchronized on the service, so two callers cannot fill in a request at the same time.
     * Without a userInfo the teardown happens at once with no request. Otherwise the end is
     * reported through getSecretRoomInfo, and the screen, service and room data are torn down in
     * onFinish, after the request finishes.
     */
    @Synchronized
    private fun closeRoom(aol: SecretRoomAO) {
        if (userInfo == null) {
            ActivityTracker.getInstance().finishActivityOfClass(SecretRoomActivity::class.java)
            if (AgoraService.getInstance().isConnected) {
            }
            stopService(
                Intent(FrameworkUtil.getContext(), SecretRoomService::class.java)
            )
            RoomManager.getInstance().roomData.destroy()
            return
        }
        try {
            aol.userId = UserSession.getUserId()
            aol.uid = UserSession.getUId()
            // With no roomAo, category falls back to -1 and cname becomes the text "null", since
            // toString on a null String? gives that.
            aol.category = roomAo?.category ?: -1
            aol.cname = roomAo?.cname.toString()

            userInfo?.let {
                aol.targetUserId = it.userId
                aol.targetAppId = it.appId
                aol.targetUid = it.id.toString()
            }
            RoomRepository.getInstance().getSecretRoomInfo(
                aol,
                object : RetrofitCallback<Map<*, *>>() {
                    override fun onSuccess(`object`: Map<*, *>?) {

                    }

                    override fun onError(code: Int, errorMessage: String) {
                        super.onError(code, errorMessage)
                    }

                    // The teardown sits in onFinish, so it runs after the request ends rather than
                    // in the success or error handler.
                    override fun onFinish() {
                        super.onFinish()
                        ActivityTracker.getInstance()
                            .finishActivityOfClass(SecretRoomActivity::class.java)
                        if (AgoraService.getInstance().isConnected) {
                        }
                        stopService(
                            Intent(
                                FrameworkUtil.getContext(),
                                SecretRoomService::class.java
                            )
                        )
                        RoomManager.getInstance().roomData.destroy()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs when the local user's own join shows up in the stream events. It sends RoomApi.endRoom
     * with chatEvent 1 for the current cname and ignores the result.
     */
    private fun roomEnter() {
        if (roomAo != null) {
            val aolnner = RoomAo()
            aolnner.cname = roomAo!!.cname
            aolnner.uid = UserSession.getUId()
            aolnner.userId = UserSession.getUserId()
            aolnner.chatEvent = 1

            RoomApi.endRoom(
                aolnner,
                object : RetrofitCallback<Any?>() {
                    override fun onSuccess(`object`: Any?) {}
                })
        }
    }


    /**
     * A true flag turns the mic path on, and false turns it off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun microOpen(msgMicroSwitch: MsgMicroSwitch) {
        if (msgMicroSwitch.flag) {
            microOpen()
        } else {
            microClose()
        }
    }

    /**
     * Unmutes both the local microphone and remote audio, after setting the volume mode to 2.
     */
    private fun microOpen() {
        AgoraService.getInstance().setVolumeSet(2)
        AgoraService.getInstance().setLocalAudioMuted(false)
        AgoraService.getInstance().setRemoteAudioMuted(false)
    }

    /**
     * Mutes both the local microphone and remote audio, after setting the volume mode to 1.
     * Playback mute is separate and is left unchanged here.
     */
    private fun microClose() {
        AgoraService.getInstance().setVolumeSet(1)
        AgoraService.getInstance().setLocalAudioMuted(true)
        AgoraService.getInstance().setRemoteAudioMuted(true)
    }

    /**
     * The current call's room. It stays null until onStartCommand reads it back from roomData, and
     * while it is null, checkRoom passes every room id.
     */
    var roomAo: RoomAo? = null
    var roomData: RoomData? = null
    /**
     * A null intent (a restart with no data) does nothing. Otherwise the intent must carry both
     * the roomAo and userInfo extras for the non-null casts to succeed. The order matters:
     * foreground first, then room data, then roomAo, the socket, the voice channel (which needs
     * roomAo), and the ticker unless startCountTime is false.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            RoomSecretService.lastRoomName = null
            var roomAo = it.getSerializableExtra("roomAo") as RoomAo
            userInfo = it.getSerializableExtra("userInfo") as UserInfoBean

            // From API 26 a foreground notification needs a channel, so newer systems build one.
            // Older ones post an empty notification with id 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startMyOwnForeground(roomAo, userInfo)
            } else {
                startForeground(1, Notification())
            }
            roomData?.setRoomInfoRequest(roomAo)
            roomData?.setDefaultRoomAo(roomAo)

            this.roomAo = roomData?.defaultRoomAo
            connectRoomService()
            joinVoice()

            if (intent.getBooleanExtra("startCountTime", true)) {
                startCountTime()
            }
        }


        return super.onStartCommand(intent, flags, startId)
    }

    lateinit var countDownManagerUtil: CountDownManagerUtil

    /**
     * Ticks every 1000 ms for countTimePickMe milliseconds. That value is read once here, so later
     * extensions change only the field. Registering the util as a lifecycle observer ties it to
     * this service's lifecycle.
     */
    private fun startCountTime() {
        countDownManagerUtil = CountDownManagerUtil()
        countDownManagerUtil.start(countTimePickMe, 1000, TimeUnit.MILLISECONDS)
        lifecycle.addObserver(countDownManagerUtil)
        countDownManagerUtil.setListener(object : CountDownManagerUtil.CountDownListener {
            override fun onTick(l: Long?) {
                // Category 2 calls count down and hang up once the budget is 0 and imChatStatus is
                // 0; a null userInfo counts as 0. Example: the starting 180000 ms reaches 0 after
                // 180 ticks, and the next tick closes the room. If imChatStatus is not 0, the
                // value stays at 0 instead.
                if (roomAo != null && roomAo!!.category == 2) {
                    val writeTime = userInfo?.imChatStatus ?: 0
                    if (countTimePickMe <= 0 && writeTime == 0) {
                        //挂断电话
                        closeRoom(SecretRoomAO().apply {
                            active = false
                        })
                    } else {
                        decreaseCountTimePickMe()
                    }

                } else {
                    increaseCountTime()

                }

                // Receivers get the latest chargerIncome on every tick, even if it has not
                // changed.
                userInfo?.let {
                    if (it.isReceiver) {
                        // 向前端发送新的值，更新界面显示
                        val intent = Intent("receiver_income_coins_update")
                        intent.putExtra("chargerIncome", chargerIncome)
                        LocalBroadcastManager.getInstance(FrameworkUtil.getContext())
                            .sendBroadcast(intent)
                    }
                }

                // Example: a tip with countDown 30 broadcasts 29, 28 and so on down to 0 on later
                // ticks, then stops until a new tip arrives.
                if (coinsTimeStartSeconds > 0) {
                    coinsTimeStartSeconds--

                    val intent = Intent("secret_room_chat_coin_not_enough")
                    intent.putExtra("coinsTimeStartSeconds", coinsTimeStartSeconds)
                    LocalBroadcastManager.getInstance(FrameworkUtil.getContext())
                        .sendBroadcast(intent)

                }
            }

            override fun onComplete() {

            }

        })
    }

    /**
     * Pick-me budget in milliseconds, starting at 180000. Each SecretChatPickMeTime adds seconds ×
     * 1000; for example 60 seconds makes it 240000, and the new total is broadcast.
     */
    var countTimePickMe = 3 * 60 * 1000
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setCountTime(secretChatPickMeTime: SecretChatPickMeTime) {
        countTimePickMe += secretChatPickMeTime.seconds * 1000
        val intent = Intent("private_room_count_time_pick_me")
        intent.putExtra("countTime", countTimePickMe)
        LocalBroadcastManager.getInstance(FrameworkUtil.getContext()).sendBroadcast(intent)
    }

    /**
     * Adds one tick of 1000 ms and broadcasts the new total.
     */
    private fun increaseCountTime() {
        countTime += 1000
        val intent = Intent("private_room_count_time")
        intent.putExtra("countTime", countTime)
        LocalBroadcastManager.getInstance(FrameworkUtil.getContext()).sendBroadcast(intent)
    }

    private fun decreaseCountTimePickMe() {
        // Clamps the value so it never goes negative: 500 becomes 1000 and then 0, and 0 becomes
        // 1000 and then 0 again. Every call still broadcasts.
        if (countTimePickMe < 1000) {
            countTimePickMe = 1000
        }
        countTimePickMe -= 1000
        val intent = Intent("private_room_count_time_pick_me")
        intent.putExtra("countTime", countTimePickMe)
        LocalBroadcastManager.getInstance(FrameworkUtil.getContext()).sendBroadcast(intent)
    }

    /**
     * Requires roomAo. RTC is re-initialised only when AgoraService is not muted. Playback is
     * unmuted after joining, and the mic follows roomData.isAudioEnabled. This is the only place
     * in this service that unmutes playback after leaveMicro.
     */
    private fun joinVoice() {
        if (!AgoraService.getInstance().isMuted) {
            HayaManager.getInstance().initAgoraRtc()
        }

        AgoraService.getInstance()
            .joinChannel(roomAo!!.token, roomAo!!.cname, UserSession.getUId());
        AgoraService.getInstance().setPlaybackMuted(false);
        if (RoomManager.getInstance().roomData.isAudioEnabled) {
            microOpen()
        } else {
            microClose()
        }
    }

    /**
     * Connects only when the room socket is not already connected. The returned manager is not
     * used by its caller.
     */
    private fun connectRoomService(): HayaManager {
        val roomConnectionManager = HayaManager.getInstance()
        if (!roomConnectionManager.isConnected2) {
            roomConnectionManager.connect()
        }
        return roomConnectionManager
    }


    override fun onBind(intent: Intent?): IBinder? {
        TODO("Not yet implemented")
    }

    /**
     * Returns true when a message belongs to a different room, so callers drop it. With no roomAo
     * set it returns false and everything passes. Example: roomId "r1" with rid "r2" or null
     * returns true.
     */
    fun checkRoom(rid: String?): Boolean {
        return !(roomAo == null
                || TextUtils.equals(rid, roomAo!!.roomId))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showInviteClose(roomInviteClose: RoomInviteClose) {
        // Room filter first. The gathering background song is paused only if it is playing and is
        // the current song.
        if (checkRoom(roomInviteClose.roomId)) return
        val song = RoomActivityManager.getInstance().getGatherBgSong()

        if (song != null && song.isPlay && song.isCurrentSong) {
            RoomActivityManager.getInstance().pauseMusic()
        }

    }

    /**
     * The channel uses IMPORTANCE_NONE. Tapping the notification reopens SecretRoomActivity with
     * the same extras.
     */
    private fun startMyOwnForeground(roomAo: RoomAo?, userInfo: UserInfoBean?) {
        val NOTIFICATION_CHANNEL_ID = "com.telritix.quabevo.room"
        val channelName = "roomVoiceService"
        val chan = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            channelName, NotificationManager.IMPORTANCE_NONE
        )
        chan.enableLights(true)
        chan.importance = NotificationManager.IMPORTANCE_NONE
        val service =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        service.createNotificationChannel(chan)

        val builder = NotificationCompat.Builder(
            this,
            NOTIFICATION_CHANNEL_ID
        )
        val notification = builder.setSmallIcon(R.drawable.notification_small_new)
            .setContentTitle("Wafa")
            .setContentText(resources.getString(R.string.str_you_are_in_chat_room))
            .setPriority(NotificationCompat.PRIORITY_MAX).setAutoCancel(false).setSound(null)
            .setDefaults(Notification.DEFAULT_ALL).apply {
                roomAo?.let { //房间服务通知点击事件
                    val intent = Intent(this@SecretRoomService, SecretRoomActivity::class.java)
                    intent.putExtra("roomAo", roomAo)
                    intent.putExtra("userInfo", userInfo)
                    // The request code is the cname text before the first underscore, read as an
                    // Int; for example "123_456" gives 123. With FLAG_UPDATE_CURRENT, a later call
                    // with the same code replaces the extras of the earlier pending intent.
                    val pendingIntent = PendingIntent.getActivity(
                        this@SecretRoomService,
                        roomAo.cname.split("_".toRegex())
                            .toTypedArray()[0].toInt(),
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    setContentIntent(pendingIntent)
                }
            }
            .build()


        // Notification id 10000 is used on this path, while older systems use id 1.
        startForeground(10000, notification)
    }


    /**
     * Turns AgoraService stream events into EventBus posts, hang-ups, mic changes and analytics,
     * dispatching on the event code.
     */
    var event: EventListener = object : EventListener {
        override fun onReceivedStreamEvent(param: StreamEvent?) {
            Log.i(this.javaClass.simpleName, "onReceivedStreamEvent: $param")
            when (param?.code) {
                // Code 1 is reposted to EventBus. When its uid is the logged-in user, roomEnter
                // also reports the join.
                1 -> {
                    EventBus.getDefault().post(param)
                    if (param.uId == UserSession.getInstance(FrameworkUtil.getContext()).userInfo.id) {
                        roomEnter()
                    }
                }
                21 -> {
                    EventBus.getDefault().post(param)
                }
                // Code 12 for the peer's uid with reason 0 or 1 ends the call.
                12 -> {
                    val userInfo = userInfo
                    if (userInfo != null && param.uId == userInfo.id && (param.reason == 1 || param.reason == 0)) {
                        val room = roomAo
                        if (room?.let { TextUtils.equals(param.channel, it.cname) } == true) { }
                        closeRoom(SecretRoomAO().apply {
                            active = false
                        })
                    }
                }
                // Code 2 on the current channel ends the call and logs category, cname and call
                // time. The event name depends on whether the peer is the receiver.
                2 -> {
                    if (roomAo != null && TextUtils.equals(roomAo!!.cname, param.channel)) {
                        closeRoom(SecretRoomAO().apply {
                            active = false
                        })
                        val room = roomAo
                        if (room != null) {
                            val hashMap = hashMapOf<String, String>()
                            hashMap["category"] = room.category.toString()
                            hashMap["cname"] = room.cname.toString()
                            hashMap["call_time"] = param.callTime.toString()

                            val userInfo = userInfo
                            var callEndEventName: String = if (userInfo?.isReceiver == true) {
                                "Quabevo_1v1Call_userCallEnd "
                            } else {
                                "Quabevo_1v1Call_hostCallEnd "
                            }
                            Analytics.getInstance()
                                .onKVEvent(FrameworkUtil.getContext(), callEndEventName, hashMap)
                        }
                    }
                }
                // Code 7 forwards per-uid volumes to the UI as a MicroSpeakMessage.
                7 -> {
                    Log.d(this.javaClass.simpleName, "onReceivedStreamEvent: " + param.volumeByUid);
                    val message = MicroSpeakMessage(param.getVolumeByUid())
                    EventBus.getDefault().post(message)
                }
                10 -> {
                    Log.d(this.javaClass.simpleName, "onReceivedStreamEvent: " + param.reason)
                    stateChanged(param)
                }
                // Code 0 reports any msg other than "0" as a voice error reason.
                0 -> {
                    if (TextUtils.equals("123", param.msg)) {
                        val result = AgoraService.getInstance().isConnected
                    }
                    if (!TextUtils.equals("0", param.msg)) {
                        val hashMap = hashMapOf<String, String>()
                        hashMap["reason"] = param.msg
                        Analytics.getInstance().onKVEvent(
                            FrameworkUtil.getContext(),
                            "quabevo_voice_code_error",
                            hashMap
                        )
                    }
                }
            }
        }
    }

    /**
     * Drops the mic only when reason 13 arrives while the room socket is not connected.
     */
    fun stateChanged(event: StreamEvent) {
        if (!HayaManager.getInstance()
                .isConnected2 && event.reason == 13
        ) {
            leaveMicro("stateChanged:13")
        }
    }

    /**
     * Mutes microphone and playback and reports the reason.
     */
    private fun leaveMicro(reason: String) {
        val params = HashMap<String, String>()
        val room = roomAo
        // uid and roomId are added only when a room is set; the reason is always sent.
        if (room != null) {
            params["uid"] = room.uid.toString()
            params["roomId"] = room.roomId.toString()
        }
        params["reason"] = reason

        microClose()
        // Playback is muted on top of microClose, and only joinVoice turns it back on.
        AgoraService.getInstance().setPlaybackMuted(true)
        Analytics.getInstance()
            .onKVEvent(this, "quabevo_micro_leave_exception", params)
    }

    /**
     * Exposes the registry that onCreate and onDestroy advance.
     */
    override fun getLifecycle(): Lifecycle {
        return mLifecycleRegistry
    }
}
