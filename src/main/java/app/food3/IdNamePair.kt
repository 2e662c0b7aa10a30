/*
 * Serializable id and name pair usable wherever a NamedEntity<Int> is expected.
 */
package app.food3

import app.food2.NamedEntity
import java.io.Serializable

class IdNamePair(override val id: Int, override val name: String) : Serializable, NamedEntity<Int> {
}
