package app.dorvilix

/** ユーザープロファイル */
class UserProfile(
    var nickname: String,
    val email1: String,
    val email2: String,
    var gender: Gender,
    var birthday: String,
    var height: String,
    var postcode: String,
    val groups: List<UserGroup>
) {
    /** ユーザーグループ */
    class UserGroup(
        val groupId: Int,
        val name: String,
        val desc: String,
        var status: BelongFlag,
    )
}
