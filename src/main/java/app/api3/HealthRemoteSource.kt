package app.api3

import app.food2.FoodItem
import food2.UserContributedMenu
import app.food3.EditingItem
import app.serving.MyRecipe
import app.workout.WorkExerciseSetDetail
import app.workout.WorkExerciseSetItem
import app.workout.WorkMyExerciseDetail

/**
 * Defaults declared here, such as forceRefresh = false, are inherited by every implementation,
 * which may not redeclare them. HealthService relies on them by omitting forceRefresh.
 */
interface HealthRemoteSource {
    
    suspend fun addExerciseSet(recordId: String, items: List<WorkExerciseSetItem>): Resource<Unit>
    
    suspend fun addMyExercise(date: String, time: String, typeCode: String, selectCode: String, value: String, unitCode: String): Resource<Unit>
    
    suspend fun deleteExerciseSet(recordId: String): Resource<Unit>
    
    suspend fun deleteMyExercise(recordId: String): Resource<Unit>
    
    suspend fun deleteMyItem(forceRefresh: Boolean = false, id: String): Resource<Unit>
    
    suspend fun menuRequestAdd(genreMenu: UserContributedMenu, searchText: String, page: String): Resource<EditingItem>
    
    suspend fun deleteMyRecipe(forceRefresh: Boolean = false, id: String): Resource<Unit>
    
    suspend fun getMyExerciseDetail(forceRefresh: Boolean = false, id: String): Resource<WorkMyExerciseDetail>
    
    suspend fun myItemAdd(editing: EditingItem): Resource<FoodItem>
    
    suspend fun deleteMySetFood(forceRefresh: Boolean = false, id: String): Resource<Unit>
    
    /**
     * HealthService passes this argument by name as restId, so renaming the parameter breaks that
     * call.
     */
    suspend fun getMyRecipeDetail(forceRefresh: Boolean = false, restId: String): Resource<MyRecipe>
    
    suspend fun getExerciseSetDetail(forceRefresh: Boolean = false, id: String): Resource<WorkExerciseSetDetail>
    
    suspend fun editExerciseSet(id: String, icon: String, items: List<WorkExerciseSetItem>): Resource<Unit>
    
    suspend fun editMyExercise(date: String, time: String, typeCode: String, selectCode: String, value: String, unitCode: String, text: String): Resource<Unit>
}
