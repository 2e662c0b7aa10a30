/*
 * Estimates basal metabolic energy from weight, age, fat rate and muscle rate given as decimal
 * strings. It evaluates a fixed linear formula in BigDecimal and returns a whole number of
 * kilocalories.
 */
package app.teltaria.util;

import java.math.BigDecimal;

public class BmrCalculator {
    /**
     * Built from double literals, so each coefficient holds the exact binary value of the double
     * rather than the decimal as written.
     */
    private static final BigDecimal coefficientA = new BigDecimal( 0.0481);

    private static final BigDecimal coefficientB = new BigDecimal( 0.0234);

    private static final BigDecimal coefficientC = new BigDecimal( 0.0138);

    private static final BigDecimal coefficientD = new BigDecimal( 0.5473);

    private static final BigDecimal coefficientE = new BigDecimal( 0.1238);

    private static final BigDecimal KILO = new BigDecimal( 1000);

    private static final BigDecimal KCAL_PER_KJ = new BigDecimal( 4.186);


    /**
     * 基礎代謝量をkcalで計算するメソッド
     *
     * @param weight  体重
     * @param age     年齢
     * @param fat     脂肪率
     * @param musculr 筋肉率
     * @return 基礎代謝量 (kcal)
     */
    public static BigDecimal calcEnergy(String weight, String age, String fat, String musculr) {
        // Each argument must be a valid decimal string, otherwise the BigDecimal constructor
        // throws NumberFormatException.
        BigDecimal bodyWeight = new BigDecimal(weight);

        BigDecimal bodyAge = new BigDecimal(age);

        BigDecimal bodyFatRate = new BigDecimal(fat);

        BigDecimal bodyMuscleRate = new BigDecimal(musculr);


        // Computes (E + A*weight + B*age - C*fat - D*muscle) * 1000 / 4.186, rounded half-up to
        // scale 0. For weight 60, age 30, fat 20, muscle 5: 0.1238 + 2.886 + 0.702 - 0.276 -
        // 2.7365 = 0.6993. Times 1000 that is 699.3, and divided by 4.186 about 167.06, giving
        // 167.
        return (
                coefficientE.add(
                        coefficientA.multiply(bodyWeight)
                                .add(coefficientB.multiply(bodyAge)
                                        .subtract(coefficientC.multiply(bodyFatRate))
                                ).subtract(coefficientD.multiply(bodyMuscleRate))
                )
        ).multiply(KILO)
                .divide(KCAL_PER_KJ, 0, BigDecimal.ROUND_HALF_UP);
    }

}
