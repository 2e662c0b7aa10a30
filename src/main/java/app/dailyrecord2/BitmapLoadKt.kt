/*
 * Helpers that read image bounds, pick a power-of-two sample size, decode bitmaps from content
 * URIs or files, and read the EXIF capture date. A typical sequence runs on one Options object: a
 * bounds pass with readImageBounds or readFileBounds fills outWidth and outHeight, applySampleSize
 * reads them, and the matching decode call then uses the resulting inSampleSize.
 */
@file:JvmName("BitmapLoadKt")

package app.dailyrecord2

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import androidx.exifinterface.media.ExifInterface
import app.teltaria.util.ImageGenerator
import app.bitmap.BitmapLoader
import java.io.File
import java.io.FileNotFoundException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun BitmapFactory.Options.applySampleSize(edgeSize: Int) {

    // Raw height and width of image
    val maxSize = outWidth.coerceAtLeast(outHeight)

    // Below twice edgeSize, inSampleSize is left as it was. Otherwise it becomes the largest power
    // of two not above maxSize / edgeSize: for example, 1000x600 with edgeSize 200 gives scale 5
    // and inSampleSize 4.
    if (maxSize >= 2 * edgeSize) {
        val scale = maxSize / edgeSize

        var nextScale = 2
        while (nextScale <= scale) {
            inSampleSize = nextScale
            nextScale *= 2
        }
    }
}


@Throws(FileNotFoundException::class)
fun BitmapFactory.Options.decodeBitmapFromUri(uri: Uri, cr: ContentResolver): Bitmap? {
    // Clears the bounds-only flag a prior bounds pass set, so this call decodes pixels; a null
    // descriptor yields null.
    inJustDecodeBounds = false
    return cr.openFileDescriptor(uri, "r")?.use {
        BitmapLoader.decodeFileDescriptor(it.fileDescriptor, null, this)
    }
}

fun BitmapFactory.Options.decodeBitmapFromFile(file: File): Bitmap? {
    inJustDecodeBounds = false
    return BitmapLoader.decodeFile(file.path, this)
}

fun ExifInterface.getExifDateTime(): Date? {
    return this.getAttribute(ExifInterface.TAG_DATETIME)?.let { dateString ->
        val dateFormatter = SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.getDefault())
        try {
            dateFormatter.parse(dateString)
        } catch (e: ParseException) {
            null
        }
    }
}

fun openExifInterface(context: Context, uri: Uri): ExifInterface? {
    return context.contentResolver.openInputStream(uri)?.use {
        ExifInterface(it)
    }
}

@Throws(FileNotFoundException::class)
fun BitmapFactory.Options.readImageBounds(uri: Uri, cr: ContentResolver) {
    inJustDecodeBounds = true
    cr.openFileDescriptor(uri, "r")?.use {
        BitmapLoader.decodeFileDescriptor(it.fileDescriptor, null, this)
    }
}

fun BitmapFactory.Options.readFileBounds(file: File) {
    inJustDecodeBounds = true
    BitmapLoader.decodeFile(file.path, this)
}

fun ImageView.setImageFromUri(uri: Uri) {
    val bitmap = app.teltaria.util.ImageGenerator.loadScaledBitmap(uri, context.contentResolver)
    setImageBitmap(bitmap)
}

fun ImageView.setImageFromFile(file: File) {
    setImageFromUri(Uri.fromFile(file))
}
