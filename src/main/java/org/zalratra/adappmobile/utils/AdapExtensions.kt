/*
 * Extension functions that restyle a tab's label to match its selection state. Both walk the
 * children of the tab's view, and for each TextView they set the given colour resource and a font:
 * semi-bold when the tab is selected and regular when it is not. The colour and font are resolved
 * through the application instance rather than through the tab's own context.
 */
package org.zalratra.adappmobile.utils

import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.google.android.material.tabs.TabLayout

import org.zalratra.adappmobile.AdapApplication
import org.zalratra.adappmobile.R

fun TabLayout.Tab.onSelected(@ColorRes txtColorId: Int) {
    val tabs: ViewGroup = view // tab view as parent
    (0 until tabs.childCount).forEach { index ->
        val tabView = tabs.getChildAt(index)
        // Only TextView children change, so icons and other views are skipped, and a tab with no
        // text child is left as it is.
        if (tabView is TextView) {
            tabView.setTextColor(
                ContextCompat.getColor(
                    AdapApplication.getInstance(),
                    txtColorId
                )
            )

            // The font is looked up again on every call rather than being cached here.
            tabView.typeface = ResourcesCompat.getFont(
                AdapApplication.getInstance(),
                R.font.poppins_semi_bold
            )
        }
    }
}

fun TabLayout.Tab.onUnSelected(@ColorRes txtColorId: Int) {
    val tabs: ViewGroup = view // tab view as parent
    (0 until tabs.childCount).forEach { index ->
        val tabView = tabs.getChildAt(index)
        if (tabView is TextView) {
            tabView.setTextColor(
                ContextCompat.getColor(
                    AdapApplication.getInstance(),
                    txtColorId
                )
            )

            tabView.typeface = ResourcesCompat.getFont(
                AdapApplication.getInstance(),
                R.font.poppins_regular
            )
        }
    }
}
