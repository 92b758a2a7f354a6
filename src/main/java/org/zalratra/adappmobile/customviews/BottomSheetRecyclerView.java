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
        // A fresh press on an idle list is handed to the row under it at once. In every case
        // normal RecyclerView handling decides whether the list takes the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            // Handle the click event here
            Log.d("onInterceptTouchEvent", "onInterceptTouchEvent: click performed");
            View childView = findChildViewUnder(event.getX(), event.getY());
            if (childView != null) {
                childView.dispatchTouchEvent(event);
            }
            // The gesture is not claimed, so the row also gets its release and completes a tap.
            return super.onInterceptTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }
}
