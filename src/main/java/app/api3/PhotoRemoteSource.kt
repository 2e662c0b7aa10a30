package app.api3

import com.evrerix.teltaria.domain.models.record.PhotoItemData
import java.util.ArrayList
import app.dish.DishData

interface PhotoRemoteSource {
    
    /**
     * settingId travels as a String here; PhotoRepository converts it from an Int.
     */
    suspend fun getPhotos(trackingId: String, settingId: String, note: String): Resource<ArrayList<DishData>>
    
    suspend fun deletePhoto(id: String): Resource<Unit>
    
    suspend fun getPhotoItem(userCode: String, code: Int, targetDate: String): Resource<PhotoItemData>
}
