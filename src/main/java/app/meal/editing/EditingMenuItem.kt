/*
 * Holds one menu entry being edited: a date, meal time, search type and amount, plus optional
 * photo, dish, class and search-code identifiers. Callers read the fields through the getters and
 * call isComplete before using an item. Equality and hashing cover all eight fields, so two items
 * built from equal values count as the same entry.
 */
package app.meal.editing

import app.date.DateStamp
import app.meal2.MealTime
import app.mealsearch.MealSearch
import app.number.TwoDecimalValue
import app.search.FreeWordSearchCode

/**
 * Just for editing menu
 */
class EditingMenuItem(

    private val dateStamp: DateStamp?,

    private val eatingTime: MealTime?,

    private val typeCode: MealSearch?,

    private val amount: TwoDecimalValue? = TwoDecimalValue.parseOrZero("1"),

    private val photoId :String?=null,

    private val dishId:String?=null,

    private val classId :String?=null,

    private val searchCode : FreeWordSearchCode?=null

) {
    /**
     * Only date, meal time, type code and amount are required; photo, dish, class and search code
     * may stay null. Amount defaults to the parsed value of "1" and fails the check only if null
     * is passed for it.
     */
    fun isComplete() = dateStamp != null
            && eatingTime != null
            && typeCode != null
            && amount != null

    fun getAmount() = amount


    fun getClassId() = classId

    fun getDateStamp() = dateStamp

    fun getDishId() = dishId

    fun getPhotoId() = photoId

    fun getSearchCode() = searchCode

    fun getTypeCode() = typeCode

    fun getEatingTime() = eatingTime


    /**
     * Compares fields in constructor order and stops at the first difference; the identity check
     * skips the field comparisons when an item is compared with itself.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is EditingMenuItem) return false

        if (dateStamp != other.dateStamp) return false
        if (eatingTime != other.eatingTime) return false
        if (typeCode != other.typeCode) return false
        if (amount != other.amount) return false
        if (photoId != other.photoId) return false
        if (dishId != other.dishId) return false
        if (classId != other.classId) return false
        if (searchCode != other.searchCode) return false

        return true
    }

    /**
     * Uses the same eight fields in the same order as equals, with 0 for each null field, so equal
     * items always hash alike.
     */
    override fun hashCode(): Int {
        var result = dateStamp?.hashCode() ?: 0
        result = 31 * result + (eatingTime?.hashCode() ?: 0)
        result = 31 * result + (typeCode?.hashCode() ?: 0)
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (photoId?.hashCode() ?: 0)
        result = 31 * result + (dishId?.hashCode() ?: 0)
        result = 31 * result + (classId?.hashCode() ?: 0)
        result = 31 * result + (searchCode?.hashCode() ?: 0)
        return result
    }

    /**
     * These labels are fixed text, so renaming a property does not change the printed output.
     */
    override fun toString(): String {
        return "EditingMenuItem(dateStamp=$dateStamp, ateTime=$eatingTime, typeCode=$typeCode, amount=$amount, photoId=$photoId, dish_id=$dishId, class_id=$classId, searchCode=$searchCode)"
    }


}
