/*
 * Loads a user avatar into an ImageView as a circle, falling back to a bundled default picture.
 */
package org.zalratra.adappmobile.utils

import android.widget.ImageView

import org.zalratra.adappmobile.AdapApplication
import org.zalratra.adappmobile.R

object ImgUtils {

    fun loadAvatar(path: String, ivAvatar: ImageView) {
        if (path.isEmpty()) {
            ivAvatar.setImageResource(R.drawable.avatar8)
            return
        }
        // A single override value asks Glide for a square of the view's current width, and the
        // placeholder shows while loading.
        GlideApp.with(AdapApplication.getInstance()).load(path).placeholder(R.drawable.avatar8)
                .override(ivAvatar.width).circleCrop().into(ivAvatar)
    }

}
