package jp.co.symetec.teltaria.auth

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.config.AppConfig
import app.di.AppContainer
import app.goal.stage.DietStyleFragment
import app.goal.stage.PlanSetting4PaceFragment
import app.goal.stage.WorrySettingFragment
import app.injector.InjectorHolder
import app.network3.ApiPresenter
import app.teltaria.util.SystemFlagsInitializer
import jp.co.symetec.teltaria.App
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.TeltariaMainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** What the part C tests share: waiting for the stand-in's answers, a user signed up through the app. */
object AuthTesting {
    /** Bound services (Firebase sessions) run as on a device instead of getting a null binder. */
    fun bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true")
    }

    /**
     * A test starts as a new process would: the DI component and the shared container are statics
     * that Robolectric keeps between tests, holding an earlier test's application. Dropped, they are
     * built again for this test's application as App.onCreate builds them.
     */
    fun startProcess() {
        // An earlier test class in this JVM may have read AppConfig before the runner set the stand-in's address.
        System.getProperty("teltaria.baseUrl")?.let { AppConfig.baseUrl = it }
        val app = RuntimeEnvironment.getApplication()
        if (AppContainer.getInstance().weakContext.get().get() === app) return
        InjectorHolder.setAppComponent(null)
        AppContainer::class.java.getDeclaredField("shared").apply { isAccessible = true }.set(null, null)
        App.init(app)
        SystemFlagsInitializer.initSystemFlags(AppContainer.getInstance().systemFlags.get())
    }

    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < end) {
            // The main clock moves with the wall clock, so frames (layout) and delayed posts run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** The number the stand-in would have mailed for this address's pending sign-up. */
    fun mailedNumber(mail: String): String {
        val answer = URL(System.getProperty("teltaria.baseUrl") + "_stub/regist_number?email=$mail").readText()
        return Regex("\"regist_number\":\"(\\d+)\"").find(answer)!!.groupValues[1]
    }

    /** Signs a user up through RegistrationActivity's own calls (the steps' screens are J1's test). */
    fun registerThroughTheApp(mail: String, password: String) {
        val app = RuntimeEnvironment.getApplication()
        val reg = Robolectric.buildActivity(RegistrationActivity::class.java, Intent(app, RegistrationActivity::class.java)).setup().get()
        reg.regData.apply {
            sex = "2"; height = "160"; weight = "55"; birthday = "19900101"; name = "hana"
            email = mail; this.password = password
        }
        reg.requestPreRegistration()
        waitFor { reg.regData.registCode.isNotEmpty() }
        reg.regData.registNumber = mailedNumber(mail)
        reg.submitRegistration()
        waitFor { !AppContainer.getInstance().sessionToken.get().authToken.isNullOrEmpty() }
    }
}

/** A logged-in user opens the goal settings from the main screen: the plan wizard at its first step. */
fun openGoalSettingFromMain(): PlanSettingActivity {
    val app = RuntimeEnvironment.getApplication()
    val main = Robolectric.buildActivity(TeltariaMainActivity::class.java, Intent(app, TeltariaMainActivity::class.java)).setup().get()
    main.openGoalSetting()
    return planStartedBy(main)
}

/** The plan wizard that [from] has started, once its first step shows. */
fun planStartedBy(from: Activity): PlanSettingActivity {
    val plan = Robolectric.buildActivity(PlanSettingActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    AuthTesting.waitFor { plan.step()?.view != null }
    return plan
}

/** The goal the stand-in holds for the logged-in user. */
fun savedGoal() = JSONObject(URL(AppConfig.baseUrl + "goal/goal/12?user_token=" + ApiPresenter.getInstance().getUserToken()).readText())

/** From the weight step (60 kg now, 55 kg the goal) through pace, diet style and worries to the course choice. */
fun PlanSettingActivity.toCourseSelect() {
    step()!!.requireView().findViewById<EditText>(R.id.etNow).setText("60")
    step()!!.requireView().findViewById<EditText>(R.id.etGoal).setText("55")
    next(PlanSetting4PaceFragment::class.java)
    next(DietStyleFragment::class.java)
    next(WorrySettingFragment::class.java)
    next(CourseSelectFragment::class.java)
}

/** The plan wizard's current step. */
fun PlanSettingActivity.step(): Fragment? = supportFragmentManager.findFragmentById(R.id.cl)

/** Goes on from the current step and checks that the wizard shows [expected] next. */
fun PlanSettingActivity.next(expected: Class<out Fragment>) {
    step()!!.requireView().findViewById<View>(R.id.btnNext).performClick()
    AuthTesting.waitFor { expected.isInstance(step()) && step()!!.view != null }
    assertEquals(expected, step()?.javaClass)
}
