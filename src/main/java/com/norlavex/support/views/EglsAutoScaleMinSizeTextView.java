/*
 * Starts from the text size set at construction and steps the single-line text down one pixel at a
 * time. It stops when the text fits the width inside the padding or reaches an 8sp floor. The fit
 * is redone after every layout pass and every text change.
 */
package com.norlavex.support.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView whose text shrinks to fit its width, never below a minimum size.
 */
public class EglsAutoScaleMinSizeTextView extends TextView {

    private final float maxTextSize;
    private final float minTextSize;

    public EglsAutoScaleMinSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ceiling is captured once. Later setTextSize calls from fitText lower the current
        // size but never this ceiling.
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8,
                getResources().getDisplayMetrics());
        setSingleLine(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    private void fitText() {
        int room = getWidth() - getPaddingLeft() - getPaddingRight();
        // maxTextSize is still 0 if text changes during the TextView constructor, before this
        // class assigns its fields. Width is 0 before the first layout. Both cases are skipped,
        // and onLayout runs the fit later.
        if (room <= 0 || maxTextSize == 0) {
            return;
        }
        String text = getText().toString();
        float size = maxTextSize;
        // The paint starts again from the ceiling on each pass, so text that becomes shorter can
        // grow back to full size.
        getPaint().setTextSize(size);
        while (size > minTextSize && getPaint().measureText(text) > room) {
            // Clamping keeps the last step from going below the floor. For example, with a 16px
            // floor and a size of 16.5, the next size is 16, not 15.5.
            size = Math.max(minTextSize, size - 1);
            getPaint().setTextSize(size);
        }
        // setTextSize is called only when the size differs, because it asks for a new layout, and
        // that layout runs fitText again.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
