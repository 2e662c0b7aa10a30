/*
 * Converts stored body-shape rows to dated measurements and back, copying the date and five
 * measurements field by field; both directions keep list order and size, so a round trip gives
 * back equal values.
 */
package app.graph.local

import app.bodyshape.entity.BodyShapeEntity
import app.measurement.MeasurementSet

fun List<BodyShapeEntity>.toDomainList(): List<MeasurementSet.DatedMeasurement> =
    this.map { entity ->
        MeasurementSet.DatedMeasurement(
            date = entity.yyyymmdd,
            bust = entity.bust,
            waist = entity.waist,
            hips = entity.hips,
            upperArm = entity.upperArm,
            calf = entity.calf,
        )
    }

/**
 * Used by LocalGraphDataSource.saveBodyShape before inserting rows.
 */
fun List<MeasurementSet.DatedMeasurement>.toEntityList(): List<BodyShapeEntity> =
    this.map { model ->
        BodyShapeEntity(
            yyyymmdd = model.date,
            bust = model.bust,
            waist = model.waist,
            hips = model.hips,
            upperArm = model.upperArm,
            calf = model.calf,
        )
    }
