package app.local

/** One row of the UserGroup table, with its contents read in. */
data class UserGroup(
    var id: Long = 0L,
    var name: String = "",
    var extraInfo: String = "",
    var groupId: Long = 0L,
    var contents: MutableList<Contents> = mutableListOf(),
    var conditionalContents: MutableList<Contents> = mutableListOf(),
    var contentIdList: List<String> = emptyList(),
    var conditionalContentIdList: List<String> = emptyList()
)
