/*
 * Turns server JSON into diary, user, comment, event and blood-pressure model objects, and turns
 * food items into menu list rows. All entry points are companion functions that share no state.
 * parseDiaryInit combines parseDiaryMeta, parseDiaryData (which calls parseIdList once per meal)
 * and parseUserDataObject, and each list parser loops over an array calling the matching
 * single-object parser. Most fields are read with getString or getJSONObject, so a missing
 * required key throws JSONException, and numeric fields read as strings and converted with toInt
 * throw NumberFormatException on non-numeric text. Only parseIdList and parseNestedStringList
 * catch errors; they return null or a partial list instead.
 */
package app.teltaria.util

import android.content.Context
import app.dailyrecord.BloodPressure
import app.food2.FoodItem
import app.menu2.MenuListItemData
import java.text.SimpleDateFormat
import java.util.Locale
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.diary.CommentData
import jp.co.symetec.teltaria.diary.DiaryData
import jp.co.symetec.teltaria.diary.DiaryEvent
import jp.co.symetec.teltaria.diary.DiaryInitData
import jp.co.symetec.teltaria.diary.DiaryMeta
import jp.co.symetec.teltaria.diary.UserData
import jp.co.symetec.teltaria.diary.UserExtra
import jp.co.symetec.teltaria.diary.UserInitData
import jp.co.symetec.teltaria.diary.UserPagerData
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * JSON解析の入り口
 */
class DiaryJsonParser {

    /**
     * JSON解析クラス
     */
    companion object {
        /**
         * メニューのレコードリストを生成する
         */
        fun buildSearchResults(context: Context, menus: List<FoodItem>): ArrayList<MenuListItemData> {
            // For search, an empty menu list always gives a single message row instead of an empty
            // list.
            return buildMenuItems(context, menus, true)
        }

        /**
         * メニューレコードリストを生成する
         */
        fun buildMenuItems(context: Context, menus: List<FoodItem>, showEmptyMessage: Boolean): ArrayList<MenuListItemData> {
            // One factory instance builds every row, including the message row.
            val menuItemBuilder = MenuListItemData.Factory()

            val menuListItems = ArrayList<MenuListItemData>()

            // Rows keep the input order, one row per food item.
            for (foodItem in menus) {
                val item = menuItemBuilder.fromMenuItem(foodItem)

                menuListItems.add(item)
            }

            // The message row is added only when the list is empty and the flag is set; empty
            // menus with showEmptyMessage false give an empty list.
            if (menus.isEmpty() && showEmptyMessage) {
                val message = context.getString(R.string.noSearchResult)

                val item = menuItemBuilder.fromMessage(message)

                menuListItems.add(item)
            }

            return menuListItems
        }

        /**
         * 日記の基本データを解析する
         */
        private fun parseDiaryData(outputObject: JSONObject): DiaryData {
            // diary_data and diary_photos are required and throw when absent, while meal is
            // optional and becomes null when missing.
            val diaryData = outputObject.getJSONObject("diary_data")

            val diaryPhotos = outputObject.getJSONObject("diary_photos")

            val diaryMeal = outputObject.optJSONObject("meal")

            val themesJson = diaryData.getJSONArray("themes")

            val themes = mutableListOf<String>()
            // Themes keep their array order, and every element is read as a string.
            for (j in 0 until themesJson.length()) {
                val themeName = themesJson.getString(j)
                themes.add(themeName)
            }

            val breakfastTotal: String
            val lunchTotal: String
            val dinnerTotal: String
            val snackTotal: String

            // Without a meal object, all four meal totals become empty strings.
            if (diaryMeal != null) {
                val breakfastObj = diaryMeal.optJSONObject("breakfast")
                val lunchObj = diaryMeal.optJSONObject("lunch")
                val dinnerObj = diaryMeal.optJSONObject("dinner")
                // The snack total is read from the key "sweets", the same key used for snack
                // photos below.
                val snackObj = diaryMeal.optJSONObject("sweets")

                // A missing meal sub-object falls back to "" through the elvis operator, and a
                // missing "total" key also gives "" because optString returns an empty string.
                breakfastTotal = breakfastObj?.optString("total") ?: ""
                lunchTotal = lunchObj?.optString("total") ?: ""
                dinnerTotal = dinnerObj?.optString("total") ?: ""
                snackTotal = snackObj?.optString("total") ?: ""
            } else {
                breakfastTotal = ""
                lunchTotal = ""
                dinnerTotal = ""
                snackTotal = ""
            }

            // The arguments are positional and must follow the DiaryData constructor order.
            // Counters such as num_useful are read as strings and converted, so "12" becomes 12
            // but "" throws. When a meal object exists but lacks calory_to_take, getString throws,
            // unlike the optional totals.
            return DiaryData(
                diaryData.getString("body"),
                diaryData.getString("last_modified"),
                diaryData.getString("num_useful").toInt(),
                diaryData.getString("num_fight").toInt(),
                diaryData.getString("num_comment").toInt(),
                diaryData.getString("photo_layout").toInt(),
                themes,
                diaryData.getString("is_fight_registed"),
                diaryData.getString("is_useful_registed"),
                parseIdList(diaryPhotos, "breakfast"),
                parseIdList(diaryPhotos, "lunch"),
                parseIdList(diaryPhotos, "dinner"),
                parseIdList(diaryPhotos, "sweets"),
                diaryMeal?.getString("calory_to_take") ?: "",
                breakfastTotal,
                lunchTotal,
                dinnerTotal,
                snackTotal
            )
        }

        /**
         * IDのリストを解析する
         */
        private fun parseIdList(photos: JSONObject?, mealType: String): ArrayList<String>? {
            // Any failure inside, such as a missing meal key, an element that is not an object or
            // an element without "id", returns null for that meal rather than an empty list.
            try {
                // A null photos object returns null at once; a missing key throws and is caught
                // below.
                val photoIds = photos?.getJSONArray(mealType) ?: return null
                val ids = ArrayList<String>(photoIds.length())

                for (i in 0 until photoIds.length()) {
                    // Each element must be an object carrying an "id" string.
                    val id = photoIds.getJSONObject(i).getString("id")
                    ids.add(id)
                }

                return ids
            } catch (e: Exception) {
                return null
            }
        }

        /**
         * 日記のメタデータを解析する
         */
        private fun parseDiaryMeta(diaryInfo: JSONObject): DiaryMeta {
            // Both keys are required; either one missing throws JSONException.
            return DiaryMeta(
                diaryInfo.getString("diary_writer_id"),
                diaryInfo.getString("record_date"),
            )
        }

        /**
         * 初期値の日記リストを解析する
         */
        fun parseDiaryInitList(array: JSONArray): List<DiaryInitData> {
            val diaryInitList = mutableListOf<DiaryInitData>()

            // One malformed element throws and stops the whole list, so no partial result is
            // returned.
            for (i in 0 until array.length()) {
                val outputObject = array.getJSONObject(i)

                val diaryInitData = parseDiaryInit(outputObject)

                diaryInitList.add(diaryInitData)
            }

            return diaryInitList
        }

        /**
         * 日記データフルセットを解析する
         */
        fun parseDiaryInit(`object`: JSONObject): DiaryInitData {
            // diary_meta, user_data and the keys read by parseDiaryData must all sit at the top
            // level of this one object.
            val diaryInfo = `object`.getJSONObject("diary_meta")

            val diaryMeta = parseDiaryMeta(diaryInfo)

            val diaryData = parseDiaryData(`object`)

            val userData = parseUserDataObject(`object`.getJSONObject("user_data"))

            return DiaryInitData(diaryMeta, diaryData, userData)
        }

        /**
         * ユーザーデータを解析する
         */
        @JvmStatic
        fun parseUserDataObject(json: JSONObject): UserData {
            // Each flag and the id are sent as strings and converted. Height uses toFloat, so
            // "165.5" becomes 165.5f.
            return UserData(
                json.getString("is_active").toInt(),
                json.getString("is_visible").toInt(),
                json.getString("is_visible_weight").toInt(),
                json.getString("is_owner").toInt(),
                json.getString("id").toInt(),
                json.getString("name"),
                json.getString("avatar_url"),
                json.getString("sex").toInt(),
                json.getString("age").toInt(),
                json.getString("height").toFloat(),
                json.getString("is_public_diary").toInt(),
                json.getString("is_public_weight").toInt()
            )
        }

        /**
         * ユーザーの拡張情報を解析する
         */
        @JvmStatic
        fun parseUserExtraObject(userExtra: JSONObject?): UserExtra? {
            // A null input returns null, so a caller can pass an optJSONObject result straight in.
            if (userExtra == null) {
                return null
            }

            // Only is_favorited and is_blocked are required. Every other field uses optString and
            // becomes "" when absent.
            return UserExtra(
                userExtra.getString("is_favorited").toInt(),
                userExtra.getString("is_blocked").toInt(),
                userExtra.optString("init_weight"),
                userExtra.optString("weight"),
                userExtra.optString("target_weight"),
                userExtra.optString("similarity"),
                userExtra.optString("avg_healthpoint"),
                userExtra.optString("num_favorited"),
                userExtra.optString("num_favorite"),
                userExtra.optString("num_fight"),
                userExtra.optString("num_useful"),
                userExtra.optString("introduction"),
                userExtra.optString("teltaria_term"),
                userExtra.optString("last_clicked")
            )
        }

        /**
         * ユーザーの初期値リストを解析する
         */
        fun parseUserInitList(array: JSONArray): List<UserInitData> {
            val userInitList = mutableListOf<UserInitData>()

            for (i in 0 until array.length()) {
                val user = array.getJSONObject(i)

                // user_data is required for each element, while user_extra may be missing, which
                // gives a null UserExtra.
                val userData = parseUserDataObject(user.getJSONObject("user_data"))
                val userExtraObj = user.optJSONObject("user_extra")
                val userExtra = parseUserExtraObject(userExtraObj)

                val userInit = UserInitData(userData, userExtra)

                userInitList.add(userInit)
            }

            return userInitList
        }

        /**
         * ユーザーページャーデータを解析する
         */
        fun parseUserPager(`object`: JSONObject): UserPagerData {
            var ids = ArrayList<String>()

            // user_ids is a single comma-separated string, not a JSON array.
            val userIds = `object`.getString("user_ids")

            // Example: "12,,34," splits into ["12", "", "34", ""], the last non-empty index is 2,
            // so the first three items are kept.
            val items = userIds.split(",".toRegex())
            // 空文字列でない最後の要素のインデックスを求める
            val lastNonEmptyIndex = items.indexOfLast { it.isNotEmpty() }
            // 空文字列でない最後の要素までの部分を取得
            val beforeLastNonEmpty = if (lastNonEmptyIndex >= 0) items.take(lastNonEmptyIndex + 1) else emptyList()

            // Empty items inside the kept range are skipped here too, so "12,,34," yields ["12",
            // "34"] and an empty string yields no ids.
            for (id in beforeLastNonEmpty) {
                if (id.isNotEmpty()) {
                    ids.add(id)
                }
            }

            return UserPagerData(`object`.getString("userlist_type"), ids)
        }

        /**
         * コメントリストを解析する
         */
        @JvmStatic
        fun parseCommentList(array: JSONArray): List<CommentData> {
            val commentList = mutableListOf<CommentData>()

            // These fields use getInt rather than string conversion. org.json's getInt also
            // accepts numeric strings such as "3", but it throws on non-numeric values.
            for (j in 0 until array.length()) {
                val comment = array.getJSONObject(j)

                commentList.add(
                    CommentData(
                        comment.getString("comment_authcode"),
                        comment.getInt("is_owner"),
                        comment.getInt("is_delible"),
                        comment.getInt("writer_id"),
                        comment.getString("writer_name"),
                        comment.getInt("writer_sex"),
                        comment.getString("writer_avatar_url"),
                        comment.getString("body"),
                        comment.getString("last_modified"),
                        comment.getInt("num_useful"),
                        comment.getInt("is_useful_registed")
                    )
                )
            }

            return commentList
        }

        /**
         * イベント情報を解析する
         */
        fun parseDiaryEvent(json: JSONObject): DiaryEvent {
            // Both dates must match "yyyy-MM-dd HH:mm:ss" in the device's default time zone, or
            // parse throws ParseException. A new formatter is created for each field. Image width
            // and height stay strings.
            return DiaryEvent(
                json.getString("id"),
                json.getString("title"),
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(json.getString("start_datetime")),
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(json.getString("end_datetime")),
                json.getString("image_url"),
                json.getString("image_width"),
                json.getString("image_height"),
                json.getString("theme_name"),
                json.getString("detail_html")
            )
        }

        /**
         * 血圧を解析する
         */
        @Throws(JSONException::class)
        fun parseBloodPressureDetail(json: JSONObject): BloodPressure {
            // morning and night are required objects, each holding systolic and diastolic strings.
            val bpMorning = json.getJSONObject("morning")
            val bpNight = json.getJSONObject("night")

            // The single blood_pressure object is wrapped into a one-element entry list.
            val bpEntry = json.getJSONObject("blood_pressure")
            val bpDetail = mutableListOf<BloodPressure.PressureEntry>()
            val entry = BloodPressure.PressureEntry(
                bpEntry.getString("id"),
                bpEntry.getString("measure_time"),
                bpEntry.getString("mode"),
                bpEntry.getString("systolic"),
                bpEntry.getString("diastolic"),
                bpEntry.getString("is_editable"),
                bpEntry.getString("is_deletable")
            )
            bpDetail.add(entry)

            return BloodPressure(
                json.getString("do"),
                bpMorning.getString("systolic"),
                bpMorning.getString("diastolic"),
                bpNight.getString("systolic"),
                bpNight.getString("diastolic"),
                bpDetail
            )
        }

        /**
         * 血圧（詳細なし）を解析する
         */
        @Throws(JSONException::class)
        fun parseBloodPressureSummary(json: JSONObject): BloodPressure {
            val bpMorning = json.getJSONObject("morning")
            val bpNight = json.getJSONObject("night")

            // Passing null for the entry list is what separates a summary from the detail result.
            return BloodPressure(
                json.getString("do"),
                bpMorning.getString("systolic"),
                bpMorning.getString("diastolic"),
                bpNight.getString("systolic"),
                bpNight.getString("diastolic"),
                null
            )
        }

        /**
         * 入れ子文字列リスト
         */
        fun parseNestedStringList(json: String?): List<List<String>> {
            val res = mutableListOf<List<String>>()

            try {
                // A null input is parsed as "[]", which yields an empty list.
                val nested = JSONArray(json ?: "[]")
                for (i in 0 until nested.length()) {
                    // Every element must itself be an array; a scalar element throws and ends
                    // parsing.
                    val jsonArray = nested.getJSONArray(i)
                    val inner = mutableListOf<String>()
                    for (j in 0 until jsonArray.length()) {
                        val string = jsonArray.getString(j)
                        inner.add(string)
                    }
                    res.add(inner)
                }
            } catch (e: JSONException) {
                // Rows parsed before the failure are kept, and the failing row's partial list is
                // dropped, so [["a"],["b"],5] returns [["a"],["b"]].
                e.printStackTrace()
            }

            return res
        }

        /**
         * 日記のメタデータリストを解析する
         */
        fun parseDiaryMetaList(array: JSONArray): List<DiaryMeta> {
            // The list is sized to the array length, and a malformed element throws instead of
            // being skipped.
            return MutableList(array.length()) { parseDiaryMeta(array.getJSONObject(it)) }
        }
    }
}
