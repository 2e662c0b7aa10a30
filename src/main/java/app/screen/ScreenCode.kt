/*
 * Maps screens to integer request codes that fromRequestCode reverses; codes must stay unique
 * because lookup returns the first match.
 */
package app.screen

enum class ScreenCode(val requestCode : Int) {
    /**
     * Catch-all with 9999, also returned for unknown codes.
     */
    OTHER(9999),

    FOOD_SEARCH(1),
    FOOD_CHECK(2),
    WORK_SEARCH(3),
    WORK_CHECK(4),
    BODY_INFO(5),
    GOAL_EDIT(6),

    ADVICE_TOP(7),
    CAMERA(8),
    CALENDAR(9),
    ADVICE_EACH(10),
    MYWEBVIEW(11),

    PASSCODE(12),

    /**
     * Code 13 is unassigned here, as are 24 and 30 below.
     */
    DIARY_SETTING(14),
    DIARY_WRITER(15),
    DIARY_THEME(16),
    DIARY_CHECK(17),

    SEARCH(18),
    BILLING(19),
    PHOTOANA(20),
    PHOTOANA_S(21),

    MEDICAL_INFO(22),

    MY_MENU(23),

    CORPORATION(25),

    BLUETOOTH(26),

    GPS(27),

    GOOGLEFIT_AUTH(28),

    INGREDIENT(29),

    COURSE_PR(31),

    GOOGLEFIT_PERMISSION(32),

    INVITAION_TO_TELTARIA(33),

    MY_EXERCISE(34),

    EXERCISE_SET(35),

    AUTH_CORP(36),

    HEALTH_CONNECT(37),

    LOOK_UP_INTRO(38),

    LOOK_UP_SEARCH(39),

    MULTI_PHOTO(40),
    MULTI_PHOTO_TUTORIAL(41),

    REMINDER_3MEALS_TUTORIAL(42),
}
