package bodyshape

import app.diet.WeightGoal
import app.measurement.MeasurementSet
import com.evrerix.teltaria.infrastructure.datasource.remote.response.graph.BodyShapeDataResponse

/**
 * An empty goal_type maps to no goal. Any other value must parse as an Int, or toInt throws
 * NumberFormatException. The response's hips and upper_arm map to hips and upperArm.
 */
fun BodyShapeDataResponse.toBodyShape(): MeasurementSet =
    MeasurementSet(
        calcTime = calc_time,
        measurement = if (goal_type.isEmpty()) null else WeightGoal.fromDelta(goal_type.toInt()),
        initial = initial.let {
            MeasurementSet.Measurement(
                bust = it.bust,
                waist = it.waist,
                hips = it.hips,
                upperArm = it.upper_arm,
                calf = it.calf
            )
        },
        datas = datas.map {
            MeasurementSet.DatedMeasurement(
                date = it.yyyymmdd,
                bust = it.bust,
                waist = it.waist,
                hips = it.hips,
                upperArm = it.upper_arm,
                calf = it.calf
            )
        }
    )
