/*
 * Holds two fixed composable item bodies for a lazy list on the advance-fee screen, built once and
 * reused: a full-width hint line styled from the app theme, and a plain vertical gap.
 */
package ui.studentApp.advanceFee

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.student_app_advance_fee_hint
import ui.theme.LorrizaAppTheme

internal object ComposableSingletonsStudentAdvanceFeeScreen {

    /**
     * Reads the theme's text styles and colours at composition time, so the hint follows the
     * current theme; it is padded 16dp on every side.
     */
    @JvmField
    internal val lambdaHint: @Composable() LazyItemScope.() -> Unit = {
        val textStyles = LorrizaAppTheme.textStyles
        Text(
            text = stringResource(Res.string.student_app_advance_fee_hint),
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            style = textStyles.normal.small,
            color = LorrizaAppTheme.colors.textColorMedium,
        )
    }

    @JvmField
    internal val lambdaSpacer: @Composable() LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
    }
}
