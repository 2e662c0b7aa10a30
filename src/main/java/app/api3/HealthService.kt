package app.api3

import app.food2.FoodItem
import food2.UserContributedMenu
import app.food3.EditingItem
import app.serving.MyRecipe
import app.workout.WorkExerciseSetDetail
import app.workout.WorkExerciseSetItem
import app.workout.WorkMyExerciseDetail

/**
 * Facade over HealthRemoteSource that hides forceRefresh. The delete and detail calls here never
 * pass it, so they always use the interface default of false.
 */
class HealthService(
    private val remoteDataSource: HealthRemoteSource
) {
    
    suspend fun addFoodsToRecord(recordId: String, items: List<WorkExerciseSetItem>): Resource<Unit> {
        return remoteDataSource.addExerciseSet(recordId, items)
    }
    
    suspend fun updateRecordFields(date: String, time: String, typeCode: String, selectCode: String, value: String, unitCode: String): Resource<Unit> {
        return remoteDataSource.addMyExercise(date, time, typeCode, selectCode, value, unitCode)
    }
    
    suspend fun deleteRecord(recordId: String): Resource<Unit> {
        return remoteDataSource.deleteExerciseSet(recordId)
    }
    
    suspend fun getRecordSummary(recordId: String): Resource<Unit> {
        return remoteDataSource.deleteMyExercise(recordId)
    }
    
    /**
     * The named argument is needed because forceRefresh comes first in the source signature.
     * Passing id positionally would not compile, since a String cannot bind to that Boolean.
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
    
    suspend fun setFoodItems(id: String, icon: String, items: List<WorkExerciseSetItem>): Resource<Unit> {
        return remoteDataSource.editExerciseSet(id, icon, items)
    }
    
    suspend fun addRecordWithDetails(date: String, time: String, typeCode: String, selectCode: String, value: String, unitCode: String, text: String): Resource<Unit> {
        return remoteDataSource.editMyExercise(date, time, typeCode, selectCode, value, unitCode, text)
    }
    
    suspend fun getExerciseSetDetail(id: String): Resource<WorkExerciseSetDetail> {
        return remoteDataSource.getExerciseSetDetail(id = id)
    }
    
    suspend fun getMyExerciseDetail(id: String): Resource<WorkMyExerciseDetail> {
        return remoteDataSource.getMyExerciseDetail(id = id)
    }
    
    /**
     * The local name id maps onto the source parameter restId.
     */
    suspend fun getMyRecipeDetail(id: String): Resource<MyRecipe> {
        return remoteDataSource.getMyRecipeDetail(restId = id)
    }
    
    suspend fun getProductSearch(genreMenu: UserContributedMenu, searchText: String, page: String): Resource<EditingItem> {
        return remoteDataSource.menuRequestAdd(genreMenu, searchText, page)
    }
    
    suspend fun getShoppingList(editing: EditingItem): Resource<FoodItem> {
        return remoteDataSource.myItemAdd(editing)
    }
}
