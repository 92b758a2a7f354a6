package org.zalratra.adappmobile.utils

import android.content.Context
import android.view.View

object UIUtil {

    /**
     * Tap feedback: the view is dimmed and ignores taps for 300 ms.
     */
    fun clickAlpha(view: View) {
        view.isClickable = false
        view.alpha = 0.5f
        view.postDelayed({
            view.isClickable = true
            view.alpha = 1.0f
        }, 300)
    }

    /**
     * The same guard as clickAlpha, against a second tap starting the action twice.
     */
    fun clickHandled(view: View) {
        clickAlpha(view)
    }

    fun convertDpToPx(context: Context?, dp: Float): Float {
        return dp * (context?.resources?.displayMetrics?.density ?: 1f)
    }
}
