/*
 * Renders the body composition analyzer screen as one scrolling column: an app bar, an overview
 * text, a logo and action controls that depend on device state, help and policy links, and a shop
 * card. BodyCompositionScanScreen collects the view model's state flow into a BottomSheetConfig
 * and passes it to BodyCompositionScanContent, which asks that config whether to show the home
 * link and the connect and disconnect buttons. Device and navigation actions leave the screen only
 * as ScanAction values passed to onClick. The manual, policy and shop links start activities
 * directly from the composition's Context. BodyCompositionScanShop shows the shop card only when
 * no paired analyzer MAC value is stored.
 */
package app.scan.ui

import android.content.Intent
import android.net.Uri
import analytics.AnalyticsEvent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.di.AppContainer
import app.dailyrecord2.WebUrls
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.web.HelpWebViewActivity
import jp.co.symetec.teltaria.yolanda.DeviceStateViewModel
import state.BottomSheetConfig
import ij.TopLegacyAppBar
import ui.composable.SingleClickableText
import theme.AppTheme
import app.scan.ui.ComposableSingletons.connectButtonLambda
import app.scan.ui.ComposableSingletons.disconnectButtonLambda
import app.scan.ui.ComposableSingletons.ecButtonLambda

/**
 * Holds no state of its own beyond the view model, and hands every tap to the caller through
 * onClick.
 */
@Composable
fun BodyCompositionScanScreen(
    viewModel: DeviceStateViewModel,
    onClick: (ScanAction) -> Unit
) {
    // collectAsState stays subscribed while this composable is in the composition, so each new
    // config emitted by stateFlow recomposes the content, and .value reads the current snapshot.
    BodyCompositionScanContent(
        viewModel.stateFlow.collectAsState().value,
        onClick
    )
}

/**
 * showShop is a default argument, so when callers omit it the paired MAC value is read from the
 * app container's system flags on every recomposition. A non-empty value means a scale is paired
 * and hides the shop card. Passing the flag explicitly skips the container lookup.
 */
@Composable
internal fun BodyCompositionScanContent(
    config: BottomSheetConfig,
    onClick: (ScanAction) -> Unit,
    showShop: Boolean = AppContainer.getInstance().systemFlags.get().getPairedBodyCompositionMacValue().isNotEmpty()
) {

    // Captured during composition and used later inside the click lambdas to start activities.
    val context = LocalContext.current

    // verticalScroll lets the whole screen, down to the shop card, scroll when content is taller
    // than the viewport. The offset is kept by rememberScrollState across recompositions.
    Column(
        Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.backgroundWhite))
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The app bar's home icon only emits ScanAction.Back, so the caller decides what going
        // back means.
        TopLegacyAppBar(
            title = stringResource(id = R.string.teltariaBodyCompositionAnalyzer_title),
            onHomeClick = { onClick(ScanAction.Back) }
        )

        Column(
            Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, end = 0.dp, top = 16.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Text(
                text = stringResource(id = R.string.teltariaBodyCompositionAnalyzer_connect_overview),
                modifier = Modifier.padding(start = 0.dp, end = 0.dp, top = 32.dp, bottom = 0.dp),
                color = colorResource(id = R.color.textBlack),
                style = AppTheme.typography.bodyLarge,
                textAlign = TextAlign.Center
            )

            // The drawable comes from the config, so the logo follows the device state while
            // staying a fixed 90dp square.
            Image(
                painter = painterResource(config.logoRes()),
                contentDescription = null,
                modifier = Modifier
                    .padding(16.dp)
                    .size(90.dp)
            )

            // Each optional control below is gated by its own independent config check, and
            // nothing here stops more than one of them from appearing at once.
            if (config.showHome()) {
                SingleClickableText(
                    modifier = Modifier
                        .padding(start = 0.dp, end = 0.dp, top = 0.dp, bottom = 12.dp),
                    textStart = "",
                    textClickable = stringResource(id = R.string.teltariaBodyCompositionAnalyzer_to_home),
                    textEnd = "",
                    style = AppTheme.typography.bodyMedium,
                    color = colorResource(id = R.color.yellow_green)
                ) {
                    onClick(ScanAction.Home)
                }
            }

            // Connect is a filled button in the accent colour, and its label content comes from
            // connectButtonLambda.
            if (config.showConnect()) {
                Button(
                    onClick = { onClick(ScanAction.Connect) },
                    modifier = Modifier
                        .width(155.dp)
                        .padding(start = 0.dp, end = 0.dp, top = 0.dp, bottom = 32.dp)
                        .height(45.dp),
                    colors = ButtonDefaults.buttonColors(colorResource(R.color.yellow_green)),
                    content = connectButtonLambda
                )
            }

            // Disconnect uses a white fill and a 2dp grey border to set it apart from the filled
            // connect button. Both buttons share the 155x45dp size and the 32dp bottom spacing.
            if (config.showDisconnect()) {
                Button(
                    onClick = { onClick(ScanAction.Disconnect) },
                    modifier = Modifier
                        .width(155.dp)
                        .padding(start = 0.dp, end = 0.dp, top = 0.dp, bottom = 32.dp)
                        .height(45.dp),
                    colors = ButtonDefaults.buttonColors(
                        colorResource(R.color.white)
                    ),
                    border = BorderStroke(2.dp, colorResource(id = R.color.gray7)),
                    content = disconnectButtonLambda
                )
            }

            // Empty textStart and textEnd make the whole visible string the clickable part.
            SingleClickableText(
                modifier = Modifier
                    .padding(start = 0.dp, end = 0.dp, top = 0.dp, bottom = 16.dp),
                textStart = "",
                textClickable = stringResource(id = R.string.teltariaBodyCompositionAnalyzer_howto),
                textEnd = "",
                style = AppTheme.typography.bodyMedium,
                color = colorResource(id = R.color.yellow_green)
            ) {
                // ACTION_VIEW with the manual URL sends the page to whichever app handles web
                // links, outside this app.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(WebUrls.taisoseikeiManualUrl))
                context.startActivity(intent)
            }

            // The notice is split into three strings so that only the middle part is clickable and
            // drawn in the accent colour, while the text around it uses the 12sp black style.
            SingleClickableText(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 0.dp, bottom = 0.dp),
                textStart = stringResource(id = R.string.teltariaBodyCompositionAnalyzer_policy_message1),
                textClickable = stringResource(id = R.string.teltariaBodyCompositionAnalyzer_policy_message2),
                textEnd = stringResource(id = R.string.teltariaBodyCompositionAnalyzer_policy_message3),
                style = TextStyle(
                    color = colorResource(id = R.color.black1),
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400)
                ),
                color = colorResource(id = R.color.yellow_green)
            ) {
                // Unlike the manual link, the policy opens inside HelpWebViewActivity. The page
                // address goes in the "url" extra and the localized link text in the "title"
                // extra, and that text is resolved from the Context at tap time.
                val intent = Intent(context, HelpWebViewActivity::class.java)
                intent.putExtra(
                    "url",
                    "https://column.example/privacy-policy/?from-app=2&webview=true"
                )
                intent.putExtra("title", context.getString(R.string.linkText_policy))
                context.startActivity(intent)
            }

            // Placed last in the scrolling column, so it adds height at the bottom only when it is
            // rendered.
            BodyCompositionScanShop(showShop)
        }
    }

}

/**
 * Card promoting the analyzer, made of a logo, a NEW badge beside the product name, a short
 * message, and a button that opens the shop page.
 */
@Composable
private fun BodyCompositionScanShop(show: Boolean) {
    // The shop card is rendered only while the flag is false.
    if (!show) {

        // Looked up inside the if block, so the Context is read only when the card is actually
        // drawn.
        val context = LocalContext.current
        // Modifier order sets the layout. The first padding is the outer margin (16dp at the
        // sides, 32dp top and bottom). The background then paints the rounded grey card inside
        // that margin, and the last padding insets the content 16dp from the card edge. Swapping
        // the paddings would paint grey into the margin.
        Column(
            Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, top = 32.dp, bottom = 32.dp)
                .background(
                    color = colorResource(id = R.color.bg_light_gray),
                    shape = RoundedCornerShape(15.dp)
                )
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {

            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                // width comes before padding, so the 12dp end padding is taken out of the 50dp
                // slot. That leaves 38dp for the logo and separates it from the text column.
                Image(
                    painter = painterResource(id = R.drawable.ic_teltaria_body_composition_analyzer_logo),
                    contentDescription = null,
                    modifier = Modifier
                        .width(50.dp)
                        .padding(start = 0.dp, end = 12.dp, top = 0.dp, bottom = 0.dp)
                        .align(Alignment.CenterVertically)
                )


                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top
                ) {

                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {

                        // Fixed 42x18dp pill behind the NEW label. The label is centred by
                        // align(Center), which overrides the box's TopStart content alignment.
                        Box(
                            Modifier
                                .width(42.dp)
                                .height(18.dp)
                                .background(
                                    colorResource(R.color.yellow_green),
                                    RoundedCornerShape(6.dp)
                                )
                                .align(Alignment.CenterVertically),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                text = stringResource(id = R.string.strNew),
                                modifier = Modifier.align(Alignment.Center),
                                style = AppTheme.typography.bodyMedium,
                                color = colorResource(id = R.color.white),
                                fontWeight = FontWeight.W600,
                                fontSize = 10.sp
                            )
                        }

                        Text(
                            text = stringResource(id = R.string.teltariaBodyCompositionAnalyzer),
                            modifier = Modifier.padding(start = 4.dp, end = 0.dp, top = 0.dp, bottom = 0.dp),
                            style = AppTheme.typography.bodyMedium,
                            color = colorResource(id = R.color.textTertiary),
                            fontWeight = FontWeight.W600,
                            fontSize = 15.sp
                        )
                    }

                    Text(
                        text = stringResource(id = R.string.teltariaBodyCompositionAnalyzer_ec_message),
                        color = colorResource(id = R.color.textTertiary),
                        fontWeight = FontWeight.W300,
                        fontSize = 12.sp,
                        style = TextStyle(lineHeight = 18.sp)
                    )
                }
            }

            // The tap is tracked through userEventLog before the browser intent starts, so the
            // event is recorded even if starting the activity throws. buttonColors takes the
            // container colour and then the content colour, giving a white fill with a
            // textTertiary label.
            Button(
                onClick = {
                    AppContainer.getInstance().userEventLog.get()
                        .track(AnalyticsEvent.TapBodyCompositionScaleTeltariaShopEvent())
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://shop.example/items/66ce8b7e9d5f2b05075c6929/?utm_source=app&utm_medium=connect")
                    )
                    context.startActivity(intent)
                },
                modifier = Modifier
                    .padding(start = 0.dp, end = 0.dp, top = 16.dp, bottom = 0.dp)
                    .fillMaxWidth()
                    .height(46.dp),
                colors = ButtonDefaults.buttonColors(
                    colorResource(R.color.white),
                    colorResource(R.color.textTertiary)
                ),
                border = BorderStroke(2.dp, colorResource(id = R.color.gray11)),
                content = ecButtonLambda
            )
        }

    }
}
