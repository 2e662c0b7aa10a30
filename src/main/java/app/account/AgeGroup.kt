/*
 * Sorts an age in years into ten-year groups, with one catch-all group for 80 and over.
 */
package app.account

enum class AgeGroup{
    UNDER10,
    TEENS, // 10代
    TWENTIES, // 20代
    THIRTIES,  // 30代
    FORTIES,  // 40代
    FIFTIES, // 50代
    SIXTIES, // 60代
    SEVENTIES,// 70代
    EIGHTIES_PLUS;// 80代以上

    companion object {
        /**
         * Each range includes both ends, so 35 gives THIRTIES. Ages of 80 and above reach else and
         * give EIGHTIES_PLUS, and so does any negative age.
         */
        fun fromAge(age: Int): AgeGroup {
            return when (age) {
                in 0..9 -> UNDER10
                in 10..19 -> TEENS
                in 20..29 -> TWENTIES
                in 30..39 -> THIRTIES
                in 40..49 -> FORTIES
                in 50..59 -> FIFTIES
                in 60..69 -> SIXTIES
                in 70..79 -> SEVENTIES
                else -> EIGHTIES_PLUS
            }
        }
    }
}
