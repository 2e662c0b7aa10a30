// Stand-in for Google Fit's read results (see ../Fitness.kt).
package com.google.android.gms.fitness.result

import com.google.android.gms.fitness.data.Bucket
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.Session

class DataReadResponse(val buckets: List<Bucket>, val dataSets: List<DataSet>)

class SessionReadResponse(val sessions: List<Session>)
