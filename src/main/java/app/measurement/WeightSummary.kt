package app.measurement

/**
 * The weight getter throws NumberFormatException for text that is not a number. Only null or empty
 * text gives -1.
 */
class WeightSummary(
  var calcTime: String,
  var weightInfo: WeightInfo?,
  var visibility: VisibilityFlags,
  var datas: ArrayList<ArrayList<String>>
) {

  class WeightInfo(var weight: String?,
    var caloryToTake: String?,
    var caloryToUse: String?)

  class VisibilityFlags(var isVisibleFat: Boolean,
    var isVisibleCaloryToTake: Boolean,
    var isVisibleCaloryToUse: Boolean,
    var isVisibleHealthPoint: Boolean)

  /** The weight as a number, or -1 when it is missing or empty. */
  val weight: Float
    get() = weightInfo?.weight?.takeIf { it.isNotEmpty() }?.toFloat() ?: -1f
}
