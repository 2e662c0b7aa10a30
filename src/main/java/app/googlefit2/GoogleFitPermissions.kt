/*
 * Checks and requests Google Fit access for one combined set of data types: weight write and read,
 * body fat read, step count delta read, and sleep segments with sleep sessions read.
 * buildFitnessOptions assembles the combined options and also counts how many of the five
 * per-scope option sets the last signed-in account lacks. countNotGrantedScopes,
 * hasAllGoogleScopePermissions and requestPermissions each rebuild first, so that count is current
 * when they use it. Sign-in runs separately through startSignInActivity, and its result intent
 * goes to isSignInResultSuccessful.
 */
package app.googlefit2

import android.app.Activity
import android.content.Context
import android.content.Intent
import io.Logger
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataType

class GoogleFitPermissions {

    /**
     * Written only by buildFitnessOptions and reset to 0 at each build, so it reflects only the
     * account passed to the latest build.
     */
    private var notGrantedScopeCount: Int = 0
    private var checkedScopeCount: Int = 0

    fun getLastSignedInAccount(context: Context): GoogleSignInAccount? =
        GoogleSignIn.getLastSignedInAccount(context)

    /**
     * Builds the options for all scopes and counts the scopes the account has not granted yet.
     */
    private fun buildFitnessOptions(account: GoogleSignInAccount?): FitnessOptions {
        val fitnessOptionsBuilder = FitnessOptions.builder()
        notGrantedScopeCount = 0
        checkedScopeCount = 0
        // Each step checks one per-scope option set against the account, then adds the same data
        // type and access to the combined builder, so the combined options are the union of the
        // five sets. Example: an account holding only the weight write and weight read scopes
        // gives a count of 3.
        checkedScopeCount++
        if (GoogleSignIn.hasPermissions(account, activityOptions).not()) {
            notGrantedScopeCount++
        }
        fitnessOptionsBuilder.addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_WRITE)
        checkedScopeCount++
        if (GoogleSignIn.hasPermissions(account, stepOptions).not()) {
            notGrantedScopeCount++
        }
        fitnessOptionsBuilder.addDataType(DataType.TYPE_WEIGHT, FitnessOptions.ACCESS_READ)
        checkedScopeCount++
        if (GoogleSignIn.hasPermissions(account, caloriesOptions).not()) {
            notGrantedScopeCount++
        }
        fitnessOptionsBuilder.addDataType(DataType.TYPE_BODY_FAT_PERCENTAGE, FitnessOptions.ACCESS_READ)
        checkedScopeCount++
        if (GoogleSignIn.hasPermissions(account, distanceOptions).not()) {
            notGrantedScopeCount++
        }
        fitnessOptionsBuilder.addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
        checkedScopeCount++
        if (GoogleSignIn.hasPermissions(account, heartRateOptions).not()) {
            notGrantedScopeCount++
        }
        // This step adds both sleep sessions and sleep segments, matching heartRateOptions, so the
        // pair counts as a single scope.
        fitnessOptionsBuilder.accessSleepSessions(FitnessOptions.ACCESS_READ)
            .addDataType(DataType.TYPE_SLEEP_SEGMENT, FitnessOptions.ACCESS_READ)
        return fitnessOptionsBuilder.build()
    }

    fun countNotGrantedScopes(context: Context): Int {
        // The built options are discarded; the call only refreshes notGrantedScopeCount for the
        // current account.
        buildFitnessOptions(account = this@GoogleFitPermissions.getLastSignedInAccount(context = context))
        return notGrantedScopeCount
    }

    fun hasAllGoogleScopePermissions(context: Context): Boolean {
        buildFitnessOptions(account = this@GoogleFitPermissions.getLastSignedInAccount(context = context))
        // Logs only when something is missing; the result is true only when all five sets are
        // granted.
        if (notGrantedScopeCount > 0) {
            Logger.log("googleFit permissions: hasAllGoogleScopePermissions: notGrantedScopeCount=$notGrantedScopeCount")
        }
        return notGrantedScopeCount == 0
    }

    fun isSignInResultSuccessful(data: Intent?): Boolean {
        // Reads only the sign-in Task's success flag; the account it carries is not returned, so
        // callers that need it use getLastSignedInAccount.
        val googleSignInResult = GoogleSignIn.getSignedInAccountFromIntent(data)
        return googleSignInResult.isSuccessful
    }

    /**
     * Each lazy option set below holds one entry of the combined options and is built once per
     * instance on first check; this one covers weight write access.
     */
    val activityOptions: FitnessOptions by lazy {
        FitnessOptions.builder()
            .addDataType(
                DataType.TYPE_WEIGHT,
                FitnessOptions.ACCESS_WRITE
            )
            .build()
    }

    val stepOptions: FitnessOptions by lazy {
        FitnessOptions.builder()
            .addDataType(
                DataType.TYPE_WEIGHT,
                FitnessOptions.ACCESS_READ
            )
            .build()
    }

    val caloriesOptions: FitnessOptions by lazy {
        FitnessOptions.builder()
            .addDataType(
                DataType.TYPE_BODY_FAT_PERCENTAGE,
                FitnessOptions.ACCESS_READ
            )
            .build()
    }

    val distanceOptions: FitnessOptions by lazy {
        FitnessOptions.builder()
            .addDataType(
                DataType.TYPE_STEP_COUNT_DELTA,
                FitnessOptions.ACCESS_READ
            )
            .build()
    }

    val heartRateOptions: FitnessOptions by lazy {
        FitnessOptions.builder()
            .accessSleepSessions(FitnessOptions.ACCESS_READ)
            .addDataType(
                DataType.TYPE_SLEEP_SEGMENT,
                FitnessOptions.ACCESS_READ
            )
            .build()
    }

    fun requestPermissions(activity: Activity, requestCode: Int) {
        val account = this@GoogleFitPermissions.getLastSignedInAccount(context = activity)
        // Asks for the full combined set, including scopes already granted, and building the
        // options here also refreshes notGrantedScopeCount. The result comes back to the
        // activity's onActivityResult with requestCode.
        GoogleSignIn.requestPermissions(
            activity,
            requestCode,
            account,
            buildFitnessOptions(account = account)
        )
    }

    fun startSignInActivity(
        activity: Activity,
        requestCode: Int
    ) {
        // Signs in with the default options only; Fitness scopes are requested separately through
        // requestPermissions.
        val signInClient: GoogleSignInClient = GoogleSignIn.getClient(
            activity,
            GoogleSignInOptions.DEFAULT_SIGN_IN
        )
        val signInIntent: Intent = signInClient.signInIntent
        // startActivityForResult is deprecated on Activity, and the suppression silences that
        // warning. The result returns through onActivityResult with requestCode, where
        // isSignInResultSuccessful can read the intent.
        @Suppress("DEPRECATION")
        activity.startActivityForResult(
            signInIntent,
            requestCode
        )
    }
}
