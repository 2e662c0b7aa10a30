package app.api3

import app.measurement.MeasurementSet

class GraphRepository(
    private val localDataSource: BodyShapeDataSource,
    private val remoteDataSource: BodyShapeDataSource
) {

    /**
     * Fetches the current set remotely and stores its entries locally. It then returns the remote
     * fields merged with every locally saved entry.
     */
    suspend fun loadBodyShapeData(forceRefresh: Boolean = false): Resource<MeasurementSet> {
        // data is null when the local store has no id, and fetchBodyShape accepts that.
        val id = localDataSource.fetchCurrentId().data
        val response = remoteDataSource.fetchBodyShape(id, forceRefresh)
        // A remote failure is returned as is, and nothing is written locally.
        if (!response.hasData()) return response;
        val remoteData = response.requireData();
        // Saved before the read below so the merged list includes the entries just fetched.
        localDataSource.saveBodyShape(remoteData.calcTime, remoteData.datas)
        val entry = localDataSource.fetchAllBodyShapes()
        // A client error from the local store is treated as having no saved entries
        if (!entry.hasData() && entry.error !is ClientException) {
            return Resource.error(entry.requireError())
        }
        val testData = if (entry.hasData()) entry.requireData() else emptyList();
        val mergedData =
            MeasurementSet(remoteData.calcTime, remoteData.measurement, remoteData.initial, testData)
        return Resource.success(mergedData)
    }


    /**
     * The parameter order is swapped relative to the data source, where lastSyncTime comes first.
     */
    suspend fun fetchWeightSummary(
        forceRefresh: Boolean,
        lastSyncTime: String
    ) = remoteDataSource.fetchWeightSummary(lastSyncTime, forceRefresh)

    suspend fun fetchPregnancyWeightGuide(
        forceRefresh: Boolean
    ) = remoteDataSource.fetchPregnancyWeightGuide(forceRefresh)
}
