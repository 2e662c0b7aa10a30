package app.api3

import com.evrerix.teltaria.domain.models.record.PhotoItemData
import java.util.ArrayList
import app.dish.DishData

interface PhotoRemoteSource {
    
    /**
     * recordTime travels as a String here; PhotoRepository converts it from an Int.
     */
    suspend fun getMealAnalyze(mealId: String, recordTime: String, memo: String): Resource<ArrayList<DishData>>
    
    suspend fun deletePhoto(photoId: String): Resource<Unit>
    
    suspend fun addPhoto(mealId: String, recordTime: Int, filePath: String): Resource<PhotoItemData>
}
