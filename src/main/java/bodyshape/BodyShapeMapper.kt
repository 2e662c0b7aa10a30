package bodyshape

import app.diet.WeightGoal
import app.measurement.MeasurementSet
import com.evrerix.teltaria.infrastructure.datasource.remote.response.graph.BodyShapeDataResponse

/**
 * An empty goal_type maps to no goal. Any other value must parse as an Int, or toInt throws
 * NumberFormatException. The response's hips and upper_arm map to hip and arm.
 */
fun BodyShapeDataResponse.toBodyShape(): MeasurementSet =
    MeasurementSet(
        calcTime = calc_time,
        goal = if (goal_type.isEmpty()) null else WeightGoal.lookup(goal_type.toInt()),
        original = initial.let {
            MeasurementSet.Measurement(
                bust = it.bust,
                waist = it.waist,
                hip = it.hips,
                arm = it.upper_arm,
                calf = it.calf
            )
        },
        datas = datas.map {
            MeasurementSet.DatedMeasurement(
                date = it.yyyymmdd,
                bust = it.bust,
                waist = it.waist,
                hip = it.hips,
                arm = it.upper_arm,
                calf = it.calf
            )
        }
    )
