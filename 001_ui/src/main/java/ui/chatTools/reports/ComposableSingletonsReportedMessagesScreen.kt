/*
 * Holds the two fixed lazy-list items for the reported-messages screen as composable lambdas
 * stored in object properties, so each lambda is built once and reused. One is a centered, padded
 * hint text for an empty report list, and the other is a loading skeleton. Text style and color
 * come from LorrizaAppTheme, and the hint string comes from the generated resources.
 */
package ui.chatTools.reports

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_nothing_reported_hint
import ui.common.LoadingSkeleton
import ui.theme.LorrizaAppTheme

@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsReportedMessagesScreen {
    // Shown when there are no reported messages
    internal val nothingReportedItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            text = stringResource(Res.string.chat_nothing_reported_hint),
            style = LorrizaAppTheme.textStyles.normal.small,
            color = LorrizaAppTheme.colors.textColorMedium,
            textAlign = TextAlign.Center,
        )
    }

    // Shown while the reports are loading
    internal val loadingItem: @Composable LazyItemScope.() -> Unit = {
        LoadingSkeleton()
    }
}
