/*
 * Implements MyMenuApi with three detail reads and eleven writes, and keeps no fields. Each read
 * constructs an ApiCache and passes its response class and [token, code] to createCall, so code,
 * which comes first in the parameter list, ends up second. Each write builds its own ApiCache just
 * to call clearExpired. No method passes deviceId or appVersion to ApiCache.
 */
package app.api.impl

import app.api.MyMenuApi
import app.apicache.ApiCache
import retrofit2.Call
import com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu.ExerciseSetDetailResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu.MenuRequestAddResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu.MyExerciseDetailResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu.MyItemAddResponse
import com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu.MyRecipeDetailResponse

/**
 * Reads use isVolatile = true, keyed by token and then code. Every write calls clearExpired and
 * returns null, whatever arguments it receives.
 */
class MyMenuApiImpl : MyMenuApi {
    override fun deleteMyRecipe(
        code: String,
        token: String,
        deviceId: String,
        appVersion: String
    ): Call<Unit>? {
        // Deletes here take code first, then token, deviceId and appVersion; code is not
        // forwarded, so deletes for two different codes run the same steps.
        ApiCache().clearExpired()
        return null
    }

    override fun editWorkMySet(
        code: String,
        token: String,
        deviceId: String,
        appVersion: String,
        name: String,
        menus: String
    ): Call<Unit>? {
        // name, menus and code are accepted, yet none of them reach ApiCache.
        ApiCache().clearExpired()
        return null
    }

    override fun deleteMySetFood(
        code: String,
        token: String,
        deviceId: String,
        appVersion: String
    ): Call<Unit>? {
        ApiCache().clearExpired()
        return null
    }

    override fun myItemAdd(
        token: String,
        deviceId: String,
        appVersion: String,
        extra3: String,
        extra4: String,
        extra5: String,
        extra6: String,
        extra7: String,
        extra8: String,
        extra9: String,
        extra10: String,
        extra11: String,
        extra12: String,
        extra13: String,
        extra14: String,
        extra15: String,
        extra16: String,
        extra17: String,
        extra18: String,
        extra19: String,
        extra20: String,
        extra21: String,
        extra22: String,
        extra23: String,
        extra24: String,
        extra25: String,
        extra26: String,
        extra27: String,
        extra28: String,
        extra29: String,
        extra30: String,
        extra31: String
    ): Call<MyItemAddResponse>? {
        // Takes token, deviceId, appVersion and extra3 through extra31, 32 non-null String
        // parameters in all, and the body reads none of them.
        ApiCache().clearExpired()
        return null
    }

    override fun getMyRecipeDetail(
        code: String,
        token: String,
        deviceId: String,
        appVersion: String
    ): Call<MyRecipeDetailResponse> {
        // The return type is non-null, unlike every write here, because the value comes from
        // createCall rather than a literal null.
        return ApiCache().createCall(
            MyRecipeDetailResponse::class.java,
            isVolatile = true,
            args = arrayListOf( token, code)
        )
    }

    override fun editMyExercise(
        code: String,
        token: String,
        deviceId: String,
        appVersion: String,
        name: String,
        extra5: String,
        extra6: String,
        extra7: String,
        extra8: String,
        extra9: String
    ): Call<Unit>? {
        // The extra numbering starts at extra5 after name; all of these values are discarded.
        ApiCache().clearExpired()
        return null
    }

    override fun getWorkMySetDetail(
        code: String,
        token: String,
        deviceId: String,
        appVersion: String
    ): Call<ExerciseSetDetailResponse> {
        // Of the four WorkMySet methods, only this read passes code to ApiCache; the edit, delete
        // and add drop it.
        return ApiCache().createCall(
            ExerciseSetDetailResponse::class.java,
            isVolatile = true,
            args = arrayListOf( token, code)
        )
    }

    override fun deleteMyExercise(
        code: String,
        token: String,
        deviceId: String,
        appVersion: String
    ): Call<Unit>? {
        ApiCache().clearExpired()
        return null
    }

    override fun deleteWorkMySet(
        code: String,
        token: String,
        deviceId: String,
        appVersion: String
    ): Call<Unit>? {
       ApiCache().clearExpired()
        return null
    }

    override fun menuRequestAdd(
        use_case: String,
        token: String,
        deviceId: String,
        appVersion: String,
        extra4: String,
        extra5: String,
        extra6: String,
        extra7: String,
        extra8: String,
        extra9: String,
        extra10: String,
        extra11: String,
        extra12: String,
        extra13: String,
        extra14: String,
        extra15: String,
        extra16: String,
        extra17: String,
        extra18: String,
        extra19: String,
        extra20: String,
        extra21: String,
        extra22: String,
        extra23: String,
        extra24: String,
        extra25: String,
        extra26: String,
        extra27: String,
        extra28: String,
        extra29: String,
        extra30: String,
        extra31: String,
        extra32: String,
        extra33: String,
        extra34: String,
        extra35: String,
        extra36: String,
        extra37: String,
        extra38: String,
        extra39: String,
        extra40: String
    ): Call<MenuRequestAddResponse>? {
        // Takes 41 non-null String parameters: use_case first, then token, deviceId, appVersion
        // and extra4 through extra40. None is forwarded.
        ApiCache().clearExpired()
        return null
    }

    override fun deleteMyItem(
        code: String,
        token: String,
        deviceId: String,
        appVersion: String
    ): Call<Unit>? {
       // Same clearExpired-then-null path as the other deletes, with code ignored.
       ApiCache().clearExpired()
        return null
    }

    override fun getMyExerciseDetail(
        code: String,
        token: String,
        deviceId: String,
        appVersion: String
    ): Call<MyExerciseDetailResponse> {
        // Like the other detail reads, this is keyed by token then code, with isVolatile =
        // true.
        return ApiCache().createCall(
            MyExerciseDetailResponse::class.java,
            isVolatile = true,
            args = arrayListOf( token, code)
        )
    }

    override fun addWorkMySet(
        token: String,
        deviceId: String,
        appVersion: String,
        name: String,
        menus: String
    ): Call<Unit>? {
        // Takes the editWorkMySet parameters minus code; name and menus are discarded here as
        // there.
        ApiCache().clearExpired()
        return null
    }

    override fun addMyExercise(
        token: String,
        deviceId: String,
        appVersion: String,
        name: String,
        extra4: String,
        extra5: String,
        extra6: String,
        extra7: String,
        extra8: String
    ): Call<Unit>? {
       // Takes the editMyExercise parameters minus code, with the numbering shifted down by one:
       // extra4 to extra8 here against extra5 to extra9 there.
       ApiCache().clearExpired()
        return null
    }
}
