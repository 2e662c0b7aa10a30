/*
 * Declares an entity that exposes an id of type T and a name.
 */
package app.food2

interface NamedEntity<T> {

    /**
     * ID
     */
    val id: T

    /**
     * 名称
     */
    val name: String

}
