/*
 * Provides two lazy-list rows for the responses list: a loading placeholder that delegates to
 * LoadingSkeleton, and a no-match message row. Because both are LazyItemScope extensions, they can
 * only be called inside a lazy list's item builders.
 */
package ui.notices.responses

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
import lorriza.composeapp.generated.resources.notices_no_match
import ui.common.LoadingSkeleton
import ui.theme.LorrizaAppTheme

@Composable
fun LazyItemScope.NoticeLoadingItem() = LoadingSkeleton()

@Composable
fun LazyItemScope.NoticeNoMatchItem() {
    // Full width with centered text keeps the message in the middle of the row, with color and
    // type style taken from the app theme.
    Text(
        stringResource(Res.string.notices_no_match),
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        color = LorrizaAppTheme.colors.textColorMedium,
        textAlign = TextAlign.Center,
        style = LorrizaAppTheme.textStyles.normal.small
    )
}
