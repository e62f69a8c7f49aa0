/*
 * Lets the signed-in user edit avatar, nickname, birthday, gender and country, then saves the
 * edits through UserApi.updateUser. afterInject loads the stored RegisterBean, fills the views
 * from its userInfo and wires the clicks. Each edit stores a pending value in a field, sets
 * hasChanges and raises the save button from half to full opacity. Saving first uploads a newly
 * picked avatar through OssUploadHelper, then sends a UserEditAo that keeps the current avatar and
 * nickname where those were not changed, updates the local session and finishes with RESULT_OK.
 * Leaving with unsaved edits first asks whether to save or discard. Photo picking runs through a
 * TakePhoto instance that receives this activity's lifecycle, result and permission callbacks.
 */
package com.telritix.quabevo.room.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.library.commonutils.ViewUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.permission.PermissionConstants;
import com.telritix.quabevo.common.permission.PermissionRequest;
import com.telritix.quabevo.common.permission.XYPermissionProxyFragment;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.event.RoomEventC;
import com.telritix.quabevo.room.helper.OssUploadHelper;
import com.telritix.quabevo.room.login.CountryBean;
import com.telritix.quabevo.room.login.CountryHelper;
import com.telritix.quabevo.room.login.CountryListActivity;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.telritix.quabevo.room.mine.data.UserEditAo;
import com.telritix.quabevo.room.utils.DateUtils;
import com.telritix.quabevo.room.widget.QuabevoDialog;
import com.telritix.quabevo.room.widget.photohelper.TakePhotoHelper;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.rongim.IRongIMService;
import com.telritix.service.room.UploadCallback;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {
    private ImageView ivAvatar;
    private EditText nicknameEdit;
    private TextView birthdayText;
    private TextView nicknameLimitText;
    private TextView genderText;
    private TextView countryText;
    private LinearLayout changeAvatarLayout;
    /**
     * Profile as loaded at startup. It is read as the baseline for fallbacks and comparisons and
     * is not reassigned after afterInject.
     */
    private UserInfoBean userInfo;
    /**
     * Pending edits. Each stays null until the user changes that field, and updateUserInfo then
     * keeps the current value or leaves the field unset; sex is sent as null in that case.
     */
    private String nickname;
    private String birthday;
    private String countryCode;
    private Integer sex;
    /**
     * Local path of the compressed avatar chosen in takeSuccess. When it is non-empty,
     * submitUserInfo uploads it before updating the profile.
     */
    private String avatarPath;
    private TextView saveText;
    private RegisterBean registerBean;
    /**
     * Set by every edit path. It gates the save button and decides whether back shows the confirm
     * dialog.
     */
    private boolean hasChanges = false;
    private View rootLayout;
    private ImageView ivBack;
    /**
     * Request code for the country list, matched in onActivityResult.
     */
    private int countryRequestCode = 4626;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void afterInject() {
        // Unregistered in onDestroy. EventBus needs a @Subscribe method on this class for register
        // to succeed, and userUpdateEvent below provides one.
        EventBus.getDefault().register(this);
        registerBean = UserSession.loadRegisterBean(this);
        // When no profile is stored, only a toast is shown and the method returns before any view
        // is bound or any listener is set.
        if (registerBean == null) {
            Toast.makeText(mContext, "user info is empty", Toast.LENGTH_SHORT).show();
            return;
        }
        userInfo = registerBean.userInfo;
        if (userInfo == null) {
            Toast.makeText(mContext, "user info is empty", Toast.LENGTH_SHORT).show();
            return;
        }
        rootLayout = findViewById(R.id.rl_root);
        ivBack = findViewById(R.id.iv_back);
        saveText = findViewById(R.id.iv_save);
        ivAvatar = findViewById(R.id.iv_avatar);
        nicknameEdit = findViewById(R.id.et_nickname);
        birthdayText = findViewById(R.id.tv_birthday);
        nicknameLimitText = findViewById(R.id.tv_limit);
        genderText = findViewById(R.id.tv_gender);
        // Shows the count as length/24. For example, a 7-character nickname gives "7/24";
        // afterTextChanged refreshes the count in the same format.
        nicknameLimitText.setText(userInfo.nickname.length() + "/" + 24);
        changeAvatarLayout = findViewById(R.id.rl_change_avatar);
        countryText = findViewById(R.id.tv_country);

        genderText.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        saveText.setOnClickListener(this);
        // Half opacity marks that there is nothing to save. Every edit path sets it back to 1.
        saveText.setAlpha(.5f);
        changeAvatarLayout.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        countryText.setOnClickListener(this);
        ImageLoadUtils.loadRoundedImage(ivAvatar, userInfo.headImg);
        // A value stored as the literal text "null" is treated like an empty one, and the field
        // keeps its layout default.
        if (!TextUtils.isEmpty(userInfo.nickname) && !"null".equals(userInfo.nickname)) {
            nicknameEdit.setText(userInfo.nickname);
        }
        String birth = DateUtils.toDateString(userInfo.birthday);
        if (!TextUtils.isEmpty(birth) && !"null".equals(birth)) {
            birthdayText.setText(birth);
        }

        // The stored country code is turned into a display name through CountryHelper.
        // String.valueOf prints a null lookup result as "null".
        if (userInfo.countryCode != null) {
            String countryName = CountryHelper.getInstance().getCountry(userInfo.countryCode);
            countryText.setText(String.valueOf(countryName));
        }

        // The watcher is attached only after the stored nickname has been set above, so that
        // initial setText does not mark the form as changed.
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hasChanges = true;
                saveText.setAlpha(1f);
                // Reads the whole field rather than the change, so nickname always mirrors the
                // current text. For example, typing "Ann" into an empty field ends with "3/24".
                nickname = nicknameEdit.getText().toString();
                nicknameLimitText.setText(nickname.length() + "/" + 24);
            }
        });
    }

    /**
     * With storage permission the picker opens at once. Without it, storagePermissionTask requests
     * permission and opens the same picker from its granted callback, logging the same analytics
     * event on either path.
     */
    private void showPhotoChooser() {
        if (hasStoragePermission()) {
            Analytics.getInstance().onKVEvent(mContext, "quabevo_modify_head_image_click", null);
            TakePhotoHelper.create().pickPhotoWithCompress(getTakePhoto());
        } else {
            storagePermissionTask();
        }
    }

    /**
     * Shows the loading indicator, then either updates straight away or uploads the new avatar
     * first and passes the returned URL on to updateUserInfo. On upload failure, the toast and the
     * hiding of the indicator are run through ThreadUtils.runOnUiThread.
     */
    private void submitUserInfo() {
        showWaitLoading();
        if (TextUtils.isEmpty(avatarPath)) {
            updateUserInfo(null);
        } else {
            OssUploadHelper.getInstance().uploadImage(avatarPath, new UploadCallback() {
                @Override
                public void onUploadSuccess(String jobId, String url) {
                    updateUserInfo(url);
                }

                @Override
                public void onUploadFailed(String jobId, int errorCode, String errorMsg) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, errorMsg == null ? "" : errorMsg, Toast.LENGTH_SHORT).show();
                            disMissWaitLoading();
                        }
                    });
                }
            });

        }
    }

    private void updateUserInfo(String url) {
        // An empty nickname field stops the save before any request is sent, even after an avatar
        // upload has already succeeded.
        if (TextUtils.isEmpty(nicknameEdit.getText().toString())) {
            disMissWaitLoading();
            ToastUtils.show(R.string.str_no_empty);
            return;
        }
        UserEditAo userEditAo = new UserEditAo();
        // An uploaded URL replaces the avatar only when it starts with "http". A null, empty or
        // differently prefixed value keeps the current headImg.
        userEditAo.headImg = TextUtils.isEmpty(url) || !url.startsWith("http") ? userInfo.headImg : url;
        userEditAo.nickname = TextUtils.isEmpty(nickname) ? userInfo.nickname : nickname;
        // The picker's date string is converted for the request. An empty conversion result leaves
        // birthday unset rather than sending an empty value.
        String dateTimeString = DateUtils.toDateTimeString(birthday);
        if (!TextUtils.isEmpty(dateTimeString)) {
            userEditAo.birthday = dateTimeString;
        }
        userEditAo.countryAndSexChange = false;
        // Left null when gender was not changed. onSuccess then stores userInfo.sex in the session
        // instead.
        userEditAo.sex = sex;
        userEditAo.userId = userInfo.userId;
        if (!TextUtils.isEmpty(countryCode)) {
            userEditAo.countryCode = countryCode;
        }

        UserApi.updateUser(userEditAo, new RetrofitCallback<Object>() {

            @Override
            public void onSuccess(Object o) {
                // The session gets exactly the values that were sent. RoomEventC.obtain(0) is then
                // posted, and the IM profile keyed by userInfo.id is refreshed only when nickname
                // and avatar are both non-null, before the screen closes with RESULT_OK.
                UserSession.updateProfileWithSex(EditUserInfoActivity.this, userEditAo.headImg, userEditAo.nickname,
                        sex == null ? userInfo.sex : sex, userEditAo.birthday, userEditAo.countryCode);
                EventBus.getDefault().post(RoomEventC.obtain(0));
                if (userInfo != null && userEditAo.nickname != null && userEditAo.headImg != null) {
                    ServiceLocator.getService(IRongIMService.class).refreshUserInfo(
                            String.valueOf(userInfo.id), userEditAo.nickname, userEditAo.headImg);
                }
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Logs a reason built from the code and message. For example, code 500 with
                // message "busy" gives "500errorMessage:busy"; the server message is also shown as
                // a toast.
                super.onError(errorCode, errorMessage);
                disMissWaitLoading();
                HashMap hashMap = new HashMap();
                hashMap.put("reason", errorCode + "errorMessage:" + errorMessage);
                Analytics.getInstance().onKVEvent(mContext, "quabevo_modify_head_image_failed", hashMap);
                Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable throwable) {
                // Shows a generic network error and logs the throwable's message under the same
                // failure event as onError.
                super.onException(throwable);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("reason", throwable.getMessage());
                Toast.makeText(mContext, R.string.str_network_error, Toast.LENGTH_SHORT).show();
                Analytics.getInstance().onKVEvent(mContext, "quabevo_modify_head_image_failed", hashMap);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                disMissWaitLoading();
            }
        });
    }

    @Override
    protected void onPause() {
        // Hides the loading indicator whenever another screen, such as the photo picker or country
        // list, comes to the front.
        disMissWaitLoading();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // A fast repeat tap is dropped here, so one double tap cannot submit twice or open two
        // pickers.
        if(ClickUtils.isFastDoubleClick()){
            return;
        }
        if (v.equals(ivBack)) {
            if (hasChanges) {
                showExitConfirmDialog();
            } else {
                exit();
            }
        } else if (v.equals(saveText)) {
            // Save does nothing while no field was edited, matching its half-opacity look.
            if (!hasChanges) {
                return;
            }
            if (hasChanges) {
                submitUserInfo();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else if (v.equals(birthdayText)) {
            DatePickerPopView datePickerPopView = new DatePickerPopView(this);
            // The picker always starts at the stored birthday, even after a new date has been
            // picked.
            datePickerPopView.setDate(DateUtils.toDateString(userInfo.birthday));
            datePickerPopView.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            datePickerPopView.setDateListener(new DatePickerPopView.DatePickedCallback() {
                @Override
                public void onDateSelected(String date) {
                    hasChanges = true;
                    saveText.setAlpha(1f);
                    birthday = date;
                    birthdayText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    birthdayText.setText(date);
                }
            });
        } else if (v.equals(changeAvatarLayout)) {
            showPhotoChooser();
        } else if (v.equals(rootLayout)) {
            ViewUtils.hideKeyboard(rootLayout);
        } else if (v.equals(genderText)) {
            showGenderDialog();
        } else if (v.equals(countryText)) {
            // Country can be changed only when AppConfig.isIndiaApp() is false; otherwise the tap
            // does nothing. The chosen country arrives in onActivityResult.
            if (!AppConfig.isIndiaApp()) {
                Intent intent = new Intent(mContext, CountryListActivity.class);
                startActivityForResult(intent, countryRequestCode);
            }
        }
    }

    /**
     * 弹出对话框
     */
    private void showGenderDialog() {
        final CharSequence[] items = {getString(R.string.str_female), getString(R.string.str_male)};
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
        alertBuilder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String select = items[which].toString();
                // Choosing the gender already shown changes nothing, so it does not mark the form
                // as changed.
                if (!genderText.getText().toString().equals(select)){
                    hasChanges = true;
                    // The items' order is the sex code's: 0 female, 1 male.
                    sex = which;
                    genderText.setText(select);
                    saveText.setAlpha(1f);
                }
            }
        });
        alertBuilder.show();
    }

    @Override
    public void onBackPressed() {
        if (hasChanges) {
            showExitConfirmDialog();
        } else {
            exit();
        }
    }

    private void showExitConfirmDialog() {
        // Returns without a dialog when mContext is a finishing activity or is null.
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }
        if (mContext == null) {
            return;
        }
        QuabevoDialog dialog = new QuabevoDialog(mContext);
        dialog.setTitle(R.string.str_tips);
        dialog.setDescriptionRes(R.string.str_tips_des);
        // Confirm saves through the same path as the save button, including the avatar upload.
        // Deny discards the edits and closes the screen with RESULT_CANCELED.
        dialog.setStartButton(R.string.str_confirm, () -> {
            dialog.dismiss();
            submitUserInfo();
        });
        dialog.setEndButton(R.string.str_deny, () -> {
            dialog.dismiss();
            exit();
        });
        dialog.show();
    }

    private void exit() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The annotation ties this method to request code 123 for EasyPermissions. The request itself
     * goes through a proxy fragment added over the content view; its granted callback opens the
     * photo picker, and a denial does nothing.
     */
    @AfterPermissionGranted(123)
    private void storagePermissionTask() {
        XYPermissionProxyFragment proxyFragment = XYPermissionProxyFragment.newInstance(
                new PermissionRequest(PermissionConstants.storagePermissions, 123, "FillUserInfo", 1002), new XYPermissionProxyFragment.PermissionResultListener() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        Analytics.getInstance().onKVEvent(mContext, "quabevo_modify_head_image_click", null);
                        TakePhotoHelper.create().pickPhotoWithCompress(getTakePhoto());
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {

                    }
                });
        // Committed at once and allowed after state was saved, so the permission request is not
        // lost when the screen is being paused.
        getSupportFragmentManager()
                .beginTransaction()
                .add(android.R.id.content, proxyFragment)
                .commitNowAllowingStateLoss();
    }

    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, PermissionConstants.storagePermissions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to TakePhoto first so picked photos reach takeSuccess. Only the
        // country request code is handled below.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == countryRequestCode) {
            if (data != null) {
                CountryBean bean = (CountryBean) data.getSerializableExtra("country");
                // A country equal to the stored userInfo.countryCode is ignored and leaves
                // hasChanges as it was.
                if (bean != null && !TextUtils.equals(userInfo.countryCode, bean.countryIso)) {
                    hasChanges = true;
                    countryCode = bean.countryIso;
                    String countryName = CountryHelper.getInstance().getCountry(bean.countryIso);
                    saveText.setAlpha(1f);
                    countryText.setText(String.valueOf(countryName));
                }
            }
        }
    }

    /**
     * The empty body means posted RoomEventC events, including the one this screen sends after
     * saving, trigger nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userUpdateEvent(RoomEventC updateCEvent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disMissWaitLoading();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeSuccess(final TResult result) {
        // Returns when views were never bound, for example when no stored profile was found.
        if (ivAvatar == null) {
            return;
        }
        // Posting to the avatar view runs this on the UI thread. An empty compressed path leaves
        // the form unchanged.
        ivAvatar.post(new Runnable() {
            @Override
            public void run() {
                String pathResult = result.getImage().getCompressPath();
                if (TextUtils.isEmpty(pathResult)) {
                    return;
                }
                hasChanges = true;
                saveText.setAlpha(1f);
                Analytics.getInstance().onKVEvent(mContext, "quabevo_modify_head_image_upload_success", null);
                // Memory and disk caching are off, so a new pick saved under the same file path
                // still shows the new image.
                Glide.with(ivAvatar)
                        .load(Uri.fromFile(new File(pathResult)))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivAvatar);
                avatarPath = pathResult;
            }
        }) ;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards permission results to TakePhoto's PermissionManager together with the
        // invokeParam saved by invoke, so a call that had to wait for permission can resume.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type =
                PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permissions that the requested TakePhoto method needs. WAIT means a request
        // is pending, so the parameters are kept for onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of((Activity) mContext), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    TakePhoto takePhoto;
    private InvokeParam invokeParam;

    /**
     * Created lazily and bound through TakePhotoInvocationHandler with this activity as
     * InvokeListener. This activity also serves as the context and as the result listener.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto keep its pending pick across activity recreation. onCreate hands the
        // saved bundle back.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto is created and restored from the saved bundle before super.onCreate runs the
        // rest of creation.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }
}
