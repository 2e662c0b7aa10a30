/*
 * Ties list row kinds to integer view types.
 */
package app.dorvilix

enum class ListItemType(
    val viewType: Int
) {
    Spacer(0),

    Divider(1),

    Normal(2),

    Add(3),

    Group(4);

    companion object {
        /**
         * Matches on viewType, which equals the ordinal only in this declaration order; unknown
         * values give Normal.
         */
        fun fromViewType(ordinal: Int): ListItemType {
            ListItemType.values().forEach {
                if (it.viewType == ordinal) {
                    return it
                }
            }
            return ListItemType.Normal
        }
    }
}
