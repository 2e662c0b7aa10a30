/*
 * Holds one day's DailyRecord in LiveData for a screen and exposes progress flags and an error
 * event alongside it. loadRecordedMenuAndPhotos fetches the record, publishes either an error
 * event or the record, then hands every photo that has a URL to ImageCacheTask under its photo ID.
 * getPhotoUris later reads those cache files back into shareable URIs. The edit methods change the
 * held record in place and re-assign LiveData values so observers redraw. Every reader and editor
 * needs a loaded record first; until then they return empty results or 0, or do nothing.
 */
package app.recordphoto

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api3.ApiException
import app.api3.DailyRecordRepository
import app.api3.Resource
import app.teltaria.util.ShareUtil
import app.bitmap.BitmapLoader
import app.bitmap.BitmapUtils
import app.dailyrecord.DailyRecord
import app.dailyrecord.RecordCategory
import app.date.DateStamp
import app.file.ImageCacheFile
import app.livedata.Event
import app.livedata.event
import app.record.RecordMenuService
import com.evrerix.teltaria.domain.models.record.PhotoItemData
import http.ImageCacheTask
import io.Logger
import java.io.File
import java.io.FileInputStream

class PhotoRecordAppServiceImpl(
    private val repository: DailyRecordRepository
) : RecordMenuService {
    /**
     * saveInProgress is true only while the repository fetch in loadRecordedMenuAndPhotos runs.
     */
    private val mutableLoading = MutableLiveData<Boolean>()
    override val saveInProgress: LiveData<Boolean> = mutableLoading
    /**
     * deleteInProgress is true while the photo cache task runs.
     */
    private val mutableSaving = MutableLiveData<Boolean>()
    override val deleteInProgress: LiveData<Boolean> = mutableSaving

    private val mutableResult = MutableLiveData<Event<ApiException>>()
    override val menuSearchResults: LiveData<Event<ApiException>> = mutableResult

    private val mutableRecord = MutableLiveData<DailyRecord?>()
    override val recordData: LiveData<DailyRecord?> = mutableRecord

    /**
     * uploadInProgress carries the cache task's result, and the edit methods re-emit it.
     */
    private val mutableRefresh = MutableLiveData<Boolean>()
    override val uploadInProgress: LiveData<Boolean> = mutableRefresh

    /**
     * Assigned on each load and replaced by the next one.
     */
    private var menuDialog: ImageCacheTask? = null

    /**
     * Pass-through that does not touch recordData or any progress flag.
     */
    override suspend fun loadRecordDaily(
        date: DateStamp,
        fieldList: List<RecordCategory>,
        forceRefresh: Boolean
    ): Resource<DailyRecord> {
        return repository.loadRecordDaily(date, fieldList, forceRefresh)
    }

    override suspend fun loadRecordedMenuAndPhotos(
        date: DateStamp,
        fieldList: List<RecordCategory>,
        forceRefresh: Boolean,
        context: Context
    ): DailyRecord? {
        //API通信をしてデータを取得する
        mutableLoading.value = true
        // The direct value writes around this call require the main thread, so this function must
        // run on it.
        val result = repository.loadRecordDaily(date, fieldList, forceRefresh)
        mutableLoading.value = false
        // On failure it returns null and keeps whatever record was published before.
        if (!result.hasData()) {
            //APIエラーの場合
            mutableResult.value = result.requireError().event()
            return null
        } else {
            //取得に成功した場合
            mutableRecord.value = result.requireData()
        }

//画像の読み込み処理
        val photosWithId = collectAllPhotos().filter { !it.photoUrl.isNullOrEmpty() }
        val photoUrls = photosWithId.mapNotNull { it.photoUrl }

        //ImageCacheTaskにコンテキストとphotoID(キャッシュ名)、uriを渡してキャッシュを保存する
        val photosWithKey = collectAllPhotos().filter { !it.photoUrl.isNullOrEmpty() }
        // Both lists come from the same filtering of collectAllPhotos, so entry i of photoIds and
        // photoUrls belongs to the same photo.
        val photoIds = photosWithKey.map { it.photoId!! }
        val cacheTask = ImageCacheTask(context, photoIds, photoUrls)

        menuDialog = cacheTask
        mutableSaving.value = true
        val refreshRequired = cacheTask.executeSync()
        mutableRefresh.value = refreshRequired
        mutableSaving.value = false
        // The same record that was published to recordData above.
        return result.data
    }

    override fun countRecordedItems(dateStamp: DateStamp, field: RecordCategory): Int {
        val record = this.recordData.value
        // Returns 0 when no record is loaded.
        return record?.countEatenFood(dateStamp, field) ?: 0
    }

    /**
     * Collects photos only for the given fields, in that order, and skips photos without a URL
     * because only those were cached.
     */
    override fun getPhotoUris(fieldList: List<RecordCategory>, context: Context): ArrayList<Uri> {
        val uris = ArrayList<Uri>()
        val photoList = ArrayList<PhotoItemData>()
        for (field in fieldList) {
            val recordPhotos = getPhotos(field)
            if (!recordPhotos.isNullOrEmpty()) {
                photoList.addAll(recordPhotos)
            }
        }

        if (photoList.isNotEmpty()) {
            //キャッシュデータを読み込む
            val photosWithId = photoList.filter { !it.photoUrl.isNullOrEmpty() }
            // The index names the output file. It also counts photos whose cache file is missing,
            // so for example a missing second file leaves the names "0" and "2".
            for ((imageCount, photo) in photosWithId.withIndex()) {
                // Cache files are hidden files in cacheDir named "." followed by the photo ID.
                val file = File(context.cacheDir, "." + photo.photoId)
                if (file.exists()) {
                    val image = try {
                        FileInputStream(file).use { inputStream ->
                            BitmapLoader.decodeStream(inputStream)
                        }
                    } catch (th: Throwable) {
                        Logger.error(th, th.message)
                        null
                    }
                    if (image != null) {
                        val uri = ShareUtil.saveBitmapToUri(
                            context,
                            image,
                            ImageCacheFile.TweetImageFile(imageCount.toString())
                        )
                        uris.add(uri)
                        //Bitmapは使わないので破棄する
                        BitmapUtils.recycleBitmap(image)
                    }
                }
            }
        }
        return uris
    }

    override fun deleteRecord(
        dateStamp: DateStamp,
        field: RecordCategory,
        menuId: String
    ) {
        val record = this.recordData.value
        // Calls addMenu with menuId on the held record, and does nothing when no record is loaded.
        record?.addMenu(dateStamp, field, menuId)

        //live dataのvalueを更新
        mutableRecord.value = mutableRecord.value
        mutableRefresh.value = mutableRefresh.value // 強制的に値の変化を発行する
    }

    private fun collectAllPhotos(): List<PhotoItemData> {
        val photos = ArrayList<PhotoItemData>()
        // The order is fixed to Breakfast, Lunch, Dinner and Sweets, and no other category is
        // collected.
        for (mealPhotos in listOfNotNull(
            getPhotos(RecordCategory.Breakfast),
            getPhotos(RecordCategory.Lunch),
            getPhotos(RecordCategory.Dinner),
            getPhotos(RecordCategory.Sweets)
        )) {
            photos.addAll(mealPhotos)
        }
        return photos
    }

    override fun getPhotos(field: RecordCategory): List<PhotoItemData> {
        val record = this.recordData.value
        // Empty when no record is loaded or the meal has no record.
        return record?.getMealRecord(field)?.photos.orEmpty()
    }

    override fun updateRecord(
        dateStamp: DateStamp,
        field: RecordCategory,
        photoId: String
    ) {
        // 食事画像の食事別の場所に、取得した写真の情報を書き込む
        val record = this.recordData.value
        // Does nothing when no record is loaded.
        record?.addPhoto(dateStamp, field, photoId)

        //live dataのvalueを更新
        mutableRecord.value = mutableRecord.value
        mutableRefresh.value = mutableRefresh.value // 強制的に値の変化を発行する
    }

    override fun addRecord(
        dateStamp: DateStamp,
        field: RecordCategory,
        eatTime: String
    ) {
        // 記録の対象の食事に食事時間を設定する
        val record = this.recordData.value
        // Does nothing when no record is loaded.
        record?.setEatTime(dateStamp, field, eatTime)

        //live dataのvalueを更新
        mutableRecord.value = mutableRecord.value
        mutableRefresh.value = mutableRefresh.value // 強制的に値の変化を発行する
    }

}
