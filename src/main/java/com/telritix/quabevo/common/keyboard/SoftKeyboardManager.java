/*
 * Keeps an anchor view above the soft keyboard by sliding the activity's root layout upward
 * whenever the keyboard would cover it. getInstance binds the single shared instance to an
 * activity, switches the window to ADJUST_NOTHING so the system does not resize it, and replaces
 * any earlier height provider. After that, setAnchorView, register, and then unregister or recycle
 * are called in that order. Height changes become an offset that is posted through a Handler and
 * animated on the root view's translationY. The activity, views and provider live in static
 * fields, so every caller shares them.
 */
package com.telritix.quabevo.common.keyboard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.telritix.quabevo.common.util.DisplayUtils;

public class SoftKeyboardManager {

    static SoftKeyboardManager instance;
    static Activity mActivity;
    static ViewGroup rootView;
    static View anchorView;
    static KeyboardHeightProvider keyboardHeightProvider;

    static boolean isTranslated;
    static int lastOffset;
    /**
     * Checked inside the listener so that callbacks arriving after unregister are ignored.
     */
    boolean isRegistered = false;

    /**
     * The last portrait height acted on; a repeated value is skipped.
     */
    int keyboardHeight = 0;

    int anchorScreenY = 0;//anchorView在屏幕上的Y值, default is 0

    AnimatorSet animatorSet = new AnimatorSet();

    /**
     * Offsets are posted here through arg1 instead of being applied directly, so the animation
     * runs on this handler's thread.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int offset = msg.arg1;
            animateTranslation(offset);
        }
    };

    public static SoftKeyboardManager getInstance(Activity activity){
        if(instance == null){
            instance = new SoftKeyboardManager();
        }
        setupWindow(activity);
        return instance;
    }

    private static void setupWindow(Activity activity){
        mActivity = activity;
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // The first child of the content frame, which is the layout passed to setContentView. This
        // is the view that gets translated.
        rootView = (ViewGroup) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);

        // Reset for each activity, because these statics may still hold values from an earlier
        // one.
        isTranslated = false;
        lastOffset = 0;

        if(keyboardHeightProvider != null){
            keyboardHeightProvider.recycle();
            keyboardHeightProvider = null;
        }
        keyboardHeightProvider = new KeyboardHeightProvider(mActivity);
    }

    public SoftKeyboardManager setAnchorView(View anchor){
        anchorView = anchor;
        return instance;
    }

    void animateTranslation(int offset){
        float translationY = rootView.getTranslationY();

        // Starts from the current translation, so an interrupted animation continues from where it
        // stopped instead of jumping.
        ObjectAnimator objAnim = ObjectAnimator.ofFloat(rootView, "translationY", translationY, offset);
        // The running set is cancelled first so that two animations never drive translationY at
        // the same time.
        animatorSet.cancel();
        animatorSet = new AnimatorSet();
        animatorSet.play(objAnim);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    public void register() {
        isRegistered = true;
        keyboardHeightProvider.setHeightListener(new HeightChangeListener() {
            @Override
            public void onHeightChanged(final int height, final int orientation) {
                // Landscape heights are ignored, so no translation happens in landscape.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    return;
                }

                if (!isRegistered) {
                    return;
                }

                if (keyboardHeight == height) {
                    return; // return two following same height
                }

                keyboardHeight = height;

                if (keyboardHeight <= 0) {
                    if(isTranslated) {
                        translateBy(0);
                        isTranslated = false;
                    }
                }else {
                    // 判断是否遮盖?
                    int screenHeight = DisplayUtils.getScreenHeight(mActivity);
                    int imeTop = screenHeight - keyboardHeight;

                    // The anchor's bottom edge is anchorScreenY plus its height. If the keyboard
                    // top lies below that edge, nothing is covered.
                    if (imeTop > anchorScreenY + anchorView.getHeight()) {
                        return;// 不覆盖
                    }

                    // A negative offset equal to the overlap. Example: a screen of 2000 and a
                    // keyboard of 800 give imeTop 1200. An anchor at y 1100 with height 200 has
                    // its bottom at 1300, so offsetY is -100 and the root moves up 100 pixels.
                    int offsetY = imeTop - (anchorScreenY + anchorView.getHeight());
                    Log.i("tag", "margin:" + offsetY);
                    translateBy(offsetY);
                    isTranslated = true;
                }
            }
        });

        // Posting waits until the anchor is laid out, so its screen position is real and the
        // window token that start needs exists.
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                // Measured once per register, so later moves of the anchor are not picked up.
                anchorScreenY = getViewScreenY(anchorView);
                keyboardHeightProvider.start();
            }
        });
    }

    public void unregister(EditText editText) {
        isRegistered = false;
        //hide keyboard
        SoftInputUtils.hideKeyboard(editText, mActivity);
        keyboardHeight = 0;
        // Resets the stored height and slides the root back to 0 whether or not it was translated.
        translateBy(0);

        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.setHeightListener(null);
            keyboardHeightProvider.close();
        }
    }

    /**
     * Static teardown that drops the activity reference and recycles the provider.
     */
    public static void recycle() {
        mActivity = null;
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.recycle();
            keyboardHeightProvider = null;
        }
    }

    private void translateBy(int offset){
        Message msg = new Message();
        msg.arg1 = offset;
        mHandler.sendMessage(msg);
    }
    /**
     * location[1] is the view's top edge in screen coordinates.
     */
    private int getViewScreenY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }
}
