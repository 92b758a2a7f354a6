/*
 * Callback receiving a clicked view, its position and an extra count value.
 */
package org.zalratra.adappmobile.utils;

import android.view.View;

/**
 * interface onclick ViewHolder(additional idView)
 */
public interface OnRecyclerViewMultiClick {
    void onClick(View view, int position, int count);
}
