/*
 * A scroll view that reports its scroll position to one registered listener. After each scroll
 * change it measures how far its last child's bottom lies below the visible area. It then signals
 * either that the bottom was reached or that the view is well above it.
 */
package org.zalratra.adappmobile.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class InteractiveScrollView extends ScrollView {
    OnBottomReachedListener mListener;

    public InteractiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InteractiveScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public InteractiveScrollView(Context context) {
        super(context);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        View view = getChildAt(getChildCount() - 1);
        // This is the distance from the visible bottom edge to the content's end. For example, a
        // child bottom of 2000, a height of 800 and a scroll of 1200 give 0.
        int diff = (view.getBottom() - (getHeight() + getScrollY()));
        if (diff == 0) {
            // if diff is zero, then the bottom has been reached
            if (mListener != null) {
                mListener.onBottomReached();
            }
        } else {
            // other condition
            if (diff > 10) {
                if (mListener != null) {
                    mListener.onOtherReached();
                }
            }
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    public OnBottomReachedListener getOnBottomReachedListener() {
        return mListener;
    }

    /*
     * Event listener.
     */
    public interface OnBottomReachedListener {
        public void onBottomReached();

        public void onOtherReached();
    }

    public void setOnBottomReachedListener(OnBottomReachedListener listener) {
        mListener = listener;
    }
}
