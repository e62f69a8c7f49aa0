/*
 * Runs the screen of a one-to-one private room. onDataStart reads the room (RoomAo) and the other
 * user (UserInfoBean) from intent extras, rewrites the room id, installs the chat fragment and
 * styles the screen by room category. Once audio permission is granted, it starts
 * RoomSecretService. After that, countdown and coin state arrive as local broadcasts, while chat
 * effects, gifts and friend refreshes arrive over EventBus on the main thread. The click listeners
 * set in afterInject read roomAo and userInfoBean, which exist only after onDataStart has run.
 */
package com.telritix.quabevo.room.room.secret

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dynamicload.framework.util.FrameworkUtil
import com.dordeno.vivashow.library.commonutils.ToastUtils
import com.telritix.quabevo.common.AppConfig
import com.telritix.quabevo.common.annotation.ImmersiveMode
import com.telritix.quabevo.common.annotation.Type
import com.telritix.quabevo.common.base.BaseBindingActivity
import com.telritix.quabevo.common.gift.GiftPlayer
import com.telritix.quabevo.common.permission.PermissionConstants
import com.telritix.quabevo.common.permission.PermissionRequest
import com.telritix.quabevo.common.permission.XYPermissionProxyFragment
import com.telritix.quabevo.common.user.AppInfo
import com.telritix.quabevo.common.user.UserInfoBean
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.util.TimeUtils
import com.telritix.quabevo.message.pojo.ChatResMessage
import com.telritix.quabevo.message.pojo.GiftMessage
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.RoomNavigator
import com.telritix.quabevo.room.databinding.HayaActivityRoomSecretBinding
import com.telritix.quabevo.room.friend.data.FriendAo
import com.telritix.quabevo.room.friend.data.FriendApi
import com.telritix.quabevo.room.friend.data.FriendBean
import com.telritix.quabevo.room.purchase.data.AccountDetail
import com.telritix.quabevo.room.room.RoomManager
import com.telritix.quabevo.room.room.RoomPickDialog
import com.telritix.quabevo.room.room.chat.RoomChatFragment
import com.telritix.quabevo.room.room.data.Ao.RoomAo
import com.telritix.quabevo.room.room.data.MemberBean
import com.telritix.quabevo.room.room.secret.viewmodel.SecretRoomModel
import com.telritix.quabevo.room.widget.HayaRoomExitDialog
import com.telritix.quabevo.room.widget.KeyboardVisibilityHelper
import com.telritix.service.locator.ServiceLocator
import com.telritix.service.room.RoomService
import com.vidstatus.mobile.common.service.RetrofitCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.AfterPermissionGranted
import java.io.Serializable
import java.lang.ref.WeakReference

@ImmersiveMode(type = Type.ROOM)
class SecretRoomActivity : BaseBindingActivity() {
  
  /**
   * Inflated in setBindingView; all view access goes through it, including the keyboard listener
   * that reaches it through a weak reference.
   */
  lateinit var binding: HayaActivityRoomSecretBinding
  
  /**
   * Set in onDataStart from the "roomAo" extra. Its category picks the layout: 1 for the plain
   * chat view, 2 for the pick-me/dating view, and any other value for the pick-me background.
   */
  lateinit var roomAo: RoomAo
  /**
   * The other party in the room. It fills the second micro view, and its isSender, isReceiver and
   * imChatStatus flags decide whether the pay tip appears.
   */
  lateinit var userInfoBean: UserInfoBean
  /**
   * Recreated on every refreshChatFragment call. onBackPressed reads it, so a back press before
   * onDataStart throws an uninitialized-property error.
   */
  lateinit var roomChatFragment: RoomChatFragment
  
  /**
   * Both fields are set in registerBroadCast; onDestroy checks isInitialized before unregistering.
   */
  private lateinit var localBroadcastManager: LocalBroadcastManager
  private lateinit var mReceiver: BroadcastReceiver
  
  private val mViewModel by viewModels<SecretRoomModel>()
  
  /**
   * Sends a friend request from the session user to userInfoBean, with the apply text built from
   * str_iam and the user's own nickname. A success shows a toast; an error shows the server's
   * message.
   */
  private fun addFriend() {
    val friendAo = FriendAo()
    friendAo.passiveUserId = userInfoBean.userId
    friendAo.userId = UserSession.loadRegisterBean(mContext).userInfo.userId
    friendAo.applyContent =
      getString(
        R.string.str_iam,
        UserSession.loadRegisterBean(mContext).userInfo.nickname
      )
    FriendApi.addFriend2(friendAo, object : RetrofitCallback<FriendBean>() {
      override fun onSuccess(t: FriendBean?) {
        Toast.makeText(mContext,
          getString(R.string.str_success), Toast.LENGTH_SHORT).show()
      }
  
      override fun onError(code: Int, errorMessage: String) {
        super.onError(code, errorMessage)
        ToastUtils.show(mContext, errorMessage, Toast.LENGTH_SHORT)
      }
  
    })
  }
  
  private fun refreshHeartModeView() {
    // Each of the three refresh methods swaps the svgabg animation for one category;
    // refreshPickMeView also fills microBgSvga2.
    GiftPlayer.loadAssetsImage(mContext, "datingroombg.svga", binding.svgabg)
  }
  
  private fun refreshImView() {
    GiftPlayer.loadAssetsImage(mContext, "secretroombg.svga", binding.svgabg)
  }
  
  private fun refreshPickMeView(){
    GiftPlayer.loadAssetsImage(mContext, "secretroombg.svga", binding.svgabg)
    GiftPlayer.loadAssetsImage(mContext, "secret_micro_bg2.svga", binding.microBgSvga2)
  }
  
  override fun setBindingView() {
    binding = HayaActivityRoomSecretBinding.inflate(layoutInflater)
    val view = binding.root
    setContentView(view)
  }
  
  override fun afterInject() {
    // Keeps the screen on for the whole room session.
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    registerBroadCast()
    // EventBus throws if the same subscriber registers twice, so registration is guarded.
    if(!EventBus.getDefault().isRegistered(this@SecretRoomActivity)){
      EventBus.getDefault().register(this@SecretRoomActivity)
    }
    // The pay tip starts hidden; broadcasts and the account observer show it later.
    binding.secretRoomPayTip.visibility=(View.GONE)
    binding.ivRoomClose.setOnClickListener { showCloseDialog() }
    binding.tvRecharge.setOnClickListener {
      // In category 2 the button opens the pick dialog for the peer; in every other category it
      // opens the purchase screen.
      if(roomAo.category==2){
        val pickMember = mViewModel.getPickMember(userInfoBean, roomAo)
        val dialog = RoomPickDialog(this, pickMember, 1)
        dialog.showAtLocation(window.decorView, Gravity.BOTTOM, 0 ,0)
      }else{
        RoomNavigator.openPurchase(mContext as Activity)
      }
    }
    binding.addFriend.setOnClickListener { addFriend() }
  }
  
  /**
   * Checks whether the session user and userInfoBean are already friends. A success hides the
   * add-friend button. Error code 103041034 shows the button, and any other error leaves its
   * visibility unchanged. If the peer has no appId, the local app id is used.
   */
  fun queryFriend() {
    val friendAo = FriendAo()
    friendAo.verifiedUserId = userInfoBean.userId
    friendAo.verifiedAppId = if (userInfoBean.appId != null) userInfoBean.appId else AppInfo.getAppId()
    friendAo.userId = UserSession.loadRegisterBean(FrameworkUtil.getContext()).userInfo.userId
    FriendApi.checkFriendShip2(friendAo, object : RetrofitCallback<FriendBean>() {
      override fun onSuccess(t: FriendBean?) {
        binding.addFriend.visibility = View.GONE
      }

      override fun onError(code: Int, errorMessage: String) {
        super.onError(code, errorMessage)
        if (code == 103041034) {
          binding.addFriend.visibility = View.VISIBLE
        }
      }
    })
  }

  override fun onDataStart() {
    // Both casts throw if an extra is missing, so the launcher must supply "roomAo" and
    // "userInfo".
    roomAo= intent.getSerializableExtra("roomAo") as RoomAo
    userInfoBean = intent.getSerializableExtra("userInfo") as UserInfoBean
    roomAo.roomType=3
    try {
      // The room id is the cname part before the first underscore, so "123_456" gives "123". A
      // cname without an underscore is kept whole, and a failure leaves roomId unchanged.
      roomAo.roomId = roomAo.cname.split("_".toRegex()).toTypedArray()[0]
    } catch (e: Exception) {
      e.printStackTrace()
    }
    
    // The room service starts only on grant. A denial does nothing, so the screen still shows, but
    // no service runs.
    checkAudioPermission(object : XYPermissionProxyFragment.OnRationalListener {
      override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        startAndBindRoomService(roomAo)
      }

      override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
      }
    })

    GiftPlayer.loadAssetsImage(mContext, "secretmicrowave.svga", binding.microBgSvga)
    
    // Shared room data must be set before the chat fragment is built, since the fragment is
    // created right after.
    RoomManager.getInstance().roomData.setRoomInfo(roomAo)
    RoomManager.getInstance().roomData.initRoom(roomAo)
    refreshChatFragment()

    binding.microviewGroup.setUserInfo(UserSession.loadRegisterBean(this).userInfo)
    binding.microviewGroup.setTargetUser(userInfoBean)
    binding.microviewGroup2.setUserInfo(userInfoBean)
    
    // These defaults serve category 1 and the other categories. Category 2 swaps both texts and
    // shows the pick-me countdown.
    var tranMessage = getString(R.string.str_charge)
    var btnmessage = getString(R.string.str_private_room)
    var viewvisble: Int = View.GONE
    when (roomAo.category) {
      1 -> refreshImView()
      2 -> {
        tranMessage = getString(R.string.str_keep_call)
        btnmessage = getString(R.string.str_on_demand_privat_call)
        refreshHeartModeView()
        viewvisble = View.VISIBLE
      }
      else -> {
        refreshPickMeView()
      }
    }
    binding.tvCountdownPicme.visibility = viewvisble
    binding.tvRoomNameMode2.text = tranMessage
    binding.tvRecharge.text = btnmessage
    initKeyBoardListener()
    queryFriend()
    // Reacts to account fetches, such as the one dealCoinNotEnough triggers. Gold of 0 or less
    // opens recharge. Gold above the one-to-one chat cost hides the pay tip. Gold between 1 and
    // that cost changes nothing.
    mViewModel.accountLiveData.observe(this@SecretRoomActivity, Observer<AccountDetail> { detail ->
      if(detail!=null){
        if(detail.gold<=0L)ServiceLocator.getService(RoomService::class.java).showRecharge(mContext)
        if (detail.gold>AppConfig.getChat1On1Coins())binding.secretRoomPayTip.visibility = View.GONE
      }
    })
  }
  
  fun refreshChatFragment() {
    // Reuses the activity's own intent as the argument carrier, so the extras written here also
    // change getIntent().
    val bundle = intent
    bundle.putExtra("roomAo", roomAo as Serializable)
    bundle.putExtra("userInfo", userInfoBean as Serializable)
    roomChatFragment = RoomChatFragment.newInstance(bundle?.extras)
    val beginTransaction = supportFragmentManager.beginTransaction()
    beginTransaction.replace(R.id.fragment_container,roomChatFragment, RoomChatFragment::class.java.simpleName)
    beginTransaction.commit()
    // A long press on a chat avatar mentions that member; a plain click does nothing.
    roomChatFragment.setChatListData()
    roomChatFragment.setOnMemberInfoClick(object : RoomChatFragment.OnMemberInfoClickListener{
      override fun onAvatarLongClick(memberBean: MemberBean) {
        mViewModel.mentionUser(memberBean)
      }
      
      override fun onAvatarClick(memberBean: MemberBean) {}
    })
  }
  
  
  //启动service
  fun startAndBindRoomService(roomAo: RoomAo) {
    // Starts the service with the room and peer as serializable extras; nothing here binds to it.
    val intent = Intent(this, RoomSecretService::class.java)
    intent.putExtra("roomAo", roomAo as Serializable)
    intent.putExtra("userInfo", userInfoBean as Serializable)
    startService(intent)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun microPlayEmoj(chatResMessage: ChatResMessage) {
    // The session user's own message shows on the first micro view only when asy is 1. Any message
    // from the peer shows on the second view. The two checks are independent.
    if (TextUtils.equals(
            chatResMessage.userId,
            UserSession.loadRegisterBean(this).userInfo.userId
        ) && chatResMessage.asy == 1
    ) {
      binding.microviewGroup.showEffect(chatResMessage)
    }
    if (TextUtils.equals(chatResMessage.userId, userInfoBean.userId)) {
      binding.microviewGroup2.showEffect(chatResMessage)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun giftReceiver(giftMessage: GiftMessage) {
    // Only gifts with sendType "2" are animated here; all others are ignored.
    if (!TextUtils.equals("2", giftMessage.sendType)) {
      return
    }
    val giftAnimModel = mViewModel.getGiftModel(giftMessage)
    // A gift whose receiver matches the session user id, ignoring case, lands on the user's own
    // micro view; otherwise it lands on the peer's view.
    val microView = if (giftMessage.getReceiverUserId().equals(
            UserSession.getUserId(),
            ignoreCase = true
        )
    ) binding.microviewGroup else binding.microviewGroup2
    ServiceLocator.getService(RoomService::class.java).playGiftAnimation(
        this, binding.rootLayout, microView,
        giftAnimModel, 2
    )
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun stringEventArrive(event: String?) {
    // Another screen can post "refreshFriends" to make the add-friend button re-check friendship.
    if (event != null && event == "refreshFriends") {
      queryFriend()
    }
  }

  fun checkAudioPermission(listener: XYPermissionProxyFragment.OnRationalListener) {
    // If permission is already held, the listener is called at once with request code 0 and an
    // empty list; otherwise a proxy fragment asks for it.
    if (!isGrantedPermissions(*PermissionConstants.AUDIO_PERMISSIONS)) {
      audioPermissionTask(listener)
    } else {
      listener.onPermissionsGranted(0, ArrayList())
    }
  }

  @AfterPermissionGranted(128)
  private fun audioPermissionTask(listener: XYPermissionProxyFragment.OnRationalListener) {
    // Request code 128 matches the @AfterPermissionGranted value above.
    val request = PermissionRequest(PermissionConstants.AUDIO_PERMISSIONS, 128, "speak", 1002)
    val fragment = XYPermissionProxyFragment.newInstance(request, listener) as XYPermissionProxyFragment
    // commitNowAllowingStateLoss adds the fragment at once, even after the state has been saved.
    supportFragmentManager.beginTransaction()
        .add(android.R.id.content, fragment)
        .commitNowAllowingStateLoss()
  }

  fun showCloseDialog() {
    val ftm = supportFragmentManager
    val dialog = HayaRoomExitDialog()
    val bundle = Bundle()
    // The dialog gets the category and the peer's imChatStatus to choose its wording. Show is
    // skipped on a destroyed fragment manager, and show errors are swallowed.
    bundle.putInt("category", roomAo.category)
    bundle.putInt("imChatStatus",userInfoBean.imChatStatus)
    dialog.arguments = bundle
    try {
      if (!ftm.isDestroyed) {
        dialog.show(ftm, "HayaRoomExitDialog")
      }
    } catch (e: Exception) {
    }
  }

  fun dealIMCoins(intent: Intent) {
    // countTime is in milliseconds; 125000 becomes 125 seconds before TimeUtils formats it.
    val time = intent.getLongExtra("countTime", 0)
    binding.countTime.text = TimeUtils.formatClockSeconds(time / 1000L)
  }

  fun dealPickMe(intent: Intent) {
    val increaseTextView = binding.countTime
    val time = intent.getLongExtra("countTime", 0)
    // For example, 45000 ms gives 45 seconds. That is under 60, so the pay tip shows "45s" unless
    // the peer's imChatStatus is 1.
    val second = time / 1000L
    increaseTextView.text = TimeUtils.formatClockSeconds(second)

    if (second < 60) {//1分钟
      if(userInfoBean.imChatStatus==1) return
      binding.secretRoomPayTip.visibility = View.VISIBLE
      binding.tvRecharge.visibility=View.VISIBLE
      binding.tvPayMessage.text = mContext.getString(R.string.str_the_dating_time_is_not_enough_after_s_the_dating_will_end, "${second}s")
    } else {
      binding.secretRoomPayTip.visibility=(View.GONE)
    }
  }

  private fun dealCoinNotEnough(second: Int) {
    // A value of zero or less means the time has run out. The account is then fetched, and the
    // accountLiveData observer decides whether recharge is shown.
    if (second <= 0) {
      mViewModel.getAccountDetail()
      return
    }
    // Only the sender sees the tip. The text goes through Html.fromHtml, so the strings may carry
    // markup. Category 2 uses the dating wording; the other categories use the pay message.
    if(userInfoBean.isSender){
      binding.secretRoomPayTip.visibility=View.VISIBLE
      binding.tvRecharge.visibility=(View.VISIBLE)
      if(roomAo.category==2)
        binding.tvPayMessage.text = Html.fromHtml(mContext.getString(R.string.str_the_dating_time_is_not_enough_after_s_the_dating_will_end, "${second}s"))
      else binding.tvPayMessage.text = Html.fromHtml(mContext.getString(R.string.str_secret_room_pay_message, "${second}s"))
    }else binding.secretRoomPayTip.visibility=(View.GONE)
  }
  
  fun registerBroadCast() {
    // Uses LocalBroadcastManager on the framework context, so only in-process senders such as the
    // room service reach this receiver.
    localBroadcastManager = LocalBroadcastManager.getInstance(FrameworkUtil.getContext())
    val intentFilter = IntentFilter()
    intentFilter.addAction("private_room_count_time")
    intentFilter.addAction("private_room_count_time_pick_me")
    intentFilter.addAction("secret_room_chat_coin_not_enough")
    mReceiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "private_room_count_time") {
          dealIMCoins(intent)
        } else if (intent.action.equals("private_room_count_time_pick_me", ignoreCase = true)) {
          dealPickMe(intent)
        } else if (intent.action == "secret_room_chat_coin_not_enough") {
          val coinsStartTime = intent.getIntExtra("coinsTimeStartSeconds", 0)
          dealCoinNotEnough(coinsStartTime)
        } else if (intent.action == "receiver_income_coins_update") {
          val chargerIncome = intent.getIntExtra("chargerIncome", 0)
          if(userInfoBean.isReceiver){
            binding.secretRoomPayTip.visibility = View.VISIBLE
            binding.tvPayMessage.text="Forecast income：+${chargerIncome}coins"
            binding.tvRecharge.visibility = View.GONE
          }
        }
      }
    }
    localBroadcastManager.registerReceiver(mReceiver, intentFilter)
  }

  override fun onBackPressed() {
    // Back is handled only when the chat fragment allows it. With an empty back stack, the exit
    // dialog shows instead of finishing. super is never called, so Back never closes the activity
    // directly.
    if (roomChatFragment.canBackPressed()) {
      val fragmentManager = supportFragmentManager
      if (fragmentManager.getBackStackEntryCount() == 0) {
        showCloseDialog()
      } else if (!isFinishing) {
        fragmentManager.popBackStack()
      }
    }
  }
  
  override fun onDestroy() {
    super.onDestroy()
    // Guarded because destroy can happen before registerBroadCast has set both fields.
    if (::localBroadcastManager.isInitialized && ::mReceiver.isInitialized) {
      localBroadcastManager.unregisterReceiver(mReceiver)
    }
    // Releases the room service obtained through ServiceLocator, then stops EventBus delivery to
    // this activity.
    ServiceLocator.getService(RoomService::class.java).release()
    EventBus.getDefault().unregister(this)
  }
  
  private fun initKeyBoardListener() {
    KeyboardVisibilityHelper.setKeyboardListener(this, KeyBackDownListener(this))
  }

  // Hides the close button and the timer while the soft keyboard is shown.
  class KeyBackDownListener: KeyboardVisibilityHelper.HayaKeyInputListener {
    /**
     * A weak reference, so the keyboard helper does not keep a destroyed activity alive; the
     * callbacks do nothing once it has been collected.
     */
    private val wActivity:WeakReference<SecretRoomActivity>
    constructor(activity: SecretRoomActivity){
      wActivity = WeakReference(activity)
    }
    override fun onHiden() {
      wActivity.get()?.let { mActivity ->
        mActivity.binding.ivRoomClose.visibility = View.VISIBLE
        mActivity.binding.countTime.visibility = View.VISIBLE
      }
    }
    
    override fun onShow() {
      wActivity.get()?.let { mActivity ->
        mActivity.binding.ivRoomClose.visibility = View.GONE
        mActivity.binding.countTime.visibility = View.GONE
      }
    }
  }
}
