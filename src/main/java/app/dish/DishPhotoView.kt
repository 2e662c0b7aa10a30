package app.dish

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.bitmap.BitmapLoader
import app.bitmap.BitmapUtils
import app.file.CacheFileHelper
import app.ui.binding.FoodAnalyzeResultBinding
import http.ImageCacheTask
import io.Logger
import app.dish.DishData

@SuppressLint("AppCompatCustomView")
class DishPhotoView : ConstraintLayout
{
    interface OnEventListener
    {
    }

    private val binding: FoodAnalyzeResultBinding = FoodAnalyzeResultBinding.inflate(LayoutInflater.from(context), this)

    constructor(context: Context) : super(context)

    fun setOnEventListener(listener: OnEventListener)
    {
    }

    private fun getListener(): OnEventListener?
    {
        return null
    }

    fun showDishPhoto(url: String, photoId: String, dishDataList: List<DishData>)
    {
        // An empty url returns before any download, so the listener is not consulted.
        if (url.isEmpty()) return

        // The two lists are read in parallel: the id at each index names the cache file for the
        // url at the same index.
        val downloadIdList = ArrayList<String>()
        val downloadUrlList = ArrayList<String>()
        downloadIdList.add(photoId)
        downloadUrlList.add(url)

        val callback = { isDownloaded: Boolean ->
            val file = CacheFileHelper().getCacheFile(context, photoId)
            if (isDownloaded && file.exists())
            {
                val path = file.path
                // This returns false only when the cached file fails to decode.
                if (drawLabeledPhoto(path, dishDataList))
                    binding.imageFrame.visibility = VISIBLE
                else
                {
                    Logger.error("setAnaBmp failed")
                    getListener()
                }
            }
            else
                getListener()
        }
        ImageCacheTask(context, downloadIdList, downloadUrlList) { callback(it) }.startAsync()
    }

    private fun drawLabeledPhoto(foodAnaPhotoPath: String, dishList: List<DishData>): Boolean
    {
        val density = resources.displayMetrics.density

        val options =
            BitmapFactory.Options().apply {
                // Canvas needs a mutable bitmap, and cropBitmap may hand back this same bitmap.
                inMutable = true
                inDensity = resources.displayMetrics.densityDpi
            }

        val bitmap = BitmapLoader.decodeFile(foodAnaPhotoPath, options) ?: return false

        // Fit to the screen width, but no taller than 180dp
        val maxSize = (180 * density)
        // Example: a 1080px-wide screen at density 3 gives maxSize 540. A 540x400 photo gets scale
        // 2, which makes it 800 tall, so the scale drops to 540/400 = 1.35.
        val maxScale =
            (resources.displayMetrics.widthPixels.toFloat() / bitmap.width).let {
                if ((bitmap.height * it) > maxSize) maxSize / bitmap.height else it
            }
        val matrix = Matrix().apply { postScale(maxScale, maxScale) }

        val rect = BitmapUtils.cropBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        // The source is recycled only when a new bitmap was made; otherwise it is the bitmap drawn
        // on and shown.
        if (!BitmapUtils.isSameBitmap(rect, bitmap)) BitmapUtils.recycleBitmap(bitmap)

        val labeledBitmap = Canvas(rect)

        val fillPaint = Paint().apply { isAntiAlias = true; style = Paint.Style.FILL; setARGB(255, 255, 255, 255) }

        val linePaint = Paint().apply { isAntiAlias = true; style = Paint.Style.STROKE; setARGB(255, 255, 255, 255); strokeWidth = 2.5f * density }
        val rectRound = 3 * density

        val textPaint = Paint().apply { isAntiAlias = true; setARGB(255, 28, 188, 51); textSize = 12 * density }

        val dishCount = dishList.size
        val textMetrics: Paint.FontMetrics = textPaint.fontMetrics
        // Label backgrounds first, then outlines, then numbers on top
        for (index in 0 until dishCount)
        {
            val dish = dishList[index]
            val value: String = dishNumberToString(index + 1)
            val labelWidth: Float = textPaint.measureText(value)
            // d gets the scaled size before a here, and before c, e and f in the later loops.
            dish.d(rect.width, rect.height)
            // FontMetrics.top is negative, so negating it gives a positive text height.
            val labelRect = dish.a(labelWidth, -textMetrics.top)
            labeledBitmap.drawRect(labelRect, fillPaint)
        }

        for (index in 0 until dishCount)
        {
            val dish = dishList[index]
            labeledBitmap.drawRoundRect(dish.c(), rectRound, rectRound, linePaint)
        }

        for (index in 0 until dishCount)
        {
            val dish = dishList[index]
            val value: String = dishNumberToString(index + 1)

            labeledBitmap.drawText(value, dish.e(), dish.f(-textMetrics.ascent), textPaint)
        }

        binding.image.setImageBitmap(rect)
        return true
    }

    // Numbers 1 to 9 use full-width digits; 10 and above fall back to ASCII digits.
    private fun dishNumberToString(number: Int): String
    {
        return when (number)
        {
            1 -> "１"
            2 -> "２"
            3 -> "３"
            4 -> "４"
            5 -> "５"
            6 -> "６"
            7 -> "７"
            8 -> "８"
            9 -> "９"
            else -> number.toString()
        }
    }

    companion object
    {
    }
}
