/*
 * Forwards photo add, delete and meal analysis to PhotoRemoteSource, converting one Int to a
 * String.
 */
package app.api3

import com.evrerix.teltaria.domain.models.record.PhotoItemData
import java.util.ArrayList
import app.dish.DishData

class PhotoRepository (
    private val remoteDataSource: PhotoRemoteSource
) {
    
    /**
     * Arguments map by position: userCode becomes mealId, code becomes recordTime, and targetDate
     * becomes filePath.
     */
    suspend fun addPhoto(userCode: String, code: Int, targetDate: String): Resource<PhotoItemData> {
        return remoteDataSource.addPhoto(userCode, code, targetDate)
    }
    
    suspend fun deletePhoto(id: String): Resource<Unit> {
        return remoteDataSource.deletePhoto(id)
    }
    
    /**
     * settingId becomes recordTime through toString; for example, 7 is sent as "7".
     */
    suspend fun getMealAnalyze(trackingId: String, settingId: Int, note: String): Resource<ArrayList<DishData>> {
        return remoteDataSource.getMealAnalyze(trackingId, settingId.toString(), note)
    }
}
