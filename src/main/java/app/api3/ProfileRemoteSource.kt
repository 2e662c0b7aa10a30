/*
 * Declares one profile read and two profile writes. Only setProfile defaults forceRefresh to true,
 * so callers that omit it get true. getProfile and setCourse default to false.
 */
package app.api3

import app.pregnancy.PregnancyAdvice
import app.pregnancy.PregnancyProfile

interface ProfileRemoteSource {
    
    suspend fun setCourse(date: String, time: String, advice: String, courseId: String, courseName: String, memo: String, selectAdvice: String, forceRefresh: Boolean = false): Resource<PregnancyAdvice>
    
    suspend fun setProfile(date: String, time: String, height: String, pregnancyTarm: String, unit: String, weight: String, time2: Int?, forceRefresh: Boolean = true): Resource<PregnancyProfile>
    
    suspend fun getProfile(forceRefresh: Boolean = false): Resource<PregnancyProfile>
}
