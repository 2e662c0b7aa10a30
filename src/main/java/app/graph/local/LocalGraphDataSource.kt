/*
 * Body-shape data source backed by the local Room database. It holds only the full list of dated
 * measurements and a last sync time. saveBodyShape writes both, fetchAllBodyShapes reads the list
 * back, and fetchCurrentId returns the stored sync time. The pregnancy guide, weight summary and
 * single-set fetches have no local source and answer with an empty state.
 */
package app.graph.local

import app.api3.BodyShapeDataSource
import app.api3.ClientException
import app.api3.HttpApiException
import app.api3.Resource
import app.bodyshape.entity.BodyShapeLastSyncTimeEntity
import app.measurement.MeasurementSet
import app.measurement.PregnancyWeightGuide
import app.measurement.WeightSummary
import app.state.createEmptyState
import com.evrerix.teltaria.infrastructure.datasource.local.room.TeltariaRoomDatabase

/**
 * ローカルDBによるBodyShapeDataSourceの実装。
 */
class LocalGraphDataSource(
    private val database: TeltariaRoomDatabase
) : BodyShapeDataSource {
    override suspend fun saveBodyShape(
        date: String,
        datas: List<MeasurementSet.DatedMeasurement>,
    ) {
        // Stores the date as the last sync time that fetchCurrentId later returns; it is written
        // before the rows, in a separate call.
        database.nutritionDao().insertLastSyncTime(BodyShapeLastSyncTimeEntity.create(date))
        database.adviceDao().insertBodyShapes(entities = datas.toEntityList())
    }


    /**
     * Returns an empty state whatever forceRefresh is; the same holds for the two fetches below.
     */
    override suspend fun fetchPregnancyWeightGuide(forceRefresh: Boolean): Resource<PregnancyWeightGuide> {
        return createEmptyState()
    }

    override suspend fun fetchWeightSummary(lastSyncTime: String, forceRefresh: Boolean): Resource<WeightSummary> {
        return createEmptyState()
    }

    override suspend fun fetchBodyShape(id: String?, forceRefresh: Boolean): Resource<MeasurementSet> {
        return createEmptyState()
    }

    override suspend fun fetchAllBodyShapes(): Resource<List<MeasurementSet.DatedMeasurement>> {
        // BodyShapeEntityをDomainModelに変換する
        return database.adviceDao().getBodyShapes().toDomainList().let {
            // An empty table is reported as an error with ClientException, not as a success with
            // an empty list, so callers treat "nothing stored" as a failure.
            when (it.isEmpty()) {
                true -> Resource.error(ClientException())
                false -> Resource.success(it)
            }
        }
    }

    override suspend fun fetchCurrentId(): Resource<String> {
        return try {
            // If no sync time has been saved yet, the result is an empty state rather than an
            // error.
            val localData: String = database.nutritionDao().getLastSyncTime() ?: return createEmptyState()
            Resource.success(localData)
        }catch (error: Exception){
            // Any database exception is wrapped as HttpApiException, even though no network is
            // involved.
            Resource.error(HttpApiException(cause = error))
        }
    }
}
