/*
 * Concrete decimal amount that inherits parsing, rounding, comparison and equality from
 * DecimalBase.
 */
package app.measure

class DecimalAmount : DecimalBase {
    constructor(floatValue: Float) : super(floatValue)
    constructor(stringValue: String) : super(stringValue)
}
