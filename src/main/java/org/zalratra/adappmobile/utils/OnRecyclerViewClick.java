/*
 * Callback receiving a clicked view and its position.
 */
package org.zalratra.adappmobile.utils;

import android.view.View;

/**
 * interface onclick ViewHolder
 */
public interface OnRecyclerViewClick {
    void onClick(View view, int position);
}
