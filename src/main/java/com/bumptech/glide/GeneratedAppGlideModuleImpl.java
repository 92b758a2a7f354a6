/*
 * Glide's generated module hook: it creates one GlideAdapApp and forwards applyOptions,
 * registerComponents and the manifest-parsing choice to it, so all Glide configuration lives in
 * that class.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

import org.zalratra.adappmobile.utils.GlideAdapApp;
import org.zalratra.adappmobile.utils.GlideRequests;

/**
 * Found by {@link Glide} through reflection; applies the app's {@link GlideAdapApp} and makes
 * every request manager a {@link GlideRequests}.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final GlideAdapApp appGlideModule;

  /**
   * The Context argument is unused; the delegate is built with no arguments.
   */
  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new GlideAdapApp();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @NonNull
  @Override
  Set<Class<?>> getExcludedModuleClasses() {
    // Empty set: no module class is excluded.
    return Collections.emptySet();
  }

  @NonNull
  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // The constructor reference fits RequestManagerFactory, so each call builds a new
    // GlideRequests from the same arguments.
    return GlideRequests::new;
  }
}
