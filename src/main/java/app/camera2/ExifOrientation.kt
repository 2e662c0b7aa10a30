/*
 * Turns a clockwise rotation and a mirror flag into the matching Exif orientation constant. Only
 * exactly 0, 90, 180 or 270 are recognised, and any other angle yields ORIENTATION_UNDEFINED.
 */
package app.camera2

import androidx.exifinterface.media.ExifInterface

// 回転角度と左右反転の有無からExifの向きを求める
fun exifOrientation(rotationDegrees: Int, mirrored: Boolean): Int = when {
    rotationDegrees == 0 && !mirrored -> ExifInterface.ORIENTATION_NORMAL
    rotationDegrees == 0 && mirrored -> ExifInterface.ORIENTATION_FLIP_HORIZONTAL
    rotationDegrees == 180 && !mirrored -> ExifInterface.ORIENTATION_ROTATE_180
    // A 180 degree turn combined with a horizontal mirror is the same as a vertical flip.
    rotationDegrees == 180 && mirrored -> ExifInterface.ORIENTATION_FLIP_VERTICAL
    // A 270 degree turn combined with a mirror is the transverse flip, and a 90 degree turn with a
    // mirror is the transpose.
    rotationDegrees == 270 && mirrored -> ExifInterface.ORIENTATION_TRANSVERSE
    rotationDegrees == 90 && !mirrored -> ExifInterface.ORIENTATION_ROTATE_90
    rotationDegrees == 90 && mirrored -> ExifInterface.ORIENTATION_TRANSPOSE
    rotationDegrees == 270 && !mirrored -> ExifInterface.ORIENTATION_ROTATE_270
    else -> ExifInterface.ORIENTATION_UNDEFINED
}
