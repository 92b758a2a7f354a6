package org.zalratra.adappmobile.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BottomSheetRecyclerView extends RecyclerView {

    public BottomSheetRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isRecyclerScrollable(RecyclerView recyclerView) {
        // Needs a LinearLayoutManager; any other type throws ClassCastException here. A missing
        // manager or adapter returns false.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        return null != layoutManager && null != adapter &&
                (layoutManager.findFirstCompletelyVisibleItemPosition() != 0 ||
                        layoutManager.findLastCompletelyVisibleItemPosition() < adapter.getItemCount() - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean isScrollable = isRecyclerScrollable(this);
        if (isScrollable) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only a fresh press on an idle list is taken over. During a drag or fling, normal
        // RecyclerView handling decides.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            // Handle the click event here
            Log.d("onInterceptTouchEvent", "onInterceptTouchEvent: click performed");
            View childView = findChildViewUnder(event.getX(), event.getY());
            if (childView != null) {
                // The child only sees this press. Returning true claims the gesture, so the
                // following events go to onTouchEvent here.
                childView.dispatchTouchEvent(event);
            }
            return true; // Return true to prevent further processing of the touch event
        }
        return super.onInterceptTouchEvent(event);
    }
}
