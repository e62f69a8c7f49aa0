/*
 * Screen where the user reads a text template aloud, records it, plays it back and uploads it.
 * Startup parses templates from AppConfig JSON, picks a cache directory for VoiceRecorder, and
 * asks the server for the user's stored voice. If one exists, the playback panel shows it with its
 * matching template. Otherwise the record panel shows a random template. Recording is driven by
 * RecordView and VoiceRecorder under transient audio focus, and finishRecording stores the file
 * path. Upload goes through OssUploadHelper, then the returned URL is submitted with the current
 * template's id and title. Playback pairs AudioPlayer with an Rx countdown whose Disposable is
 * shared by the start, stop and destroy paths.
 */
package com.telritix.quabevo.room.home;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.common.util.TimeUtils;
import com.telritix.quabevo.common.voice_record.AudioPlayer;
import com.telritix.quabevo.common.voice_record.DurationListener;
import com.telritix.quabevo.common.voice_record.VoiceRecorder;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.helper.OssUploadHelper;
import com.telritix.quabevo.room.home.data.NoticeBean;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.telritix.quabevo.room.room.data.Ao.UploadUserDataAo;
import com.telritix.quabevo.room.room.data.EventBusBean.QueryUserDataBean;
import com.telritix.quabevo.room.widget.RecordView;
import com.telritix.service.room.UploadCallback;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class VoiceRecordActivity extends BaseActivity implements AudioManager.OnAudioFocusChangeListener, View.OnClickListener {
    /**
     * Request code for the RECORD_AUDIO prompt in onClick. That branch only asks for permission,
     * so after a grant the user taps record again to start.
     */
    private static final int REQUEST_RECORD_AUDIO = 5;
    private AudioManager audioManager;
    private VoiceRecorder voiceRecorder;
    private String cacheDirPath;
    private ImageView uploadPlayButton;
    private ImageView backButton;
    private TextView playbackTimeView;
    private TextView playPauseText;
    private ImageView startRecordButton;
    private TextView contentText;
    private TextView recordTimeView;
    private RecordView recordView;
    private ImageView uploadRetryButton;
    private ImageView uploadOkButton;
    private LinearLayout bottomRecordLayout;
    private LinearLayout bottomPlaybackLayout;
    private TextView changeTextButton;
    /**
     * Set only by finishRecording, from voiceRecorder.getUrl(), and read by uploadRecording; it
     * stays null until a recording is finished in this activity.
     */
    private String recordedFilePath;
    /**
     * Id of the template on screen, sent with each analytics event; it is reassigned on every
     * template pick.
     */
    private String templateId;
    private LinearLayout uploadLayout;
    private TextView tv_title;
    /**
     * Replaced in initData by the parsed config, which may be null; every use checks for null
     * first, except submitVoiceUpload.
     */
    private List<NoticeBean> templates = new ArrayList<>();
    /**
     * Position of the current template; submitVoiceUpload reads the id and title at this position.
     */
    private int index = 0;
    /**
     * Subscription of the playback countdown; held so stopPlaybackTimer and onDestroy can cancel
     * it.
     */
    private io.reactivex.disposables.Disposable disposable;

    public static void start(Context context) {
        context.startActivity(new Intent(context, VoiceRecordActivity.class));
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        bottomRecordLayout = findViewById(R.id.ll_bottom_record);
        bottomPlaybackLayout = findViewById(R.id.ll_bottom_record2);
        startRecordButton = findViewById(R.id.iv_start_record);
        uploadPlayButton = findViewById(R.id.iv_voice_upload_play);
        uploadRetryButton = findViewById(R.id.iv_voice_upload_retry);
        uploadOkButton = findViewById(R.id.iv_voice_upload_ok);
        backButton = findViewById(R.id.iv_back);
        uploadLayout = findViewById(R.id.ll_upload);
        playPauseText = findViewById(R.id.tv_play_or_pause);
        recordView = findViewById(R.id.record_view);
        tv_title = findViewById(R.id.tv_title_voice_record);
        contentText = findViewById(R.id.tv_record_text);
        changeTextButton = findViewById(R.id.tv_change_text);
        recordTimeView = findViewById(R.id.tv_record_time);
        playbackTimeView = findViewById(R.id.tv_record_time2);
        backButton.setOnClickListener(this);
        changeTextButton.setOnClickListener(this);
        startRecordButton.setOnClickListener(this);
        uploadPlayButton.setOnClickListener(this);
        uploadRetryButton.setOnClickListener(this);
        uploadOkButton.setOnClickListener(this);
        // The view's own finish callback ends recording through the same finishRecording path as a
        // second tap on the record button; onTick keeps the elapsed-time label current.
        recordView.setOnRecordListener(new RecordView.OnRecordListener() {
            @Override
            public void onRecordFinished() {
                finishRecording();
            }

            @Override
            public void onTick(long millseconds) {
                recordTimeView.setText(TimeUtils.formatClockSeconds(millseconds));
            }
        });
        // Runs after the views are bound, because the network callbacks write to them.
        initData();
    }

    public void initData() {
        templates = JsonUtils.fromJsonArray(AppConfig.getVoiceRecordingTemplate(), NoticeBean.class);
        try {
            // Uses internal cache when storage is removable and not unmounted, otherwise external
            // cache. getExternalCacheDir can return null, and the resulting exception falls back
            // to the internal cache.
            if (!Environment.MEDIA_UNMOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
                cacheDirPath = getCacheDir().getAbsolutePath();
            } else {
                cacheDirPath = getExternalCacheDir().getAbsolutePath();
            }
        } catch (Exception e) {
            if (getCacheDir() != null) {
                cacheDirPath = getCacheDir().getAbsolutePath();
            }
        }
        // The recorder writes its files under this directory, so it must be resolved before
        // recording starts.
        voiceRecorder = VoiceRecorder.getInstance(cacheDirPath);
        UploadUserDataAo queryVoiceAo = new UploadUserDataAo();
        // Type 0 matches the value submitVoiceUpload sends, so the query and the upload address
        // the same kind of user data.
        queryVoiceAo.type = 0;
        queryVoiceAo.userId = UserSession.getUserId();
        UserApi.queryPersonalDataCall(queryVoiceAo, new RetrofitCallback<QueryUserDataBean>() {
            @Override
            public void onSuccess(QueryUserDataBean data) {
                if (data != null) {
                    // Only the first voice entry is used. Its URL becomes the recorder's URL, so
                    // the play button plays the stored voice.
                    if (data.voiceList != null && data.voiceList.size() > 0 &&
                            !TextUtils.isEmpty(data.voiceList.get(0).url)) {
                        voiceRecorder.setUrl(data.voiceList.get(0).url);
                        changeTextButton.setVisibility(View.GONE);
                        bottomRecordLayout.setVisibility(View.GONE);
                        bottomPlaybackLayout.setVisibility(View.VISIBLE);
                        // Restores the template the stored voice was read from by matching dataId;
                        // templateId and the texts change here but index keeps its previous value.
                        if (templates != null && templates.size() > 0 && !TextUtils.isEmpty(data.voiceList.get(0).dataId)) {
                            for (NoticeBean noticeBean : templates) {
                                if (noticeBean.id.equals(data.voiceList.get(0).dataId)) {
                                    templateId = noticeBean.id;
                                    tv_title.setText(getString(R.string.str_read_this, noticeBean.title));
                                    contentText.setText(noticeBean.content);
                                    break;
                                }
                            }
                        }
                        AudioPlayer.prepareWithDuration(data.voiceList.get(0).url, new DurationListener() {
                            @Override
                            public void onDuration(long duration) {
                                // The int cast applies before the division, so the seconds are
                                // truncated: 4500 ms gives ceil 4500, then 4500 / 1000 = 4.
                                playbackTimeView.setText(TimeUtils.formatClockSeconds((int) Math.ceil((float) duration) / 1000));
                            }
                        });
                    } else {
                        changeTextButton.setVisibility(View.VISIBLE);
                        bottomRecordLayout.setVisibility(View.VISIBLE);
                        bottomPlaybackLayout.setVisibility(View.GONE);
                        // With index at its starting 0, this amounts to a non-empty check before
                        // picking.
                        if (templates != null && templates.size() > index) {
                            // Uniform random pick, so the same template can come up again.
                            index = new Random().nextInt(templates.size());
                            templateId = templates.get(index).id;
                            tv_title.setText(getString(R.string.str_read_this, templates.get(index).title));
                            contentText.setText(templates.get(index).content);
                        }
                    }
                } else {
                    changeTextButton.setVisibility(View.VISIBLE);
                    bottomRecordLayout.setVisibility(View.VISIBLE);
                    bottomPlaybackLayout.setVisibility(View.GONE);
                    if (templates != null && templates.size() > index) {
                        index = new Random().nextInt(templates.size());
                        templateId = templates.get(index).id;
                        tv_title.setText(getString(R.string.str_read_this, templates.get(index).title));
                        contentText.setText(templates.get(index).content);
                    }
                }
            }

            @Override
            public void onException(Throwable e) {
                // A network exception falls back to the record panel with a random template, like
                // an empty reply.
                super.onException(e);
                changeTextButton.setVisibility(View.VISIBLE);
                bottomRecordLayout.setVisibility(View.VISIBLE);
                bottomPlaybackLayout.setVisibility(View.GONE);
                if (templates != null && templates.size() > index) {
                    index = new Random().nextInt(templates.size());
                    templateId = templates.get(index).id;
                    tv_title.setText(getString(R.string.str_read_this, templates.get(index).title));
                    contentText.setText(templates.get(index).content);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                // A server error takes the same fallback as an exception.
                super.onError(code, errorMsg);
                changeTextButton.setVisibility(View.VISIBLE);
                bottomRecordLayout.setVisibility(View.VISIBLE);
                bottomPlaybackLayout.setVisibility(View.GONE);
                if (templates != null && templates.size() > index) {
                    index = new Random().nextInt(templates.size());
                    templateId = templates.get(index).id;
                    tv_title.setText(getString(R.string.str_read_this, templates.get(index).title));
                    contentText.setText(templates.get(index).content);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_record;
    }


    @Override
    public void onClick(View v) {
        if (v.equals(startRecordButton)) {
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            } else {
                // The start button doubles as stop: tapping while recording finishes the take.
                if (recordView.isRecording()) {
                    finishRecording();
                } else {
                    Analytics.getInstance().logEvent("Quabevo_voicerecord_click", "templateId", templateId);
                    startRecord();
                    // Hiding the change-text button once recording starts keeps the template fixed
                    // for this take.
                    changeTextButton.setVisibility(View.GONE);
                }
            }
        } else if (v.equals(uploadPlayButton)) {
            togglePlayback();
        } else if (v.equals(uploadRetryButton)) {
            discardRecording();
        } else if (v.equals(uploadOkButton)) {
            uploadRecording();
        } else if (v.equals(changeTextButton)) {
            // Picks a new random template, which can repeat the current one.
            if (templates != null && !templates.isEmpty()) {
                index = new Random().nextInt(templates.size());
                templateId = templates.get(index).id;
                tv_title.setText(getString(R.string.str_read_this, templates.get(index).title));
                contentText.setText(templates.get(index).content);
            }
        } else if (v.equals(backButton)) {
            // Back and the back button both go through selfFinish so playback stops before the
            // activity closes.
            selfFinish();
        }
    }

    @Override
    public void onBackPressed() {
        selfFinish();
    }

    private void selfFinish() {
        AudioPlayer.stop();
        finish();
    }

    private void uploadRecording() {
        //Upload record
        ((BaseActivity) mContext).showWaitLoading();
        OssUploadHelper.getInstance().uploadVoice(recordedFilePath, new UploadCallback() {
            @Override
            public void onUploadSuccess(final String key, final String url) {
                // Upload callbacks may arrive off the main thread, so view work is moved onto it.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseActivity) mContext).disMissWaitLoading();
                        submitVoiceUpload(url);
                    }
                });
            }

            @Override
            public void onUploadFailed(final String key, final int code, final String message) {
                // Show the error on the main thread
                Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ToastUtils.showToast(mContext, message, Toast.LENGTH_SHORT);
                        ((BaseActivity) mContext).disMissWaitLoading();
                    }
                });
            }
        });
    }

    private void submitVoiceUpload(String url) {
        UploadUserDataAo uploadVoiceAo = new UploadUserDataAo();
        // Attaches the current template's id and title only when template text is showing;
        // otherwise they are sent as empty strings.
        if (!TextUtils.isEmpty(contentText.getText().toString())) {
            uploadVoiceAo.dataId = templates.get(index).id;
            uploadVoiceAo.title = templates.get(index).title;
        } else {
            uploadVoiceAo.dataId = "";
            uploadVoiceAo.title = "";
        }
        uploadVoiceAo.url = url;
        uploadVoiceAo.userId = UserSession.getUserId();
        uploadVoiceAo.type = 0;
        UserApi.uploadPersonalData(uploadVoiceAo, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                Analytics.getInstance().logEvent("Quabevo_uploadvoice_success", "templateId", templateId);
                ToastUtils.showToastRes(VoiceRecordActivity.this, R.string.str_submitted_for_review, Toast.LENGTH_SHORT);
                // Hides the upload controls after a successful submit; discardRecording shows them
                // again.
                uploadLayout.setVisibility(View.GONE);
                // Other screens subscribed to this plain string on the default EventBus learn that
                // a voice was uploaded.
                org.greenrobot.eventbus.EventBus.getDefault().post("upload_voice_success");
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                ToastUtils.showToast(VoiceRecordActivity.this, errorMsg, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Stops playback, deletes the recorder's file, resets both panels and timers to 00:00, and
     * offers a new random template.
     */
    private void discardRecording() {
        AudioPlayer.stop();
        voiceRecorder.delete();
        uploadLayout.setVisibility(View.VISIBLE);
        startRecordButton.setBackground(getDrawable(R.drawable.iv_start_record));
        changeTextButton.setVisibility(View.VISIBLE);
        bottomPlaybackLayout.setVisibility(View.GONE);
        bottomRecordLayout.setVisibility(View.VISIBLE);
        recordTimeView.setVisibility(View.GONE);
        recordTimeView.setText("00:00");
        playbackTimeView.setText("00:00");
        if (templates != null && templates.size() > index) {
            index = new Random().nextInt(templates.size());
            templateId = templates.get(index).id;
            tv_title.setText(getString(R.string.str_read_this, templates.get(index).title));
            contentText.setText(templates.get(index).content);
        }
    }

    private void togglePlayback() {
        // Playback state is read from the label text, so the str_pause and str_play strings act as
        // the toggle's state.
        String btnText = playPauseText.getText().toString();
        if (btnText.equals(getString(R.string.str_pause))) {
            AudioPlayer.stop();
            stopPlaybackTimer();
            playPauseText.setText(getString(R.string.str_play));
            uploadPlayButton.setBackground(getDrawable(R.drawable.iv_voice_upload_play));
        } else if (btnText.equals(getString(R.string.str_play))) {
            Analytics.getInstance().logEvent("Quabevo_voicerecord_test_click", "templateId", templateId);
            // This is the stored server URL set in initData, or the local file after a fresh
            // recording; only paths containing .mp3 are played.
            String filePath = voiceRecorder.getUrl();
            if (!TextUtils.isEmpty(filePath) && filePath.contains(".mp3")) {
                showWaitLoading();
                AudioPlayer.playWithDuration(false, filePath, new DurationListener() {
                    @Override
                    public void onDuration(long duration) {
                        disMissWaitLoading();
                        playbackTimeView.setText("00:00");
                        playPauseText.setText(getString(R.string.str_pause));
                        uploadPlayButton.setBackground(getDrawable(R.drawable.iv_voice_upload_pause));
                        // Same truncating conversion as in initData: a 7900 ms clip starts a 7
                        // second countdown.
                        startPlaybackTimer((int) Math.ceil((float) duration) / 1000);
                    }
                });
            } else {
                Toast.makeText(this, "Illegal voice file!", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void startPlaybackTimer(final int second) {
        // Cancels any running countdown first, so only one timer updates the label.
        stopPlaybackTimer();

        // Ticks once per second on the main thread until the clip length is reached
        disposable = Flowable.intervalRange(0L, second + 1, 0L, 1L, TimeUnit.SECONDS).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        playbackTimeView.setText(TimeUtils.formatClockSeconds(aLong));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        playPauseText.setText(getString(R.string.str_play));
                        uploadPlayButton.setBackground(getDrawable(R.drawable.iv_voice_upload_play));
                    }
                })
                .subscribe();
    }

    private void stopPlaybackTimer() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            // Cleared after disposing so repeat calls and onDestroy do nothing.
            disposable = null;
        }
    }

    private void finishRecording() {
        // Inside the cancel window the take is too short: a toast is shown and recording
        // continues.
        if (recordView.isInCancelWindow()) {
            ToastUtils.showToast(this, getString(R.string.str_need_more_than_5s), Toast.LENGTH_SHORT);
            return;
        }
        recordView.stopRecord();
        // audioManager is assigned in startRecord, which must have run before this.
        audioManager.abandonAudioFocus(this);
        voiceRecorder.stop();
        bottomPlaybackLayout.setVisibility(View.VISIBLE);
        // The recorded duration shown during recording becomes the playback length label.
        String cutTime = recordTimeView.getText().toString();
        playbackTimeView.setText(cutTime);
        bottomRecordLayout.setVisibility(View.GONE);
        recordedFilePath = voiceRecorder.getUrl();
    }

    private void startRecord() {
        try {
            recordTimeView.setVisibility(View.VISIBLE);
            // Raises the music stream to its maximum volume before asking for focus.
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            final int maxVolume = audioManager.getStreamMaxVolume(
                    AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_PLAY_SOUND);
            // Transient focus is requested; only when it is granted do the recorder and the view
            // start, otherwise the tap only makes the time label visible.
            int result = audioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioManager.unregisterMediaButtonEventReceiver(
                        new ComponentName(this, getPackageName()));

                voiceRecorder.startRecording();
                startRecordButton.setBackground(getDrawable(R.drawable.iv_stop_record));

                recordView.startRecord();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only permanent loss abandons focus; the recorder is not stopped here.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown and releases the recorder; playback itself is stopped in
        // selfFinish, not here.
        stopPlaybackTimer();
        if (voiceRecorder != null) {
            voiceRecorder.release();
        }
    }
}
