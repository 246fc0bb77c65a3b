/*
 * Floating single-line text entry bar made of an inflated layout holding an edit field and a
 * confirm button. It starts at full screen width with a fixed height from a dimension resource,
 * cannot be dragged, and places itself at the bottom-left edge on its first measure pass. Callers
 * configure the field through setMax, setInputType, setImeOptions and setOnKeyBackListener, read
 * it with getText, and wire the confirm button through getConfirmButton. setMax installs a length
 * filter that truncates pasted or typed text without splitting a surrogate pair and shows a
 * warning toast.
 */
package com.norlavex.manager.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.norlavex.agm.R;
import com.norlavex.support.components.EglsBase;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.norlavex.support.views.EglsFloateLayout;
import com.norlavex.support.views.EglsKeyBackListenerEditText;

/**
 * 自定义浮动编辑框
 */
public class AGMFloateInputBox extends EglsFloateLayout {


    /**
     * 父窗口宽度
     */
    private int screenWidth;
    /**
     * 父窗口高度
     */
    private int screenHeight;
    /**
     * 当前显示宽度
     */
    private int displayWidth;
    /**
     * 当前显示高度
     */
    private int displayHeight;

    /**
     * 是否是第一次测量
     */
    private boolean isFirstMeasure = true;

    /**
     * Root of the inflated layout; both child views are looked up from it.
     */
    private View floateInputBox;

    private EglsKeyBackListenerEditText etFloateInputBoxText;
    private Button btnFloateInputBoxConfirm;

    /**
     * Sizes itself from screen metrics before the first layout; these values are replaced by the
     * measured size in onMeasure.
     */
    public AGMFloateInputBox(Context context) {
        super(context);

        floateInputBox = inflate(context, R.layout.egls_agm_floateinputbox_layout, this);
        etFloateInputBoxText = floateInputBox.findViewById(R.id.et_floateinput_box_text);
        btnFloateInputBoxConfirm = floateInputBox.findViewById(R.id.btn_floateinput_box_confirm);

        screenWidth = AppUtil.getScreenWidth(context);
        screenHeight = AppUtil.getScreenHeight(context);

        displayWidth = screenWidth;
        displayHeight = getResources().getDimensionPixelSize(com.norlavex.support.R.dimen.egls_support_dp_28);

        setLayoutParams(new FrameLayout.LayoutParams(displayWidth, displayHeight));
        setEnableMove(false);
    }

    /**
     * Lets the floating-layout superclass see every event, then reports every event as consumed so
     * touches never pass through to views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (event != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isMoving()) {

                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        displayWidth = getMeasuredWidth();
        displayHeight = getMeasuredHeight();
        if (isFirstMeasure) {
            isFirstMeasure = false;
            setX(0);
            setY(screenHeight - displayHeight);
        }
    }

    /**
     * Returns an empty string when the field is missing or FormatUtil.isEmpty reports the text as
     * empty, so callers never receive null.
     */
    public String getText() {
        String result = "";
        if (etFloateInputBoxText != null) {
            result = etFloateInputBoxText.getText().toString();
        }
        if (FormatUtil.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    public void setText(String text) {
        if (etFloateInputBoxText != null) {
            etFloateInputBoxText.setText(text);
        }
    }

    /**
     * Replaces any filters already on the field with a single LengthFilter of this maximum.
     */
    public void setMax(int max) {
        if (etFloateInputBoxText != null) {
            etFloateInputBoxText.setFilters(new InputFilter[]{new LengthFilter(max)});
        }
    }

    public void setImeOptions(int options) {
        if (etFloateInputBoxText != null) {
            etFloateInputBoxText.setImeOptions(options);
        }
    }

    public void setOnKeyBackListener(EglsKeyBackListenerEditText.OnKeyBackListener onKeyBackListener) {
        if (etFloateInputBoxText != null) {
            etFloateInputBoxText.setOnKeyBackListener(onKeyBackListener);
        }
    }

    /**
     * Codes 0 and 1 both map to plain text, and 2 to 5 map to number, URI, email and password. Any
     * other code keeps the current input type.
     */
    public void setInputType(int type) {
        if (etFloateInputBoxText != null) {
            switch (type) {
                case 0:
                    etFloateInputBoxText.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case 1:
                    etFloateInputBoxText.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case 2:
                    etFloateInputBoxText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case 3:
                    etFloateInputBoxText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                    break;
                case 4:
                    etFloateInputBoxText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    break;
                case 5:
                    etFloateInputBoxText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
                default:
                    break;
            }
            // Applied after the type for every code, including unknown ones, so the field stays
            // single-line.
            etFloateInputBoxText.setSingleLine(true);
        }

    }

    /**
     * Exposes the child views so callers can attach their own listeners.
     */
    public EditText getEditText() {
        return etFloateInputBoxText;
    }

    public Button getConfirmButton() {
        return btnFloateInputBoxConfirm;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    /**
     * Any value set here is overwritten by the next onMeasure.
     */
    public void setDisplayWidth(int displayWidth) {
        this.displayWidth = displayWidth;
    }

    public void setDisplayHeight(int displayHeight) {
        this.displayHeight = displayHeight;
    }

    /**
     * Caps the field length at mMax characters, counted in UTF-16 units.
     */
    private static class LengthFilter implements InputFilter {
        private int mMax;

        public LengthFilter(int max) {
            mMax = max;
        }

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Room left after removing the replaced range: with a maximum of 10, an 8-character
            // field and nothing selected, keep is 10 - 8 = 2.
            int keep = mMax - (dest.length() - (dend - dstart));

            // No room left: rejects all new input and warns through EglsBase.gameActivity, which
            // must therefore be set when this happens.
            if (keep <= 0) {
                LogUtil.toast(EglsBase.gameActivity, EglsBase.gameActivity.getString(R.string.egls_agm_input_warning_max));
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                // Partial fit: inserting "abcde" with keep 2 returns "ab". If the last kept char
                // is a high surrogate, keep steps back one so a surrogate pair is never split, and
                // the result is empty if nothing remains.
                keep += start;
                LogUtil.toast(EglsBase.gameActivity, EglsBase.gameActivity.getString(R.string.egls_agm_input_warning_max));
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }
    }

    /**
     * 获得params
     */
    private FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.START;
        return params;
    }

}
