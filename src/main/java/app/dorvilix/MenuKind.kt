/*
 * Lists menu kinds, each with a string key such as "shashoku".
 */
package app.dorvilix

enum class MenuKind(val key: String) {
    /** チャレンジメニュー */
    ChallengeMenu("challenge_menu"),

    /** 社食メニュー */
    Shashoku("shashoku"),
}
