/*
 * Lists body-composition metrics, each with a position index, a lookup key, a Japanese display
 * title and a unit that is empty for unitless metrics such as BMI.
 */
package app.bodyshape

enum class BodyMetricType(
    val index: Int,
    val key: String, // データ識別子
    val title: String, // 表示用タイトル
    val unit: String
) {
    BMI(0, "bmi", "BMI", ""),
    MUSCLE_MASS(1, "muscle_mass", "筋肉量", "kg"),
    METABOLISM(2, "metabolism", "基礎代謝量", "kcal"),
    LEAN_BODY_MASS(3, "lean_body_mass", "除脂肪体重", "kg"),
    SUBCUTANEOUS_FAT_RATE(4, "subcutaneous_fat_rate", "皮下脂肪率", "%"),
    VISCERAL_FAT_LEVEL(5, "visceral_fat_level", "内臓脂肪レベル", ""),
    BODY_WATER_RATE(6, "body_water_rate", "体水分率", "%"),
    BONE_MASS(7, "bone_mass", "骨量", "kg"),
    SKELETAL_MUSCLE_RATE(8, "skeletal_muscle_rate", "骨格筋率", "%"),
    PROTEIN_RATE(9, "protein_rate", "たんぱく質率", "%"),
    METABOLIC_AGE(10, "metabolic_age", "体内年齢", "歳");

    companion object {
        /**
         * Returns null when no key matches; the match is exact and case-sensitive, so "bmi" finds
         * BMI but "BMI" finds nothing.
         */
        fun find(key: String): BodyMetricType? = BodyMetricType.entries.firstOrNull { it.key == key }
    }
}
