/*
 * A six-digit verification code input built from a hidden EditText and six TextView slots, each
 * with its own cursor view. Typing goes into the EditText, and its TextWatcher strips non-digits,
 * copies each digit into its slot, clears the slots after the last digit and updates inputLength.
 * A timer ticking every 800 ms reads inputLength to decide which cursor blinks. The timer starts
 * in the constructor, stops on detach and restarts on reattach if it is not running. The keyboard
 * opens 500 ms after construction or when the slot row is tapped.
 */
package com.telritix.quabevo.room.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.room.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyCodeEditText extends FrameLayout {

    private String TAG = VerifyCodeEditText.class.getSimpleName();

    private LinearLayout llCodes;
    private TextView codeView0;
    private TextView codeView1;
    private TextView codeView2;
    private TextView codeView3;
    private TextView codeView4;
    private TextView codeView5;
    private View cursor0;
    private View cursor1;
    private View cursor2;
    private View cursor3;
    private View cursor4;
    private View cursor5;

    private EditText editCode;
    private OnInputListener inputListener;

    /**
     * Blink phase, flipped on every tick. A tick hides the cursor when this is true, so the first
     * tick after start hides it.
     */
    private boolean cursorVisible = true;

    /**
     * Number of digits kept by filterDigits, capped at 6. It selects which cursor blinks, 0 to 6.
     */
    private int inputLength = 0;

    /**
     * Handle for the running blink timer. Disposing it on detach stops ticks from touching views
     * once the view is off screen.
     */
    private Disposable blinkDisposable;

    public VerifyCodeEditText(Context context) {
        super(context);
        initView();
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setOnInputListener(OnInputListener inputListener) {
        this.inputListener = inputListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Avoids a second timer. setupListeners already starts one in the constructor, so the
        // first attach finds it running; only a reattach after onDetachedFromWindow disposed it
        // starts a new one.
        if (blinkDisposable == null || blinkDisposable.isDisposed()) {
            startCursorBlink();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only disposes the timer. The handle stays set, and its disposed state tells
        // onAttachedToWindow to restart it.
        if (blinkDisposable != null) {
            blinkDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    private void initView() {
        // Inflates with this view as root, so the layout's views become children of this
        // FrameLayout. Every id looked up below must exist in that layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.edittext_verification_code, this);

        llCodes = (LinearLayout) view.findViewById(R.id.ll_codes);

        editCode = (EditText) view.findViewById(R.id.v_edit_codeNum);
        codeView0 = (TextView) view.findViewById(R.id.tv_code0);
        codeView1 = (TextView) view.findViewById(R.id.tv_code1);
        codeView2 = (TextView) view.findViewById(R.id.tv_code2);
        codeView3 = (TextView) view.findViewById(R.id.tv_code3);
        codeView4 = (TextView) view.findViewById(R.id.tv_code4);
        codeView5 = (TextView) view.findViewById(R.id.tv_code5);

        cursor0 = view.findViewById(R.id.v_cursor0);
        cursor1 = view.findViewById(R.id.v_cursor1);
        cursor2 = view.findViewById(R.id.v_cursor2);
        cursor3 = view.findViewById(R.id.v_cursor3);
        cursor4 = view.findViewById(R.id.v_cursor4);
        cursor5 = view.findViewById(R.id.v_cursor5);

        LayoutUtils.isRtlLayout(getContext());

        setupListeners();
    }

    /**
     * start cursor blink, toggled every 800 ms on the main thread
     */
    private void startCursorBlink() {
        // Each tick toggles only the cursor at index inputLength and hides the other five. At 6
        // every cursor is hidden.
        blinkDisposable = Observable.interval(800, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    // Each tick is delivered on the main thread through observeOn, so it can
                    // change views directly. It reads inputLength fresh on every tick, so it
                    // follows typing without being restarted.
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // A value outside 0 to 6 matches no case and only flips the phase.
                        // onTextChanged keeps inputLength within 0 to 6.
                        switch (inputLength) {
                            case 0:
                                cursor0.setVisibility(cursorVisible ? GONE : VISIBLE);
                                cursor1.setVisibility(GONE);
                                cursor2.setVisibility(GONE);
                                cursor3.setVisibility(GONE);
                                cursor4.setVisibility(GONE);
                                cursor5.setVisibility(GONE);
                                break;
                            case 1:
                                cursor0.setVisibility(GONE);
                                cursor1.setVisibility(cursorVisible ? GONE : VISIBLE);
                                cursor2.setVisibility(GONE);
                                cursor3.setVisibility(GONE);
                                cursor4.setVisibility(GONE);
                                cursor5.setVisibility(GONE);
                                break;
                            case 2:
                                cursor0.setVisibility(GONE);
                                cursor1.setVisibility(GONE);
                                cursor2.setVisibility(cursorVisible ? GONE : VISIBLE);
                                cursor3.setVisibility(GONE);
                                cursor4.setVisibility(GONE);
                                cursor5.setVisibility(GONE);
                                break;
                            case 3:
                                cursor0.setVisibility(GONE);
                                cursor1.setVisibility(GONE);
                                cursor2.setVisibility(GONE);
                                cursor3.setVisibility(cursorVisible ? GONE : VISIBLE);
                                cursor4.setVisibility(GONE);
                                cursor5.setVisibility(GONE);
                                break;
                            case 4:
                                cursor0.setVisibility(GONE);
                                cursor1.setVisibility(GONE);
                                cursor2.setVisibility(GONE);
                                cursor3.setVisibility(GONE);
                                cursor4.setVisibility(cursorVisible ? GONE : VISIBLE);
                                cursor5.setVisibility(GONE);
                                break;
                            case 5:
                                cursor0.setVisibility(GONE);
                                cursor1.setVisibility(GONE);
                                cursor2.setVisibility(GONE);
                                cursor3.setVisibility(GONE);
                                cursor4.setVisibility(GONE);
                                cursor5.setVisibility(cursorVisible ? GONE : VISIBLE);
                                break;
                            case 6:
                                cursor0.setVisibility(GONE);
                                cursor1.setVisibility(GONE);
                                cursor2.setVisibility(GONE);
                                cursor3.setVisibility(GONE);
                                cursor4.setVisibility(GONE);
                                cursor5.setVisibility(GONE);
                                break;
                        }
                        // Flipped even at 6, so the phase keeps alternating while all six cursors
                        // stay hidden.
                        cursorVisible = !cursorVisible;
                    }
                });
    }

    private void setupListeners() {
        // Deferred by 500 ms so the keyboard request runs after construction rather than during
        // it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput();
            }
        }, 500);


        // Tapping the slot row refocuses the hidden EditText and asks for the keyboard again.
        llCodes.setOnClickListener(v -> {
            showSoftInput();
        });


        // Starts the timer during construction, before the view is attached. onAttachedToWindow
        // later finds this handle still running and leaves it alone.
        startCursorBlink();


        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(TAG, "beforeTextChanged: ");
            }

            // For example, "1a2 3" becomes "123". Once every non-digit is removed, including
            // spaces, trim has nothing left to strip.
            public String filterDigits(String orgStr) {
                // Compiled again on every call, and the watcher calls this twice per text change.
                Pattern zimu12 = Pattern.compile("[^0-9]");
                // remove every character that is not a digit 0-9
                Matcher m = zimu12.matcher(orgStr);
                return m.replaceAll("").trim();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i(TAG, "onTextChanged: ");
                // Counts the filtered digits, capped at 6, so the blinking cursor follows the
                // last shown digit.
                inputLength = Math.min(filterDigits(s.toString()).length(), 6);
                // Tests the raw text, not the filtered digits. Input holding only non-digits, such
                // as "ab", takes this branch, fills no slot, and clearSlotsFrom(0) then blanks
                // them all.
                if (s.length() > 0) {

                    String str = filterDigits(s.toString());
                    char[] temp = str.toCharArray();
                    // With more than six digits the loop runs past index 5, but no case matches
                    // there, so only the first six digits are shown.
                    for (int i = 0; i < str.length(); i++) {
                        switch (i) {
                            case 0:
                                if (temp[0] + "" != null) {
                                    // Each digit fills its slot, blanks the next one and moves the
                                    // visible cursor one place right. The blink timer takes over
                                    // cursor visibility on its next tick.
                                    codeView0.setText(String.valueOf(temp[0]));
                                    codeView1.setText("");
                                    cursor0.setVisibility(GONE);
                                    cursor1.setVisibility(VISIBLE);
                                    cursor2.setVisibility(GONE);
                                }
                                break;
                            case 1:
                                if (temp[1] + "" != null) {
                                    codeView1.setText(String.valueOf(temp[1]));
                                    codeView2.setText("");
                                    cursor1.setVisibility(GONE);
                                    cursor2.setVisibility(VISIBLE);
                                    cursor3.setVisibility(GONE);
                                }
                                break;
                            case 2:
                                if (temp[2] + "" != null) {
                                    codeView2.setText(String.valueOf(temp[2]));
                                    codeView3.setText("");
                                    cursor2.setVisibility(GONE);
                                    cursor3.setVisibility(VISIBLE);
                                    cursor4.setVisibility(GONE);
                                }
                                break;
                            case 3:
                                if (temp[3] + "" != null) {
                                    codeView3.setText(String.valueOf(temp[3]));
                                    codeView4.setText("");
                                    cursor3.setVisibility(GONE);
                                    cursor4.setVisibility(VISIBLE);
                                    cursor5.setVisibility(GONE);
                                }
                                break;
                            case 4:
                                if (temp[4] + "" != null) {
                                    codeView4.setText(String.valueOf(temp[4]));
                                    codeView5.setText("");
                                    cursor4.setVisibility(GONE);
                                    cursor5.setVisibility(VISIBLE);
                                }
                                break;
                            case 5:
                                if (temp[5] + "" != null) {
                                    codeView5.setText(String.valueOf(temp[5]));
                                    cursor5.setVisibility(GONE);
                                    // Fires on every change that leaves six or more digits, and it
                                    // passes the whole filtered string. Pasting "1234567" reports
                                    // "1234567", not its first six digits, and typing a seventh
                                    // digit fires it again.
                                    if (inputListener != null) {
                                        inputListener.onCodeComplete(str);
                                    }
                                }
                                break;
                        }
                    }
                    // Blanks every slot after the last digit. Deleting from "1234" to "12" clears
                    // slot 3 only through this call, because the cases above clear just the slot
                    // right after each digit.
                    clearSlotsFrom(str.length());
                } else {
                    // Empty text clears every slot and shows cursor 0.
                    clearSlotsFrom(0);
                    // Only cursors 0 and 1 are set here; the next blink tick sets the others,
                    // since inputLength is now 0.
                    cursor0.setVisibility(VISIBLE);
                    cursor1.setVisibility(GONE);
                }

                if (inputListener != null) {
                    // Receives the raw, unfiltered text and edit positions, after the slots have
                    // been updated.
                    inputListener.onTextChanged2(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i(TAG, "afterTextChanged: ");
            }
        });
    }

    /**
     * Expects from to be at least 0. A value of 6 or more clears nothing, which is the case when
     * six or more digits are shown.
     */
    private void clearSlotsFrom(int from) {
        TextView[] slots = {codeView0, codeView1, codeView2, codeView3, codeView4, codeView5};
        for (int i = from; i < slots.length; i++) {
            slots[i].setText("");
        }
    }

    /**
     * show soft input method
     */
    private void showSoftInput() {
        // Makes the hidden EditText focusable before asking for focus so the keyboard targets it.
        // Flag 0 requests a normal, not forced, show.
        if (editCode != null) {
            editCode.setFocusable(true);
            editCode.setFocusableInTouchMode(true);
            editCode.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(editCode, 0);
        }
    }

    /**
     * 获取验证码
     */
    public String getCodes() {
        if (editCode != null) {
            // Returns the raw EditText text, not the filtered digits shown in the slots.
            return editCode.getText().toString();
        }
        return "";
    }

    /**
     * 清空输入框
     */
    public void clear() {
        if (editCode != null) {
            // Clearing the EditText also runs the watcher, which blanks every slot and resets the
            // cursor.
            editCode.setText("");
            codeView0.setText("");
            codeView1.setText("");
            codeView2.setText("");
            codeView3.setText("");
            codeView4.setText("");
            codeView5.setText("");
        }
    }

    public void setText(String editText) {
        // Null is ignored. Any other text passes through the watcher, so the slots, inputLength
        // and the completion callback update as if it had been typed.
        if (editCode != null && editText != null) {
            editCode.setText(editText);
        }
    }

    /**
     * OnInputListener
     */
    public interface OnInputListener {

        /**
         * on code input complete
         *
         * @param code code
         */
        void onCodeComplete(String code);

        /**
         * Receives the same arguments as TextWatcher.onTextChanged, with the raw text.
         */
        void onTextChanged2(CharSequence s, int start, int before, int count);

    }

}
