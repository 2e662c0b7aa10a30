package app.food3

import app.food2.Entity2
import java.io.Serializable

/**
 * Both fields are an Int and a String, so instances can go through Java serialization as they are.
 */
class IdNamePair(override val id: Int, override val name: String) : Serializable, Entity2<Int> {
}
