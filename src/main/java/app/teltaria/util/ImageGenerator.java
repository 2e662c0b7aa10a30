/*
 * Produces bitmaps from image files and content Uris: a centre-square thumbnail at most 430 pixels
 * on a side, and an EXIF-rotated image whose shorter side is capped at 800 pixels. It also turns a
 * bitmap into JPEG Base64 text. The Uri path reads orientation through readRotation and
 * rotationFromExif and applies it with a Matrix before cropping. Intermediate bitmaps are recycled
 * only when the crop returned a new one.
 */
package app.teltaria.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.bitmap.BitmapLoader;
import app.bitmap.BitmapUtils;
import app.dailyrecord2.BitmapLoadKt;
import app.di.AppContainer;
import http.ReliableInputStream;

public class ImageGenerator {
	/**
	 * Decodes only the centre square of the file rather than the whole image. Returns null when
	 * the bounds pass reports a non-positive width or height.
	 */
	public static Bitmap createRegionThumbnail(File file) throws IOException {
		Bitmap thumb = null;
		ReliableInputStream rStream = null;
		ReliableInputStream rStream2 = null;
        try {
			rStream = new ReliableInputStream(new FileInputStream(file));
        	BitmapFactory.Options options = new BitmapFactory.Options();
    		options.inJustDecodeBounds = true;
    		BitmapLoader.INSTANCE.decodeStreamWithRect(rStream, null, options);
    		int bmpWidth = options.outWidth;
    		int bmpHeight = options.outHeight;
    		
    		if (bmpWidth <= 0 || bmpHeight <= 0) {
    			Log.e("ImageUtil", "createImageThum:bmpWidth=" + bmpWidth + 
    					", bmpHeight=" + bmpHeight);
    			return null;
    		}
    		
    		// A second stream is opened so the region decoder reads the file from its start, not
    		// from wherever the bounds pass left the first stream.
    		rStream2 = new ReliableInputStream(new FileInputStream(file));
    		
    		int x = bmpWidth / 2;
    		int y = bmpHeight / 2;

    		// The square side is the shorter dimension, capped at 430. For a 1000x600 image the
    		// centre is (500,300) and the side is 430, so the rect is (285,85)-(715,515). Integer
    		// halving makes an odd side one pixel smaller; for example, 301 gives 300.
    		int length = Math.min(bmpWidth, bmpHeight);
    		if (length > 430) {
    			length = 430;
    		}
    		
    		Rect rect = new Rect(x - length / 2, y - length / 2, 
    				x + length / 2, y + length / 2);
    		
    		// The same options object now decodes pixels instead of only the bounds.
    		options.inJustDecodeBounds = false;

    		BitmapRegionDecoder bitmapRegionDecoder = 
				BitmapRegionDecoder.newInstance(rStream2, true);

    		thumb = bitmapRegionDecoder.decodeRegion(rect, options);
    		bitmapRegionDecoder.recycle();
        } finally {
    		// Both streams are closed even when decoding throws; the exception still reaches the
    		// caller.
    		if (rStream2 != null) {
    			rStream2.close();
    		}
        	if (rStream != null) {
        		rStream.close();
        	}
        }
        return thumb;
	}
	
	/**
	 * Downsamples toward 430 at decode time, then crops the centre square and scales it so its
	 * side becomes 430.
	 */
	public static Bitmap createScaledThumbnail(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        BitmapLoadKt.readFileBounds(options, file);
        BitmapLoadKt.applySampleSize(options, 430);

        Bitmap bitmap = BitmapLoadKt.decodeBitmapFromFile(options, file);
		
		// Width and height are read from options after decoding. Example: 860x1290 gives bWH 860
		// and rate 0.5, so an 860x860 crop at offset (0,215) becomes 430x430.
		int bW = options.outWidth;
		int bH = options.outHeight;
		int bWH = Math.min(bW, bH);
		float rate = 430 / (float)bWH;
		
		Matrix matrix = new Matrix();
		matrix.postScale(rate, rate);
		Bitmap newBitmap = BitmapUtils.INSTANCE.cropBitmap(bitmap, 
				(bW - bWH) / 2, (bH - bWH) / 2, bWH, bWH, matrix, true);
		// The source is recycled only when cropping returned a different bitmap, so a crop that
		// hands back the source does not lose it.
		if (!BitmapUtils.INSTANCE.isSameBitmap(newBitmap, bitmap)) {
			BitmapUtils.INSTANCE.recycleBitmap(bitmap);
		}
		
		return newBitmap;
	}
	
	public static String toBase64(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 90; NO_WRAP keeps the Base64 text on one line with no line breaks.
		BitmapUtils.INSTANCE.compressBitmap(bitmap, Bitmap.CompressFormat.JPEG, 90, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}
	
	/**
	 * Returns null if decoding, rotation or scaling throws any exception.
	 */
	public static Bitmap loadScaledBitmap(Uri uri, ContentResolver cr) {
		Bitmap bmp = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
            BitmapLoadKt.readImageBounds(options, uri, cr);

            int maxLength = 800;
            BitmapLoadKt.applySampleSize(options, maxLength);

            bmp = BitmapLoadKt.decodeBitmapFromUri(options, uri, cr);

			int bW = options.outWidth;
			int bH = options.outHeight;
			int bWH = Math.min(bW, bH);
			
			Matrix matrix = new Matrix();
			// Rotation is posted before scaling. Scaling applies only when the shorter side
			// exceeds 800; for example, a shorter side of 1600 gives a rate of 0.5.
			int exifRotation = readRotation(cr, uri);
			matrix.postRotate(exifRotation);
			if (bWH > maxLength) {
				float rate = maxLength / (float)bWH;
				matrix.postScale(rate, rate);
			}
			
			// Cropping the full bitmap with the matrix applies rotation and scaling together into
			// one bitmap.
			Bitmap processedBitmap = BitmapUtils.INSTANCE.cropBitmap(bmp, 0, 0,
					bmp.getWidth(), bmp.getHeight(), matrix, true);
			if (!BitmapUtils.INSTANCE.isSameBitmap(processedBitmap, bmp)) {
				BitmapUtils.INSTANCE.recycleBitmap(bmp);
			}
			bmp = processedBitmap;
		} catch (Exception e) {
			e.printStackTrace();
			bmp = null;
		}
		return bmp;
	}

    private static int readRotation(ContentResolver cr, Uri uri) {
        int degrees = 0;
        InputStream is = null;
        try {
            is = cr.openInputStream(uri);
            ExifInterface exif = new ExifInterface(is);
            degrees = rotationFromExif(exif);
        } catch (Exception e) {
            e.printStackTrace();
            degrees = 0;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return degrees;
    }

    private static int rotationFromExif(ExifInterface exif) {
        // Only the three rotation values map to non-zero degrees. A missing tag (default 0),
        // normal, and mirrored orientations all give 0.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    public static void loadImage(final ImageView imageView, String url) {
        // A new AppContainer is created on each call just to reach its imageRepository.
        final AppContainer container = new AppContainer();
        container.imageRepository.get().loadInto(url, imageView, -1, -1, false);
    }
}
