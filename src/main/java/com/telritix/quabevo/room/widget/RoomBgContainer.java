/*
 * A room background that shows one theme at a time, choosing the view type from the URL's ending:
 * an animated WebP view, an SVGA player, a looping video on a SurfaceView, or otherwise a plain
 * image. Each new theme first releases any media player and removes every child, and detaching
 * from the window does the same. The default background drawable set in the constructor stays
 * under the child views and shows through while the video surface is still hidden.
 */
package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.telritix.quabevo.common.gift.GiftPlayer;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.R;

public class RoomBgContainer extends FrameLayout {

    private Context mContext;
    public static final String TAG = "RoomBgContainer";
    /**
     * Non-null only while a video theme is active; releaseMedia nulls it, and the surface
     * callbacks check for null before using it.
     */
    MediaPlayer mediaPlayer;
    private String themeUrl;

    /**
     * Target size for video scaling: set only on the mp4 path, before playVideoTheme, and read
     * later in the video-size callback.
     */
    private int screenWidth;
    private int screenHeight;

    public RoomBgContainer(Context context) {
        this(context, null);
    }

    public RoomBgContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomBgContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setBackgroundResource(R.drawable.live_room_bg_default);
    }

    public void setThemeUrl(String themeUrl) {
        setThemeUrl(themeUrl, false);
    }

    public void setThemeUrl(String themeUrl, boolean isTvView) {
        // A null URL leaves the current theme in place, while any other value replaces it.
        if (themeUrl == null) return;
        this.themeUrl = themeUrl;

        releaseMedia();

        // The suffix checks are case-sensitive, so a URL ending in "MP4" takes the plain image
        // path.
        if (this.themeUrl.endsWith("webp")) {
            loadWebpTheme(themeUrl);
        } else if (this.themeUrl.endsWith("svga")) {
            loadSvgaTheme(themeUrl);
        } else if (this.themeUrl.endsWith("mp4")) {
            // tv 模式使用屏幕尺寸，否则使用固定尺寸
            if (isTvView) {
                screenWidth = ScreenUtils.getScreenWidth();
                screenHeight = ScreenUtils.getScreenHeight();
            } else {
                screenWidth = DisplayUtils.dpToPx(200);
                screenHeight = DisplayUtils.dpToPx(356);
            }
            playVideoTheme(this.themeUrl);
        } else {
            loadImageTheme(themeUrl);
        }
    }

    private void playVideoTheme(String url) {
        try {
            SurfaceView surfaceView = new SurfaceView(mContext);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            surfaceView.setLayoutParams(layoutParams);
            addView(surfaceView);
            // Kept hidden until the player is prepared, so the default background shows while the
            // video loads.
            surfaceView.setVisibility(View.GONE);

            SurfaceHolder holder = surfaceView.getHolder();

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(mContext, Uri.parse(url));
            mediaPlayer.setLooping(true);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts and the surface becomes visible; the surface callbacks below
                    // attach the display once the surface exists.
                    mp.start();
                    surfaceView.setVisibility(View.VISIBLE);
                }
            });
            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    if (mediaPlayer != null) {
                        mediaPlayer.setDisplay(holder);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    // Resumes playback if surfaceDestroyed had paused it, for example when the
                    // surface is rebuilt.
                    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        surfaceView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    int vWidth = mp.getVideoWidth();
                    int vHeight = mp.getVideoHeight();
                    if (vWidth == 0 || vHeight == 0) return;
                    float ratio = (float) vWidth / vHeight;
                    // Videos with a width-to-height ratio above 0.9 keep the MATCH_PARENT size.
                    // Only taller videos are rescaled to cover the target size.
                    if (ratio > 0.9) {
                        // 宽高比大于 0.9 时不调整尺寸
                        return;
                    }
                    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                    //video size  与screen size相比，我们进行缩放，一种是video宽满填充，高度超出的优先。另一种是高度满填充，宽度超出的优先。
                    if (screenWidth * vHeight / vWidth >= screenHeight) {
                        layoutParams1.width = screenWidth;
                        layoutParams1.height = screenWidth * vHeight / vWidth;
                    } else {
                        layoutParams1.width = screenHeight * vWidth / vHeight;
                        layoutParams1.height = screenHeight;
                    }
                    surfaceView.setLayoutParams(layoutParams1);
                }
            });
        } catch (Exception ex) {
            // A failed setup is only logged, and the hidden SurfaceView stays attached until the
            // next releaseMedia.
            ex.printStackTrace();
        }
    }

    private void loadImageTheme(String url) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        addView(imageView);
        ImageLoadUtils.loadImage(imageView, url);
    }

    private void loadSvgaTheme(String url) {
        SVGAImageView svgaImageView = new SVGAImageView(mContext);
        svgaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        svgaImageView.setLayoutParams(layoutParams);
        addView(svgaImageView);

        GiftPlayer.loadGift(mContext, url, svgaImageView);
    }

    private void loadWebpTheme(String url) {
        CamdyImageView camdyImageView = new CamdyImageView(mContext);
        camdyImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        camdyImageView.setLayoutParams(layoutParams);
        addView(camdyImageView);

        ImageLoader.loadWithCache(url, camdyImageView, Integer.MAX_VALUE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseMedia();
    }

    private void releaseMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Removing every child here keeps at most one theme view in the container, whichever
        // loader added it.
        removeAllViews();
    }
}
