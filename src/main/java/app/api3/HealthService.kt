/*
 * Wraps HealthRemoteSource for exercise, exercise-set, recipe and user-item operations. Each
 * method makes exactly one call to the source and returns its Resource untouched. None of these
 * methods exposes forceRefresh, so the deletes and detail reads here always send the interface's
 * declared default of false. The class holds only the source reference.
 */
package app.api3

import app.food2.FoodItem
import food2.UserContributedMenu
import app.food3.EditingItem
import app.serving.MyRecipe
import app.workout.WorkExerciseSetDetail
import app.workout.WorkExerciseSetItem
import app.workout.WorkMyExerciseDetail

class HealthService(
    private val remoteDataSource: HealthRemoteSource
) {
    
    suspend fun addExerciseSet(name: String, items: List<WorkExerciseSetItem>): Resource<Unit> {
        return remoteDataSource.addExerciseSet(name, items)
    }
    
    /**
     * Six Strings go in the source's order. A swapped pair such as energy and weight still
     * compiles, so keep this order aligned with HealthRemoteSource.
     */
    suspend fun addMyExercise(name: String, time: String, energy: String, numCounts: String, numSets: String, weight: String): Resource<Unit> {
        return remoteDataSource.addMyExercise(name, time, energy, numCounts, numSets, weight)
    }
    
    suspend fun deleteExerciseSet(code: String): Resource<Unit> {
        return remoteDataSource.deleteExerciseSet(code)
    }
    
    suspend fun deleteMyExercise(code: String): Resource<Unit> {
        return remoteDataSource.deleteMyExercise(code)
    }
    
    /**
     * A named argument is needed because forceRefresh comes before id in the source signature.
     * Passing a String in that first position would not compile.
     */
    suspend fun deleteMyItem(id: String): Resource<Unit> {
        return remoteDataSource.deleteMyItem(id = id)
    }
    
    suspend fun deleteMyRecipe(id: String): Resource<Unit> {
        return remoteDataSource.deleteMyRecipe(id = id)
    }
    
    suspend fun deleteMySetFood(id: String): Resource<Unit> {
        return remoteDataSource.deleteMySetFood(id = id)
    }
    
    suspend fun editExerciseSet(code: String, name: String, items: List<WorkExerciseSetItem>): Resource<Unit> {
        return remoteDataSource.editExerciseSet(code, name, items)
    }
    
    /**
     * code comes first, followed by the same six values in the same order as addMyExercise.
     */
    suspend fun editMyExercise(code: String, name: String, time: String, energy: String, numCounts: String, numSets: String, weight: String): Resource<Unit> {
        return remoteDataSource.editMyExercise(code, name, time, energy, numCounts, numSets, weight)
    }
    
    suspend fun getExerciseSetDetail(id: String): Resource<WorkExerciseSetDetail> {
        return remoteDataSource.getExerciseSetDetail(id = id)
    }
    
    suspend fun getMyExerciseDetail(id: String): Resource<WorkMyExerciseDetail> {
        return remoteDataSource.getMyExerciseDetail(id = id)
    }
    
    /**
     * The source names this parameter restId, so id is passed under that name.
     */
    suspend fun getMyRecipeDetail(id: String): Resource<MyRecipe> {
        return remoteDataSource.getMyRecipeDetail(restId = id)
    }
    
    suspend fun menuRequestAdd(menu: UserContributedMenu, packageImage1: String, packageImage2: String): Resource<EditingItem> {
        return remoteDataSource.menuRequestAdd(menu, packageImage1, packageImage2)
    }
    
    suspend fun myItemAdd(editing: EditingItem): Resource<FoodItem> {
        return remoteDataSource.myItemAdd(editing)
    }
}
