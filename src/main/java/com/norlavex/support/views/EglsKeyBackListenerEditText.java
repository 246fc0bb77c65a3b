/*
 * onKeyPreIme sees keys before the input method handles them, so a back press is caught while the
 * keyboard is still open. The listener runs on key release only, so one press gives one call. The
 * event still goes to super, so the usual keyboard handling goes on.
 */
package com.norlavex.support.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that tells its listener when the back key closes the keyboard.
 */
public class EglsKeyBackListenerEditText extends EditText {

    private OnKeyBackListener onKeyBackListener;

    public EglsKeyBackListenerEditText(Context context) {
        super(context);
    }

    public EglsKeyBackListenerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyBackListener(OnKeyBackListener onKeyBackListener) {
        this.onKeyBackListener = onKeyBackListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Filtering on ACTION_UP keeps the down and up halves of one press from calling the
        // listener twice.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && onKeyBackListener != null) {
            onKeyBackListener.onKeyBack();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface OnKeyBackListener {
        void onKeyBack();
    }
}
