package models

/** A company whose cafeteria menus can be chosen, as listed by the cafeteria office lookup. */
data class Office(val code: String, val name: String)
