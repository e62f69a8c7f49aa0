/*
 * Runs the profile-completion screen for a newly registered user. It loads the stored registration
 * record and pre-fills the avatar, nickname, gender and country, and the user can change each one
 * before submitting. Every edit writes one of four fields (avatarUrl, nickname, gender,
 * countryIso), and updateNextButtonState re-checks all four after each change. The avatar comes
 * either from a server-supplied preset list or from a cropped image obtained through the TakePhoto
 * library, which is uploaded and then replaced by its remote URL. The country pick comes back
 * through onActivityResult, and a successful submit stores the profile locally and opens the home
 * screen.
 */
package com.telritix.quabevo.room.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.helper.OssUploadHelper;
import com.telritix.quabevo.room.login.CountryBean;
import com.telritix.quabevo.room.login.CountryHelper;
import com.telritix.quabevo.room.login.CountryListActivity;
import com.telritix.quabevo.room.login.PhoneInfoUtils;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.telritix.quabevo.room.mine.data.UserEditAo;
import com.telritix.quabevo.room.room.MemberClickListener;
import com.telritix.quabevo.room.widget.photohelper.PhotoPicker;
import com.telritix.quabevo.room.widget.photohelper.TakePhotoHelper;
import com.telritix.service.room.UploadCallback;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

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

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements TakeResultListener to receive cropped-image results, and InvokeListener so
 * TakePhoto's permission checks are routed through invoke and onRequestPermissionsResult.
 */
public class FillUserInfoActivity extends BaseActivity implements View.OnClickListener, TakePhoto.TakeResultListener,
        InvokeListener {
    /**
     * Loaded in afterInject; when it or its userInfo is null the screen shows a toast and finishes
     * at once.
     */
    private RegisterBean registerBean;

    ImageView avatarImage, countryFlag, maleTipIcon, femaleTipIcon, nicknameIcon;
    TextView avatarTip, nicknameTip, femaleText, maleText, nextButton, countryText;
    EditText nicknameInput;
    LinearLayout maleLayout, femaleLayout, countryLayout;
    /**
     * 0 means female and 1 means male, as set in onClick; 2 means not chosen yet, which keeps the
     * next button disabled.
     */
    private int gender = 2;
    /**
     * These are the values submitProfile sends. avatarUrl holds a remote URL, either a preset from
     * the popup or the result of a successful upload, never the local crop path unless that path
     * starts with http.
     */
    private String avatarUrl, nickname, countryIso;
    /**
     * Lets onActivityResult tell the country picker's result apart from TakePhoto and upload
     * results.
     */
    private int countryRequestCode = 4626;
    private UserInfoBean userInfoBean;
    /**
     * Stored only when a TakePhoto permission check answers WAIT, so onRequestPermissionsResult
     * can resume the pending call.
     */
    private InvokeParam invokeParam;
    private View rootLayout;
    /**
     * Receives every activity result that is not the country result, but only while it is
     * non-null.
     */
    PhotoPicker mUploadHandler;
    /**
     * Created lazily; always go through getTakePhoto so the proxied instance is used.
     */
    TakePhoto takePhoto;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fill_user_info;
    }

    @Override
    protected void afterInject() {

        // Initialises the OSS uploader before any avatar upload can start; the event callback
        // ignores every event.
        com.dordeno.mobile.component.oss.OssUploader.init(getApplication(), new com.dordeno.mobile.component.oss.listener.OssEventListener() {
            @Override
            public void onEvent(String httpUrl, HashMap<String, String> resMap) {

            }
        });
        // trackProfileCreate runs before the null check below, but it checks for null itself.
        registerBean = UserSession.loadRegisterBean(FillUserInfoActivity.this);
        trackProfileCreate();
        if (registerBean == null) {
            Toast.makeText(this, "user info is empty", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        userInfoBean = registerBean.userInfo;
        if (userInfoBean == null) {
            Toast.makeText(this, "user info is empty", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        avatarUrl = userInfoBean.headImg;
        nickname = userInfoBean.nickname;
        // Names longer than 24 characters keep only their first 24, matching the counter limit; a
        // 30-character name loses its last 6.
        if (!TextUtils.isEmpty(nickname) && nickname.length() > 24) {
            nickname = nickname.substring(0, 24);
        }
        // Any sex value other than 0 or 1 becomes 2, so the user must pick a gender before
        // submitting.
        gender = (userInfoBean.sex == 0 || userInfoBean.sex == 1) ? userInfoBean.sex : 2;
        // Falls back to the device's country ISO when the server has none; updateCountryUi may
        // still replace a code it cannot resolve.
        countryIso = userInfoBean.countryCode != null ? userInfoBean.countryCode : PhoneInfoUtils.getCountryIso();

        rootLayout = findViewById(R.id.ll_root);

        avatarImage = findViewById(R.id.iv_profile);
        avatarTip = findViewById(R.id.tv_profile_tip);
        nicknameTip = findViewById(R.id.tv_nickname_tip);
        femaleText = findViewById(R.id.tv_female);
        nicknameIcon = findViewById(R.id.iv_nickname);
        femaleLayout = findViewById(R.id.ll_female);
        maleLayout = findViewById(R.id.ll_male);
        maleText = findViewById(R.id.tv_male);
        femaleTipIcon = findViewById(R.id.iv_sex_tip_female);
        maleTipIcon = findViewById(R.id.iv_sex_tip_male);
        nicknameInput = findViewById(R.id.et_nickname);
        nextButton = findViewById(R.id.tv_next);
        countryFlag = findViewById(R.id.iv_country_img);
        countryText = findViewById(R.id.tv_country);
        countryLayout = findViewById(R.id.ll_country);
        // All clickable views share this activity as their listener, and onClick dispatches on
        // view identity.
        countryLayout.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        maleLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        nicknameIcon.setOnClickListener(this);

        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole field text so nickname also follows text set in code, such as by
                // refreshUserInfoUI or the random-name request.
                Editable editable = nicknameInput.getText();
                nickname = editable.toString();
                // Only the counter colour reacts to reaching 24; this watcher does not shorten the
                // text.
                if (editable.length() >= 24) {
                    nicknameTip.setTextColor(Color.parseColor("#fffe6063"));
                } else {
                    nicknameTip.setTextColor(mContext.getResources().getColor(R.color.color_888888));
                }
                nicknameTip.setText(editable.length() + "/24");
                // Switches to bold once there is input and back to normal while the field is
                // empty.
                if (TextUtils.isEmpty(nickname)) {
                    nicknameInput.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    nicknameInput.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                updateNextButtonState();
            }
        });

        // Runs after the watcher is attached, so the setText call in refreshUserInfoUI also fills
        // nickname and the counter.
        refreshUserInfoUI();

    }

    /**
     * Logs a profile-creation event carrying the registration source, which is put into the map as
     * is, even if it is null.
     */
    private void trackProfileCreate() {
        if (this.registerBean == null || this.registerBean.userInfo == null) {
            return;
        }
        String source = this.registerBean.userInfo.source;
        HashMap<String, String> map = new HashMap<>();
        map.put("source", source);
        Analytics.getInstance().onKVEvent(mContext, "Quabevo_profile_create", map);
    }

    @Override
    public void onClick(View view) {
        // Repeated fast taps are dropped before any branch runs, so one burst cannot start two
        // requests or two pickers.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Each gender choice refreshes both icons and the button state, then logs the choice.
        if (view.equals(femaleLayout)) {
            gender = 0;
            updateGenderUi();
            updateNextButtonState();
            map.put("Gendor","woman");
            Analytics.getInstance().onKVEvent(mContext, "Quabevo_gendor", map);

        } else if (view.equals(maleLayout)) {
            gender = 1;
            updateGenderUi();
            updateNextButtonState();
            map.put("Gendor","man");
            Analytics.getInstance().onKVEvent(mContext, "Quabevo_gendor", map);

        } else if (view.equals(nextButton)) {
            // submitProfile does not re-validate; it depends on updateNextButtonState having made
            // the button non-clickable while any field is missing.
            submitProfile();
        } else if (view.equals(rootLayout)) {
            ViewUtils.hideSoftInput(rootLayout);
        } else if (view.equals(countryLayout)) {
            Intent intent = new Intent(mContext, CountryListActivity.class);
            startActivityForResult(intent, countryRequestCode);
        } else if (view.equals(nicknameIcon)) {
            // The random name reaches nickname through the text watcher once setText runs; nothing
            // changes when the result is empty or the view is gone.
            UserApi.getRandomUserName(new RetrofitCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    if (nicknameInput != null && !TextUtils.isEmpty(data)) {
                        nicknameInput.setText(data);
                        updateNextButtonState();
                    }
                }
            });
        } else if (view.equals(avatarImage)) {
            // The avatar popup is shown only after the preset list loads, so a failed request
            // opens nothing.
            UserApi.getUserHeadImg(new RetrofitCallback<List<HashMap<String, String>>>() {
                @Override
                public void onSuccess(List<HashMap<String, String>> list) {
                    ProfilePhotoPopup profilePhotoPopup = new ProfilePhotoPopup(mContext);
                    profilePhotoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    profilePhotoPopup.setData(list);
                    profilePhotoPopup.setItemListener(new MemberClickListener() {
                        @Override
                        public void onItemClick(Object data, int positon) {
                            // Each item's data is cast to a String URL and used directly, without
                            // uploading anything.
                            String url = (String) data;
                            avatarUrl = url;
                            avatarTip.setVisibility(View.GONE);
                            ImageLoadUtils.loadAvatar(avatarImage, avatarUrl, 0);
                            updateNextButtonState();
                        }
                    });

                    profilePhotoPopup.setUploadListener(new MemberClickListener() {
                        @Override
                        public void onItemClick(Object itemView, int positon) {
                            // The popup's upload entry goes through the storage-permission gate
                            // before the crop flow.
                            showPhotoChooser();
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds the update request from the current field values, with countryAndSexChange always
     * true and the user id taken from the loaded userInfoBean.
     */
    private void submitProfile() {

        UserEditAo userEditAo = new UserEditAo();
        userEditAo.headImg = avatarUrl;
        userEditAo.nickname = nickname;
        userEditAo.sex = gender;
        userEditAo.countryAndSexChange = true;
        userEditAo.countryCode = countryIso;
        userEditAo.userId = userInfoBean.userId;

        // Hidden again in onFinish while the activity is not finishing, and also in onPause.
        showWaitLoading();
        UserApi.updateUser(userEditAo, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                // Skipped when the activity is finishing, so a closed screen neither writes the
                // local profile nor navigates.
                if (null != mContext && (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing())) {
                    Analytics.getInstance().onKVEvent(mContext, "Quabevo_profile_create_success", new HashMap<String, String>());
                    // The ISO code is turned back into a country name for the local session copy.
                    String country = CountryHelper.getInstance().getCountry(countryIso);
                    UserSession.updateProfileWithSex(mContext, avatarUrl, nickname, gender, null, country);
                    RoomNavigator.openHome(FillUserInfoActivity.this);
                }
            }

            @Override
            public void onError(int code, String errMessage) {
                super.onError(code, errMessage);
                ToastUtils.show(errMessage);

                HashMap<String, String> map = new HashMap<>();
                // The reason joins the code and message with a colon; code 1001 with message "bad
                // name" gives "1001:bad name".
                map.put("reason", code + ":" + errMessage);
                Analytics.getInstance().onKVEvent(mContext, "Quabevo_profile_create_fail", map);
            }

            @Override
            public void onException(Throwable t) {
                super.onException(t);
                HashMap<String, String> map = new HashMap<>();
                // getMessage may return null, and that null is put into the map unchanged.
                map.put("reason", t.getMessage());
                Analytics.getInstance().onKVEvent(mContext, "Quabevo_profile_create_fail", map);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (null != mContext && (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing())) {
                    disMissWaitLoading();
                }
            }
        });
    }

    /**
     * With storage permission already granted, the crop flow starts at once; otherwise the
     * permission fragment's grant callback starts the same flow.
     */
    private void showPhotoChooser() {
        if (hasStoragePermission()) {
            TakePhotoHelper.create().takePhotoWithCrop(getTakePhoto());
        } else {
            storagePermissionTask();
        }
    }

    /**
     * Handles three states. State 2 greys both labels and icons but does not touch the compound
     * check drawables.
     */
    private void updateGenderUi() {
        if (gender == 0) {
            maleText.setTextColor(getResources().getColor(R.color.color_888888));
            maleTipIcon.setBackgroundResource(R.drawable.live_fill_male_on_head_nocheked);
            femaleTipIcon.setBackgroundResource(R.drawable.live_fill_female_on_head);
            maleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            femaleText.setTextColor(getResources().getColor(R.color.color_282828));
            femaleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.live_fill_checked, 0);
        } else if (gender == 1) {
            maleTipIcon.setBackgroundResource(R.drawable.live_fill_male_on_head_cheked);
            femaleTipIcon.setBackgroundResource(R.drawable.live_fill_female_on_head_nocheked);
            maleText.setTextColor(getResources().getColor(R.color.color_282828));
            maleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.live_fill_checked_male, 0);
            femaleText.setTextColor(getResources().getColor(R.color.color_888888));
            femaleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            maleText.setTextColor(getResources().getColor(R.color.color_888888));
            femaleText.setTextColor(getResources().getColor(R.color.color_888888));
            maleTipIcon.setBackgroundResource(R.drawable.live_fill_male_on_head_nocheked);
            femaleTipIcon.setBackgroundResource(R.drawable.live_fill_female_on_head_nocheked);
        }
    }

    private void updateNextButtonState() {
        // Example: with an avatar set, nickname "Sam", gender 2 and country "IN", the button stays
        // at 0.4 alpha and cannot be clicked until a gender is picked.
        if (TextUtils.isEmpty(avatarUrl) || TextUtils.isEmpty(nickname) || !((gender == 0 || gender == 1)) || TextUtils.isEmpty(countryIso)) {
            nextButton.setAlpha(0.4f);
            nextButton.setClickable(false);
        } else {
            nextButton.setAlpha(1f);
            nextButton.setClickable(true);
        }
    }

    /**
     * Order matters little here, because setText on the nickname fires the watcher, which calls
     * updateNextButtonState again.
     */
    private void refreshUserInfoUI() {
        updateGenderUi();
        updateCountryUi();
        updateNextButtonState();

        // The tip is hidden only when there is an avatar to show.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoadUtils.loadAvatar(avatarImage, avatarUrl, 0);
            avatarTip.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(nickname)) {
            nicknameInput.setText(nickname);
        }
    }

    private void updateCountryUi() {
        // A null code leaves the country row empty, and updateNextButtonState then keeps the
        // button disabled.
        if (countryIso == null) {
            return;
        }
        String countryName = CountryHelper.getInstance().getCountry(countryIso);
        // A code with no known name is replaced by a default that depends on the app variant; for
        // example "XX" becomes "IN" (India) or "SA" (KSA). This changes countryIso itself, not
        // only the label.
        if (TextUtils.isEmpty(countryName)) {
            if (AppConfig.isIndiaApp()) {
                countryIso = "IN";
                countryName = "India";
            } else {
                countryIso = "SA";
                countryName = "KSA";
            }
        }
        String countryImg = CountryHelper.getInstance().getCountryImg(countryIso);

        countryText.setText(countryName);
        ImageLoadUtils.loadImage(countryFlag, countryImg);
    }


    /**
     * @return 验证用户必须填写的信息
     */
    private boolean checkRequiredInfo() {
        // Shows a toast for the first missing item only; gender and country are not checked here.
        if (TextUtils.isEmpty(avatarUrl)) {
            Toast.makeText(this, R.string.str_tip_no_avatar, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(this, R.string.str_tip_no_nick, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @AfterPermissionGranted(123)
    private void storagePermissionTask() {
        //申请存储权限.
        PermissionRequest permissionRequest = new PermissionRequest(PermissionConstants.storagePermissions, 123, "FillUserInfo", 1002);
        // The request is handed to a proxy fragment, and its grant callback starts the crop flow
        // directly; a denial does nothing.
        XYPermissionProxyFragment fragment = XYPermissionProxyFragment.newInstance(permissionRequest, new XYPermissionProxyFragment.PermissionResultListener() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                TakePhotoHelper.create().takePhotoWithCrop(getTakePhoto());
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
            }
        });
        // Attaches the fragment synchronously so the request starts now, and does not throw if the
        // state has already been saved.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNowAllowingStateLoss();
    }

    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, PermissionConstants.storagePermissions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees every result first, so its pick and crop results are handled whatever the
        // request code.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == countryRequestCode) {
            if (data != null) {
                CountryBean countryBean = (CountryBean) data.getSerializableExtra("country");
                // The country is applied only when the picker returned a bean whose code differs
                // from the current one; a cancelled pick returns null data and changes nothing.
                if (countryBean != null && !TextUtils.equals(countryIso, countryBean.countryIso)) {
                    countryIso = countryBean.countryIso;
                    updateCountryUi();
                    updateNextButtonState();
                }
            }
        } else {
            if (mUploadHandler != null) {
                mUploadHandler.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Wraps TakePhotoImpl in an invocation-handler proxy bound to this activity, so
     * permission-checked calls pass through invoke before they run.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto saves its in-progress state before super so onCreate can restore it after the
        // activity is recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its state before super.onCreate runs the rest of the setup.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void takeSuccess(TResult result) {

        if (avatarImage != null) {
            // Posting to the view runs the preview and upload on the UI thread and is skipped when
            // the view was never bound.
            avatarImage.post(new Runnable() {
                @Override
                public void run() {
                    String path = result.getImage().getCompressPath();
                    // Shows the local crop in a circle with both caches skipped, so a new crop
                    // saved at the same path is not shown stale.
                    Glide.with(avatarImage)
                            .load(Uri.fromFile(new File(path))).apply(RequestOptions.bitmapTransform(new CircleCrop())).skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(avatarImage);

                    avatarTip.setVisibility(View.GONE);
                    // avatarUrl stays unchanged until the upload succeeds, so the button does not
                    // enable on the local preview alone.
                    uploadAvatar(path);
                }
            });
        }

    }

    /**
     * Failed picks are ignored, with no message shown.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    /**
     * A cancelled pick leaves the current avatar as it is.
     */
    @Override
    public void takeCancel() {

    }

    @Override
    protected void onPause() {
        // Hides any loading dialog when the screen loses focus, for example when the picker or the
        // home screen opens.
        disMissWaitLoading();
        super.onPause();
    }

    private void uploadAvatar(String path) {
        showWaitLoading();
        // A path starting with http is treated as already remote and stored directly, without
        // uploading.
        if (!TextUtils.isEmpty(path) && path.startsWith("http")) {
            this.avatarUrl = path;
        } else {
            OssUploadHelper.getInstance().uploadImage(path, new UploadCallback() {
                @Override
                public void onUploadSuccess(String sourcePath, String imageUrl) {
                    disMissWaitLoading();
                    FillUserInfoActivity.this.avatarUrl = imageUrl;
                    updateNextButtonState();
                }

                @Override
                public void onUploadFailed(String sourcePath, int errCode, String errMsg) {
                    disMissWaitLoading();
                    // the toast has to be shown on the main thread
                    Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            Toast.makeText(mContext, R.string.str_network_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // TakePhoto translates the permission result and, using the saved invokeParam, resumes or
        // drops the call that was waiting.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a permission request is now pending, so the parameters are kept until the
        // result arrives.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of((Activity) mContext), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }

        return type;
    }

    /**
     * The body is empty and super is not called, so the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
