package myset

import java.io.Serializable

/**
 * A set of the user's: a name and the foods it records together. A new set has no id.
 */
class MySet(var id: String? = null) : Serializable {
    var name: String? = null
    val items: ArrayList<MySetItem> = ArrayList()
}
