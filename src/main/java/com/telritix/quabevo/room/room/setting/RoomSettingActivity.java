/*
 * Room settings screen. It shows the current room's cover, name, tag, language, mic layout,
 * mic-taking mode and announcement, and lets the owner edit each one. It first binds the cached
 * room from RoomManager, then rebinds from a repository fetch. Direct edits from dialogs go out
 * through RoomApi.fetchRoomInfo, with a RoomAo that carries the room id plus the changed field. On
 * success they update both the local roomBean and RoomManager's shared room state. Edits made on
 * other screens come back as EventBus RoomInfoUpdateBean events handled by roomInfoChange. A cover
 * change runs TakePhoto crop, then takeSuccess, uploadCover, updateCover, and finally posts a type
 * 4 event.
 */
package com.telritix.quabevo.room.room.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.library.commonutils.DensityUtils;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.helper.OssUploadHelper;
import com.telritix.quabevo.room.rook_pk.RoomPkManager;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.EventBusBean.RoomInfoUpdateBean;
import com.telritix.quabevo.room.room.data.RoomRepository;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.RoomStateManager;
import com.telritix.quabevo.room.room.updateinfo.RoomApi;
import com.telritix.quabevo.room.utils.LangUtils;
import com.telritix.quabevo.room.widget.CountryPickerDialog;
import com.telritix.quabevo.room.widget.photohelper.TakePhotoHelper;
import com.telritix.service.room.UploadCallback;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.Map;

import org.devio.takephoto.permission.PermissionManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomSettingActivity extends BaseActivity implements View.OnClickListener, org.devio.takephoto.app.TakePhoto.TakeResultListener,
        org.devio.takephoto.permission.InvokeListener {
    private ImageView ivAvatar;
    /**
     * Value labels on each settings row, refreshed by bindRoom, the dialog callbacks and
     * roomInfoChange.
     */
    private TextView tvRoomName, tvRoomTag, tvRoomPwd, tvRoomMode, tvApplyMode, tvRoomAnnouncement;
    private TextView tvRoomLang;
    /**
     * Member count as text, rebuilt on every bindRoom call.
     */
    private String memberCount;
    /**
     * Room being edited; replaced wholesale by bindRoom, and mutated field by field after
     * successful edits and incoming events.
     */
    private RoomBean roomBean;
    private AppCompatActivity activity;
    /**
     * Created lazily by getTakePhoto; read it through that method so the instance exists.
     */
    org.devio.takephoto.app.TakePhoto takePhoto;
    /**
     * Pending permission-gated TakePhoto call saved by invoke while a runtime permission request
     * is outstanding.
     */
    private org.devio.takephoto.model.InvokeParam invokeParam;
    RequestOptions requestOptions = new RequestOptions();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_setting;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_room_header).setOnClickListener(this);
        findViewById(R.id.rl_room_name).setOnClickListener(this);
        findViewById(R.id.rl_room_tag).setOnClickListener(this);
        findViewById(R.id.rl_room_mode).setOnClickListener(this);
        findViewById(R.id.rl_take_mic_mode).setOnClickListener(this);
        findViewById(R.id.rl_room_pwd).setOnClickListener(this);
        findViewById(R.id.rl_room_announcement).setOnClickListener(this);
        findViewById(R.id.rl_room_theme).setOnClickListener(this);
        findViewById(R.id.rl_room_lang).setOnClickListener(this);

        ivAvatar = findViewById(R.id.iv_avatar);
        tvRoomTag = findViewById(R.id.tv_room_tag);
        tvRoomLang = findViewById(R.id.tv_room_lang);
        tvRoomName = findViewById(R.id.tv_room_name);
        tvRoomMode = findViewById(R.id.tv_room_mode);
        tvApplyMode = findViewById(R.id.tv_apply_mode);
        tvRoomPwd = findViewById(R.id.tv_room_pwd);
        tvRoomAnnouncement = findViewById(R.id.tv_room_announcement);
        activity = this;
        // Centre-crop plus 4dp rounded corners, converted to pixels for this device.
        requestOptions = requestOptions.transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(mContext, 4f)));
        EventBus.getDefault().register(this);

        RoomStateManager roomData = RoomManager.getInstance().getRoomData();
        loadRoom(roomData.getRoomInfoRequest(), roomData.getRoomBean());

        // The mic-taking mode and room language rows are shown only in the India build; other
        // builds hide them.
        if (AppConfig.isIndiaApp()) {
            findViewById(R.id.rl_take_mic_mode).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_room_lang).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.rl_take_mic_mode).setVisibility(View.GONE);
            findViewById(R.id.rl_room_lang).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rl_room_header) {
            // Starts a crop flow; the result returns through onActivityResult to takeSuccess.
            TakePhotoHelper.create().takePhotoWithCrop(getTakePhoto());
        } else if (id == R.id.rl_room_name) {
            RoomNavigator.openRoomNameUpdate(activity, roomBean);
        } else if (id == R.id.rl_room_mode) {
            showRoomModeDialog();
        } else if (id == R.id.rl_take_mic_mode) {
            showTakeMicModeDialog();
        } else if (id == R.id.rl_room_pwd) {
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }

            // While a PK session is running, the password cannot be changed; the user gets a toast
            // instead.
            if (RoomPkManager.isRunning){
                Toast.makeText(mContext,mContext.getString(R.string.str_wait_for_pk_end),Toast.LENGTH_SHORT).show();
                return;
            }
            // The shared room state decides the branch. A locked room gets the change/unlock
            // choice, and an open room goes straight to setting a password.
            if (RoomManager.getInstance().getRoomData().getRoomBean().isNeedPwd()) {
                showPasswordOptions();
            } else {
                showSetPasswordDialog();
            }
        } else if (id == R.id.rl_room_tag) {
            // Once the room has topic details, its tag is fixed and the editor is not opened.
            if (RoomManager.getInstance().getRoomData().topicDetails.size() > 0) {
                Toast.makeText(activity, mContext.getString(R.string.str_topic_tag_modify),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            RoomNavigator.openRoomTagUpdate(activity, roomBean);
        } else if (id == R.id.rl_room_announcement) {
            RoomNavigator.openRoomAnnouncementUpdate(activity, roomBean);
        } else if (id == R.id.rl_room_theme) {
            RoomNavigator.openProductPackageWithType(activity, 1, 3);
        } else if (id == R.id.rl_room_lang) {
            // The picker is seeded with the current language. The chosen language is expected back
            // as a type 6 event in roomInfoChange.
            CountryPickerDialog pickerDialog = new CountryPickerDialog(this, true, true, roomBean.lang);
            pickerDialog.show();
        }
    }

    /**
     * Offers two actions. "Change" closes this dialog and opens the set-password dialog. "Unlock"
     * sends initPassword = 1 to clear the password, and on success marks the shared room as not
     * needing one.
     */
    private void showPasswordOptions() {
        if (null == mContext) {
            return;
        }

        // Skips building a dialog when the activity is finishing, since showing a window for a
        // dying activity would fail.
        if ((mContext instanceof Activity) && ((Activity) mContext).isFinishing()) {
            return;
        }

        RoomPwdChangeDialog pwdChangeDialog = new RoomPwdChangeDialog(mContext);
        pwdChangeDialog.setChangeButton(R.string.str_change_pwd, new RoomPwdChangeDialog.ChangeClickListener() {
            @Override
            public void onClick() {
                pwdChangeDialog.dismiss();
                showSetPasswordDialog();
            }
        });
        pwdChangeDialog.setStartButton(R.string.str_unlock_room, new RoomPwdChangeDialog.StartClickListener() {
            @Override
            public void onClick() {
                RoomAo request = new RoomAo();
                request.roomId = roomBean.roomId;
                request.initPassword = 1;
                request.userId = UserSession.getUserId();
                RoomApi.fetchRoomInfo(request, new RetrofitCallback<Map>() {
                    @Override
                    public void onSuccess(Map map) {
                        ToastUtils.show(R.string.str_success);
                        if (null != pwdChangeDialog) {
                            pwdChangeDialog.dismiss();
                            // The flag is cleared only after the server confirms, so a failed
                            // request leaves the room shown as locked.
                            RoomManager.getInstance().getRoomData().getRoomBean().setNeedPassword(0);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showToast(mContext, msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });

        pwdChangeDialog.show();
    }

    /**
     * Sends the typed password with initPassword = 0. Only on success is the shared room marked as
     * needing a password, so a later tap on the row shows the change/unlock options.
     */
    private void showSetPasswordDialog() {
        if (null == mContext) {
            return;
        }

        if ((mContext instanceof Activity) && ((Activity) mContext).isFinishing()) {
            return;
        }

        RoomPwdSettingDialog pwdSettingDialog = new RoomPwdSettingDialog(mContext);
        pwdSettingDialog.setConfirmListener(new RoomPwdSettingDialog.PwdConfirmListener() {
            @Override
            public void onConfirm(View v, String pwd) {
                RoomAo request = new RoomAo();
                request.roomId = roomBean.roomId;
                request.password = pwd;
                request.initPassword = 0;
                request.userId = UserSession.getUserId();
                RoomApi.fetchRoomInfo(request, new RetrofitCallback<Map>() {
                    @Override
                    public void onSuccess(Map map) {
                        ToastUtils.show(R.string.str_success);
                        RoomManager.getInstance().getRoomData().getRoomBean().setNeedPassword(1);
                        if (null != pwdSettingDialog) {
                            pwdSettingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showToast(mContext, msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
        pwdSettingDialog.show();
    }

    private void showRoomModeDialog() {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        if (null == mContext) {
            return;
        }

        if ((mContext instanceof Activity) && ((Activity) mContext).isFinishing()) {
            return;
        }

        // With no bound room, the dialog preselects 5 mics.
        RoomModeDialog roomModeDialog = new RoomModeDialog(mContext);
        RoomBean room = roomBean;
        // The preselection is made before the listener is set, so it does not trigger a request.
        roomModeDialog.check(room != null ? room.roomMode : 5);
        roomModeDialog.setModeListener(new RoomModeDialog.OnModeSelectedListener() {
            @Override
            public void onModeSelected(RadioGroup radioGroup, int checkedId, String modeName) {
                RoomAo rq = new RoomAo();
                rq.roomId = roomBean.roomId;
                // Defaults to 5 and switches to 10 only for the 10-mic button; for example,
                // picking tv_micro_10 sends roomMode 10.
                rq.roomMode = 5;
                if (checkedId == R.id.tv_micro_10) {
                    rq.roomMode = 10;
                }
                rq.userId = UserSession.getUserId();
                RoomApi.fetchRoomInfo(rq, new RetrofitCallback<Map>() {
                    @Override
                    public void onSuccess(Map data) {
                        ToastUtils.show(R.string.str_success);
                        // The label takes the radio button's own text. The count is also copied
                        // into roomBean and RoomManager's mic seat count so the room screen
                        // matches.
                        if (tvRoomMode != null)
                            tvRoomMode.setText(modeName);
                        roomBean.roomMode = rq.roomMode;
                        RoomManager.getInstance().getRoomData().setMicSeatCount(rq.roomMode);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showToast(mContext, msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
        roomModeDialog.show();
    }

    private void showTakeMicModeDialog() {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        if (null == mContext) {
            return;
        }

        if ((mContext instanceof Activity) && ((Activity) mContext).isFinishing()) {
            return;
        }

        RoomModeSettingDialog roomModeSettingDialog = new RoomModeSettingDialog(mContext);
        // Maps the stored takeMicMode to the dialog's key: 0 becomes "free_mode", and any other
        // value becomes "apply_mode".
        roomModeSettingDialog.check(roomBean.takeMicMode == 0 ? "free_mode" : "apply_mode");
        roomModeSettingDialog.setModeListener(new RoomModeSettingDialog.ModeSelectListener() {
            @Override
            public void onModeSelected(RadioGroup radioGroup, int checkedId, String modeName) {
                RoomAo rq = new RoomAo();
                rq.roomId = roomBean.roomId;
                // 0 means free mode and 1 means apply mode, matching the check above and the label
                // choice in bindRoom.
                rq.takeMicMode = 0;
                if (checkedId == R.id.tv_apply_mode) {
                    rq.takeMicMode = 1;
                }
                RoomApi.fetchRoomInfo(rq, new RetrofitCallback<Map>() {
                    @Override
                    public void onSuccess(Map data) {
                        ToastUtils.show(R.string.str_success);
                        if (tvApplyMode != null) {
                            tvApplyMode.setText(modeName);
                        }
                        roomBean.takeMicMode = rq.takeMicMode;
                        // Pushes the new mode into the shared room state, as bindRoom does for the
                        // loaded value.
                        RoomManager.getInstance().getRoomData().setActivityStatus(rq.takeMicMode);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showToast(mContext, msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
        roomModeSettingDialog.show();
    }

    /**
     * Shows the wait indicator for the whole upload-then-save chain. It is hidden on upload
     * failure here, or in updateCover's onFinish after the save request completes.
     */
    private void uploadCover(String imgPath) {
        showWaitLoading();
        OssUploadHelper.getInstance().uploadImage(imgPath, new UploadCallback() {
            @Override
            public void onUploadSuccess(String result, String url) {
                updateCover(url);
            }

            @Override
            public void onUploadFailed(String orgPath, int errorCode, final String msg) {
                // The failure handler is moved onto the UI thread because it shows a toast and
                // hides the loading view.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showMessage(msg);
                        disMissWaitLoading();
                    }
                });
            }
        });
    }
    /**
     * Saves the uploaded image URL as the room cover. Only on success does it reload the avatar
     * and broadcast a type 4 RoomInfoUpdateBean so other subscribers can refresh; this activity's
     * own handler has no type 4 branch.
     */
    private void updateCover(String url) {
        RoomAo rq = new RoomAo();
        rq.roomId = roomBean.roomId;
        rq.cover = url;
        RoomApi.fetchRoomInfo(rq, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map data) {
                ImageLoadUtils.loadImageForWidth(ivAvatar, url, 0, 10);
                ToastUtils.showToast(mContext, mContext.getString(R.string.str_success), Toast.LENGTH_SHORT);
                RoomInfoUpdateBean roomInfoUpdate = new RoomInfoUpdateBean();
                roomInfoUpdate.type = 4;
                roomInfoUpdate.roomCover = url;
                EventBus.getDefault().post(roomInfoUpdate);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.showToast(mContext, msg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                disMissWaitLoading();
            }
        });
    }

    /**
     * Runs on the main thread because it writes to views. Type 2 is the name, 3 the tag, 5 the
     * announcement and 6 the language; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomInfoChange(RoomInfoUpdateBean roomInfoUpdate) {
        if (roomInfoUpdate.type == 2) {
            roomBean.title = roomInfoUpdate.roomName;
            tvRoomName.setText(roomBean.title);
        } else if (roomInfoUpdate.type == 3) {
            roomBean.tag = roomInfoUpdate.roomTagName;
            // Only the India app sends a tag type; elsewhere the room keeps its own.
            if (roomInfoUpdate.roomTagType != null) {
                roomBean.tagType = roomInfoUpdate.roomTagType;
            }
            tvRoomTag.setText(roomInfoUpdate.roomTagName);
        } else if (roomInfoUpdate.type == 5) {
            // An empty announcement or the literal text "null" is skipped, so the previous
            // announcement stays shown.
            if (!TextUtils.isEmpty(roomInfoUpdate.announcement) && !TextUtils.equals("null", roomInfoUpdate.announcement)) {
                roomBean.announcement = roomInfoUpdate.announcement;
                tvRoomAnnouncement.setText(roomInfoUpdate.announcement);
            }
        } else if (roomInfoUpdate.type == 6) {
            roomBean.lang = roomInfoUpdate.roomLang;
            tvRoomLang.setText(LangUtils.getLanguageDisplayName(roomInfoUpdate.roomLang));
        }
    }

    /**
     * Binds the passed cached room at once so the screen is never blank, then rebinds if the fetch
     * returns a non-null room; errors keep the cached view.
     */
    public void loadRoom(RoomAo request, RoomBean roomBean) {
        bindRoom(roomBean);
        RoomRepository.getInstance().getRoomInfo(request, new RetrofitCallback<RoomBean>() {
            @Override
            public void onSuccess(RoomBean rBean) {
                if (null != rBean) {
                    bindRoom(rBean);
                }
            }
        });
    }
    /**
     * Must run after afterInject has looked up the views. It also resets RoomManager's activity
     * status from bean.takeMicMode.
     */
    public void bindRoom(RoomBean bean) {
        this.roomBean = bean;
        ImageLoadUtils.loadImageForWidth(ivAvatar, bean.cover, 0, 10);
        tvRoomName.setText(roomBean.title);

        if (!TextUtils.isEmpty(bean.announcement) && !TextUtils.equals("null", bean.announcement)) {
            tvRoomAnnouncement.setText(bean.announcement);
        }

        memberCount = String.valueOf(bean.roomMembers);
        String userCountStr = mContext.getString(R.string.str_member_num, memberCount);
        String textMember = mContext.getString(R.string.str_member);
        SpannableString sp = new SpannableString(userCountStr);
        // Colours from one character past the "member" label to the end. For a 6-character label
        // followed by a separator and "12", the span covers the digits "12".
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_595FFF)), textMember.length() + 1, userCountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRoomTag.setText(roomBean.getTagFirst());
        tvRoomLang.setText(LangUtils.getLanguageDisplayName(roomBean.lang));
        // Shows the seat count with a fixed suffix; for example, roomMode 10 reads "10 mic".
        tvRoomMode.setText(roomBean.roomMode + " mic");
        RoomManager.getInstance().getRoomData().setActivityStatus(bean.takeMicMode);

        if (bean.takeMicMode == 0) {
            tvApplyMode.setText(getResources().getString(R.string.str_free_mode));
        } else {
            tvApplyMode.setText(getResources().getString(R.string.str_apply_mode));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // take photos
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto gets the result first so camera and crop returns reach takeSuccess.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(org.devio.takephoto.model.TResult result) {
        if (ivAvatar != null && result != null) {
            // The upload is started from a post on the avatar view, so it runs on the UI thread
            // where showWaitLoading touches views. A result without a compressed path is ignored.
            ivAvatar.post(new Runnable() {
                @Override
                public void run() {
                    String imgPath = result.getImage().getCompressPath();
                    if (!TextUtils.isEmpty(imgPath)) {
                        uploadCover(imgPath);
                    }
                }
            });
        }
    }

    @Override
    public void takeFail(org.devio.takephoto.model.TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    /**
     * Wraps TakePhotoImpl in a proxy built by TakePhotoInvocationHandler, so each permission-gated
     * call goes through invoke before it runs.
     */
    public org.devio.takephoto.app.TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (org.devio.takephoto.app.TakePhoto) org.devio.takephoto.permission.TakePhotoInvocationHandler.of(this)
                    .bind(new org.devio.takephoto.app.TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto keep its in-progress capture state across recreation; onCreate hands the
        // bundle back.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its state before the activity's own setup in super.onCreate.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results with the saved invokeParam, so a call that waited for
        // permission can go ahead.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(org.devio.takephoto.model.InvokeParam invokeParam) {
        // Assumes mContext is an Activity, as TContextWrap.of needs one here.
        PermissionManager.TPermissionType permissionType = PermissionManager.checkPermission(
                org.devio.takephoto.model.TContextWrap.of((Activity) mContext), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
            // kept until the permission result arrives
            this.invokeParam = invokeParam;
        }
        return permissionType;
    }
}
