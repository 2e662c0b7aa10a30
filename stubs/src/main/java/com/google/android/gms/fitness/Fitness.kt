// Stand-in for the Google Fit client (play-services-fitness), which the package registry does not
// serve. Google Fit is a host that cannot run here: the clients answer every read and insert with a
// failed task, so the app's own not-connected paths run. The data classes hold what is built.
package com.google.android.gms.fitness

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.request.SessionReadRequest
import com.google.android.gms.fitness.result.DataReadResponse
import com.google.android.gms.fitness.result.SessionReadResponse
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object Fitness {
    @JvmStatic
    fun getHistoryClient(context: Context, account: GoogleSignInAccount) = HistoryClient()

    @JvmStatic
    fun getSessionsClient(context: Context, account: GoogleSignInAccount) = SessionsClient()
}

private fun <T> unavailable(): Task<T> = Tasks.forException(IllegalStateException("Google Fit is not available"))

class HistoryClient internal constructor() {
    fun readData(request: DataReadRequest): Task<DataReadResponse> = unavailable()

    fun insertData(dataSet: DataSet): Task<Void> = unavailable()
}

class SessionsClient internal constructor() {
    fun readSession(request: SessionReadRequest): Task<SessionReadResponse> = unavailable()
}
