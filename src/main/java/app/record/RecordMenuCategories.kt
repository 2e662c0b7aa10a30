/*
 * Builds the ordered list of record categories to show: eight fixed entries, then up to two more
 * gated by feature toggles.
 */
package app.record

import app.data.UserPrefs
import app.dailyrecord.RecordCategory
import app.di.AppContainer

class RecordMenuCategories(

    private val featureToggleStore: UserPrefs = AppContainer().featureToggleStore.get()
){
    fun getMealCategories(): ArrayList<RecordCategory> {
        val list = ArrayList<RecordCategory>()

        list.apply {
            add(RecordCategory.Body)
            add(RecordCategory.Work)
            add(RecordCategory.Breakfast)
            add(RecordCategory.Lunch)
            add(RecordCategory.Dinner)
            add(RecordCategory.Sweets)
            add(RecordCategory.Diary)
            add(RecordCategory.Sleep)

            // With both toggles on, blood pressure comes before body shape and the list holds ten
            // entries.
            if(featureToggleStore.isMedicalEnabled())
                add(RecordCategory.Blood_Pressure)

            if (featureToggleStore.isBodyShapeEnabled)
                add(RecordCategory.BodyShape)
        }
        return list
    }
}
