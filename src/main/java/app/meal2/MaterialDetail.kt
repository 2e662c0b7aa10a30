/*
 * Immutable record of one item's id, name, description, energy and cal100g text.
 */
package app.meal2

data class MaterialDetail(val item_id: Int,
                          val name: String,
                          val description: String,
                          val energy: Int,
                          val cal100g: String)
