/*
 * Finds items through MediaStore, turns names or numeric ids into content URIs, and checks whether
 * paths are content URIs or can be opened. The downloads collection is chosen once at load time by
 * API level. Both name lookups query by display name and bucket, append the first row's _ID to the
 * collection URI, and answer "" when nothing matches or an exception is thrown.
 */
package org.zalratra.adappmobile.utils

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.net.toUri
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * Android 10 (Q) and later have a Downloads collection; earlier versions use the external Files
 * collection.
 */
private val downloadURI: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
    MediaStore.Downloads.EXTERNAL_CONTENT_URI
} else {
    MediaStore.Files.getContentUri("external")
}
private val downProjection = arrayOf(
    MediaStore.Files.FileColumns._ID,
    MediaStore.MediaColumns.DISPLAY_NAME
    , MediaStore.MediaColumns.RELATIVE_PATH
)
private val imageProjection = arrayOf(
    MediaStore.Images.ImageColumns._ID,
    MediaStore.Images.ImageColumns.DISPLAY_NAME
    , MediaStore.MediaColumns.RELATIVE_PATH
)

/**
 * Returns the content URI string of the first item with this name in the "Adapp" bucket, where
 * downloads are saved, or "" when none matches or the query throws.
 */
@SuppressLint("Range")
fun getDownloadPathByName(contentResolver: ContentResolver, displayName: String): String {
    var cursor: Cursor? = null
    var downloadImageUri = ""
    try {
        val selection = "${MediaStore.MediaColumns.DISPLAY_NAME}=? and ${MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME}=?"
        val selectionArgs = arrayOf(displayName, "Adapp")
        cursor = contentResolver.query(
            downloadURI,
            downProjection, selection, selectionArgs, null
        )
        if (cursor == null || !cursor.moveToFirst()) {
            cursor?.close()
            return ""
        }
        // Example: _ID 57 gives the collection URI with "/57" appended.
        val id =
            cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
        val contentUri: Uri =
            ContentUris.withAppendedId(downloadURI, id)
        downloadImageUri = contentUri.toString()
    } catch (e: Exception) {
        cursor?.close()
        return ""
    }
    // The cursor is non-null here, because the null case returned above; a failure while closing
    // it is ignored.
    try {
        cursor!!.close()
    } catch (e: Exception) {
    }
    return downloadImageUri
}

/**
 * Content and UriUtil contact paths give the first row's DISPLAY_NAME, or "" when the query has no
 * rows or returns null. Any other string is treated as a file path, so "/sdcard/Docs/a.pdf" gives
 * "a.pdf".
 */
fun getFileNameByUri(contentResolver: ContentResolver, path: String): String {
    val fileName: String
    if (isLocalContentUri(path)) {
        val cursor = contentResolver.query(path.toUri(), null, null, null, null)
        if (cursor != null && cursor.count > 0) {
            cursor.moveToFirst()
            val index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
            fileName = cursor.getString(index)
        } else {
            fileName = ""
        }
        cursor?.close()
    } else {
        fileName = File(path).name
    }
    return fileName
}

/**
 * The path must be a numeric id: "57" with MEDIA_TYPE_IMAGE gives the images URI ending in /57,
 * and a non-numeric string makes toLong throw NumberFormatException.
 */
fun getFileUri(path: String, mediaType: Int): Uri {
    val mediaURI: Uri = when (mediaType) {
        // Any other value uses the Files collection.
        MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE -> {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO -> {
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        }
        MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO -> {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        else -> {
            MediaStore.Files.getContentUri("external")
        }
    }
    return ContentUris.withAppendedId(mediaURI, path.toLong())
}

/**
 * Same lookup as getDownloadPathByName, but in the external images collection and against the
 * bucket in selectionArgs.
 */
@SuppressLint("Range")
fun getImageUriPathByName(contentResolver: ContentResolver, displayName: String): String {
    var cursor: Cursor? = null
    var downloadImageUri = ""
    try {
        val selection = "${MediaStore.MediaColumns.DISPLAY_NAME}=? and ${MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME}=?"
        val selectionArgs = arrayOf(displayName, "SnapHomework")
        cursor = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            imageProjection, selection, selectionArgs, null
        )
        if (cursor == null || !cursor.moveToFirst()) {
            cursor?.close()
            return ""
        }
        val id =
            cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
        val contentUri: Uri =
            ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
        downloadImageUri = contentUri.toString()
    } catch (e: Exception) {
        cursor?.close()
        return ""
    }
    try {
        cursor!!.close()
    } catch (e: Exception) {
    }
    return downloadImageUri
}

fun isLocalContentUri(path: String): Boolean {
    return (path.startsWith("content://", true)
            || UriUtil.isLocalContactUri(path.toUri()))
}

/**
 * True from API 29 (Q) on, since P is 28.
 */
fun isScopedStorage(): Boolean {
    return Build.VERSION.SDK_INT > Build.VERSION_CODES.P
}

/**
 * Null or empty input is false. An existing file path is true; otherwise the string is read as a
 * URI, and it counts only if it opens, with any exception meaning absent.
 */
fun localFileExist(
    fileNameOrUri: String?,
    contentResolver: ContentResolver
): Boolean {
    when {
        fileNameOrUri == null || fileNameOrUri.isEmpty() -> {
            return false
        }
        else -> {
            val f = File(fileNameOrUri)
            var isFileExists = f.exists()
            if (!isFileExists) {
                val fUri = fileNameOrUri.toUri()
                try {
                    val inputStream = contentResolver.openInputStream(fUri)
                    if (inputStream != null) {
                        inputStream.close()
                        isFileExists = true
                    }
                } catch (ignored: Exception) { }
            }
            return isFileExists
        }
    }
}

/**
 * Reads 1 KB at a time until read returns -1, and leaves the stream open for the caller to close.
 */
@Throws(IOException::class)
fun streamToByteArray(inputStream: InputStream): ByteArray {
    val buffer = ByteArrayOutputStream()
    val data = ByteArray(1024)
    var count: Int
    while ((inputStream.read(data, 0, data.size).also { count = it }) != -1) {
        buffer.write(data, 0, count)
    }
    buffer.flush()
    return buffer.toByteArray()
}
