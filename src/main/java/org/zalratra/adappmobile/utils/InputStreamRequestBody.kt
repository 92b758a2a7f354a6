/*
 * Streams the data behind a content URI as an OkHttp request body without reading it all into
 * memory first. writeTo opens a new stream from the resolver each time OkHttp writes the body.
 */
package org.zalratra.adappmobile.utils

import android.content.ContentResolver
import android.net.Uri

import java.io.IOException

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink
import okio.source

class InputStreamRequestBody(private val contentType: MediaType, private val contentResolver: ContentResolver,
                             private val uri: Uri) : RequestBody() {
    override fun contentType(): MediaType? {
        return contentType
    }

    override fun contentLength(): Long {
        // -1 tells OkHttp the length is unknown, so it cannot send a fixed Content-Length.
        return -1
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        // use closes the stream after copying, even if the copy throws, and a null stream from the
        // resolver becomes an IOException naming the URI.
        contentResolver.openInputStream(uri)?.use { sink.writeAll(it.source()) }
                ?: throw IOException("Could not open $uri")
    }
}
