package resources

import jp.co.symetec.teltaria.R

/** Color resources of the intake bars: an excess and a normal intake. */
object ColorResources {
    val excessColor = R.color.graphExcess
    val normalColor = R.color.graphJustRight
}
