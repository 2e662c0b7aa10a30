/*
 * Keeps private top-level composable lambdas, each created once when the file is loaded and then
 * reused as the same object wherever it is passed. Most only forward to one named composable with
 * no arguments. lambda_1 draws a small image, and lambda_10 to lambda_16 call renderBlockBody with
 * fixed inputs. lambda_2 and lambda_4 take RowScope as their receiver, so they can only be invoked
 * where a RowScope is available, such as a Row's content slot.
 */
package app.weight.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.bodyshape.BodyCompositionMonitor
import app.dailyrecord.BodyData
import jp.co.symetec.teltaria.R
import kotlin.collections.emptyList

/**
 * The padding comes before the size, so the image is drawn in a 16dp box with an 8dp gap after its
 * end edge, and the whole takes 24dp by 16dp. A null contentDescription marks the image as
 * decorative for accessibility services.
 */
private val lambda_1: @Composable () -> Unit = { Image(
  painter = painterResource(R.drawable.link),
  contentDescription = null,
  modifier = Modifier.padding(end = 8.dp).size(16.dp),
) }

/**
 * Typed with a RowScope receiver, like lambda_4, so it fits slots that expect row content rather
 * than a plain composable.
 */
private val lambda_2: @Composable RowScope.() -> Unit = @Composable {
  ScaleRangeButtonLambda()
}

private val lambda_3: @Composable () -> Unit = @Composable {
  ScaleIconLambda()
}

private val lambda_4: @Composable RowScope.() -> Unit = @Composable {
  HealthConnectButtonLambda()
}

private val lambda_5: @Composable () -> Unit = @Composable {
  WeightScreenLambda5()
}

private val lambda_6: @Composable () -> Unit = @Composable {
  WeightContentWithBodyDataLambda()
}

private val lambda_7: @Composable () -> Unit = @Composable {
  WeightScreenLambda7()
}

private val lambda_8: @Composable () -> Unit = @Composable {
  WeightScreenLambda8()
}

private val lambda_9: @Composable () -> Unit = @Composable {
  ConnectedEmptyBlockBodyLambda()
}

/**
 * Each renderBlockBody lambda fixes one set of inputs and drops every event. showDummy is false in all
 * of them. This one pairs an empty monitor list with isCooperating true and isConnected false.
 */
private val lambda_10: @Composable () -> Unit = { renderBlockBody(
  onClick = { },
  bodyData = BodyData(),
  monitor = BodyCompositionMonitor(values = emptyList()),
  isCooperating = true,
  isConnected = false,
  showDummy = false,
) }

/**
 * lambda_11 to lambda_14 share BodyCompositionMonitor.default and cover all four
 * isCooperating/isConnected combinations.
 */
private val lambda_11: @Composable () -> Unit = { renderBlockBody(
  onClick = { },
  bodyData = BodyData(),
  monitor = BodyCompositionMonitor.default,
  isCooperating = true,
  isConnected = true,
  showDummy = false,
) }

/**
 * Differs from lambda_11 only in isConnected, so comparing the two renderings isolates the effect
 * of the connection flag.
 */
private val lambda_12: @Composable () -> Unit = { renderBlockBody(
  onClick = { },
  bodyData = BodyData(),
  monitor = BodyCompositionMonitor.default,
  isCooperating = true,
  isConnected = false,
  showDummy = false,
) }

private val lambda_13: @Composable () -> Unit = { renderBlockBody(
  onClick = { },
  bodyData = BodyData(),
  monitor = BodyCompositionMonitor.default,
  isCooperating = false,
  isConnected = true,
  showDummy = false,
) }

private val lambda_14: @Composable () -> Unit = { renderBlockBody(
  onClick = { },
  bodyData = BodyData(),
  monitor = BodyCompositionMonitor.default,
  isCooperating = false,
  isConnected = false,
  showDummy = false,
) }

/**
 * This and lambda_16 use an empty monitor list with isCooperating false, with isConnected true and false.
 */
private val lambda_15: @Composable () -> Unit = { renderBlockBody(
  onClick = { },
  bodyData = BodyData(),
  monitor = BodyCompositionMonitor(values = emptyList()),
  isCooperating = false,
  isConnected = true,
  showDummy = false,
) }

/**
 * Differs from lambda_15 only in isConnected. lambda_10, lambda_15 and lambda_16 cover three of
 * the four flag pairs for the empty list, all but isCooperating true with isConnected true.
 */
private val lambda_16: @Composable () -> Unit = { renderBlockBody(
  onClick = { },
  bodyData = BodyData(),
  monitor = BodyCompositionMonitor(values = emptyList()),
  isCooperating = false,
  isConnected = false,
  showDummy = false,
) }

/**
 * Passes an empty onEvent, so any event the row raises is dropped. lambda_18 instead calls a
 * separate composable with no arguments.
 */
private val lambda_17: @Composable () -> Unit = @Composable {
  WeightValueRowLambda(onEvent = { })
}

private val lambda_18: @Composable () -> Unit = @Composable {
  WeightValueRowNoOpLambda()
}

private val lambda_19: @Composable () -> Unit = @Composable {
  BmiValueRowLambda()
}

private val lambda_20: @Composable () -> Unit = @Composable {
  MetabolismValueRowLambda()
}

private val lambda_21: @Composable () -> Unit = @Composable {
  MetabolismRowLambda()
}

private val lambda_22: @Composable () -> Unit = @Composable {
  MetabolismTargetRowLambda()
}

private val lambda_23: @Composable () -> Unit = @Composable {
  ConditionGoodRowLambda()
}

private val lambda_24: @Composable () -> Unit = @Composable {
  ConditionGoodPlainRowLambda()
}

private val lambda_25: @Composable () -> Unit = @Composable {
  CampaignBannerColumnLambda()
}

private val lambda_26: @Composable () -> Unit = @Composable {
  HealthConnectDescriptionLambda()
}
