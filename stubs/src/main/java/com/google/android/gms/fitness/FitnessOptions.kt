// Stand-in for Google Fit's FitnessOptions (see Fitness.kt): the data types and access asked for.
package com.google.android.gms.fitness

import android.os.Bundle
import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension
import com.google.android.gms.common.api.Scope
import com.google.android.gms.fitness.data.DataType

class FitnessOptions private constructor(private val access: Set<Pair<String, Int>>) : GoogleSignInOptionsExtension {
    override fun getExtensionType() = GoogleSignInOptionsExtension.FITNESS

    override fun toBundle() = Bundle()

    /**
     * Scopes are named here after each data type's name, not after Google Fit's scope categories
     * such as body or activity.
     */
    override fun getImpliedScopes(): List<Scope> =
        access.map { (name, mode) -> Scope("fitness.$name." + if (mode == ACCESS_WRITE) "write" else "read") }

    class Builder internal constructor() {
        private val access = linkedSetOf<Pair<String, Int>>()

        fun addDataType(dataType: DataType, accessType: Int) = apply { access += dataType.name to accessType }

        fun accessSleepSessions(accessType: Int) = apply { access += "sleep" to accessType }

        fun build() = FitnessOptions(access)
    }

    companion object {
        const val ACCESS_READ = 0
        const val ACCESS_WRITE = 1

        @JvmStatic
        fun builder() = Builder()
    }
}
