/*
 * Builds the daily body-record screen with Jetpack Compose. WeightFragmentScreen collects the view
 * model's state streams and a few preference flags, then passes them to
 * renderWeightFragmentContent. That function stacks a body card, a conditions card, an optional
 * image banner and an optional Health Connect note inside one scrolling column. The body card
 * shows weight and fat, an optional connect button, and the scale's measured values three per row,
 * with help, sync and debug buttons below them. Every tappable element only forwards a
 * ScreenAction to the single onClick callback passed down from the top. What is shown and
 * highlighted comes from the BodyData codes, the feature toggles and the booleans supplied on each
 * recomposition.
 */
package app.weight.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle

import app.bodyshape.BodyCompositionMonitor
import app.dailyrecord.BodyData
import app.dailyrecord.DailyRecordFeatureToggle
import app.measure.PhaseState
import app.measure.QualityLevel
import app.measure.StatusCode
import app.measure.TimingState
import app.toggle.ToggleState
import app.di.AppContainer
import app.remoteconfig.BodyCompositionBannerConfig
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.search.body.BodyInfoActivityViewModel
import ui.button.ButtonSize
import ui.composable.PrimaryButton
import ui.composable.NetworkImage

/**
 * Renders the white rounded card at the top of the screen. It holds the optional connect button,
 * the weight and fat values, and the composition block. isCooperating and isConnected are passed
 * through unchanged, so the card and the block below it decide visibility from the same pair of
 * flags.
 */
@Composable
internal fun renderBlockBody(
    onClick: (ScreenAction) -> Unit,
    bodyData: BodyData,
    monitor: BodyCompositionMonitor,
    isCooperating: Boolean,
    isConnected: Boolean,
    showDummy: Boolean,
) {
    // The background comes before the padding in the modifier chain, so the white rounded shape
    // covers the full width and the 16dp side padding lies inside it.
    Column(
        modifier = Modifier
            .background(
                color = colorResource(R.color.white),
                shape = RoundedCornerShape(20.dp)
            )
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // 体組成計連携ボタン
        if (!isCooperating && isConnected) {
            // Shown only when isCooperating is false and isConnected is true.
            // renderWeightFragmentContent uses the same pair of flags to place its badge image, so
            // the two appear together.
            PrimaryButton(
                modifier = Modifier
                    .padding(top = 12.dp)
                    .height(40.dp)
                    .align(Alignment.End),
                leadingIcon = {
                    Icon(imageVector = Icons.Filled.Add, contentDescription = null)
                },
                text = stringResource(R.string.button_body_composition_scale_connect),
                size = ButtonSize.Small,
                containerColor = colorResource(R.color.bg_light_gray),
                contentColor = colorResource(R.color.textTertiary),
                contentPadding = PaddingValues(start = 12.dp, end = 12.dp),
                onClick = { onClick(ScreenAction.Connect) }
            )
        }
        // 体重と体脂肪
        Row(
            modifier = Modifier
                .padding(top = 24.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A null or empty weight string falls back to "0.0", so the large number slot never
            // renders blank. For example, weight = "" displays "0.0".
            renderBodyCompositionUpperItem(
                type = ScreenAction.Weight,
                value = bodyData.weight?.takeIf { it.isNotEmpty() } ?: "0.0",
                labelRes = R.string.strWeight,
                unitRes = R.string.strUnitKg,
                onClick = onClick
            )
            // Both upper items use weight(1f), so after this fixed 24dp gap they split the
            // remaining row width equally.
            Spacer(modifier = Modifier.width(24.dp))
            // Fat uses the same "0.0" fallback as weight, and tapping it reports ScreenAction.Fat
            // through the shared callback.
            renderBodyCompositionUpperItem(
                type = ScreenAction.Fat,
                value = bodyData.fat?.takeIf { it.isNotEmpty() } ?: "0.0",
                labelRes = R.string.strFat,
                unitRes = R.string.strUnitFat,
                onClick = onClick
            )
        }
        // 体組成計測定値一覧
        Spacer(modifier = Modifier.height(20.dp))
        // Called in ColumnScope, so the block can centre its own children horizontally inside this
        // card's column.
        renderBodyCompositionBlock(
            monitor = monitor,
            isCooperating = isCooperating,
            isConnected = isConnected,
            showDummy = showDummy,
            onClick = onClick
        )
    }
}

/**
 * Renders the conditions card. Three optional rows each need their toggle in usable to equal
 * ToggleState.Enable, so a null usable hides all three. The condition row is always shown. Each
 * row pairs a fixed 90dp label with a bordered group of icon buttons, and the highlights are
 * computed by comparing BodyData fields with enum codes.
 */
@Composable
private fun renderBlockConditions(
    onClick: (ScreenAction) -> Unit,
    bodyData: BodyData,
    usable: DailyRecordFeatureToggle.BodyUsable?,
) {
    // Padding follows the background, so the 22dp and 24dp insets fall inside the white rounded
    // area.
    Column(
        modifier = Modifier
            .background(
                color = colorResource(R.color.white),
                shape = RoundedCornerShape(20.dp)
            )
            .fillMaxWidth()
            .padding(start = 22.dp, top = 24.dp, end = 22.dp, bottom = 24.dp)
    ) {
        // 生理中
        if (usable?.isVisibleSeiri == ToggleState.Enable) {
            // Displayed only when usable is non-null and isVisibleSeiri is Enable; the safe call
            // makes a null usable compare unequal.
            Row {
                // The 90dp fixed width keeps the button groups in every row starting at the same x
                // position.
                Text(
                    text = stringResource(R.string.strSeiri),
                    modifier = Modifier
                        .align(alignment = Alignment.CenterVertically)
                        .width(90.dp),
                    color = colorResource(R.color.textTertiary),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W700
                )
                // The parent takes weight(1f) of this Row, so the single button inside it fills
                // all the space left after the label.
                renderIconButtonParent {
                    // Highlighted only when bodyData.wtrouble equals TimingState.During.code; any
                    // other value, including an unset one, shows the off tint.
                    renderIconButton(
                        type = ScreenAction.Wtrouble,
                        iconRes = R.drawable.ic_wtrouble,
                        isSelected = bodyData.wtrouble
                                == TimingState.During.code, onClick = onClick
                    )
                }
            }
            // The trailing 16dp gap sits inside the if, so hidden rows leave no empty space
            // behind.
            Spacer(modifier = Modifier.height(16.dp))
        }
        // つわり
        if (usable?.isVisibleMorningSickness == ToggleState.Enable) {
            // The morning-sickness row follows the same toggle rule, using
            // isVisibleMorningSickness.
            Row {
                Text(
                    text = stringResource(R.string.strMorningSickness),
                    modifier = Modifier
                        .align(alignment = Alignment.CenterVertically)
                        .width(90.dp),
                    color = colorResource(R.color.textTertiary),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W700
                )
                renderIconButtonParent {
                    // Selected when bodyData.morningSickness equals PhaseState.During.code.
                    renderIconButton(
                        type = ScreenAction.MorningSickness,
                        iconRes = R.drawable.ic_morning_sickness,
                        isSelected = bodyData.morningSickness == PhaseState.During.code,
                        onClick = onClick
                    )
                }
            }
            // The gap belongs to this optional row and disappears with it.
            Spacer(modifier = Modifier.height(16.dp))
        }
        // This row appears only when isVisibleOtuji is Enable, and it offers two mutually
        // exclusive choices split by a divider.
        if (usable?.isVisibleOtuji == ToggleState.Enable) {
            Row {
                Text(
                    text = stringResource(R.string.strGthrough),
                    modifier = Modifier
                        .align(alignment = Alignment.CenterVertically)
                        .width(90.dp),
                    color = colorResource(R.color.textTertiary),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W700
                )
                renderIconButtonParent {
                    // Lit only when bodyData.gthrough equals StatusCode.Done.code.
                    renderIconButton(
                        type = ScreenAction.GthroughDone,
                        iconRes = R.drawable.ic_gthrough_done,
                        isSelected = bodyData.gthrough == StatusCode.Done.code,
                        onClick = onClick
                    )
                    // A 1dp divider that fills the parent's 45dp height; the two weighted buttons
                    // share the width on either side of it.
                    Spacer(
                        modifier = Modifier
                            .width(1.dp)
                            .fillMaxHeight()
                            .background(colorResource(R.color.calendar_divider))
                    )
                    // Lit when gthrough equals StatusCode.None.code. If the value matches neither
                    // code, both buttons show the off tint.
                    renderIconButton(
                        type = ScreenAction.GthroughNone,
                        iconRes = R.drawable.ic_gthrough_none,
                        isSelected = bodyData.gthrough == StatusCode.None.code,
                        onClick = onClick
                    )
                }
            }
            // Vertical gap after this optional row, present only while the row is visible.
            Spacer(modifier = Modifier.height(16.dp))
        }
        // 体調
        Row {
            // The condition row has no toggle check, so it renders even when usable is null.
            Text(
                text = stringResource(R.string.strCondition),
                modifier = Modifier
                    .align(alignment = Alignment.CenterVertically)
                    .width(90.dp),
                color = colorResource(R.color.textTertiary),
                fontSize = 14.sp,
                fontWeight = FontWeight.W700
            )
            // Three equally weighted buttons separated by two 1dp dividers. At most one can be
            // lit, because each compares bodyData.condition with a different QualityLevel code.
            renderIconButtonParent {
                // Lit when condition equals QualityLevel.Good.code.
                renderIconButton(
                    type = ScreenAction.Good,
                    iconRes = R.drawable.ic_condition_good,
                    isSelected = bodyData.condition
                            == QualityLevel.Good.code, onClick = onClick
                )
                Spacer(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight()
                        .background(colorResource(R.color.calendar_divider))
                )
                // Lit when condition equals QualityLevel.Normal.code.
                renderIconButton(
                    type = ScreenAction.Normal,
                    iconRes = R.drawable.ic_condition_normal,
                    isSelected = bodyData.condition
                            == QualityLevel.Normal.code, onClick = onClick
                )
                Spacer(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight()
                        .background(colorResource(R.color.calendar_divider))
                )
                // Lit when condition equals QualityLevel.Bad.code.
                renderIconButton(
                    type = ScreenAction.Bad,
                    iconRes = R.drawable.ic_condition_bad,
                    isSelected = bodyData.condition
                            == QualityLevel.Bad.code, onClick = onClick
                )
            }
        }
    }
}

/**
 * Lays out the scale readings below the weight and fat values. With no readings it shows either a
 * no-data message or, when not cooperating, only a 16dp spacer and then returns. With readings it
 * shows them three per row plus a help button. The sync button, debug button and closing spacer
 * follow only if that early return was not taken.
 */
@Composable
private fun ColumnScope.renderBodyCompositionBlock(
    onClick: (ScreenAction) -> Unit,
    monitor: BodyCompositionMonitor,
    isCooperating: Boolean,
    isConnected: Boolean,
    showDummy: Boolean,
) {
    // 体組成計測定値
    val hasMonitorItem = monitor.values.isNotEmpty()
    // hasMonitorItem is captured above, before this branch, because the sync label and the closing
    // spacer below also depend on it.
    if (monitor.values.isEmpty()) {
        // データなし
        if (isCooperating) {
            // Cooperating and connected with no readings gives a plain centred message.
            // Cooperating but not connected gives the past-data message inside a grey 74dp box
            // instead.
            if (isConnected) {
                Text(
                    text = stringResource(R.string.button_body_composition_scale_no_data),
                    modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                    color = colorResource(R.color.textTertiary),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W300
                )
            } else {
                // A fixed 74dp height with Arrangement.Center keeps the message vertically centred
                // in the grey box.
                Column(
                    modifier = Modifier
                        .background(
                            color = colorResource(R.color.bg_light_gray),
                            shape = RoundedCornerShape(15.dp)
                        )
                        .fillMaxWidth()
                        .height(74.dp),
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = stringResource(R.string.button_body_composition_scale_no_data_past),
                        modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                        color = colorResource(R.color.textTertiary),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W300
                    )
                }
            }
        } else {
            // Not cooperating with no readings: a 16dp gap and nothing else. The return also skips
            // the sync and debug buttons, so showDummy has no effect in this case.
            Spacer(modifier = Modifier.height(16.dp))
            return
        }
    } else {
        // データあり
        monitor.values.chunked(3).forEach { monitorValues: List<BodyCompositionMonitor.MonitorValue> ->
            Row(modifier = Modifier.fillMaxWidth()) {
                // chunked(3) cuts the last group short when the count isn't a multiple of three.
                // With 5 values the groups are [a,b,c] and [d,e]. getOrNull(2) on the second group
                // yields null, which renders as an empty weighted spacer and keeps the columns
                // aligned.
                renderBodyCompositionItem(monitor = monitorValues.getOrNull(0))
                Spacer(modifier = Modifier.width(4.dp))
                renderBodyCompositionItem(monitor = monitorValues.getOrNull(1))
                Spacer(modifier = Modifier.width(4.dp))
                renderBodyCompositionItem(monitor = monitorValues.getOrNull(2))
            }
        }
        // 体組成計ヘルプボタン
        Spacer(modifier = Modifier.height(4.dp))
        // The help button sits below the readings and only appears when there is at least one
        // reading. RoundedCornerShape(50) is a percentage, which gives it pill-shaped ends.
        Button(
            modifier = Modifier
                .height(32.dp)
                .align(alignment = Alignment.CenterHorizontally),
            shape = RoundedCornerShape(50),
            colors = ButtonDefaults.textButtonColors(contentColor = colorResource(R.color.textTertiary)),
            contentPadding = PaddingValues(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp),
            onClick = {
                onClick(ScreenAction.Help)
            },
        ) {
            Text(
                text = stringResource(R.string.title_body_composition_scale_help),
                fontSize = 14.sp,
                fontWeight = FontWeight.W300
            )
        }
    }
    // 体組成計同期ボタン
    if (isCooperating && isConnected) {
        // The sync button needs both isCooperating and isConnected. With no readings it can only
        // be reached from the cooperating and connected branch, because the non-cooperating case
        // has already returned.
        Spacer(modifier = Modifier.height(16.dp))
        // The label switches to the sync-again text when hasMonitorItem is true. Otherwise the
        // first-sync text is used.
        PrimaryButton(
            modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
            leadingIcon = {
                Icon(imageVector = Icons.Filled.Refresh, contentDescription = null)
            },
            text = stringResource(if (hasMonitorItem) R.string.button_body_composition_scale_sync_again else R.string.button_body_composition_scale_sync),
            contentPadding = PaddingValues(start = 20.dp, end = 32.dp),
            onClick = {
                onClick(ScreenAction.Sync)
            },
        )
    }
    // 体組成計測定値取得デバッグボタン
    if (showDummy) {
        // The debug sync button depends only on showDummy, which comes from the developer-menu
        // preferences. It reports ScreenAction.SyncMock.
        PrimaryButton(
            modifier = Modifier
                .padding(top = 12.dp)
                .align(alignment = Alignment.CenterHorizontally),
            text = stringResource(R.string.button_body_composition_scale_sync_dummy),
            containerColor = colorResource(R.color.widget_traffic_lights_blue),
            onClick = {
                onClick(ScreenAction.SyncMock)
            },
        )
    }
    // Closing gap: 16dp when there are no readings and no connection, 24dp in every other case
    // that reaches this line. For example, cooperating, not connected, with no readings gets 16dp.
    if (!hasMonitorItem && !isConnected) {
        Spacer(modifier = Modifier.height(16.dp))
    } else {
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Renders one reading as a title, a value and an optional unit. A null entry still takes
 * weight(1f), so a partially filled row keeps three equal columns.
 */
@Composable
internal fun RowScope.renderBodyCompositionItem(monitor: BodyCompositionMonitor.MonitorValue?) {
    if (monitor == null) {
        // An empty weighted spacer stands in for a missing third (or second) item in the last
        // chunk.
        Spacer(modifier = Modifier.weight(1f))
        return
    }
    // weight(1f) gives each of the three cells the same width, and the 4dp spacers set by the
    // caller separate them.
    Column(
        modifier = Modifier
            .weight(1f)
            .padding(vertical = 9.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = monitor.type.title,
            modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
            color = colorResource(R.color.textTertiary),
            fontSize = 12.sp,
            fontWeight = FontWeight.W400,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(6.dp))
        Row(modifier = Modifier.align(alignment = Alignment.CenterHorizontally)) {
            // A null value shows "--", so a reading type with no measurement still appears in the
            // grid.
            Text(
                text = monitor.value ?: "--",
                modifier = Modifier.alignByBaseline(),
                color = colorResource(R.color.textValue),
                fontSize = 20.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Center
            )
            // The spacer and unit text are added only when the type's unit string is non-empty, so
            // unitless readings stay centred without a trailing gap.
            if (monitor.type.unit.isNotEmpty()) {
                Spacer(modifier = Modifier.width(8.dp))
                // alignByBaseline on both texts lines up the 13sp unit with the 20sp value's
                // baseline. includeFontPadding = false removes the extra platform font padding
                // around the small text.
                Text(
                    modifier = Modifier
                        .alignByBaseline()
                        .padding(0.dp),
                    text = monitor.type.unit,
                    color = colorResource(R.color.textCaption),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.W300,
                    style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
                )
            }
        }
    }
}

/**
 * Shows a full-width tappable image. It reports ScreenAction.Banner and renders only when every
 * guard flag is false and there is an image URL.
 */
@Composable
fun renderBodyCompositionMonitorBanner(
    onClick: (ScreenAction) -> Unit,
    isLoading: Boolean,
    isError: Boolean,
    isEnabled: Boolean?,
    imageUrl: String?,
) {
    // Any one of these conditions hides the banner: loading, an error, isEnabled being null,
    // isEnabled being true, or a null or empty URL. It renders only for isLoading=false,
    // isError=false, isEnabled=false and a non-empty imageUrl.
    if (
        isLoading
        || isError
        || isEnabled == null
        || isEnabled
        || imageUrl.isNullOrEmpty()
    ) {
        // Returning before the spacer means a hidden banner adds no vertical space either.
        return
    }

    Spacer(modifier = Modifier.height(16.dp))
    // Zero content padding and a rectangle shape let the image fill the button edge to edge.
    Button(
        shape = RectangleShape,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        colors = ButtonDefaults.buttonColors(containerColor = Color.White),
        contentPadding = PaddingValues(0.dp),
        onClick = {
            onClick(ScreenAction.Banner)
        },
    ) {
        // isNullOrEmpty's contract smart-casts imageUrl to a non-null String here, because the
        // guard above has already returned on null. FillWidth scales the image to the available
        // width.
        NetworkImage(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            url = imageUrl,
            scale = ContentScale.FillWidth,
            placeholder = 0
        )
    }
}

/**
 * Renders the label, a large tappable value with an underline, and a unit for weight or fat.
 * Tapping the value reports the given type through onClick. The Column's weight(1f) makes the two
 * items in the parent Row equal in width.
 */
@Composable
internal fun RowScope.renderBodyCompositionUpperItem(
    onClick: (ScreenAction) -> Unit,
    type: ScreenAction,
    value: String,
    labelRes: Int,
    unitRes: Int,
) {
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = stringResource(labelRes),
            modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
            color = colorResource(R.color.textTertiary),
            fontSize = 14.sp,
            fontWeight = FontWeight.W300
        )
        // 数値
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Bottom
        ) {
            // The value box takes all width left after the unit text. The Box lets the underline
            // be drawn over the bottom edge of the 50dp value text.
            Box(modifier = Modifier.weight(1f)) {
                // A rectangle shape with zero padding keeps the pressed feedback inside the same
                // area as the text and underline.
                TextButton(
                    shape = RectangleShape,
                    contentPadding = PaddingValues(0.dp),
                    onClick = {
                        onClick(type)
                    },
                ) {
                    // The fixed 50dp height combined with wrapContentHeight(CenterVertically)
                    // centres the 34sp number vertically within that band.
                    Text(
                        text = value,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .wrapContentHeight(Alignment.CenterVertically),
                        color = colorResource(R.color.textValue),
                        fontSize = 34.sp,
                        fontWeight = FontWeight.W400,
                        textAlign = TextAlign.Center
                    )
                }
                // 下線
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .align(alignment = Alignment.BottomCenter)
                    .background(colorResource(R.color.colorPrimary)))
            }
            // 単位
            Spacer(modifier = Modifier.width(8.dp))
            // The unit sits at the Row's bottom, since the Row uses Alignment.Bottom, so it lines
            // up with the bottom of the value box rather than its top.
            Text(
                text = stringResource(unitRes),
                color = colorResource(R.color.textUserSettingAmount),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Explains Health Connect as a data source. Nothing renders, not even the spacer, when the state
 * is null or isHealthConnectInstalled is false. The settings button is added only when
 * isHealthConnectData is also true.
 */
@Composable
internal fun renderHealthConnectDataSourceDescription(
    onClick: (ScreenAction) -> Unit,
    description: BodyInfoActivityViewModel.HealthConnectDescriptionUiState?,
) {
    // This early return is what keeps the 16dp spacer below from appearing when there is nothing
    // to describe.
    if (description == null || !description.isHealthConnectInstalled) return

    Spacer(modifier = Modifier.height(16.dp))

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.healthconnect_datasource_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 7.dp),
            color = colorResource(id = R.color.textBlack),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
        Text(
            text = stringResource(R.string.healthconnect_datasource_description),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            color = colorResource(id = R.color.textBlack),
            fontSize = 13.sp,
        )

        if (description.isHealthConnectData) {
            // Every container and content colour is white, and the label sets its own black
            // colour, so only the grey 1dp border marks the button's outline.
            Button(
                onClick = {
                    onClick(ScreenAction.HealthConnectSetting)
                },
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .padding(vertical = 5.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.White,
                    contentColor = Color.White,
                    disabledContainerColor = Color.White,
                    disabledContentColor = Color.White,
                ),
                shape = RoundedCornerShape(18.dp),
                border = BorderStroke(
                    width = 1.dp,
                    color = colorResource(R.color.gray8),
                ),
            ) {
                Text(
                    text = stringResource(R.string.strHealthConnectSetting),
                    color = colorResource(id = R.color.textBlack),
                )
            }
        }
    }
}

/**
 * Draws one icon choice inside a bordered group. The button's colours are all transparent, so the
 * selection state shows only through the icon tint. weight(1f) makes all buttons in a group share
 * the width equally.
 */
@Composable
internal fun RowScope.renderIconButton(
    onClick: (ScreenAction) -> Unit,
    type: ScreenAction,
    iconRes: Int,
    isSelected: Boolean,
) {
    Button(
        modifier = Modifier.weight(1f),
        shape = RoundedCornerShape(5.dp),
        contentPadding = PaddingValues(0.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = Color.Transparent,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = Color.Transparent,
        ),
        onClick = { onClick(type) },
    ) {
        // The icon is a fixed 28dp size, fitted and tinted with body_on when selected and body_off
        // otherwise.
        Image(
            modifier = Modifier.size(28.dp),
            painter = painterResource(iconRes),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(
                colorResource(
                    if (isSelected) {
                        R.color.body_on
                    } else {
                        R.color.body_off
                    }
                )
            )
        )
    }
}

/**
 * Wraps a row of icon buttons in a 45dp-tall bordered box that takes the remaining weighted width
 * of the caller's row. The children run in RowScope, so they can use weight and fillMaxHeight.
 */
@Composable
private fun RowScope.renderIconButtonParent(content: @Composable RowScope.() -> Unit) {
    Row(
        modifier = Modifier
            .weight(1f)
            .height(45.dp)
            .border(
                width = 1.dp,
                color = colorResource(R.color.calendar_divider),
                shape = RoundedCornerShape(5.dp)
            ),
        content = content,
    )
}

/**
 * Lays out the whole scrollable screen from plain values, without reading the view model.
 * isMonitorEnabled defaults to false and showBadge to true when callers omit them.
 */
@Composable
internal fun renderWeightFragmentContent(
    onClick: (ScreenAction) -> Unit,
    bodyData: BodyData,
    monitor: BodyCompositionMonitor,
    usable: DailyRecordFeatureToggle.BodyUsable?,
    healthConnect: BodyInfoActivityViewModel.HealthConnectDescriptionUiState?,
    isCooperating: Boolean,
    isConnected: Boolean,
    showDummy: Boolean,
    isMonitorEnabled: Boolean = false,
    showBadge: Boolean = true,
) = Column(
    modifier = Modifier
        .fillMaxSize()
        .verticalScroll(state = rememberScrollState())
        .background(colorResource(R.color.background_dark_gray))
        .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp),
) {
    // The Box lets the badge image below overlap the top-right of the body card without moving the
    // column's layout.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            // A 20dp top gap, since the outer column's top padding is zero.
            Spacer(modifier = Modifier.height(20.dp))
            // body
            renderBlockBody(
                bodyData = bodyData,
                monitor = monitor,
                isCooperating = isCooperating,
                isConnected = isConnected,
                showDummy = showDummy,
                onClick = onClick
            )
            // conditions
            Spacer(modifier = Modifier.height(16.dp))
            // The conditions card gets usable unchanged, so its optional rows follow the same
            // toggle object that is passed to the banner call below.
            renderBlockConditions(
                bodyData = bodyData,
                usable = usable,
                onClick = onClick
            )
            // banner
            renderBodyCompositionMonitorBanner(
                isLoading = isCooperating,
                isError = isMonitorEnabled,
                isEnabled = usable?.let { it.isVisibleMorningSickness == ToggleState.Enable },
                imageUrl = BodyCompositionBannerConfig.imageUrl,
                onClick = onClick
            )
            // description
            renderHealthConnectDataSourceDescription(
                description = healthConnect,
                onClick = onClick
            )
        }
        // badge over the connect button
        if (!isCooperating && isConnected && showBadge) {
            // The badge needs the same !isCooperating && isConnected condition as the connect
            // button, plus showBadge. It is aligned TopEnd and offset by padding so it sits near
            // that button.
            Image(
                painter = painterResource(R.drawable.new_baloon),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 12.dp, end = 60.dp)
                    .height(30.dp)
                    .align(Alignment.TopEnd),
            )
        }
    }
}

/**
 * Collects the view model's streams into Compose state and reads several preference values, then
 * delegates all layout to renderWeightFragmentContent. Each emission from a collected stream
 * triggers a recomposition with the new values.
 */
@Composable
fun WeightFragmentScreen(
    viewModel: BodyInfoActivityViewModel,
    onClick: (ScreenAction) -> Unit,
) {
    // collectAsState without an initial value is the StateFlow overload, so each of these sources
    // must be a StateFlow whose current value is used on first composition.
    val bodyData by viewModel.formLiveData.collectAsState()
    val monitor by viewModel.measurementLiveData.collectAsState()
    val usable by viewModel.shapeFormLiveData.collectAsState()
    val healthConnect by viewModel.healthConnectDescriptionFlow.collectAsState()
    val isCooperating by viewModel.cooperationFlagLive.collectAsState()
    // The once-a-day flag is read from the view model, which clears it in the preferences on first read.
    val showBadge = viewModel.isShapeCompletedFlag

    Column {
        // Called during composition, so isFirstLaunchToday runs again on every recomposition of
        // this Column.
        val isConnected = viewModel.isFirstLaunchToday()
        // The developer-menu preferences are fetched from the app container on each recomposition.
        // Their debug flag decides whether the dummy sync button appears.
        val devMenu = AppContainer.getInstance().developerMenuPreferences.get()
        val showDummy = devMenu.isBodyCompositionDebugButtonEnabled

        // isMonitorEnabled is true exactly when the stored paired-scale value returned by
        // getPairedBodyCompositionMacValue is non-empty.
        val prefs = AppContainer.getInstance().systemFlags.get()
        renderWeightFragmentContent(
            onClick = onClick,
            bodyData = bodyData,
            monitor = monitor,
            usable = usable,
            healthConnect = healthConnect,
            isCooperating = isCooperating,
            isConnected = isConnected,
            showDummy = showDummy,
            isMonitorEnabled = prefs.getPairedBodyCompositionMacValue().isNotEmpty(),
            showBadge = showBadge,
        )
    }
}
