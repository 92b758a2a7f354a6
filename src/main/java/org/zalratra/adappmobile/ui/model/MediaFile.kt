/*
 * Pairs an attachment URI and type code with a name and extension that start empty.
 */
package org.zalratra.adappmobile.ui.model

import android.net.Uri

class MediaFile(val path: Uri, val type: Int) {
    var displayName = ""
    var ext = ""
}
