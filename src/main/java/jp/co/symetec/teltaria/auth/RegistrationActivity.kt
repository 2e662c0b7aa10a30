/*
 * Runs a multi-step sign-up in which fragments shown in R.id.fragment fill regData, which is
 * written to and read back from the saved-state bundle under "regData". Each submit method builds
 * a Bundle holding "method", "action" and form fields, then passes it to postResult with a request
 * code. The reply comes back through onSuccess or onFailure under the same code; those update
 * regData or collect field errors, then notify the ResultListener. Google sign-in results arrive
 * in onActivityResult and lead to a social profile lookup or a social signup. A finished
 * registration stores session credentials and flags, then opens plan setting in a new task or goes
 * to the splash screen.
 */
package jp.co.symetec.teltaria.auth

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import advice.CourseAdvice
import analytics.AnalyticsEvent
import analytics.RegistrationEventBuilder
import app.teltaria.util.AgeCalculator
import app.teltaria.util.ShareUtil
import app.di.AppContainer
import app.date.DateUtils
import app.goal.model.PlanSituation
import app.preferences.Prefs
import app.screen.ScreenCode
import io.Logger
import navigation.ActivityNavigator
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import java.io.Serializable
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

@StabilityInferred(parameters = 0)
class RegistrationActivity : BaseDrawerActivity(), RegistrationHelpDialogFragment.Callback {
    /**
     * Created in onCreate. onActivityResult, onBackPressed and the sign-in methods all need it, so
     * none of them may run before onCreate.
     */
    private lateinit var authManager: GoogleSignInHelper
    /**
     * Holds the message from a failed social registration (781) so that a later 779 failure shows
     * it instead of its own message.
     */
    private var lastMessage: String? = null
    /**
     * Only notified when non-null; both response paths call refreshCallbacks before forwarding to
     * it.
     */
    private var listener: ResultListener? = null

    /**
     * Public so that fragments can read and write it. onCreate replaces it with a fresh instance
     * on a first start and with the saved copy on recreation.
     */
    @JvmField
    var regData = RegistrationData()

    /**
     * Request code for pre-registration. onSuccess and onFailure compare against it to route the
     * reply.
     */
    @JvmField
    val REGIST_REQUEST: Int = 601

    /**
     * Serializable so that the whole object fits in the saved-state Bundle. onFailure also uses a
     * fresh instance to carry per-field error strings instead of user input.
     */
    class RegistrationData : Serializable {
        /**
         * -1 means unset (see hasType). startSignInFlow sets 1, and onNewIntent takes the value
         * from the "type" extra.
         */
        var registrationType: Int = -1

        /**
         * Starts at 9 and reset restores 9. startSignInFlow and onNewIntent for type 2 set 8.
         */
        var step: Int = 9

        var socialUser: String = ""

        var socialPass: String = ""

        var registCode: String = ""

        @JvmField
        var registNumber: String = ""
        @JvmField
        var sex: String = ""
        @JvmField
        var goal: String = "0"
        @JvmField
        var height: String = ""
        @JvmField
        var weight: String = ""
        @JvmField
        var birthday: String = ""
        @JvmField
        var name: String = ""
        @JvmField
        var email: String = ""
        @JvmField
        var password: String = ""

        var agreement: String = "1"

        /**
         * Sent as its decimal string under the lowercase key "dorvilix".
         */
        @JvmField
        var dorviLix: Int = 1
        @JvmField
        var isCokeOnConnected: Boolean = false

        /**
         * Nullable because onActivityResult fills it from extras that may be absent.
         * requestPreRegistration sends "" in place of null.
         */
        var pcode1: String? = ""

        var pcode2: String? = ""

        val isTypeOne: Boolean get() = registrationType == 1
        val isTypeTwo: Boolean get() = registrationType == 2

        /**
         * Clears only the account and social fields. sex, goal, height, weight, birthday, name,
         * agreement and dorviLix keep their values.
         */
        fun reset() {
            registrationType = -1
            step = 9
            socialUser = ""
            socialPass = ""
            registCode = ""
            registNumber = ""
            email = ""
            password = ""
            pcode1 = ""
            pcode2 = ""
            isCokeOnConnected = false
        }

        fun hasType(): Boolean = registrationType != -1
    }

    /**
     * onBackPressed calls handleBack and then pops the back stack anyway, so a handler cannot
     * cancel the pop.
     */
    interface BackPressHandler {
        fun handleBack(activity: RegistrationActivity)
    }

    interface ResultListener {
        fun onResult(resultCode: Int)
        fun onValidationFailed(data: RegistrationData?)
    }

    fun setListener(listener: ResultListener?) {
        this.listener = listener
    }

    /**
     * The root fragment is added without a back-stack entry, so the +1 counts it. With only the
     * root showing, the result is 1.
     */
    val stackDepth: Int get() = supportFragmentManager.backStackEntryCount + 1

    /**
     * Ignored while name is still empty. For type 2 it requests the social profile with the "code"
     * extra. Any other type only stores the type.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (regData.name.isEmpty()) return
        regData.registrationType = intent.getIntExtra("type", -1)
        if (regData.registrationType == 2) {
            regData.step = 8
            callbacks.requestSocialProfile(
                regData.registrationType.toString(),
                intent.getStringExtra("code"),
            )
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putSerializable("regData", regData)
        super.onSaveInstanceState(savedInstanceState)
    }

    /**
     * Code 1 is checked before the RESULT_OK test, so the plan screen opens even on cancel. Codes
     * 2 and 3 are Google sign-ins started by startSignInFlow and by a failed social registration.
     * A null token shows the auth dialog, signs out on dismiss and tracks an error. A token sends
     * code 2 on to a profile lookup and code 3 on to a social signup.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            openPremiumPresent()
            return
        }
        if (resultCode != RESULT_OK) return
        if (requestCode == 2) {
            val account = authManager.getIdToken(data)
            if (account == null) {
                authManager.showGoogleAuthDialog(
                    this,
                    DialogInterface.OnDismissListener {
                        authManager.signOut {}
                    },
                )
                AppContainer.getInstance().userEventLog.get().track(AnalyticsEvent.ErrorGoogleAuthEvent())
                return
            }
            callbacks.requestSocialProfile(regData.registrationType.toString(), account)
            return
        }
        if (requestCode == 3) {
            val account = authManager.getIdToken(data)
            if (account == null) {
                authManager.showGoogleAuthDialog(
                    this,
                    DialogInterface.OnDismissListener {
                        authManager.signOut {}
                    },
                )
                AppContainer.getInstance().userEventLog.get().track(AnalyticsEvent.ErrorGoogleAuthEvent())
                return
            }
            callbacks.requestSocialSignup("1", account)
            return
        }
        // Copies the corporate codes and the connected flag, then pushes the mail/password
        // fragment onto the back stack.
        if (requestCode == ScreenCode.AUTH_CORP.requestCode) {
            regData.pcode1 = data?.getStringExtra("pcode1")
            regData.pcode2 = data?.getStringExtra("pcode2")
            regData.isCokeOnConnected = data?.getBooleanExtra("cokeOnConnected", false) ?: false
            showFragment(RegistrationMailPasswordFragment(), false)
        }
    }

    /**
     * With entries on the back stack, it lets the current fragment react and then pops. At the
     * root it signs out a type-1 (Google) user and opens GuideActivity. super is never called, so
     * this activity is not finished here.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount != 0) {
            val f = supportFragmentManager.findFragmentById(R.id.fragment)
            if (f is BackPressHandler) {
                f.handleBack(this)
            }
            hideKeyboard()
            supportFragmentManager.popBackStack()
            return
        }
        if (regData.registrationType == 1) {
            authManager.signOut {}
        }
        ActivityNavigator.open(this, GuideActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)
        authManager = GoogleSignInHelper(this)
        // Only the first start adds the body-type fragment as the root. On recreation the fragment
        // manager restores the fragments, and only regData is reloaded; if the cast fails, the
        // default instance stays.
        if (savedInstanceState == null) {
            regData = RegistrationData()
            showFragment(RegistrationBodyTypeFragment(), true)
        } else {
            (savedInstanceState.getSerializable("regData") as? RegistrationData)?.let {
                regData = it
            }
        }
        ShareUtil.setLightStatusBar(this)
    }

    /**
     * A successful reply (code 601) stores regist_code, which submitRegistration needs.
     */
    fun requestPreRegistration() {
        val bundle = Bundle()
        bundle.putString("method", "post")
        bundle.putString("action", "/regist/pre_registration")

        putRegistrationFields(bundle)
        bundle.putString("email", regData.email)
        bundle.putString("password", regData.password)
        bundle.putString("pcode1", regData.pcode1 ?: "")
        bundle.putString("pcode2", regData.pcode2 ?: "")

        postBoolean(true)
        postResult(REGIST_REQUEST, bundle)
    }

    private fun putRegistrationFields(bundle: Bundle) {
        bundle.putString("sex", regData.sex)
        bundle.putString("goal", regData.goal)
        bundle.putString("height", regData.height)
        bundle.putString("weight", regData.weight)
        bundle.putString("birthday", regData.birthday)
        bundle.putString("name", regData.name)
        bundle.putString("dorvilix", regData.dorviLix.toString())
        bundle.putString("agreement", regData.agreement)
    }

    /**
     * Returns silently unless pre-registration produced registCode and registNumber is set. For
     * example, registCode "abc" gives the action "/regist/registration/abc/2?" followed by the
     * version tag. onSuccess has no branch for 602, so only the listener sees the result.
     */
    fun submitRegistration() {
        if (regData.registCode.isEmpty() || regData.registNumber.isEmpty()) return
        val bundle = Bundle()
        bundle.putString("method", "post")
        bundle.putString(
            "action",
            "/regist/registration/" + regData.registCode + "/2?" + CourseAdvice.versionTag,
        )
        bundle.putString("regist_number", regData.registNumber)

        postBoolean(true)
        postResult(602, bundle)
    }

    /**
     * Uses socialUser and socialPass from the 780 reply. On failure, a type-1 user with a message
     * is sent back to Google sign-in with code 3.
     */
    fun requestSocialRegistration() {
        val bundle = Bundle()
        bundle.putString("method", "post")
        bundle.putString("action", "/regist/social_registration/2?" + CourseAdvice.versionTag)

        putRegistrationFields(bundle)
        bundle.putString("sauth_user", regData.socialUser)
        bundle.putString("sauth_pass", regData.socialPass)

        postBoolean(true)
        postResult(781, bundle)
    }

    /**
     * Request code 2 sends the token to the social profile lookup in onActivityResult.
     */
    fun startSignInFlow() {
        regData.registrationType = 1
        regData.step = 8
        authManager.startSignIn(this, 2)
    }

    /**
     * With isFirst true, no back-stack entry is made, so pressing back on that fragment reaches
     * the root branch of onBackPressed.
     */
    fun showFragment(fragment: Fragment, isFirst: Boolean) {
        hideKeyboard()
        val transaction = supportFragmentManager.beginTransaction()
        if (!isFirst) {
            transaction.addToBackStack(null)
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        }
        transaction.replace(R.id.fragment, fragment).commit()
    }

    /**
     * Runs only after a completed registration (781 or 779). It tracks the events, marks premium
     * as pending, records today as the registration date and stores the social credentials with
     * the type as a string.
     */
    private fun submitCredentials(username: String, password: String) {
        AppContainer.getInstance().userEventLog.get().track(AnalyticsEvent.RegistrationCompletionEvent())
        AppContainer.getInstance().userEventLog.get().track(AnalyticsEvent.SignUpEvent())

        reportAgeCheck()

        AppContainer.getInstance().systemFlags.get().setPremiumPending(true)
        AppContainer.getInstance().systemFlags.get().setRegistrationDate(DateUtils.today())
        AppContainer.getInstance().sessionToken.get().setSocial(
            username,
            password,
            regData.registrationType.toString(),
        )
    }

    /**
     * sex must hold an integer string. If the builder returns null, no event is tracked.
     */
    private fun reportAgeCheck() {
        val age = AgeCalculator.calculateAge(regData.birthday, Date())
        val event = RegistrationEventBuilder(
            regData.sex.toInt(),
            age!!,
        ).build() ?: return
        AppContainer.getInstance().userEventLog.get().track(event)
    }

    /**
     * 601 stores the regist code. 780 stores the social user, pass and email. 781 completes the
     * social registration and opens plan setting. 779 completes with the credentials from the
     * response and goes to splash. The listener hears every code afterwards.
     */
    override fun onSuccess(responseCode: Int, response: String) {
        if (responseCode == REGIST_REQUEST) {
            try {
                regData.registCode = JSONObject(response).getString("regist_code")
            } catch (e: JSONException) {
            }
        } else if (responseCode == 780) {
            try {
                val json = JSONObject(response)
                regData.socialUser = json.getString("sauth_user")
                regData.socialPass = json.getString("sauth_pass")
                regData.email = json.getString("email")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else if (responseCode == 781) {
            submitCredentials(regData.socialUser, regData.socialPass)
            openPremiumPresent()
        } else if (responseCode == 779) {
            try {
                val json = JSONObject(response)
                submitCredentials(json.getString("sauth_user"), json.getString("sauth_pass"))
                ShareUtil.goToSplash(this)
            } catch (e: JSONException) {
                Logger.logError(e, e.message)
            }
        }

        val l = listener
        if (l != null) {
            refreshCallbacks()
            l.onResult(responseCode)
        }
    }

    /**
     * A non-empty top-level message is shown and the listener is skipped. For type 1, a 781
     * message is kept and Google sign-in restarts with code 3 instead.
     */
    override fun onFailure(responseCode: Int, response: String) {
        val errors = RegistrationData()
        try {
            val json = JSONObject(response)
            var message = json.optString("message")
            if (message.isNotEmpty()) {
                if (regData.registrationType == 1) {
                    if (responseCode == 779) {
                        Logger.logInfo("[会員登録]API_SOCIAL_AUTH_VERIFY : $message")
                        // Prefer the message kept from the failed social registration
                        val last = lastMessage
                        if (!last.isNullOrEmpty()) {
                            message = last
                        }
                    } else if (responseCode == 781) {
                        lastMessage = message
                        authManager.startSignIn(this, 3)
                        Logger.logInfo("[会員登録]API_REGIST_SOCIAL_REGISTRATION : $message")
                        return
                    }
                }
                showErrorMessage(message)
                return
            }

            // A missing field object throws at once, so later fields keep their defaults. For
            // example, with "height" absent, sex is set but goal stays "0", and the listener still
            // receives this partial object.
            if (responseCode == REGIST_REQUEST || responseCode == 781) {
                errors.sex = json.getJSONObject("sex").getString("error")
                errors.height = json.getJSONObject("height").getString("error")
                errors.birthday = json.getJSONObject("birthday").getString("error")
                errors.name = json.getJSONObject("name").getString("error")
                errors.goal = json.getJSONObject("goal").getString("error")
                errors.weight = json.getJSONObject("weight").getString("error")
            }
            if (responseCode == REGIST_REQUEST) {
                errors.registCode = json.getString("regist_code")
                errors.email = json.getJSONObject("email").getString("error")
                errors.password = json.getJSONObject("password").getString("error")
                errors.agreement = json.getJSONObject("agreement").getString("error")
            }
        } catch (e: JSONException) {
        } catch (e: NullPointerException) {
        }

        val l = listener
        if (l != null) {
            refreshCallbacks()
            l.onValidationFailed(errors)
        }
    }

    fun requestLogin() {
        val data = regData
        callbacks.requestLogin(data.email, data.password)
    }

    /**
     * Records today as the present date and sets the pref flag. NEW_TASK plus CLEAR_TASK removes
     * the registration screens from the task.
     */
    fun openPremiumPresent() {
        AppContainer.getInstance().systemFlags.get().setPremiumPresentDate(DateUtils.today())
        Prefs.putBoolean("showPremiumPresentActivity", true)
        val intent = PlanSettingActivity.createIntent(this, PlanSituation.Registration, null, null)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    /**
     * A resend from the help dialog repeats the whole pre-registration with the current regData.
     */
    override fun onResendRequested() {
        requestPreRegistration()
    }

    companion object
}
