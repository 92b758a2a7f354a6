/*
 * A Glide app module that sets the global caching and network loading. applyOptions sizes the
 * memory cache and bitmap pool from a screen-based calculator, sets a 60 MB internal disk cache
 * and makes ARGB_8888 the default decode format. registerComponents then routes all GlideUrl loads
 * through an OkHttp client with 20-second read and connect timeouts.
 */
package org.zalratra.adappmobile.utils

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

import java.io.InputStream
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

@GlideModule
class GlideAdapApp : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Each cache is sized to three screens of ARGB pixels, within the calculator's memory cap.
        // For example, a 1080x1920 screen at 4 bytes per pixel is about 8.3 MB, so each cache
        // targets about 24.9 MB.
        val calculator = MemorySizeCalculator.Builder(context)
            .setMemoryCacheScreens(3f)
            .setBitmapPoolScreens(3f)
            .build()

        builder.setMemoryCache(LruResourceCache(calculator.memoryCacheSize.toLong()))
        // 60 * 1024 * 1024 = 62,914,560 bytes, kept in the app's internal cache directory.
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, 60 * 1024 * 1024))
        builder.setBitmapPool(LruBitmapPool(calculator.bitmapPoolSize.toLong()))
        // ARGB_8888 uses 4 bytes per pixel and keeps alpha and full colour depth.
        builder.setDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val mOkHttpClient = OkHttpClient.Builder().readTimeout(20, TimeUnit.SECONDS)
            .connectTimeout(20, TimeUnit.SECONDS).build()

        val okHttpFactory = OkHttpUrlLoader.Factory(mOkHttpClient)

        // Using replace rather than append removes the default loader for GlideUrl to InputStream,
        // so only the OkHttp client fetches these URLs.
        glide.registry.replace(GlideUrl::class.java, InputStream::class.java, okHttpFactory)
    }
}
