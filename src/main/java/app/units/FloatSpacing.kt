package app.units

import app.measure.DecimalBase

/**
 * Float-valued spacing type built on DecimalBase, adding no behavior of its own.
 */
class FloatSpacing(floatValue: Float) : DecimalBase(floatValue)
