/*
 * Experiment whose remote value is JSON with a variant name and optional registration date.
 * Assigning value stores the raw text and reparses it into variant. Reads pass through
 * isVariantActive, which needs tests enabled and today on or after the registration date;
 * otherwise getVariant and addToBundle give nothing.
 */
package app.abtest

import android.os.Bundle
import app.data.AppPrefs
import app.date.DateStamp
import app.date.DateStampParser
import app.di.AppContainer
import com.evrerix.teltaria.domain.services.remoteconfig.json.RemoteConfigABTestJson
import com.google.gson.Gson

abstract class RemoteConfigAbTest(
    key: String,
    defaultValue: String,
    targetEvents: List<String>,
    val abcConfig: Boolean = false,
    private val systemFlags: AppPrefs = AppContainer.getInstance().systemFlags.get()
) : AbTestBase(key, defaultValue, targetEvents) {

    private var variant: Variant = Variant.empty()
    /**
     * Raw text behind value, kept even when parsing fails.
     */
    private var defaultValue2 = defaultValue

    private fun parseVariant(json: RemoteConfigABTestJson?): Variant {
        return if (json == null) {
            Variant.empty()
        } else {
            Variant(
                variant = json.variant,
                registrationDate = DateStampParser.parse(json.registration_date),
            )
        }
    }

    /**
     * Value equality over both fields, so any Variant with two nulls equals EMPTY.
     */
    class Variant(
        val variant: String?,
        val registrationDate: DateStamp?,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Variant) return false

            if (variant != other.variant) return false
            if (registrationDate != other.registrationDate) return false

            return true
        }

        override fun hashCode(): Int {
            var result = variant?.hashCode() ?: 0
            result = 31 * result + (registrationDate?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "RemoteConfigABTest(variant=$variant, registrationDate=$registrationDate)"
        }

        companion object {

            private val EMPTY = Variant(
                variant = null,
                registrationDate = null
            )

            fun empty(): Variant {
                return EMPTY
            }
        }
    }

    /**
     * Empty string both when inactive and when the JSON lacked a variant.
     */
    override fun getVariant(): String {
        return if (isVariantActive()) {
            variant.variant ?: ""
        } else {
            ""
        }
    }

    override var value: String
        get() = defaultValue2
        set(value) = applyValue(value)

    private fun applyValue(value: String) {
        this.defaultValue2 = value
        // Malformed JSON is ignored: the raw text updates but the previous variant stays.
        try {
            variant = parseVariant(Gson().fromJson(value, RemoteConfigABTestJson::class.java))
        } catch (_: Exception) {
            // nop
        }
    }

    protected fun getVariant2(): Variant {
        return variant
    }

    /**
     * Unlike getVariant, ignores the disable flag and registration date.
     */
    fun getVariantName(): String? {
        return variant.variant
    }

    fun getRegistrationDate(): DateStamp? {
        return variant.registrationDate
    }

    protected fun isVariantActive(): Boolean {
        if (AppContainer.getInstance().systemFlags.get().isAbTestDisabled()) {
            return false
        }
        // No date means active immediately.
        val registrationDate = variant.registrationDate ?: return true
        // An unparseable today string makes the test inactive; e.g. registration tomorrow gives
        // false, registration today gives true.
        val today = DateStampParser.parse(systemFlags.getTodayFormat2()) ?: return false
        return today >= registrationDate
    }

    /**
     * True when both fields are null: nothing assigned yet, a null parse result, or JSON without
     * either field.
     */
    fun isDefaultVariant(): Boolean {
        return (variant == Variant.empty())
    }

    override fun addToBundle(params: Bundle) {
        // Logs the variant name instead of the raw JSON the base class would send.
        if (isVariantActive() && getVariant().isNotEmpty()) {
            params.putString(key, variant.variant)
        }
    }
}
