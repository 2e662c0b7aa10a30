/*
 * Declares the contract for reading and changing a day's records by category: observable progress
 * flags and results, record edits keyed by date and category, and suspend loads of a day's data
 * and photos.
 */
package app.record

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import app.api3.ApiException
import app.api3.Resource
import app.dailyrecord.DailyRecord
import app.dailyrecord.RecordCategory
import app.date.DateStamp
import app.livedata.Event
import com.evrerix.teltaria.domain.models.record.PhotoItemData

interface RecordMenuService {
    /**
     * Each progress flag is separate, so save, delete and upload can be watched on their own.
     */
    val saveInProgress: LiveData<Boolean>
    val deleteInProgress: LiveData<Boolean>
    val uploadInProgress: LiveData<Boolean>
    val menuSearchResults: LiveData<Event<ApiException>>
    val recordData: LiveData<DailyRecord?>

    fun addRecord(dateStamp: DateStamp, category: RecordCategory, memo: String)
    fun updateRecord(dateStamp: DateStamp, category: RecordCategory, id: String)
    fun deleteRecord(dateStamp: DateStamp, category: RecordCategory, id: String)
    fun countRecordedItems(dateStamp: DateStamp, category: RecordCategory): Int

    suspend fun loadRecordDaily(dateStamp: DateStamp, record: List<RecordCategory>, refresh: Boolean = false): Resource<DailyRecord>
    /**
     * Unlike loadRecordDaily, this returns a bare nullable DailyRecord instead of a Resource and
     * needs a Context.
     */
    suspend fun loadRecordedMenuAndPhotos(dateStamp: DateStamp, menuCategory: List<RecordCategory>, refresh: Boolean = false, context: Context): DailyRecord?

    fun getPhotoUris(menuCategory: List<RecordCategory>, context: Context): ArrayList<Uri>
    fun getPhotos(category: RecordCategory): List<PhotoItemData>
}
