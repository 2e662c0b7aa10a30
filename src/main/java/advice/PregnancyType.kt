/*
 * Pregnancy types, each keyed by an integer value.
 */
package advice

enum class PregnancyType(val value: Int) {
    Normal(1),
    PregnancyLactation(2);


    companion object {
        /**
         * Returns the first entry whose value matches; null or unknown input such as 3 gives
         * Normal, while 2 gives PregnancyLactation.
         */
        fun fromValue(value: Int?): PregnancyType =
            PregnancyType.entries.filter { value != null && it.value == value }.iterator()
                .let { if (it.hasNext()) it.next() else Normal }
    }
}
