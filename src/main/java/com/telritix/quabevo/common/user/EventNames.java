/*
 * Holds the analytics event names as string constants, one public static final field per event,
 * with no methods and no instance state. Each field is initialised from a string literal, which
 * makes it a compile-time constant, so Java copies the value into every class that reads it. A
 * changed value reaches other classes only when they are recompiled. Most values start with
 * Quabevo_ or Page_Quabevo_, but others use Ludo_, Haya_, New_, new_ or a lowercase quabevo_
 * prefix, and the field name often does not show which. Related click, exposure, success and fail
 * events usually sit near each other, though some pairs are far apart.
 */
package com.telritix.quabevo.common.user;

/**
 * Every member is static, so callers read the fields through the class name, and an instance made
 * with the implicit public constructor carries no state of its own.
 */
public class EventNames {

    /**
     * What gets reported is the string value, not the field name, so renaming a field changes no
     * event while editing a literal does. Here the field explorepageCountryClick reports
     * Quabevo_explorepage_country_click.
     */
    public static final String explorepageCountryClick = "Quabevo_explorepage_country_click";
    /**
     * The explore and click variants form two pairs, roomJoinExplore with roomJoinClick and
     * roomGiftExplore with roomGiftClick, and the values in each pair differ only in their last
     * word.
     */
    public static final String roomJoinExplore = "Quabevo_room_join_explore";
    public static final String roomGiftExplore = "Quabevo_room_gift_explore";
    public static final String roomJoinClick = "Quabevo_room_join_click";
    public static final String roomGiftClick = "Quabevo_room_gift_click";
    public static final String roomSendMsg = "Quabevo_room_send_msg";

    /**
     * Inside the value, IM stays uppercase, as in Quabevo_IM_contacts_click, even though the field
     * name starts with a lowercase im.
     */
    public static final String imContactsClick = "Quabevo_IM_contacts_click";
    public static final String firstpageMatchClick = "Quabevo_firstpage_match_click";

    /**
     * The start value ends in lowercase start, while the close value below ends in Close with a
     * capital C. Compare the exact case when matching these names.
     */
    public static final String roomGatherStart = "Quabevo_room_gather_start";
    public static final String roomGatherClose = "Quabevo_room_gather_Close";

    /**
     * Push events come in three stages: receive, exposure and accept click. ludoPushReceive,
     * ludoPushExposure and ludoPushAcceptClick further down repeat the same stages under the Ludo_
     * prefix.
     */
    public static final String pushReceive = "Quabevo_push_receive";
    public static final String pushExposure = "Quabevo_push_exposure";
    public static final String pushAcceptClick = "Quabevo_push_accept_click";

    public static final String roomShareClick = "Quabevo_room_share_click";
    public static final String roomInviteClick = "Quabevo_room_invite_click";
    /**
     * The Ludo counterpart is ludoImJoinClick, whose value is Ludo_IM_join_click and not
     * Quabevo_ludo_IM_join_click.
     */
    public static final String imJoinClick ="Quabevo_IM_join_click";

    public static final String firstpageRankingClick = "Quabevo_firstpage_ranking_click";
    public static final String chatroompageExposure = "Quabevo_chatroompage_exposure";

    /**
     * Party matching reports a click, then free-mode and heart-mode clicks, then heart-mode
     * success. The ludomatch group below has the same three clicks, but its success field does not
     * use the ludomatch stem.
     */
    public static final String partymatchClick = "Quabevo_partymatch_click";
    //Random
    public static final String partymatchFreemodeClick = "Quabevo_partymatch_freemode_click";
    public static final String partymatchHeartmodeClick = "Quabevo_partymatch_heartmode_click";
    public static final String partymatchHeartmodeSuccess = "Quabevo_partymatch_heartmode_success";

    /**
     * Same layout as the party-match group above, with the ludomatch stem in place of partymatch.
     */
    public static final String ludomatchClick = "Quabevo_ludomatch_click";
    //Random
    public static final String ludomatchFreemodeClick = "Quabevo_ludomatch_freemode_click";
    public static final String ludomatchHeartmodeClick = "Quabevo_ludomatch_heartmode_click";
    /**
     * Not the same string as ludoMatchSuccess, which is Quabevo_ludo_match_success. Each reports
     * under its own name.
     */
    public static final String ludoInitMatchSuccess = "Quabevo_ludo_init_match_success";

    //用户登录
    public static final String loginClick = "Quabevo_login_click";
    /**
     * The login and home-visit outcomes use the Page_Quabevo_ prefix, while loginClick above uses
     * Quabevo_ alone. A search for one prefix misses the other.
     */
    public static final String pageLoginSuccess = "Page_Quabevo_login_success";
    public static final String pageLoginFailed = "Page_Quabevo_login_failed";
    public static final String pageHomeVisitSuccess = "Page_Quabevo_home_visit_success";
    //注册页面弹框内语种选择
    public static final String loginpageLanguage = "Quabevo_loginpage_language";
    /**
     * Follows loginpageLanguage: the language choice on the login page, then its confirmation,
     * each under its own name.
     */
    public static final String languageConfirm = "Quabevo_language_confirm";

    //派对房间
    //用户进入房间创建成功
    public static final String pageRoomCreateSuccess = "Page_Quabevo_room_Create_success";
    //用户进入房间成功
    public static final String pageRoomEnterSuccess = "Page_Quabevo_room_enter_success";
    //主动下麦上报
    public static final String pageRoomLeavemicSuccess = "Page_Quabevo_room_leavemic_success";
    //主动上麦
    public static final String pageRoomTakemicSuccess = "Page_Quabevo_room_takemic_success";
    //用户手动退出房间上报
    public static final String pageRoomOutSuccess = "Page_Quabevo_room_out_success";
    //用户停留房间时长
    public static final String stayRoomDuration = "Quabevo_stay_room_duration";
    //点击运营帐号小贴士按钮
    public static final String roomeventClick = "Quabevo_roomevent_click";
    //新增事件
    public static final String newClick = "Quabevo_new_click";
    //房主踢人上报
    public static final String roomKickoutSuccess = "Quabevo_room_kickout_success";
    //点击权益内容
    public static final String roomBenefitClick = "Quabevo_room_benefit_click";
    //点击充值
    public static final String roomBenefitRechargeClick = "Quabevo_room_benefit_recharge_click";
    //创建角色成功
    public static final String profileCreateSuccess = "Quabevo_profile_create_success";
    //创建角色失败
    public static final String profileCreateFail = "Quabevo_profile_create_fail";
    //性别监控点
    public static final String gendor = "Quabevo_gendor";

    //用户IM彩信发送成功上报
    public static final String imSent = "Quabevo_IM_Sent";
    //用户点击机器人IM快捷回复
    public static final String robotImReplyClick = "Quabevo_robot_im_reply_click";
    //用户IM彩信接收
    public static final String imReceived = "Quabevo_IM_Received";
    //IM彩信接收曝光
    public static final String imMsgExposure = "Quabevo_IM_msg_exposure";
    //IM第一条消息充值优惠券点击
    public static final String imFirstrechargeClick = "Quabevo_IM_firstrecharge_click";
    //IM第一条消息充值优惠券曝光
    public static final String imFirstrechargeExposure = "Quabevo_IM_firstrecharge_exposure";
    //幸运轮盘房创建成功
    public static final String luckyWheelCreate = "Quabevo_lucky_wheel_create";
    //幸运轮盘加入者计数
    public static final String luckyWheelJoin = "Quabevo_lucky_wheel_join";
    //异常退出房间上报
    public static final String abnormalExit = "Quabevo_abnormalexit";

    /**
     * Room reconnect failure is reported apart from the socket reconnect events below, and its
     * stem starts with enterroom rather than socket.
     */
    public static final String enterroomReconnectFailed = "Quabevo_enterroom_reconnect_failed";

    /**
     * The failed and success values share the stem Quabevo_socket_reconnect_ and differ only in
     * their last word.
     */
    public static final String socketReconnectFailed = "Quabevo_socket_reconnect_failed";

    public static final String socketReconnectSuccess = "Quabevo_socket_reconnect_success";

    /**
     * Java string comparison is case-sensitive, so a quabevo_ value and a Quabevo_ value with the same
     * rest are different strings. Changing the case of a prefix changes the value.
     */
    public static final String socketDisconnected = "quabevo_socket_disconnected";

    /**
     * Like socketDisconnected above, this value uses the lowercase quabevo_ prefix, and so do the
     * next five fields.
     */
    public static final String socketConnectionFailed = "quabevo_socket_connection_failed";

    /**
     * The voice-code error value also starts with lowercase quabevo_, unlike the Quabevo_ values
     * above it.
     */
    public static final String voiceCodeError = "quabevo_voice_code_error";

    public static final String microLeaveException = "quabevo_micro_leave_exception";

    /**
     * Also lowercase quabevo_: Quabevo_get_sim_success would be a different event.
     */
    public static final String getSimSuccess = "quabevo_get_sim_success";

    /**
     * Head-image changes report a click, an upload success and a failure. The failure value has no
     * upload_ in it, so the success and failure values do not share a full stem.
     */
    public static final String modifyHeadImageClick = "quabevo_modify_head_image_click";

    public static final String modifyHeadImageUploadSuccess = "quabevo_modify_head_image_upload_success";

    public static final String modifyHeadImageFailed = "quabevo_modify_head_image_failed";

    //房间内播放音乐
    public static final String roomMusicClick = "Quabevo_room_music_click";

    //上传自己的歌曲
    public static final String roomMusicUpload = "Quabevo_room_music_upload";

    //用户点击播放自己的歌曲(每首次点击)的累计次数
    public static final String roomMusicPlay = "Quabevo_room_music_play";

    //邀请
    public static final String invitePeopleWas = "Quabevo_invite_people_was";
    //点击邀请按钮
    public static final String invitePeople = "Quabevo_invite_people";

    //上麦后的停留时间
    public static final String takeMicDuration = "Quabevo_take_mic_duration";

    //@全体用户
    public static final String atPeople = "Quabevo_at_people";
    /**
     * Pairs with atPeople the same way invitePeopleWas pairs with invitePeople: the same stem plus
     * a _was suffix.
     */
    public static final String atPeopleWas = "Quabevo_at_people_was";
    //充值，支付
    //点击钻石上的 +，出现弹窗，点击任一子弹窗的充值按钮
    public static final String payRequest = "Quabevo_pay_request";
    /**
     * Sits between payRequest and createrOrder, so a payment can report request, order creation,
     * then success or failure under four separate values.
     */
    public static final String payFailed = "Quabevo_pay_failed";
    //调用后台创单接口 创单接口成功
    public static final String createrOrder = "Quabevo_creater_order";
    //调用GP的支付回调成功后，上报后台
    public static final String paySuccess = "Quabevo_pay_success";
    public static final String pagePaySuccess = "Page_Quabevo_pay_success";
    public static final String pagePaySuccessAlt = "Page_Quabevo_pay_success";
    //点击发送礼物按钮
    public static final String pageRoomGiftSendClick = "Page_Quabevo_room_gift_send_click";
    //发送礼物成功
    public static final String sendGift = "Quabevo_send_gift";
    //发送礼物失败
    public static final String pageRoomGiftSendFailed = "Page_Quabevo_room_gift_send_failed";

    //接收礼物
    public static final String receiveGift = "Quabevo_receive_gift";
    //麦位表情
    public static final String micEmoji = "Quabevo_mic_emoji";
    //IM相关联上报
    public static final String pageImRelationConnect = "Page_Quabevo_IM_Relation_Connect";


    //页面上报
    //首页BANNER 点击数
    public static final String pageBannerClick = "Page_Quabevo_Banner_Click";
    //派对房间页面 Banner点击次数
    public static final String pageRoomBannerClick = "Page_Quabevo_Room_Banner_Click";
    //轨道点击数
    public static final String pageRoomTrackClick = "Page_Quabevo_RoomTrack_Click";
    //弹框关联部分点击跳转成功
    public static final String pageRelatedJoinedSuccess = "Page_Quabevo_Related_Joined_Sucess";
    //用户IM彩信发送成功上报
    public static final String pageImReceivedSentSuccess = "Page_Quabevo_IM_Received_Sent_Success";

    //用户点击好友申请弹框的加好友按钮
    public static final String friendAdd = "Quabevo_friend_add";
    //新角色创建
    public static final String profileCreate = "Quabevo_profile_create";

    /**
     * From here the Ludo_ values start without the Quabevo_ prefix. Field names alone do not show
     * which prefix a value uses.
     */
    public static final String ludoDiamondBox = "Ludo_diamond_box";

    /**
     * Pairs with ludoDiamondBox. Both values use the Ludo_diamond_ stem and differ in the last
     * word.
     */
    public static final String ludoDiamondOnce = "Ludo_diamond_once";

    /**
     * The in-game and out-of-game add-friend events differ only in the ingame or outgame suffix.
     */
    public static final String ludoAddfriendIngame = "Ludo_addfriend_ingame";

    public static final String ludoAddfriendOutgame = "Ludo_addfriend_outgame";

    public static final String ludoActive = "Ludo_active";

    /**
     * Ludo_ counterparts of pushReceive, pushExposure and pushAcceptClick, which report under
     * Quabevo_push_.
     */
    public static final String ludoPushReceive = "Ludo_push_receive";

    public static final String ludoPushExposure = "Ludo_push_exposure";

    public static final String ludoPushAcceptClick = "Ludo_push_accept_click";
    public static final String ludoPushAcceptClickAlt = "Ludo_push_accept_click";

    /**
     * Differs from imJoinClick by prefix alone: Ludo_IM_join_click against Quabevo_IM_join_click.
     */
    public static final String ludoImJoinClick = "Ludo_IM_join_click";

    public static final String ludoStart = "Ludo_start";

    /**
     * The private Ludo events follow one another as click, match and female, all under
     * Ludo_private_.
     */
    public static final String ludoPrivateClick = "Ludo_private_click";

    public static final String ludoPrivateMatch = "Ludo_private_match";

    public static final String ludoPrivateFemale = "Ludo_private_female";

    /**
     * Uses Ludo_match_female, not Ludo_private_female, so the random-match and private-match
     * female events stay apart.
     */
    public static final String ludoMatchFemale = "Ludo_match_female";

    /**
     * Kickout reports the toast being shown, the toast being clicked and the kickout itself as
     * three values under the Ludo_kickout stem.
     */
    public static final String ludoKickoutToastShow = "Ludo_kickout_toast_show";

    public static final String ludoKickoutToastClick = "Ludo_kickout_toast_click";

    public static final String ludoKickout = "Ludo_kickout";

    public static final String tabPartyClick = "Quabevo_tab_party_click";

    public static final String gamePartyClick = "Quabevo_game_party_click";

    /**
     * In these game values Ludo keeps its capital L, as in Quabevo_game_Ludo_click, unlike the
     * ludo in ludogameClick further down.
     */
    public static final String gameLudoClick = "Quabevo_game_Ludo_click";

    public static final String gameLudoRandomClick = "Quabevo_game_Ludo_random_click";

    public static final String gameLudoPrivateClick = "Quabevo_game_Ludo_private_click";

    /**
     * Pairs with ludoGuidePageClick below. The chatroom guide page has its own click field,
     * chatroomGuidePageClick, much further down.
     */
    public static final String ludoGuidePage = "Quabevo_ludo_guide_page";

    public static final String ludoGuidePageClick = "Quabevo_ludo_guide_page_click";

    public static final String chatroomGuidePage = "Quabevo_chatroom_guide_page";

    public static final String roomLevelupExposure = "Quabevo_room_levelup_exposure";

    /**
     * Lucky coins report click, send, send success, send failed, exposure and grab, all under
     * Quabevo_room_luckycoins_.
     */
    public static final String roomLuckycoinsClick = "Quabevo_room_luckycoins_click";

    public static final String roomLuckycoinsSend = "Quabevo_room_luckycoins_send";

    public static final String roomLuckycoinsSendSuccess = "Quabevo_room_luckycoins_send_success";

    public static final String roomLuckycoinsSendFailed = "Quabevo_room_luckycoins_send_failed";

    public static final String roomLuckycoinsExposure = "Quabevo_room_luckycoins_exposure";

    public static final String roomLuckycoinsGrab = "Quabevo_room_luckycoins_grab";

    /**
     * The photo events report a click, then send success or send failed, under
     * Quabevo_room_photo_.
     */
    public static final String roomPhotoClick = "Quabevo_room_photo_click";

    public static final String roomPhotoSendSuccess = "Quabevo_room_photo_send_success";

    public static final String roomPhotoSendFailed = "Quabevo_room_photo_send_failed";

    /**
     * Joins luckyWheelCreate and luckyWheelJoin above. All three share the Quabevo_lucky_wheel_
     * stem.
     */
    public static final String luckyWheelWaitingstart = "Quabevo_lucky_wheel_waitingstart";

    public static final String roomSeatClick = "Quabevo_room_seat_click";

    public static final String setNetworktestFinished = "Quabevo_set_networktest_finished";

    public static final String roomPublicmsgLost = "Quabevo_room_publicmsg_lost";

    public static final String roomChoosetopicSuccess = "Quabevo_room_choosetopic_success";

    /**
     * Uses room_pk with an underscore, while roompkmatchClick, roompkSuccess and roompkFailed
     * further down use roompk without one.
     */
    public static final String roomPkStart = "Quabevo_room_pk_start";

    /**
     * Another lowercase quabevo_ value, placed among Quabevo_ ones.
     */
    public static final String domainUrlChannel = "quabevo_domain_url_channel";

    public static final String calculatorStart = "Quabevo_calculator_start";

    public static final String guardProtect = "Quabevo_guard_protect";

    public static final String sendGiftAlt = "Quabevo_send_gift";

    /**
     * CP stays uppercase inside these values, as in Quabevo_CPhome_CPinvitation_success.
     */
    public static final String cphomeUnlock = "Quabevo_CPhome_unlock";

    public static final String cphomeCpinvitationSuccess = "Quabevo_CPhome_CPinvitation_success";

    public static final String cphomeCpinvitationFail = "Quabevo_CPhome_CPinvitation_fail";
    public static final String cphomeCpinvitationFailAlt = "Quabevo_CPhome_CPinvitation_fail";

    /**
     * Starts with Ludo_ even though the fields around it use Quabevo_.
     */
    public static final String ludoMatchCancel = "Ludo_match_cancel";

    /**
     * The value keeps 1v1 where the field name says oneOnOne, while im1v1chatClick further down
     * keeps 1v1 in its name. Search for both spellings when looking for these events.
     */
    public static final String oneOnOneChatExposure = "Quabevo_1v1chat_exposure";

    public static final String oneOnOneChatAcceptSuccess = "Quabevo_1v1chat_accept_success";

    /**
     * Voice events use the stems uploadvoice, voicerecord and voiceguide, with no room_ part.
     */
    public static final String uploadvoiceSuccess = "Quabevo_uploadvoice_success";

    public static final String voicerecordTestClick = "Quabevo_voicerecord_test_click";

    public static final String voicerecordClick = "Quabevo_voicerecord_click";

    public static final String voiceguideClick = "Quabevo_voiceguide_click";

    public static final String voiceguideExposure = "Quabevo_voiceguide_exposure";

    /**
     * Card and tab values join 1v1 directly to the next word, as in Quabevo_1v1card_like.
     */
    public static final String oneOnOneCardLike = "Quabevo_1v1card_like";

    public static final String oneOnOneTabExposure = "Quabevo_1v1tab_exposure";

    /**
     * fastgiftSuccess pairs with fastgiftClick further down. The two values share the
     * Quabevo_fastgift_ stem.
     */
    public static final String fastgiftSuccess = "Quabevo_fastgift_success";

    /**
     * The push click and exposure pair for 1v1 uses the stem Quabevo_1v1push_.
     */
    public static final String oneOnOnePushExposure = "Quabevo_1v1push_exposure";

    public static final String oneOnOnePushClick = "Quabevo_1v1push_click";

    public static final String oneOnOneChatClick = "Quabevo_1v1chat_click";

    /**
     * Pairs with oneOnOneChatClick: the click, then the match success under Quabevo_1v1chat_.
     */
    public static final String oneOnOneChatMatchSuccess = "Quabevo_1v1chat_match_success";

    /**
     * cardpageFindfriendsClick below reports the same action under the Quabevo_cardpage_ stem.
     */
    public static final String findfriendsClick = "Quabevo_findfriends_click";

    /**
     * cardpageOneOnOneLudoClick further down is the card-page form of this value.
     */
    public static final String oneOnOneLudoClick = "Quabevo_1v1ludo_click";

    /**
     * Distinct from gameLudoClick: Quabevo_ludogame_click against Quabevo_game_Ludo_click. Both exist
     * as separate events.
     */
    public static final String ludogameClick = "Quabevo_ludogame_click";

    /**
     * Classic and private clicks share the Quabevo_ludogame_ stem with ludogameClick.
     */
    public static final String ludogameClassicClick = "Quabevo_ludogame_classic_click";

    public static final String ludogamePrivateClick = "Quabevo_ludogame_private_click";

    /**
     * Pairs with pickmeSuccess: a click, then a success, under Quabevo_pickme_.
     */
    public static final String pickmeClick = "Quabevo_pickme_click";

    public static final String pickmeSuccess = "Quabevo_pickme_success";

    /**
     * Card-page values put cardpage_ before the action, so Quabevo_cardpage_findfriends_click is a
     * different event from Quabevo_findfriends_click.
     */
    public static final String cardpageRandommatchClick = "Quabevo_cardpage_randommatch_click";

    public static final String cardpageFindfriendsClick = "Quabevo_cardpage_findfriends_click";

    public static final String cardpageOneOnOneChatClick = "Quabevo_cardpage_1v1chat_click";

    public static final String cardpageLudogameClick = "Quabevo_cardpage_ludogame_click";

    public static final String cardpageClassicClick = "Quabevo_cardpage_classic_click";

    public static final String chatroomGuidePageClick = "Quabevo_chatroom_guide_page_click";

    /**
     * Party push reports exposure, click, join click and click success under Quabevo_partypush_.
     */
    public static final String partypushExposure = "Quabevo_partypush_exposure";

    /**
     * Differs from ludoPushExposure only by the case of one letter in the field name, but the
     * values differ entirely: Quabevo_ludopush_exposure here against Ludo_push_exposure there. Pick
     * the field by its value, not by how the name looks.
     */
    public static final String ludopushExposure = "Quabevo_ludopush_exposure";

    public static final String partypushClick = "Quabevo_partypush_click";

    public static final String partypushJoinClick = "Quabevo_partypush_join_click";

    /**
     * Uses the same Quabevo_ludopush_ stem as ludopushExposure and ludopushAcceptClick, not the
     * Ludo_push_ stem.
     */
    public static final String ludopushJoinClick = "Quabevo_ludopush_join_click";

    /**
     * Likewise distinct from ludoPushAcceptClick: Quabevo_ludopush_accept_click against
     * Ludo_push_accept_click.
     */
    public static final String ludopushAcceptClick = "Quabevo_ludopush_accept_click";

    /**
     * Ends the party-push set that starts with partypushExposure, with success added after click.
     */
    public static final String partypushClickSuccess = "Quabevo_partypush_click_success";

    public static final String ludoMatchSuccess = "Quabevo_ludo_match_success";

    /**
     * The failure counterpart of ludoMatchSuccess. Both use the Quabevo_ludo_match_ stem.
     */
    public static final String ludoMatchFailed = "Quabevo_ludo_match_failed";

    /**
     * Pairs with ludoLuckycoinsPushClick further down. Both use the Ludo_luckycoins_push_ stem.
     */
    public static final String ludoLuckycoinsPushExposure = "Ludo_luckycoins_push_exposure";

    /**
     * These six values start with Haya_ rather than Quabevo_, so a search on the Quabevo_ prefix
     * will not find them. Sending and entering a message code each report an attempt, a success
     * and a failure.
     */
    public static final String sendMessageCode = "Haya_send_message_code";

    public static final String sendMessageCodeSuccess = "Haya_send_message_code_success";

    public static final String sendMessageCodeFailed = "Haya_send_message_code_failed";

    public static final String inputMessageCode = "Haya_input_message_code";

    public static final String inputMessageCodeSuccess = "Haya_input_message_code_success";

    public static final String inputMessageCodeFailed = "Haya_input_message_code_failed";

    /**
     * Room PK reports match click, invite click, success and failure. The last two use the stem
     * Quabevo_roompk_.
     */
    public static final String roompkmatchClick = "Quabevo_roompkmatch_click";

    public static final String inviteroompkClick = "Quabevo_inviteroompk_click";

    public static final String roompkSuccess = "Quabevo_roompk_success";

    public static final String roompkFailed = "Quabevo_roompk_failed";

    public static final String ludoLuckycoinsPushClick = "Ludo_luckycoins_push_click";

    /**
     * Uses calculate, while calculatorStart above uses calculator, so the two values do not share
     * a stem.
     */
    public static final String calculateResult = "Quabevo_calculate_result";

    public static final String roomchatItemchange = "Quabevo_roomchat_itemchange";

    /**
     * Pairs with im1v1chatInviteSuccess: a click, then an invite success.
     */
    public static final String im1v1chatClick = "Quabevo_IM1v1chat_click";

    public static final String im1v1chatInviteSuccess = "Quabevo_IM1v1chat_invite_success";

    /**
     * The third-party coin payment request value is coinsThirdPayRequest, further down, next to
     * the other coin payment fields.
     */
    public static final String coinsThirdPayCreateSuccess = "Quabevo_Coins_thirdPay_create_success";

    public static final String coinsThirdPayCreateFail = "Quabevo_Coins_thirdPay_create_fail";

    public static final String coinsThirdPaySuccess = "Quabevo_Coins_thirdPay_success";

    public static final String svgaOom = "Quabevo_svga_oom";

    /**
     * Ludo match events follow: a general click, free match-card exposure and claim, then classic
     * and quick play, each with click, success and cancel.
     */
    public static final String ludoMatchClick = "Ludo_match_click";

    public static final String ludoMatchcardFreeExposure = "Ludo_matchcard_free_exposure";

    public static final String ludoMatchcardFreeClaim = "Ludo_matchcard_free_claim";

    public static final String ludoMatchClassicClick = "Ludo_match_classic_click";

    public static final String ludoMatchClassicSuccess = "Ludo_match_classic_success";

    public static final String ludoMatchClassicCancel = "Ludo_match_classic_cancel";

    public static final String ludoMatchQuickClick = "Ludo_match_quick_click";

    public static final String ludoMatchQuickSuccess = "Ludo_match_quick_success";

    public static final String ludoMatchQuickCancel = "Ludo_match_quick_cancel";

    /**
     * The used-up match-card events report exposure, video, video finish and unlimited, under
     * Ludo_matchcard_usedup_.
     */
    public static final String ludoMatchcardUsedupExposure = "Ludo_matchcard_usedup_exposure";

    public static final String ludoMatchcardUsedupVideo = "Ludo_matchcard_usedup_video";

    public static final String ludoMatchcardUsedupVideoFinish = "Ludo_matchcard_usedup_video_finish";

    public static final String ludoMatchcardUsedupUnlimited = "Ludo_matchcard_usedup_unlimited";

    public static final String ludoAddfriendIngameAlt = "Ludo_addfriend_ingame";

    /**
     * Friend push reports exposure and go, under Quabevo_friendpush_.
     */
    public static final String friendpushExposure = "Quabevo_friendpush_exposure";

    public static final String friendpushGo = "Quabevo_friendpush_go";

    public static final String ludoInterstitialadExposureStart = "Ludo_interstitialad_exposure_start";

    /**
     * Onboarding values use New_ and step numbers. Field names drop the underscore between step
     * numbers, so newLudoFreeCardStep11 reports step1_1 and newLudostartAdStep12 reports step1_2.
     */
    public static final String newUserStartApp = "New_user_start_app";

    public static final String newLudostartStep1 = "New_ludostart_step1";

    public static final String newLudoFreeCardStep11 = "New_ludo_freeCard_step1_1";

    public static final String newLudostartAdStep12 = "New_ludostart_ad_step1_2";

    public static final String newLudoaddfriend = "New_ludoaddfriend";

    /**
     * The card-page form of oneOnOneLudoClick, which is Quabevo_1v1ludo_click.
     */
    public static final String cardpageOneOnOneLudoClick = "Quabevo_cardpage_1v1ludo_click";

    public static final String userlanguage = "Quabevo_userlanguage";

    /**
     * Pairs with fastgiftSuccess above.
     */
    public static final String fastgiftClick = "Quabevo_fastgift_click";

    public static final String oneOnOneCallClick = "Quabevo_1v1Call_click ";

    public static final String oneOnOneCallSuccess = "Quabevo_1v1Call_success ";

    public static final String oneOnOneCallRequest = "Quabevo_1v1Call_request ";

    public static final String oneOnOneCallUserCallEnd = "Quabevo_1v1Call_userCallEnd ";

    public static final String oneOnOneCallHostCallEnd = "Quabevo_1v1Call_hostCallEnd ";

    public static final String oneOnOneCallFree = "Quabevo_1v1Call_free";

    /**
     * Distinct from paySuccess and pagePaySuccess, whose values are Quabevo_pay_success and
     * Page_Quabevo_pay_success.
     */
    public static final String purchasePaySuccess = "Quabevo_purchase_pay_success";

    /**
     * Pairs with purchasePaySuccess. Both use the Quabevo_purchase_pay_ stem.
     */
    public static final String purchasePayFail = "Quabevo_purchase_pay_fail";

    /**
     * The VIP purchase set has seven events: a createOrder request, success and fail, then consume
     * and confirm, each with success and fail.
     */
    public static final String vipCreateOrderRequest = "Quabevo_vip_createOrder_request";

    public static final String vipCreateOrderSuccess = "Quabevo_vip_createOrder_success";

    public static final String vipCreateOrderFail = "Quabevo_vip_createOrder_fail";

    public static final String vipConsumeSuccess = "Quabevo_vip_consume_success";

    public static final String vipConsumeFail = "Quabevo_vip_consume_fail";

    public static final String vipConfirmSuccess = "Quabevo_vip_confirm_success";

    public static final String vipConfirmFail = "Quabevo_vip_confirm_fail";

    /**
     * Coin purchases report createOrder request, success and fail, then consume and confirm, each
     * under its own name. The VIP set above uses the same stages with a Quabevo_vip_ prefix.
     */
    public static final String coinsCreateOrderRequest = "Quabevo_Coins_createOrder_request";

    public static final String coinsCreateOrderSuccess = "Quabevo_Coins_createOrder_success";

    public static final String coinsCreateOrderFail = "Quabevo_Coins_createOrder_fail";

    public static final String coinsConsumeSuccess = "Quabevo_Coins_consume_success";

    public static final String coinsConsumeFail = "Quabevo_Coins_consume_fail_";

    public static final String coinsConfirmSuccess = "Quabevo_Coins_confirm_success";

    public static final String coinsConfirmFail = "Quabevo_Coins_confirm_fail_";

    /**
     * Together with coinsThirdPayCreateSuccess, coinsThirdPayCreateFail and coinsThirdPaySuccess
     * above, this makes up the third-party coin payment events.
     */
    public static final String coinsThirdPayRequest = "Quabevo_Coins_thirdPay_request";

    /**
     * Continues the onboarding steps. newLudoendAdStep13 reports step1_3, which follows step1_2 in
     * newLudostartAdStep12.
     */
    public static final String newLudoendClickPlayAgain = "New_ludoend_click_playAgain";

    public static final String newLudoendAdStep13 = "New_ludoend_ad_step1_3";

    /**
     * Step 2 values use two numbers after step, as in step2_1, and the fields write them together,
     * as in Step21.
     */
    public static final String newFollowroomStep21 = "New_followroom_step2_1";

    public static final String newOneOnOneStep22 = "New_1v1_step2_2";

    public static final String newOneOnOneStep23 = "New_1v1_step2_3";

    public static final String newEnterroomStep3 = "New_enterroom_step3";

    /**
     * The last three values start with lowercase new_, unlike the New_ step values above, so the
     * two prefixes are different strings.
     */
    public static final String newSendgiftStep4 = "new_sendgift_step4";

    public static final String newTakemic = "new_takemic";

    public static final String newJoinroom = "new_joinroom";


}
