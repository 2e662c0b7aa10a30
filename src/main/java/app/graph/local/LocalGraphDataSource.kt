package app.graph.local

import app.api3.BodyShapeDataSource
import app.api3.ClientException
import app.api3.HttpApiException
import app.api3.Resource
import app.bodyshape.entity.BodyShapeLastSyncTimeEntity
import app.measurement.MeasurementSet
import app.measurement.PregnancyWeightGuide
import app.measurement.WeightSummary
import app.state.EmptyStateFactory
import com.evrerix.teltaria.infrastructure.datasource.local.room.TeltariaRoomDatabase

/**
 * ローカルDBによるBodyShapeDataSourceの実装。
 */
class LocalGraphDataSource(
    private val database: TeltariaRoomDatabase
) : BodyShapeDataSource {
    override suspend fun saveBodyShapeIncrementalData(
        merge: String,
        providerList: List<MeasurementSet.DatedMeasurement>,
    ) {
        // The sync time is written first as a separate call, so it stays saved if the body shape
        // insert throws.
        database.lastSyncDao().insertLastSyncTime(BodyShapeLastSyncTimeEntity.create(merge))
        database.bodyShapeDao().insertBodyShapes(entities = providerList.toEntityList())
    }


    /**
     * Status, summary and entry are not kept locally, so these three always return the empty state
     * and ignore their arguments.
     */
    override suspend fun loadBodyShapeStatus(callback: Boolean): Resource<PregnancyWeightGuide> {
        return EmptyStateFactory.createEmptyState()
    }

    override suspend fun loadBodyShapeSummary(merge: String, callback: Boolean): Resource<WeightSummary> {
        return EmptyStateFactory.createEmptyState()
    }

    override suspend fun loadBodyShapeEntry(merge: String, callback: Boolean): Resource<MeasurementSet> {
        return EmptyStateFactory.createEmptyState()
    }

    override suspend fun loadBodyShapeAllHistory(): Resource<List<MeasurementSet.DatedMeasurement>> {
        // BodyShapeEntityをDomainModelに変換する
        return database.bodyShapeDao().getBodyShapes().toDomainList().let {
            // An empty table is reported as a ClientException error, not as a successful empty
            // list.
            when (it.isEmpty()) {
                true -> Resource.error(ClientException())
                false -> Resource.success(it)
            }
        }
    }

    override suspend fun loadBodyShapeLastSyncTime(): Resource<String> {
        return try {
            val localData: String = database.lastSyncDao().getLastSyncTime()
            Resource.success(localData)
        }catch (error: Exception){
            Resource.error(HttpApiException(cause = error))
        }
    }
}
