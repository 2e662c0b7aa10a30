/*
 * Groups Material entries, each a name with item id, under one name.
 */
package app.meal2

data class MaterialWord(val name: String, val materials: List<Material>) {

    data class Material(val name: String, val itemId: Int)
}
