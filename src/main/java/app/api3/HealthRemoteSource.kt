/*
 * Declares the suspend calls for a user's own exercises, exercise sets, recipes, items and
 * contributed menus. Each call returns its result wrapped in a Resource, and writes return
 * Resource<Unit>. HealthService passes every call straight through, so the implementation of this
 * interface does all the real work. Kotlin does not let an overriding implementation redeclare a
 * default value, so the forceRefresh defaults declared here are the ones every caller of this
 * interface gets. Numeric-looking fields such as energy, numSets and weight travel as Strings and
 * are not parsed or checked here.
 */
package app.api3

import app.food2.FoodItem
import food2.UserContributedMenu
import app.food3.EditingItem
import app.serving.MyRecipe
import app.workout.WorkExerciseSetDetail
import app.workout.WorkExerciseSetItem
import app.workout.WorkMyExerciseDetail

interface HealthRemoteSource {
    
    suspend fun addExerciseSet(name: String, items: List<WorkExerciseSetItem>): Resource<Unit>
    
    suspend fun addMyExercise(name: String, time: String, energy: String, numCounts: String, numSets: String, weight: String): Resource<Unit>
    
    suspend fun deleteExerciseSet(code: String): Resource<Unit>
    
    suspend fun deleteMyExercise(code: String): Resource<Unit>
    
    suspend fun deleteMyItem(forceRefresh: Boolean = false, id: String): Resource<Unit>
    
    suspend fun menuRequestAdd(menu: UserContributedMenu, packageImage1: String, packageImage2: String): Resource<EditingItem>
    
    suspend fun deleteMyRecipe(forceRefresh: Boolean = false, id: String): Resource<Unit>
    
    suspend fun getMyExerciseDetail(forceRefresh: Boolean = false, id: String): Resource<WorkMyExerciseDetail>
    
    suspend fun myItemAdd(editing: EditingItem): Resource<FoodItem>
    
    suspend fun deleteMySetFood(forceRefresh: Boolean = false, id: String): Resource<Unit>
    
    suspend fun getMyRecipeDetail(forceRefresh: Boolean = false, restId: String): Resource<MyRecipe>
    
    suspend fun getExerciseSetDetail(forceRefresh: Boolean = false, id: String): Resource<WorkExerciseSetDetail>
    
    suspend fun editExerciseSet(code: String, name: String, items: List<WorkExerciseSetItem>): Resource<Unit>
    
    suspend fun editMyExercise(code: String, name: String, time: String, energy: String, numCounts: String, numSets: String, weight: String): Resource<Unit>
}
