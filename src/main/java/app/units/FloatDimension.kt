/*
 * Float-valued dimension type built on DecimalBase, adding no behavior of its own.
 */
package app.units

import app.measure.DecimalBase

class FloatDimension(floatValue: Float) : DecimalBase(floatValue)
