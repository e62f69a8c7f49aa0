/*
 * A bottom popup controls room music: play and pause, next, previous, loop mode, seeking and
 * volume, while the RoomActivityManager and AgoraService singletons do the actual playback. The
 * host passes the list and position through setSongList and setCurrentIndex and listens through
 * setListener, which receives 1 on show, 2 on dismiss, 3 or 4 by playing state from engine
 * callbacks, and 5 on stop. Each engine mixing callback moves to the UI thread, may change track
 * by mode, and ends in refreshUi, which restarts a one-second timer that advances the progress
 * bar. Loop mode and volume persist in ActivityPrefs.
 */
package com.quabevo.activitylib.music;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quabevo.activitylib.ActivityPrefs;
import com.quabevo.activitylib.R;
import com.quabevo.activitylib.RoomActivityManager;
import com.quabevo.activitylib.music.bean.NativeSong;
import com.quabevo.activitylib.music.listener.IndexListener;
import com.quabevo.activitylib.music.ui.MusicListActivity;
import com.dordeno.voice.agora.engine.AgoraService;
import com.dordeno.voice.agora.engine.AudioMixingListener;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.common.util.TimeUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MusicPopupWindow extends PopupWindow implements View.OnClickListener {
    public static final String TAG = "a";
    private Context mContext;
    private TextView curTimeView, totalTimeView, tv_title;
    /**
     * The loop mode, 0 or 1, read from and written to the "song_mode" preference.
     */
    private int mode;
    /**
     * Index into songList; set by setCurrentIndex and moved by playNext and playPrevious.
     */
    private int currentIndex;

    private ImageView playButton;
    private SeekBar progressSeekBar;
    private ImageView iv_mode;

    private IndexListener playStateListener;
    private List<NativeSong> songList;
    private RelativeLayout contentLayout, voiceLayout;
    /**
     * The running progress timer; at most one exists, because each start disposes the previous
     * one.
     */
    private Disposable disposable;
    private boolean pendingFlag;

    public MusicPopupWindow(final Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_activity_music, null);
        view.measure(0, 0);
        setContentView(view);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.quabevo_bottom_alpha_pop);
        setBackgroundDrawable(new ColorDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        view.findViewById(R.id.music_empty_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ImageView close = view.findViewById(R.id.music_pop_close);
        ImageView scale = view.findViewById(R.id.music_pop_scale);
        tv_title = view.findViewById(R.id.music_pop_song_title);
        ImageView native_song = view.findViewById(R.id.music_pop_native);
        tv_title.setSelected(true);
        iv_mode = view.findViewById(R.id.music_pop_mode);
        ImageView song_next = view.findViewById(R.id.music_pop_next);
        ImageView song_last = view.findViewById(R.id.music_pop_last);
        ImageView iv_voice = view.findViewById(R.id.music_pop_voice);
        ImageView iv_voice_back = view.findViewById(R.id.music_voice_back);
        playButton = view.findViewById(R.id.music_pop_play);
        contentLayout = view.findViewById(R.id.music_content_layout);
        voiceLayout = view.findViewById(R.id.music_voice_layout);
        curTimeView = view.findViewById(R.id.music_pop_cur);
        totalTimeView = view.findViewById(R.id.music_pop_total);
        progressSeekBar = view.findViewById(R.id.music_pop_progress_seekbar);
        SeekBar voiceSeekbar = view.findViewById(R.id.music_pop_seekbar);

        native_song.setOnClickListener(this);
        song_next.setOnClickListener(this);
        song_last.setOnClickListener(this);
        iv_mode.setOnClickListener(this);
        playButton.setOnClickListener(this);
        iv_voice.setOnClickListener(this);
        iv_voice_back.setOnClickListener(this);
        // This runs for every dismissal: the close and scale buttons and the empty area all
        // dismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (playStateListener != null) {
                    playStateListener.onIndexChanged(2);
                }
            }
        });

        // 0 为列表循环，1 为单曲循环
        Object object = ActivityPrefs.getInstance().get("song_mode", 0);
        // A stored value that is not an Integer leaves mode at its default of 0.
        if (object instanceof Integer) {
            mode = (int) object;
        }
        if (mode == 0) {
            iv_mode.setImageResource(R.drawable.music_loop_icon);
        } else if (mode == 1) {
            iv_mode.setImageResource(R.drawable.music_repeat_icon);
        }

        // While musicFlag is true (set by stopPlayback, cleared by setCurrentIndex), every mixing
        // callback is ignored, so a deliberate stop does not trigger the auto-advance below.
        AgoraService.getInstance().setAudioConfig(new AudioMixingListener() {
            @Override
            public void onMixingStateChanged(boolean isOpen, boolean isPlaying, int state, int position) {
                if (RoomActivityManager.getInstance().musicFlag) {
                    return;
                }
                // The work moves to the UI thread because it updates views and the listener.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (playStateListener != null) {
                            playStateListener.onIndexChanged(isPlaying ? 3 : 4);
                        }
                        RoomActivityManager.getInstance().musicStarted = isPlaying;
                        RoomActivityManager.getInstance().musicIdle = isOpen;
                        // When isOpen is true, mode 0 advances to the next song, wrapping to the
                        // first, and mode 1 selects the current song again. Any other mode only
                        // refreshes the UI.
                        if (isOpen) {
                            if (mode == 0) {
                                playNext();
                            } else if (mode == 1) {
                                replayCurrent();
                            }
                        }
                        refreshUi();
                    }
                });
            }
        });

        initVoiceBar(voiceSeekbar);
        close.setOnClickListener(this);
        scale.setOnClickListener(this);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also runs on each timer tick, because setProgress reports changes here, so
                // the label follows both dragging and playback.
                curTimeView.setText(TimeUtils.formatClockSeconds(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar counts seconds and the engine takes milliseconds, so progress 90 seeks
                // to 90000. The timer then restarts from the dropped position.
                AgoraService.getInstance().setMixingPosition(seekBar.getProgress() * 1000);
                startProgressTimer(seekBar.getProgress(), seekBar.getMax());
            }
        });
    }

    private void initVoiceBar(final SeekBar seekbar) {
        if (seekbar == null) {
            return;
        }
        // Volume ranges over 0–100. A stored 0, a missing value or a value that is not an Integer
        // all start at 50.
        seekbar.setMax(100);
        Object object = ActivityPrefs.getInstance().get("song_voice", 0);
        int volume = 0;
        if (object instanceof Integer) {
            volume = (int) object;
        }
        if (volume == 0) {
            volume = 50;
        }
        seekbar.setProgress(volume);
        AgoraService.getInstance().setVolume(volume);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The engine volume follows every step of a drag.
                AgoraService.getInstance().setVolume(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The preference is written only on release, not on each step.
                ActivityPrefs.getInstance().put("song_voice", seekBar.getProgress());
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // After showing, the listener is notified with 1.
        super.showAtLocation(parent, gravity, x, y);
        if (playStateListener != null) {
            playStateListener.onIndexChanged(1);
        }
    }

    /**
     * Cancels the progress timer and sets musicFlag so later mixing callbacks are ignored until
     * setCurrentIndex. It then notifies the listener with 5 and asks the manager to stop.
     * isCancelRank is passed through: true from the close button, false when an empty list
     * arrives.
     */
    private void stopPlayback(boolean isCancelRank) {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        RoomActivityManager.getInstance().musicFlag = true;
        if (playStateListener != null) {
            playStateListener.onIndexChanged(5);
        }
        RoomActivityManager.getInstance().stopMusicPlayback(isCancelRank);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.music_pop_native) {
            MusicListActivity.start(mContext);
        } else if (id == R.id.music_pop_next) {
            playNext();
        } else if (id == R.id.music_pop_last) {
            playPrevious();
        } else if (id == R.id.music_pop_mode) {
            toggleMode();
        } else if (id == R.id.music_pop_play) {
            // The play button toggles by the manager's started state; the analytics event is
            // logged only when starting.
            if (RoomActivityManager.getInstance().isMusicStarted()) {
                pausePlayback();
            } else {
                startPlayback();
                Analytics.getInstance().onKVEvent(mContext, "Quabevo_room_music_play", null);
            }
        } else if (id == R.id.music_pop_close) {
            // Close dismisses, so the listener gets 2, then stops playback (5); scale below only
            // dismisses and leaves the music playing.
            dismiss();
            stopPlayback(true);
        } else if (id == R.id.music_pop_scale) {
            dismiss();
        } else if (id == R.id.music_pop_voice) {
            // The voice button swaps the song panel for the volume panel; the back button swaps
            // them back.
            contentLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.music_voice_back) {
            contentLayout.setVisibility(View.VISIBLE);
            voiceLayout.setVisibility(View.GONE);
        }
    }

    private void startPlayback() {
        // This resumes the manager's current song, not songList at currentIndex.
        RoomActivityManager.getInstance().playSong(RoomActivityManager.getInstance().getCurrentSong());
    }

    private void pausePlayback() {
        RoomActivityManager.getInstance().pauseMusic();
    }

    /**
     * Flips between 0 and 1, swaps the icon and persists the mode at once. Any other value is left
     * unchanged but is still written back.
     */
    private void toggleMode() {
        if (mode == 0) {
            iv_mode.setImageResource(R.drawable.music_repeat_icon);
            mode = 1;
        } else if (mode == 1) {
            iv_mode.setImageResource(R.drawable.music_loop_icon);
            mode = 0;
        }
        ActivityPrefs.getInstance().put("song_mode", mode);
    }

    /**
     * songList must already be set. It wraps around: with 3 songs, index 2 becomes 0, index 1
     * becomes 2, and a negative index becomes 0. With an empty list, size − 1 is −1, so the index
     * becomes 0 and play selects nothing.
     */
    private void playNext() {
        if (currentIndex >= songList.size() - 1 || currentIndex < 0) {
            currentIndex = 0;
        } else {
            currentIndex++;
        }
        play();
    }

    /**
     * With 3 songs, index 1 becomes 0 and index 0 becomes −1 and then 2, wrapping to the last
     * song; index 3 becomes 2. With an empty list the index becomes −1 and play selects nothing.
     */
    private void playPrevious() {
        currentIndex--;
        if (currentIndex < 0 || currentIndex >= songList.size() - 1) {
            currentIndex = songList.size() - 1;
        }
        play();
    }

    private void replayCurrent() {
        play();
    }

    private void play() {
        // A negative index, or one at or past the end, selects nothing.
        if (currentIndex >= 0 && currentIndex < songList.size()) {
            // The manager receives the song through selectSong; what happens to playback from
            // there is up to the manager.
            NativeSong song = this.songList.get(currentIndex);
            RoomActivityManager.getInstance().selectSong(song);
        }
    }

    /**
     * The engine reports milliseconds, which are divided into whole seconds for the bar and
     * labels. If reading the position fails, it stays 0. If the engine reports a duration of 0,
     * the song's own duration is used, so 215000 ms gives a bar maximum of 215. The method ends by
     * restarting the timer from that position.
     */
    public void refreshUi() {
        playButton.setImageResource(RoomActivityManager.getInstance().musicStarted ? R.drawable.music_stop_icon : R.drawable.music_play_icon);
        NativeSong song = RoomActivityManager.getInstance().getCurrentSong();
        if (song != null) {
            tv_title.setText(song.song);
        }
        long pos = 0;
        try {
            pos = AgoraService.getInstance().getCurrentPosition() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long duration = AgoraService.getInstance().getDuration() / 1000;
        if (duration == 0 && song != null) {
            duration = song.duration / 1000;
        }
        progressSeekBar.setMax((int) duration);
        progressSeekBar.setProgress((int) pos);
        curTimeView.setText(TimeUtils.formatClockSeconds(pos));
        totalTimeView.setText(TimeUtils.formatClockSeconds(duration));
        startProgressTimer(pos, duration);
    }

    private void startProgressTimer(long startProgress, final long duration) {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        // No timer runs while music is not started, so a paused bar stays still; any old timer was
        // already disposed above.
        if (!RoomActivityManager.getInstance().musicStarted) {
            return;
        }
        // Emits startProgress, startProgress + 1 and so on, the first at once and then one per
        // second, duration − startProgress values in all. Example: start 30 and duration 215 emit
        // 30 to 214, then complete. Math.max keeps the count at zero or above when the position is
        // past the duration. Ticks are dropped if the main thread falls behind.
        disposable = Flowable.intervalRange(startProgress, Math.max(0L, duration - startProgress),
                0L, 1L, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long s) throws Exception {
                        //每秒刷新播放进度
                        curTimeView.setText(TimeUtils.formatClockSeconds(s));
                        // The Long goes to int through its string form; values are seconds, well
                        // inside int range.
                        progressSeekBar.setProgress(Integer.parseInt(String.valueOf(s)));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // On completion both labels show the full duration; the bar itself is not
                        // moved here.
                        curTimeView.setText(TimeUtils.formatClockSeconds(duration));
                        totalTimeView.setText(TimeUtils.formatClockSeconds(duration));
                    }
                }).subscribe();
    }

    /**
     * An empty list stops playback with isCancelRank false and returns without refreshing. If
     * currentSong is marked as playing, an index at or past the end is reset to 0 and that song is
     * selected; a negative index passes that check, and play then selects nothing. In all other
     * cases the UI is refreshed.
     */
    public void setSongList(List<NativeSong> songList, NativeSong currentSong) {
        this.songList = songList;
        if (this.songList.size() == 0) {
            stopPlayback(false);
            return;
        }
        if (currentSong != null && currentSong.isPlay) {
            if (this.currentIndex >= this.songList.size()) {
                currentIndex = 0;
            }
            play();
        }
        refreshUi();
    }

    public void setListener(IndexListener listener) {
        this.playStateListener = listener;
    }

    /**
     * Clears musicFlag so that mixing callbacks are handled again; this neither plays a song nor
     * refreshes the UI.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        RoomActivityManager.getInstance().musicFlag = false;
    }

}
