/*
 * An EditText that applies a fixed custom typeface and optional compound drawables from XML
 * attributes, and reports two user actions to callbacks: a back key press while the soft keyboard
 * has input, and a paste from the text context menu. Each callback slot holds at most one
 * listener, and setting a new one replaces the old. Neither callback consumes its event; the
 * framework's normal handling always runs.
 */
package org.zalratra.adappmobile.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import org.zalratra.adappmobile.R;
import org.zalratra.adappmobile.font.CustomTypeFace;

public class SnapEditText extends AppCompatEditText {
    private OnBackListener mOnBackListener;
    private CopyPasteEditTextListener listeners;

    public SnapEditText(Context context) {
        super(context);
        applyCustomFont(context, null);
    }

    public SnapEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public SnapEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context, attrs);
    }

    /**
     * Stores a single listener, so a second call replaces the first rather than adding to it;
     * passing null turns paste notification off.
     */
    public void addListener(CopyPasteEditTextListener l) {
        listeners = l;
    }

    /**
     * Also called from every constructor, so attributes are read once at inflation; the typeface
     * is skipped in the layout editor's preview.
     */
    public void applyCustomFont(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            setTypeface(CustomTypeFace.Poppins_Regular);
        }
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SnapEditText);
            try {
                Drawable drawableStart = array.getDrawable(R.styleable.SnapEditText_snapDrawableLeft);
                Drawable drawableEnd = array.getDrawable(R.styleable.SnapEditText_snapDrawableRight);
                Drawable drawableTop = array.getDrawable(R.styleable.SnapEditText_snapDrawableTop);
                Drawable drawableBottom = array.getDrawable(R.styleable.SnapEditText_snapDrawableBottom);
                // The styleable's left and right slots are passed as the left and right drawables
                // in the left, top, right, bottom order this call expects; absent attributes give
                // null, which leaves that side empty.
                setCompoundDrawablesWithIntrinsicBounds(drawableStart, drawableTop, drawableEnd, drawableBottom);
            } finally {
                // Recycled in finally so the TypedArray is released even when a drawable fails to
                // load.
                array.recycle();
            }
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The listener runs once per back press, on its up event; super still runs, so the event is
        // not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (mOnBackListener != null) {
                mOnBackListener.onBackPressed(this);
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The superclass runs first, so by the time the paste listener fires, the pasted text is
        // already in the field.
        boolean handled = super.onTextContextMenuItem(id);
        switch (id) {
            case android.R.id.paste:
                onTextPaste();
                break;
        }
        return handled;
    }

    public void onTextPaste() {
        if (listeners != null) {
            listeners.onUpdate();
        }
    }

    public void setOnBackPressListerner(OnBackListener listerner) {
        mOnBackListener = listerner;
    }

    public interface OnBackListener {
        public void onBackPressed(View v);
    }
}
