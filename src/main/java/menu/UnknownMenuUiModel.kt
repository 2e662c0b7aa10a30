/*
 * Wraps an UnknownMenu for the UI and exposes whether it has both a food name and a brand name.
 */
package menu

import food2.UnknownMenu

class UnknownMenuUiModel(val unknownMenu: UnknownMenu) {

    /**
     * This is computed once at construction. It is true only when both names are present.
     */
    val hasMenu: Boolean =
        unknownMenu.hasFoodName() && unknownMenu.hasBrandName()

    /**
     * Identity is delegated entirely to the wrapped menu, so hasMenu does not take part in
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnknownMenuUiModel) return false
        if (unknownMenu != other.unknownMenu) return false
        return true
    }

    override fun hashCode(): Int = unknownMenu.hashCode()

    override fun toString(): String {
        return "UnknownMenuUiModel(unknownMenu=$unknownMenu)"
    }
}
