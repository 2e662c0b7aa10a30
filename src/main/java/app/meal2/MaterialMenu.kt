/*
 * Menu with id, name, energy and description, holding nested Material entries that each carry gram
 * text plus total and per-100g energy values.
 */
package app.meal2

data class MaterialMenu(val menuId: Int,
                        val name: String,
                        val energy: Int,
                        val description: String,
                        val materials: List<Material>) {

    data class Material(val itemId: Int,
                        val name: String,
                        val description: String,
                        val gram: String,
                        val energy: Int,
                        val energy100g: Int,
                        val cal100g: String)
}
