/*
 * Extends Glide's RequestBuilder so that every chaining method returns GlideRequest instead of
 * RequestBuilder. Each override calls the superclass method and casts the result back. The casts
 * work because the superclass returns either this builder or a clone of it, and a clone keeps the
 * runtime class. Instances come from GlideRequests.as and from getDownloadOnlyRequest here, which
 * copies an existing request under a File type. No state is added here: the options, listeners and
 * model all live in the superclass.
 */
package org.zalratra.adappmobile.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * The {@link RequestBuilder} generated for the app. This may include
 * a number of extensions and {@link com.bumptech.glide.request.BaseRequestOptions} methods added in {@link
 * com.bumptech.glide.annotation.GlideExtension}s and {@link
 * com.bumptech.glide.annotation.GlideOption}s in the app.
 *
 * <p>See {@link RequestBuilder} for a full list
 * of methods available from {@link RequestBuilder}.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {
  /**
   * Package-private, so only code in this package, such as GlideRequests.as, can create a request
   * directly. The transcode class fixes the resource type that targets and listeners receive.
   */
  GlideRequest(
      @NonNull Glide glide,
      @NonNull RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass,
      @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * Copies the state of another builder under a new transcode class. getDownloadOnlyRequest uses
   * it to turn this request into a File request that keeps the same model and settings.
   */
  GlideRequest(
      @NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  @Override
  @CheckResult
  @NonNull
  protected GlideRequest<File> getDownloadOnlyRequest() {
    // Called from the superclass downloadOnly paths. The apply used here is this class's override,
    // so the result is already a GlideRequest of File and needs no cast.
    return new GlideRequest<>(File.class, this).apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
  }

  /**
   * @see GlideOptions#centerCrop()
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> centerCrop() {
    // Centre-crop transform on bitmaps. As with every option below, keep chaining on the returned
    // object: @CheckResult makes lint warn when the result is dropped.
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  /**
   * @see GlideOptions#centerInside()
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> centerInside() {
    return (GlideRequest<TranscodeType>) super.centerInside();
  }

  /**
   * @see GlideOptions#circleCrop()
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> circleCrop() {
    return (GlideRequest<TranscodeType>) super.circleCrop();
  }

  /**
   * @see GlideOptions#fitCenter()
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> fitCenter() {
    return (GlideRequest<TranscodeType>) super.fitCenter();
  }

  /**
   * @see GlideOptions#disallowHardwareConfig()
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> disallowHardwareConfig() {
    return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
  }

  /**
   * @see GlideOptions#format(DecodeFormat)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
    return (GlideRequest<TranscodeType>) super.format(format);
  }

  /**
   * @see GlideOptions#frame(long)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> frame(@IntRange(from = 0) long value) {
    // The lower bound of 0 is only a lint annotation, and this override passes any long, negatives
    // included, straight through.
    return (GlideRequest<TranscodeType>) super.frame(value);
  }

  /**
   * @see GlideOptions#autoClone()
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> autoClone() {
    // After autoClone, later option calls work on a copy of the builder. The cast still holds
    // because copies keep this class.
    return (GlideRequest<TranscodeType>) super.autoClone();
  }

  /**
   * @see GlideOptions#apply(BaseRequestOptions)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
    // Merges the given options into this request's options, and settings not present in the
    // argument keep their current values.
    return (GlideRequest<TranscodeType>) super.apply(options);
  }

  /**
   * @see GlideOptions#lock()
   */
  @NonNull
  public GlideRequest<TranscodeType> lock() {
    // Unlike its neighbours it carries no @CheckResult, so dropping the return value is not
    // flagged. The cast holds because lock returns this builder.
    return (GlideRequest<TranscodeType>) super.lock();
  }

  /**
   * @see GlideOptions#clone()
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> clone() {
    // Returns a separate copy whose later changes leave this request untouched. The cast works
    // because the copy has the same runtime class.
    return (GlideRequest<TranscodeType>) super.clone();
  }

  /**
   * @see GlideOptions#set(Option, Object)
   */
  @CheckResult
  @NonNull
  public <Y> GlideRequest<TranscodeType> set(
      @NonNull Option<Y> option, @NonNull Y value) {
    // The shared type parameter Y makes the compiler reject a value whose type differs from the
    // option's.
    return (GlideRequest<TranscodeType>) super.set(option, value);
  }

  /**
   * @see GlideOptions#decode(Class)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> decode(@NonNull Class<?> clazz) {
    return (GlideRequest<TranscodeType>) super.decode(clazz);
  }

  /**
   * @see GlideOptions#encodeFormat(Bitmap.CompressFormat)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> encodeFormat(
      @NonNull Bitmap.CompressFormat format) {
    return (GlideRequest<TranscodeType>) super.encodeFormat(format);
  }

  /**
   * @see GlideOptions#encodeQuality(int)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> encodeQuality(int value) {
    return (GlideRequest<TranscodeType>) super.encodeQuality(value);
  }

  /**
   * @see GlideOptions#error(int)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.error(resourceId);
  }

  /**
   * @see GlideOptions#error(Drawable)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
    // Drawable shown when the load fails; null is accepted.
    return (GlideRequest<TranscodeType>) super.error(drawable);
  }

  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> error(
      @Nullable RequestBuilder<TranscodeType> builder) {
    // Takes a whole second request that is started when this one fails. For a RequestBuilder
    // argument, Java picks this overload over error(Object).
    return (GlideRequest<TranscodeType>) super.error(builder);
  }

  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> error(@Nullable Object model) {
    // Takes a model rather than a request, for a failure fallback loaded from that model. A
    // RequestBuilder argument never reaches here because the more specific overload wins.
    return (GlideRequest<TranscodeType>) super.error(model);
  }

  /**
   * @see GlideOptions#placeholder(int)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
  }

  /**
   * @see GlideOptions#placeholder(Drawable)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.placeholder(drawable);
  }

  /**
   * @see GlideOptions#dontAnimate()
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> dontAnimate() {
    return (GlideRequest<TranscodeType>) super.dontAnimate();
  }

  /**
   * @see GlideOptions#fallback(Drawable)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
    // Fallback covers a null model. Error covers a failed load, and placeholder covers the time
    // until loading ends.
    return (GlideRequest<TranscodeType>) super.fallback(drawable);
  }

  /**
   * @see GlideOptions#fallback(int)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.fallback(resourceId);
  }

  /**
   * @see GlideOptions#onlyRetrieveFromCache(boolean)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
    // When true, the load is served only from caches and fails instead of fetching the source.
    return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
  }

  /**
   * @see GlideOptions#diskCacheStrategy(DiskCacheStrategy)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  /**
   * @see GlideOptions#priority(com.bumptech.glide.Priority)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> priority(@NonNull com.bumptech.glide.Priority priority) {
    return (GlideRequest<TranscodeType>) super.priority(priority);
  }

  /**
   * @see GlideOptions#signature(com.bumptech.glide.load.Key)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> signature(@NonNull com.bumptech.glide.load.Key key) {
    // The key becomes part of the cache key, so changing it stops earlier cached results from
    // matching this request.
    return (GlideRequest<TranscodeType>) super.signature(key);
  }

  /**
   * @see GlideOptions#downsample(DownsampleStrategy)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.downsample(strategy);
  }

  /**
   * @see GlideOptions#timeout(int)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> timeout(int value) {
    return (GlideRequest<TranscodeType>) super.timeout(value);
  }

  /**
   * @see GlideOptions#optionalCenterCrop()
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> optionalCenterCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
  }

  /**
   * @see GlideOptions#optionalCenterInside()
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> optionalCenterInside() {
    return (GlideRequest<TranscodeType>) super.optionalCenterInside();
  }

  /**
   * @see GlideOptions#optionalCircleCrop()
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> optionalCircleCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
  }

  /**
   * @see GlideOptions#optionalFitCenter()
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> optionalFitCenter() {
    return (GlideRequest<TranscodeType>) super.optionalFitCenter();
  }

  /**
   * @see GlideOptions#optionalTransform(Transformation)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> optionalTransform(
      @NonNull Transformation<Bitmap> transformation) {
    // Optional transforms are skipped for resource types with no matching transformation, whereas
    // the plain transform variants fail in that case.
    return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
  }

  /**
   * @see GlideOptions#optionalTransform(Class, Transformation)
   */
  @CheckResult
  @NonNull
  public <Y> GlideRequest<TranscodeType> optionalTransform(
      @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>)
        super.optionalTransform(resourceClass, transformation);
  }

  /**
   * @see GlideOptions#transform(Transformation)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.transform(transformation);
  }

  /**
   * @see GlideOptions#transform(Class, Transformation)
   */
  @CheckResult
  @NonNull
  public <Y> GlideRequest<TranscodeType> transform(
      @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
    // Registers the transformation only for resources of resourceClass, for example Bitmap.class
    // or GifDrawable.class.
    return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
  }

  /**
   * @see GlideOptions#transform(Transformation[])
   */
  @SuppressWarnings({"unchecked", "varargs"})
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> transform(
      @NonNull Transformation<Bitmap>... transformations) {
    // Several bitmap transformations are applied in order. The suppressions silence the unchecked
    // and varargs warnings that the generic array raises.
    return (GlideRequest<TranscodeType>) super.transform(transformations);
  }

  /**
   * @see GlideOptions#transforms(Transformation[])
   */
  @Deprecated
  @SuppressWarnings({"unchecked", "varargs"})
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> transforms(
      @NonNull Transformation<Bitmap>... transformations) {
    // Deprecated twin of the varargs transform that delegates to the superclass transforms method.
    return (GlideRequest<TranscodeType>) super.transforms(transformations);
  }

  /**
   * @see GlideOptions#dontTransform()
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> dontTransform() {
    // Removes transformations, including ones set earlier in the chain such as centerCrop.
    return (GlideRequest<TranscodeType>) super.dontTransform();
  }

  /**
   * @see GlideOptions#override(int, int)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> override(int width, int height) {
    // Fixes the target size in pixels: override(200, 100) loads at 200 by 100 whatever the view
    // size.
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  /**
   * @see GlideOptions#override(int)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> override(int size) {
    // Single-size form, so override(150) means 150 by 150.
    return (GlideRequest<TranscodeType>) super.override(size);
  }

  /**
   * @see GlideOptions#sizeMultiplier(float)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
    // Scales the target size: 0.5 on a 400 by 300 view loads at 200 by 150.
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  /**
   * @see GlideOptions#useUnlimitedSourceGeneratorsPool(boolean)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(
      boolean flag) {
    return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  /**
   * @see GlideOptions#useAnimationPool(boolean)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
    return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
  }

  /**
   * @see GlideOptions#skipMemoryCache(boolean)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
    // True bypasses the memory cache for this load. The disk cache is controlled separately
    // through diskCacheStrategy.
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
  }

  /**
   * @see GlideOptions#theme(Resources.Theme)
   */
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> theme(
      @Nullable Resources.Theme theme) {
    // Theme used to resolve drawable resources; null is allowed.
    return (GlideRequest<TranscodeType>) super.theme(theme);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> thumbnail(
      @Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
    // Thumbnail given as a full request that runs alongside the main one; the main result replaces
    // it once ready.
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
  }

  @NonNull
  @Override
  @SafeVarargs
  public final GlideRequest<TranscodeType> thumbnail(
      @Nullable RequestBuilder<TranscodeType>... thumbnailRequests) {
    // Java allows @SafeVarargs on an instance method only if it is final or private, which is why
    // this override is final and cannot be overridden further.
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequests);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> thumbnail(@Nullable List<RequestBuilder<TranscodeType>> thumbnails) {
    // List form of the varargs thumbnail.
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnails);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
    // Thumbnail made from this same request at a fraction of the size: 0.25 on a 400 by 400 target
    // loads a 100 by 100 preview.
    return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
    // Adds to the listeners already set, whereas listener below replaces them.
    return (GlideRequest<TranscodeType>) super.addListener(requestListener);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
    // Replaces any listeners set earlier, including ones added through addListener.
    return (GlideRequest<TranscodeType>) super.listener(requestListener);
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public GlideRequest<TranscodeType> load(@Nullable Object model) {
    // Generic model entry point. The typed overloads below let the compiler pick a match for each
    // argument type, and each one sets the model the request will load.
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
    return (GlideRequest<TranscodeType>) super.load(bitmap);
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.load(drawable);
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public GlideRequest<TranscodeType> load(@Nullable String string) {
    return (GlideRequest<TranscodeType>) super.load(string);
  }

  @NonNull
  @Override
  @Deprecated
  @SuppressWarnings("unchecked")
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable URL url) {
    // Deprecated URL form that overrides the deprecated superclass method.
    return (GlideRequest<TranscodeType>) super.load(url);
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
    return (GlideRequest<TranscodeType>) super.load(uri);
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable File file) {
    return (GlideRequest<TranscodeType>) super.load(file);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
    // Boxed Integer so that null can be passed, and the annotations accept raw or drawable
    // resource ids.
    return (GlideRequest<TranscodeType>) super.load(resourceId);
  }

  @SuppressWarnings("unchecked")
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
    // The bytes themselves are the model, not a path to one.
    return (GlideRequest<TranscodeType>) super.load(model);
  }
}
