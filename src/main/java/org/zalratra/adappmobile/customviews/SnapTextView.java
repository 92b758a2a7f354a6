/*
 * A TextView that picks one of four custom typefaces from an XML enum, adds compound drawables,
 * and wires in emoji support through a lazily created helper. When justification is requested on
 * devices below API 26, onDraw replaces the framework's drawing: it breaks the text at spaces and
 * stretches each full line to the view width. Every later line is placed below the first line's
 * measured glyph height. The flags and typeface that drive this are read only in applyCustomFont,
 * so they take effect only for views inflated from XML.
 */
package org.zalratra.adappmobile.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji2.viewsintegration.EmojiTextViewHelper;

import org.zalratra.adappmobile.R;
import org.zalratra.adappmobile.font.CustomTypeFace;

public class SnapTextView extends AppCompatTextView {

    private boolean mAllCaps;
    private boolean isJustifyEnabled;
    private int mFirstLineTextHeight = 0;
    /**
     * Reused for every text measurement to avoid allocating a Rect on each draw.
     */
    private Rect mLineBounds = new Rect();
    private EmojiTextViewHelper mEmojiTextViewHelper;

    public SnapTextView(Context context) {
        super(context);
        applyCustomFont(context, null);
    }

    public SnapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public SnapTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context, attrs);
    }

    /**
     * Spreads the leftover width evenly between words: the gap is (available width − width of all
     * words joined without spaces) ÷ (word count − 1). For example, with 300 px available and two
     * words measuring 120 px together, each gap is 180 px. Splitting on runs of whitespace drops a
     * trailing empty piece, so a line ending in a space still splits into its words only.
     */
    private void flushLine(Canvas canvas, int lineNumber, String line) {
        if (lineNumber == 1) {
            setFirstLineTextHeight(line);
        }
        // The first line's baseline sits at its own text-bounds height below the top padding; each
        // later line is one line height further down.
        float lineY = getPaddingTop() + mFirstLineTextHeight + (lineNumber - 1) * getLineHeight();

        String[] words = line.split("\\s+");
        StringBuilder text = new StringBuilder();
        for (String word : words) {
            text.append(word);
        }

        float textWidth = getDrawableWidth();
        float x = getPaddingLeft();
        float spaceBetween = (textWidth - getPaint().measureText(text.toString())) / (words.length - 1);
        for (String word : words) {
            canvas.drawText(word, x, lineY, getPaint());
            x += getPaint().measureText(word) + spaceBetween;
        }
    }

    /**
     * Draws one character at a time, spacing them so the first starts at the left padding and the
     * last ends at the right edge.
     */
    private void flushWord(Canvas canvas, float y, String word) {
        float x = getPaddingLeft();
        float spaceBetween = (getDrawableWidth() - getPaint().measureText(word)) / (word.length() - 1);
        for (int i = 0; i < word.length(); i++) {
            canvas.drawText(word, i, i + 1, x, y, getPaint());
            x += getPaint().measureText(word, i, i + 1) + spaceBetween;
        }
    }

    private float getDrawableWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    private EmojiTextViewHelper getEmojiTextViewHelper() {
        if (mEmojiTextViewHelper == null) {
            mEmojiTextViewHelper = new EmojiTextViewHelper(this);
        }
        return mEmojiTextViewHelper;
    }

    private void rawFlushLine(Canvas canvas, int lineNumber, String line) {
        if (lineNumber == 1) {
            setFirstLineTextHeight(line);
        }
        float lineY = getPaddingTop() + mFirstLineTextHeight + (lineNumber - 1) * getLineHeight();
        canvas.drawText(line, getPaddingLeft(), lineY, getPaint());
    }

    /**
     * The helper is initialized before any static typeface is read. The values 0 to 3 select the
     * four faces, and any other value falls back to the regular face, matching the attribute's
     * default of 0.
     */
    private Typeface selectTypeface(Context context, int style) {
        CustomTypeFace.createInstance(context);
        switch (style) {
            case 0: {
                return CustomTypeFace.Poppins_Regular;
            }
            case 1: {
                return CustomTypeFace.Poppins_SemiBold;
            }
            case 2: {
                return CustomTypeFace.Poppins_Bold;
            }
            case 3: {
                return CustomTypeFace.NimbusSan_Bold;
            }
            default: {
                return CustomTypeFace.Poppins_Regular;
            }
        }
    }

    private void setFirstLineTextHeight(String line) {
        getPaint().getTextBounds(line, 0, line.length(), mLineBounds);
        mFirstLineTextHeight = mLineBounds.height();
    }

    public void applyCustomFont(Context context, AttributeSet attrs) {
        if (attrs != null && !isInEditMode()) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SnapTextView);
            try {
                int typefaceStyle = array.getInt(R.styleable.SnapTextView_snapTypeface, 0);
                isJustifyEnabled = array.getBoolean(R.styleable.SnapTextView_snapJustify, false);
                // Read from the android namespace because onDraw uppercases text itself: getText
                // returns the raw text, not the transformed text the framework would display.
                mAllCaps = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "textAllCaps", false);
                Typeface typeface = selectTypeface(context, typefaceStyle);
                setTypeface(typeface);
                Drawable drawableStart = array.getDrawable(R.styleable.SnapTextView_snapDrawableLeft);
                Drawable drawableEnd = array.getDrawable(R.styleable.SnapTextView_snapDrawableRight);
                Drawable drawableTop = array.getDrawable(R.styleable.SnapTextView_snapDrawableTop);
                Drawable drawableBottom = array.getDrawable(R.styleable.SnapTextView_snapDrawableBottom);
                setCompoundDrawablesWithIntrinsicBounds(drawableStart, drawableTop, drawableEnd, drawableBottom);
                getEmojiTextViewHelper().updateTransformationMethod();
            } finally {
                array.recycle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isJustifyEnabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            getPaint().setColor(getCurrentTextColor());
            getPaint().drawableState = getDrawableState();

            // Uses the text with no transformation applied.
            String text = mAllCaps ? getText().toString().toUpperCase() : getText().toString();

            // Text with no spaces is drawn as a single word spread across the width, one line
            // height below the top padding.
            float y = getLineHeight();
            float width = getDrawableWidth();
            if (text.indexOf(' ') == -1) {
                y += getPaddingTop();
                flushWord(canvas, y, text);
            } else {
                // Break the text at spaces and draw each full line justified
                int lineStart = 0;
                int lineNumber = 1;
                int spaceIndex;
                // Each pass measures from the current line start up to the next space; once that
                // span reaches the width, the text before the word that overflowed is drawn
                // justified, and that word begins the next line. For "ab cd ef" where only "ab cd"
                // fits, the last pass measures all of "ab cd ef". It then justifies "ab cd " and
                // draws "ef" unjustified as the last line. The loop ends when spaceIndex becomes
                // −1.
                for (int index = 0; index >= 0; index = spaceIndex) {
                    index++;
                    spaceIndex = text.indexOf(' ', index);
                    if (spaceIndex != -1) {
                        getPaint().getTextBounds(text, lineStart, spaceIndex, mLineBounds);
                        if (mLineBounds.width() >= width) {
                            flushLine(canvas, lineNumber, text.substring(lineStart, index));
                            lineNumber++;
                            lineStart = index;
                        }
                    } else {
                        getPaint().getTextBounds(text, lineStart, text.length(), mLineBounds);
                        String lastLine;
                        if (mLineBounds.width() >= width) {
                            flushLine(canvas, lineNumber, text.substring(lineStart, index));
                            lineNumber++;
                            lastLine = text.substring(index);
                        } else if (lineNumber == 1) {
                            lastLine = text;
                        } else {
                            lastLine = text.substring(lineStart);
                        }
                        // The final line is always drawn flush left, not stretched.
                        rawFlushLine(canvas, lineNumber, lastLine);
                    }
                }
            }
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        getEmojiTextViewHelper().setAllCaps(allCaps);
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // Passes the filters through the emoji helper, which can add its own to them, so emoji
        // processing survives any caller replacing the filter list.
        super.setFilters(getEmojiTextViewHelper().getFilters(filters));
    }
}
