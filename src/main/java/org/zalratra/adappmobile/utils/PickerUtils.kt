/*
 * Builds the intents used to take a photo, pick images or documents and share a path, and prepares
 * the files those flows read and write. A camera capture creates an empty timestamped file in the
 * app's external DCIM folder and wraps it in a FileProvider URI. That URI is kept in the
 * file-level outputUri, so getOutputUri must be read after the camera returns and before another
 * captureImage replaces it. Picked content is copied into cache files, and compressImage turns a
 * decoded image into a smaller, rotated JPEG and deletes its source.
 */
package org.zalratra.adappmobile.utils

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import org.zalratra.adappmobile.AdapApplication
import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.common.AppToast
import org.zalratra.adappmobile.ui.model.MediaFile

const val PICK_FROM_CAMERA = 1
const val PICK_FROM_GALLERY = 2
const val PICK_FROM_DOCS = 3
const val EDIT_PROFILE = 4
const val CREATE_NOTICE = 5
/**
 * Shared by captureImage, getOutputUri and setOutputUri; it holds one value, so a second capture
 * overwrites the first URI.
 */
private var outputUri: Uri? = null

/**
 * Appends one copy of the intent per activity that can handle it, each pinned to that activity's
 * package, and returns the same list it was given.
 */
private fun addIntentsToList(
    context: Context,
    list: MutableList<Intent>,
    intent: Intent
): MutableList<Intent> {
    val resInfo = context.packageManager.queryIntentActivities(intent, 0)
    for (resolveInfo in resInfo) {
        val packageName = resolveInfo.activityInfo.packageName
        val intentNew = Intent(intent)
        intentNew.setPackage(packageName)
        list.add(intentNew)
    }
    return list
}

/**
 * Needs outWidth/outHeight already filled, as by an inJustDecodeBounds pass. Example: a 4000x3000
 * image with a 3000x1000 request gives ratios round(3.0)=3 and round(1.33)=1, so 1; the cap is
 * 3000*1000*2 = 6,000,000 and 12,000,000/1 exceeds it, so the loop raises the size to 2, where
 * 12,000,000/4 = 3,000,000 fits.
 */
fun calculateInSampleSize(
    options: BitmapFactory.Options,
    reqWidth: Int,
    reqHeight: Int
): Int {
    // Raw height and width of image
    val height = options.outHeight
    val width = options.outWidth
    var inSampleSize = 1
    if (height > reqHeight || width > reqWidth) {

        // Calculate ratios of height and width to requested height and width
        val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
        val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())

        // Choose the smallest ratio as inSampleSize value, this will guarantee
        // a final image with both dimensions larger than or equal to the
        // requested height and width.
        inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
    }
    val totalPixels = (width * height).toFloat()

    // Anything more than 2x the requested pixels we'll sample down further
    val totalReqPixelsCap = (reqWidth * reqHeight * 2).toFloat()

    // Counts up by one; BitmapFactory rounds a size that is not a power of two down, so 3 decodes
    // like 2.
    while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
        inSampleSize++
    }

    return inSampleSize
}

/**
 * The file and outputUri are set before the resolve check, so when no camera app exists the toast
 * shows, null is returned and an empty file is left behind.
 */
fun captureImage(context: Context): Intent? {
    outputUri = getImageUri(context)
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
    if (intent.resolveActivity(context.packageManager) == null) {
        AppToast.showShort(context, R.string.application_not_found)
        return null
    }
    return intent
}

/**
 * Downsamples filePath to fit inside width x height with its aspect ratio kept, applies the EXIF
 * rotation and writes a quality-100 JPEG named IMG_<millis>.jpg into folderPath. It then deletes
 * the file at filePath, so callers must use the returned File.
 */
fun compressImage(
    folderPath: String,
    filePath: String,
    width: Float,
    height: Float
): File {
    var scaledBitmap: Bitmap? = null

//      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//      you try the use the bitmap here, you will get null.
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    var bmp: Bitmap? = BitmapFactory.decodeFile(filePath, options)
    var actualHeight = options.outHeight
    var actualWidth = options.outWidth

    val maxHeight = height
    val maxWidth = width
    var imgRatio = actualWidth.toFloat() / actualHeight
    val maxRatio = maxWidth / maxHeight

    //      width and height values are set maintaining the aspect ratio of the image
    if (actualHeight > maxHeight || actualWidth > maxWidth) {
        // Example: 4000x3000 with a 1000x1000 box has imgRatio 1.33 above maxRatio 1, so width
        // limits: the factor is 1000/4000 = 0.25, giving 1000x750. An image already inside the box
        // keeps its size.
        if (imgRatio < maxRatio) {
            imgRatio = maxHeight / actualHeight
            actualWidth = (imgRatio * actualWidth).toInt()
            actualHeight = maxHeight.toInt()
        } else if (imgRatio > maxRatio) {
            imgRatio = maxWidth / actualWidth
            actualHeight = (imgRatio * actualHeight).toInt()
            actualWidth = maxWidth.toInt()
        } else {
            actualHeight = maxHeight.toInt()
            actualWidth = maxWidth.toInt()
        }
    }

    //      setting inSampleSize value allows to load a scaled down version of the original image
    options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight)

    //      inJustDecodeBounds set to false to load the actual bitmap
    options.inJustDecodeBounds = false

    // An OutOfMemoryError in either allocation below is only printed, which leaves that bitmap
    // null.
    options.inTempStorage = ByteArray(1024 * 1024)
    try {
        //          load the bitmap from its path
        bmp = BitmapFactory.decodeFile(filePath, options)
    } catch (exception: OutOfMemoryError) {
        exception.printStackTrace()
    }
    try {
        scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888)
    } catch (exception: OutOfMemoryError) {
        exception.printStackTrace()
    }
    // After the full decode, outWidth/outHeight hold the sampled size; in the 4000x3000 example a
    // sample size of 4 yields 1000x750, so both ratios are 1.
    val ratioX = actualWidth / options.outWidth.toFloat()
    val ratioY = actualHeight / options.outHeight.toFloat()
    val middleX = actualWidth / 2.0f
    val middleY = actualHeight / 2.0f
    val scaleMatrix = Matrix()
    // Scaling about the centre, while drawing the bitmap centred on the same point, makes it fill
    // the target exactly.
    scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)
    val canvas = Canvas(scaledBitmap!!)
    canvas.setMatrix(scaleMatrix)
    canvas.drawBitmap(
        bmp!!,
        middleX - bmp.width / 2,
        middleY - bmp.height / 2,
        Paint(Paint.FILTER_BITMAP_FLAG)
    )

    //      check the rotation of the image and display it properly
    val exif: ExifInterface
    // EXIF is read before the finally block below deletes filePath; an IOException leaves the
    // image unrotated.
    try {
        exif = ExifInterface(filePath)
        val orientation = exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED
        )
        Log.d("EXIF", "Exif: $orientation")
        val matrix = Matrix()
        // Any other orientation keeps an identity matrix.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.postRotate(90f)
            Log.d("EXIF", "Exif: $orientation")
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.postRotate(180f)
            Log.d("EXIF", "Exif: $orientation")
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.postRotate(270f)
            Log.d("EXIF", "Exif: $orientation")
        }
        // For 90 or 270 degrees width and height swap, e.g. 1000x750 becomes 750x1000.
        scaledBitmap = Bitmap.createBitmap(
            scaledBitmap, 0, 0,
            scaledBitmap.width, scaledBitmap.height, matrix,
            true
        )
    } catch (e: IOException) {
        e.printStackTrace()
    }
    var out: FileOutputStream? = null
    val folder = File(folderPath)
    folder.mkdirs()
    val imgFile = File(folder, "IMG_${System.currentTimeMillis()}.jpg")
    imgFile.createNewFile()
    try {
        out = FileOutputStream(imgFile)

        //          write the compressed bitmap at the destination specified by filename.
        scaledBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, out)
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } finally {
        out?.close()
        val file = File(filePath)
        if (file.exists()) file.delete()
    }
    return imgFile
}

/**
 * Reads the first row into a MediaFile. The extension comes from the MIME type via MimeTypeMap, or
 * from FileUtils.getExtension(displayName) when the type is empty or unmapped. An empty name is
 * rebuilt as TITLE plus that extension. An empty result or any exception gives null, and the
 * cursor is closed either way.
 */
fun Uri.getDocFileByUri(contentResolver: ContentResolver): MediaFile? {
    val cursor = contentResolver.query(this, null, null, null, null)
    try {
        if (cursor != null && cursor.moveToFirst()) {
            val docFile = MediaFile(this, 2)
            val displayName =
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))
            docFile.displayName = displayName
            val type = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE))
            val ext = if (!TextUtils.isEmpty(type)) {
                MimeTypeMap.getSingleton().getExtensionFromMimeType(type) ?: FileUtils.getExtension(displayName)
            } else {
                FileUtils.getExtension(displayName)
            }
            docFile.ext = ext
            if (TextUtils.isEmpty(displayName)) {
                val title =
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE))
                docFile.displayName = "$title.${docFile.ext}"
            }
            return docFile
        }
    } catch (e : Exception) {
        e.printStackTrace()
    } finally {
        cursor?.close()
    }
    return null
}

/**
 * Returns everything from the first dot, dot included: "photo.v2.jpg" gives ".v2.jpg", "readme"
 * gives "", and only null gives null.
 */
fun getExtension(uri: String?): String? {
    if (uri == null) return null
    val dot: Int = uri.indexOf(".")
    var ext = ""
    if (dot >= 0) {
        ext = uri.substring(dot)
    }
    return ext
}

fun Uri.getFileNameByUri(contentResolver: ContentResolver): String {
    var result: String
    val returnCursor = contentResolver.query(this, null, null, null, null)
    if (returnCursor != null && returnCursor.count > 0) {
        returnCursor.moveToFirst()
        result = returnCursor.getString(returnCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME))
    } else {
        val uriString = this.toString()
        result = uriString.substring(uriString.lastIndexOf("/") + 1)
    }
    returnCursor?.close()
    return result
}

/**
 * Creates the folder, then an empty timestamped file that exists before anything writes to it.
 */
fun getImageFile(context: Context): File? {
    val path: File? = context.getExternalFilesDir(Environment.DIRECTORY_DCIM)
    val folder = File(path.toString())
    folder.mkdirs()
    val imgFile = File(folder, "IMG_${System.currentTimeMillis()}.jpg")
    imgFile.createNewFile()
    return imgFile
}

/**
 * Copies in 4 KB chunks; if openInputStream returns null the loop breaks at once and the file
 * stays empty.
 */
@Throws(IOException::class)
fun getImageFileFromUri(context: Context, uri: Uri): File {
    val tempFile = File(context.cacheDir, "IMG_${System.currentTimeMillis()}.jpg")
    tempFile.createNewFile()
    val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
    inputStream.use { input ->
        tempFile.outputStream().use { fileOut ->
            val buffer = ByteArray(4 * 1024)
            while (true) {
                val byteRead = input?.read(buffer) ?: break
                if (byteRead < 0) {
                    fileOut.flush()
                    break
                }
                fileOut.write(buffer, 0, byteRead)
            }
        }
    }
    return tempFile
}

/**
 * The authority joins a fixed prefix with a string resource and must match a declared provider, or
 * getUriForFile throws.
 */
private fun getImageUri(context: Context): Uri {
    val imageFile = getImageFile(context)
    if (imageFile != null) {
        return FileProvider.getUriForFile(context, "org.zalratra.adappmobile.test" + context.getString(R.string.file_provider_name), imageFile)
    }
    return Uri.EMPTY
}

/**
 * Null until captureImage or setOutputUri has run.
 */
fun getOutputUri(): Uri? {
    return outputUri
}

/**
 * Copies like getImageFileFromUri but always to IMG_PROFILE.jpg, so each call overwrites the last
 * profile image.
 */
fun getProfileImageFileFromUri(context: Context, uri: Uri): File {
    val tempFile = File(context.cacheDir, "IMG_PROFILE.jpg")
    tempFile.createNewFile()
    val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
    inputStream.use { input ->
        tempFile.outputStream().use { fileOut ->
            val buffer = ByteArray(4 * 1024)
            while (true) {
                val byteRead = input?.read(buffer) ?: break
                if (byteRead < 0) {
                    fileOut.flush()
                    break
                }
                fileOut.write(buffer, 0, byteRead)
            }
        }
    }
    return tempFile
}

/**
 * Case-insensitive suffixes: "A.JPG" matches, but "a.jpg?x=1" does not.
 */
fun isImage(url: String): Boolean {
    return url.endsWith(".png", true) || url.endsWith(".jpeg", true) || url.endsWith(".jpg", true)
            || url.endsWith(".gif", true) || url.endsWith(".webp", true)
}

fun isPdf(url: String): Boolean {
    return url.endsWith(".pdf", true)
}

fun pickFiles(packageName: String): Intent {
    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
    intent.type = "*/*"
    // ms word, rich text, plain text, ms excel, power point
    val documentMimeTypes = arrayOf(
        "application/pdf",
        "application/rtf",
        "text/plain",
        "application/vnd.ms-excel",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "application/msword",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/vnd.ms-powerpoint",
        "application/vnd.openxmlformats-officedocument.presentationml.presentation")
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    intent.putExtra(Intent.EXTRA_PACKAGE_NAME, packageName)
    intent.putExtra(Intent.EXTRA_MIME_TYPES, documentMimeTypes)
    return intent
}

/**
 * Returns null after a toast when no app handles the gallery pick.
 */
fun pickImageIntent(context: Context): Intent? {
    val intent = Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    val chooser = Intent.createChooser(intent, "Image Picker")
    if (chooser.resolveActivity(context.packageManager) == null) {
        AppToast.showShort(context, R.string.application_not_found)
        return null
    }
    return chooser
}

/**
 * Same as pickFiles, but EXTRA_ALLOW_MULTIPLE lets several documents come back.
 */
fun pickMultipleFiles(packageName: String): Intent {
    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
    intent.type = "*/*"
    // ms word, rich text, plain text, ms excel, power point
    val documentMimeTypes = arrayOf(
        "application/pdf",
        "application/rtf",
        "text/plain",
        "application/vnd.ms-excel",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "application/msword",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/vnd.ms-powerpoint",
        "application/vnd.openxmlformats-officedocument.presentationml.presentation")
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    intent.putExtra(Intent.EXTRA_PACKAGE_NAME, packageName)
    intent.putExtra(Intent.EXTRA_MIME_TYPES, documentMimeTypes)
    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
    return intent
}

fun pickMultipleImageIntent(context: Context): Intent? {
    // EXTRA_ALLOW_MULTIPLE is honoured by GET_CONTENT pickers; a PICK returns one image.
    val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
    val chooser = Intent.createChooser(intent, "Image Picker")
    if (chooser.resolveActivity(context.packageManager) == null) {
        AppToast.showShort(context, R.string.application_not_found)
        return null
    }
    return chooser
}

fun setOutputUri(uri: Uri?) {
    outputUri = uri
}

/**
 * Sends the path as plain text, not as a file stream; starting from the application context
 * requires FLAG_ACTIVITY_NEW_TASK.
 */
fun shareImage(path: String) {
    val shareIntent = Intent(Intent.ACTION_SEND).setType("text/plain")
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .putExtra(Intent.EXTRA_TEXT, path)
    AdapApplication.getInstance().startActivity(shareIntent)
}
