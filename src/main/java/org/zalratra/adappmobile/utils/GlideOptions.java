package org.zalratra.adappmobile.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * The {@link RequestOptions} type the app's {@link GlideRequests} stores its options as.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
