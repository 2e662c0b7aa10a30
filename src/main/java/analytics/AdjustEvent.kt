/*
 * Wraps one token from a fixed enum together with a string-to-string parameter map. The token is
 * private, so its string is exposed only through name. Being a data class, two instances are equal
 * when both the token and the parameter contents match.
 */
package analytics

import java.util.HashMap

data class AdjustEvent(
    private val token: AdjustToken,
    val params: HashMap<String, String>,
) {
    val name: String
        get() = token.value

    /**
     * The suppression keeps entries that the shown code never references from raising unused
     * warnings. Each entry's value is the string that name returns.
     */
    @Suppress("unused")
    enum class AdjustToken(val value: String) {
        RegistrationCompletion("8oovn5"),
        Day2User("qw4yf6"),
        Day5User("53319o"),
        Day8User("3t695m"),
        BillingCompletion("5aak0i"),
        OneMonthCourseBillingCompletion("wqojte"),
        SixMonthsCourseBillingCompletion("qij4bq"),
        TwelveMonthsCourseBillingCompletion("xfa3qy"),
        Recept10sFemale("nc6tp1"),
        Recept20sFemale("deux9q"),
        Recept30sFemale("i3z8w4"),
        Recept40sFemale("2xs98d"),
        Recept50sFemale("wztkgt"),
        Recept60sFemale("nv5b9p"),
        Recept70sFemale("p9ec0l"),
        Recept80overFemale("cgm996"),
        Recept10sMale("qy1mex"),
        Recept20sMale("o9eeo2"),
        Recept30sMale("a5p7yb"),
        Recept40sMale("wbea4i"),
        Recept50sMale("bggcds"),
        Recept60sMale("5w62pb"),
        Recept70sMale("ixpomj"),
        Recept80overMale("cv32i7"),
        OpenAdviceScreen("4c2j4u"),
        RecordAddFoodCompletion("gl2m5o"),
        OpenFoodSearchScreen("9gd9ke")
    }
}
