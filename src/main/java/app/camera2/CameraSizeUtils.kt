/*
 * Chooses a camera output size for a display. It takes the biggest size the camera offers that
 * fits within the screen, with the screen capped at 1920x1080. Sizes are compared by long and
 * short side, so portrait and landscape are treated alike.
 */
package app.camera2

import android.graphics.Point
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.StreamConfigurationMap
import android.util.Size
import android.view.Display

/**
 * Upper bound on the size that is selected.
 */
private val defaultSize = SmartSize(1920, 1080)

fun getRealSmartSize(display: Display): SmartSize =
    Point().apply { display.getRealSize(this) }.let { SmartSize(it.x, it.y) }

/**
 * カメラの出力サイズを選択する
 *
 * @param display 画面
 * @param characteristics カメラの性能
 * @param targetClass 出力先のクラス
 * @param format 画像フォーマット
 * @return 適切なサイズ（一番大きくて画面サイズ以下のもの）
 */
fun <T> selectOutputSize(
    display: Display,
    characteristics: CameraCharacteristics,
    targetClass: Class<T>,
    format: Int? = null
): Size {
    //（対象の）画面のサイズ
    var screenSize = getRealSmartSize(display)
    // Either side reaching the cap replaces the whole screen size. For example, a 2400x1080 screen
    // has longSide 2400 >= 1920, so 1920x1080 is used.
    if (screenSize.longSide >= defaultSize.longSide || screenSize.shortSide >= defaultSize.shortSide) {
        //画面がフルHD以上の場合はフルHDサイズを適用
        screenSize = defaultSize
    }
    //カメラの性能を取得
    val config = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!
    if (format == null)
        StreamConfigurationMap.isOutputSupportedFor(targetClass)
    else
        config.isOutputSupportedFor(format)
    // Sorting by area and reversing puts the largest size first, so the first one that fits is the
    // biggest fit. For example, 4032x3024 is skipped and 1920x1080 is taken. If no size fits,
    // first throws NoSuchElementException.
    return (if (format == null) config.getOutputSizes(targetClass) else config.getOutputSizes(format)).sortedBy { it.height * it.width }
        .map { SmartSize(it.width, it.height) }.reversed()
        .first { it.longSide <= screenSize.longSide && it.shortSide <= screenSize.shortSide }.size
}
