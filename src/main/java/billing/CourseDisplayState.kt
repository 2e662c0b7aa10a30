/*
 * Turns the chosen PremiumPlan into a button title and three pairs of view visibility values. In
 * each pair one value is VISIBLE and the other INVISIBLE, so exactly one view of each pair shows.
 */
package billing

import android.view.View
import app.billing3.PremiumPlan

class CourseDisplayState(selectedBillingCourse: PremiumPlan) {
    val title: String
    val monthlyVisibility: Int
    val monthlyInverseVisibility: Int
    val yearlyVisibility: Int
    val yearlyInverseVisibility: Int
    val lifetimeVisibility: Int
    val lifetimeInverseVisibility: Int

    init {
        // The plan word put in front of the fixed suffix is picked per plan: monthly, half-year or
        // one-year.
        title = String.format("%sプランに登録する", when (selectedBillingCourse) {
            PremiumPlan.MonthlyPlan -> {
                "月額"
            }
            PremiumPlan.SixMonthPlan -> {
                "半年"
            }
            PremiumPlan.YearlyPlan -> {
                "１年"
            }
            else -> {
                null
            }
        })
        monthlyVisibility = if (selectedBillingCourse == PremiumPlan.MonthlyPlan) View.VISIBLE else View.INVISIBLE
        monthlyInverseVisibility = if (selectedBillingCourse == PremiumPlan.MonthlyPlan) View.INVISIBLE else View.VISIBLE
        // The yearly pair follows SixMonthPlan and the lifetime pair follows YearlyPlan. For any
        // plan outside the three listed, all three plain values are INVISIBLE and all inverse
        // values VISIBLE.
        yearlyVisibility = if (selectedBillingCourse == PremiumPlan.SixMonthPlan) View.VISIBLE else View.INVISIBLE
        yearlyInverseVisibility = if (selectedBillingCourse == PremiumPlan.SixMonthPlan) View.INVISIBLE else View.VISIBLE
        lifetimeVisibility = if (selectedBillingCourse == PremiumPlan.YearlyPlan) View.VISIBLE else View.INVISIBLE
        lifetimeInverseVisibility = if (selectedBillingCourse == PremiumPlan.YearlyPlan) View.INVISIBLE else View.VISIBLE
    }
}
