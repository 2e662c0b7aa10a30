/*
 * Holds body-size measurements as nullable strings, with a read-only done flag.
 */
package app.bodyshape

class BodyMeasurement(
    val done:Boolean = false,
    var bust:String? = null,
    var waist:String? = null,
    var hips:String? = null,
    var upperArm:String? = null,
    var calf:String? = null
)
