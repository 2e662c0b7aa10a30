package jp.co.symetec.teltaria

import app.di.AppContainer
import org.junit.Assert.assertFalse
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** A user of the web API stand-in, signed up through its own paths and logged in as the app's login leaves it. */
class StandInUser(val mail: String, private val password: String = "secret1") {

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    // the profile that the app's sign-up sends with them (RegistrationActivity); home's energy goal reads it
    private val PROFILE = "&sex=2&height=160&weight=55&birthday=19900101"

    fun call(path: String, form: String?): String {
        val c = URL(System.getProperty("teltaria.baseUrl") + path).openConnection() as HttpURLConnection
        if (form != null) {
            c.requestMethod = "POST"
            c.doOutput = true
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        return c.inputStream.bufferedReader().readText()
    }

    fun logIn(): StandInUser {
        val code = Regex("\"regist_code\":\"([^\"]+)\"")
            .find(call("regist/pre_registration", "email=${enc(mail)}&password=${enc(password)}$PROFILE"))!!.groupValues[1]
        val number = Regex("\"regist_number\":\"([^\"]+)\"")
            .find(call("_stub/regist_number?email=${enc(mail)}", null))!!.groupValues[1]
        call("regist/registration/$code", "regist_number=$number")
        // what a mail login keeps (LoginActivity and TeltariaApi on the login answer)
        AppContainer.getInstance().sessionToken.get().setEmailLogin(mail, password)
        TeltariaApi.saveLoginEntity(call("auth/login/2", "id=${enc(mail)}&password=${enc(password)}"))
        assertFalse(AppContainer.getInstance().sessionToken.get().authToken.isNullOrEmpty())
        return this
    }

    /** This test's own call makes the user paid on the stand-in; the app learns it from its next login, made here. */
    fun paid(): StandInUser {
        call("_stub/subscription?mail=${enc(mail)}&state=paid", null)
        TeltariaApi.saveLoginEntity(call("auth/login/2", "id=${enc(mail)}&password=${enc(password)}"))
        return this
    }
}
