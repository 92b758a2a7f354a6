/*
 * Extends Glide's RequestManager so its request factory methods return GlideRequest rather than
 * RequestBuilder, which lets callers chain the options overridden there. The key override is as,
 * which builds a GlideRequest bound to this manager. The asX, download and load methods cast what
 * the superclass returns, and those casts rely on the superclass building its requests through as.
 * Default request options are stored as GlideOptions, and the default-option methods keep the
 * superclass's synchronized locking.
 */
package org.zalratra.adappmobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * The {@link RequestManager} implementation generated for the app. This may include
 * a number of extensions and {@link com.bumptech.glide.request.BaseRequestOptions} methods added in {@link
 * com.bumptech.glide.annotation.GlideExtension}s and {@link
 * com.bumptech.glide.annotation.GlideOption}s in the app.
 *
 * <p>See {@link RequestManager} for a full list of methods available from {@link
 * RequestManager}.
 */
public class GlideRequests extends RequestManager {
  /**
   * The lifecycle and tree node tie this manager's requests to its host's start, stop and destroy
   * events. All four arguments go to the superclass unchanged.
   */
  public GlideRequests(
      @NonNull com.bumptech.glide.Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @NonNull
  @Override
  public GlideRequests addDefaultRequestListener(
      RequestListener<Object> listener) {
    // The cast keeps chaining on GlideRequests, and the listener receives events for the requests
    // this manager starts.
    return (GlideRequests) super.addDefaultRequestListener(listener);
  }

  @NonNull
  @Override
  @CheckResult
  public org.zalratra.adappmobile.utils.GlideRequest<File> asFile() {
    return (org.zalratra.adappmobile.utils.GlideRequest<File>) super.asFile();
  }

  @NonNull
  @Override
  @CheckResult
  public org.zalratra.adappmobile.utils.GlideRequest<Bitmap> asBitmap() {
    return (org.zalratra.adappmobile.utils.GlideRequest<Bitmap>) super.asBitmap();
  }

  @NonNull
  @Override
  @CheckResult
  public org.zalratra.adappmobile.utils.GlideRequest<Drawable> asDrawable() {
    return (org.zalratra.adappmobile.utils.GlideRequest<Drawable>) super.asDrawable();
  }

  @NonNull
  @Override
  @CheckResult
  public org.zalratra.adappmobile.utils.GlideRequest<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
    // Typed to GifDrawable; the superclass adds its GIF decoding option to the request built by
    // as.
    return (org.zalratra.adappmobile.utils.GlideRequest<com.bumptech.glide.load.resource.gif.GifDrawable>) super.asGif();
  }

  @NonNull
  @Override
  @CheckResult
  public <ResourceType> org.zalratra.adappmobile.utils.GlideRequest<ResourceType> as(
      @NonNull Class<ResourceType> resourceClass) {
    // The glide and context fields are inherited. Passing this makes the new request belong to
    // this manager, so it follows the manager's lifecycle.
    return new org.zalratra.adappmobile.utils.GlideRequest<>(glide, this, resourceClass, context);
  }

  @Override
  public synchronized GlideRequests applyDefaultRequestOptions(
      @NonNull com.bumptech.glide.request.RequestOptions options) {
    // Merges the options into the current defaults, whereas setDefaultRequestOptions below
    // replaces them.
    return (GlideRequests) super.applyDefaultRequestOptions(options);
  }

  @Override
  public synchronized GlideRequests setDefaultRequestOptions(
      @NonNull com.bumptech.glide.request.RequestOptions options) {
    return (GlideRequests) super.setDefaultRequestOptions(options);
  }

  @VisibleForTesting
  @Override
  @SuppressWarnings("unchecked")
  protected void setRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions toSet) {
    // Always store the options as GlideOptions.
    com.bumptech.glide.request.RequestOptions safeOptions =
        toSet instanceof GlideOptions ? toSet : new GlideOptions().apply(toSet);
    // A RequestOptions that is not a GlideOptions is copied into a new GlideOptions with apply, so
    // in that case the argument itself is not kept. A GlideOptions argument is stored as is.
    super.setRequestOptions(safeOptions);
  }

  @NonNull
  @Override
  @CheckResult
  public org.zalratra.adappmobile.utils.GlideRequest<File> download(@Nullable Object model) {
    // Returns a File request for the given model, used to fetch the source into the cache rather
    // than decode it.
    return (org.zalratra.adappmobile.utils.GlideRequest<File>) super.download(model);
  }

  @NonNull
  @Override
  @CheckResult
  public org.zalratra.adappmobile.utils.GlideRequest<File> downloadOnly() {
    return (org.zalratra.adappmobile.utils.GlideRequest<File>) super.downloadOnly();
  }

  @NonNull
  @Override
  @CheckResult
  public org.zalratra.adappmobile.utils.GlideRequest<Drawable> load(@Nullable Uri uri) {
    // Each load overload below returns a request of the default Drawable type; call asBitmap,
    // asGif or as first to get another type.
    return (org.zalratra.adappmobile.utils.GlideRequest<Drawable>) super.load(uri);
  }

  @NonNull
  @Override
  @CheckResult
  public org.zalratra.adappmobile.utils.GlideRequest<Drawable> load(@Nullable String string) {
    return (org.zalratra.adappmobile.utils.GlideRequest<Drawable>) super.load(string);
  }

  @NonNull
  @Override
  @CheckResult
  public org.zalratra.adappmobile.utils.GlideRequest<Drawable> load(@Nullable Integer integer) {
    return (org.zalratra.adappmobile.utils.GlideRequest<Drawable>) super.load(integer);
  }

  @NonNull
  @Override
  @SuppressWarnings("deprecation")
  @CheckResult
  @Deprecated
  public org.zalratra.adappmobile.utils.GlideRequest<Drawable> load(@Nullable URL url) {
    return (org.zalratra.adappmobile.utils.GlideRequest<Drawable>) super.load(url);
  }

  @NonNull
  @Override
  @CheckResult
  public org.zalratra.adappmobile.utils.GlideRequest<Drawable> load(@Nullable byte[] model) {
    return (org.zalratra.adappmobile.utils.GlideRequest<Drawable>) super.load(model);
  }

  @NonNull
  @Override
  @CheckResult
  public org.zalratra.adappmobile.utils.GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
    return (org.zalratra.adappmobile.utils.GlideRequest<Drawable>) super.load(bitmap);
  }

  @NonNull
  @Override
  @CheckResult
  public org.zalratra.adappmobile.utils.GlideRequest<Drawable> load(@Nullable Drawable drawable) {
    return (org.zalratra.adappmobile.utils.GlideRequest<Drawable>) super.load(drawable);
  }

  @NonNull
  @Override
  @CheckResult
  public org.zalratra.adappmobile.utils.GlideRequest<Drawable> load(@Nullable File file) {
    return (org.zalratra.adappmobile.utils.GlideRequest<Drawable>) super.load(file);
  }

  @NonNull
  @Override
  @CheckResult
  public org.zalratra.adappmobile.utils.GlideRequest<Drawable> load(@Nullable Object model) {
    return (org.zalratra.adappmobile.utils.GlideRequest<Drawable>) super.load(model);
  }
}
