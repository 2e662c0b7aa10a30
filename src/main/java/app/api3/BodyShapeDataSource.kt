/*
 * Supplies body measurements, weight summaries and pregnancy weight guides; GraphRepository uses
 * one instance locally for the current id and saved entries, and another remotely.
 */
package app.api3

import app.measurement.MeasurementSet
import app.measurement.PregnancyWeightGuide
import app.measurement.WeightSummary

interface BodyShapeDataSource {
    suspend fun fetchAllBodyShapes(): Resource<List<MeasurementSet.DatedMeasurement>>
    /**
     * Returns no Resource, so its outcome cannot be checked the way the fetch calls can.
     */
    suspend fun saveBodyShape(date: String, datas: List<MeasurementSet.DatedMeasurement>)
    suspend fun fetchCurrentId(): Resource<String>
    suspend fun fetchBodyShape(id: String?, forceRefresh: Boolean): Resource<MeasurementSet>
    suspend fun fetchWeightSummary(lastSyncTime: String, forceRefresh: Boolean): Resource<WeightSummary>
    suspend fun fetchPregnancyWeightGuide(forceRefresh: Boolean): Resource<PregnancyWeightGuide>
}
