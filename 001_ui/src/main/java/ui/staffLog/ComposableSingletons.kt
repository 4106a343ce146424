/*
 * Holds composable lambdas that are built once and reused, instead of a fresh lambda being created
 * on each recomposition. The single entry is a lazy-list item that shows the localized "no logs"
 * text with padding and the theme's medium text colour and small text style.
 */
package ui.staffLog

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf3_log_none
import ui.theme.LorrizaAppTheme

/**
 * An object, so each lambda here is created once and shared by every caller.
 */
internal object ComposableSingletons {
    // List item shown when there are no log entries.
    val noLogsItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.uxf3_log_none),
            modifier = Modifier.padding(16.dp),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.small
        )
    }
}
