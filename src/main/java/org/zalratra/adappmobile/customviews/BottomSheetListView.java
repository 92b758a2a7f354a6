/*
 * A list view for a bottom sheet that claims every touch from its rows. While its content is
 * scrolled away from the top, it asks the parent not to intercept, so the sheet does not take over
 * the drag.
 */
package org.zalratra.adappmobile.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class BottomSheetListView extends ListView {

    public BottomSheetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean isScrollable = canScrollVertically(this);
        if (isScrollable) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Check if scrolling is possible.
     *
     * @param listView ListView to be checked
     * @return true if the list is not scrolled to its top, false otherwise.
     */
    public boolean canScrollVertically(AbsListView listView) {
        if (listView != null && listView.getChildCount() > 0) {
            // The list counts as being at its top only when the first item is showing and that
            // item's view has its top edge at zero.
            boolean canScrollUp = !(listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0);
            boolean canScrollDown =
                    canScrollUp &&
                            ((listView.getLastVisiblePosition() == listView.getChildCount()) );

            return canScrollDown || canScrollUp;
        }
        return false;
    }
}
