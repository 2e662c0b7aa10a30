/*
 * Runs every registered rule on one input and collects the errors of failing rules in registration
 * order.
 */
package app.profile.validation

class Validator<Input> {
    private val rules: ArrayList<ValidationRule<Input>> = ArrayList()

    /**
     * Calls append, so a rule added twice reports its error twice.
     */
    fun addRules(rules: List<ValidationRule<Input>>) {
        this.rules.addAll(rules)
    }

    fun validate(input: Input): ValidationResult {
        val invalidRules = rules.filter { !it.validate(input) }
        val errors = invalidRules.map { it.error }
        // With no rules, or none failing, the result is Valid.
        return if (errors.isEmpty()) ValidationResult.Valid
        else ValidationResult.Invalid(errors)
    }
}
