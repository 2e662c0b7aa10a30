/*
 * Scans RecommendType entries in declaration order, returning the first whose code equals value.
 */
package app.sponsor

fun fromValue(value: String?): RecommendType {
    RecommendType.entries.forEach { recommendType ->
        if (recommendType.value == value) {
            return recommendType
        }
    }
    // Null or unrecognised codes fall through to Unknown.
    return RecommendType.Unknown
}
