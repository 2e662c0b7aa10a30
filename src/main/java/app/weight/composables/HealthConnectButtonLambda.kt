package app.weight.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.symetec.teltaria.R

/** Backing composable function */
@Suppress("TestFunctionName")
internal val HealthConnectButtonLambda: @Composable RowScope.() -> Unit = {
    Image(
        painter = painterResource(R.drawable.ic_healthconnect),
        contentDescription = stringResource(id = R.string.description),
        modifier = Modifier.size(29.dp, 22.dp)
    )

    Text(
        text = stringResource(id = R.string.healthconnect_datasource_setting),
        modifier = Modifier
            .padding(start = 4.dp, end = 10.dp)
            .align(Alignment.CenterVertically),
        color = colorResource(R.color.textBlack),
        fontSize = 13.sp
    )
}
