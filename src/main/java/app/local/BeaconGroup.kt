package app.local

/** One row of the BeaconGroup table, with its contents and user groups read in. */
data class BeaconGroup(
    var id: Long = 0L,
    var name: String = "",
    var type: String = "",
    var extraInfo: String = "",
    var contents: MutableList<Contents> = mutableListOf(),
    var conditionalContents: MutableList<Contents> = mutableListOf(),
    var userGroups: List<UserGroup> = emptyList(),
    var contentIdList: List<String> = emptyList(),
    var conditionalContentIdList: List<String> = emptyList(),
    var usergroupIdList: List<String> = emptyList()
)
