/*
 * Names a quantity unit, using the name itself as its entity id.
 */
package food2

import app.food2.NamedEntity

data class QuantityUnit(
        override val name: String
) : NamedEntity<String> {
    override val id: String
        get() = name
}
