/*
 * Renders the insights screen from a state object and sends back, refresh and retry actions to the
 * interactor. The top bar stays fixed while the box below picks one body. It checks, in order, for
 * no insights while loading, no insights otherwise, and how many list columns the surrounding
 * layout reports.
 */
package ui.insights

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.adm_retry
import lorriza.composeapp.generated.resources.insights_build_failed
import lorriza.composeapp.generated.resources.insights_title
import lorriza.composeapp.generated.resources.insights_try_again
import ui.common.LoadingSkeleton
import ui.common.SkeletonKind
import ui.kit.KitRowButton
import ui.kit.KitTopBar
import ui.kit.KitWideFlow
import ui.kit.LocalListColumns as localListColumns
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme

// Body of the insights screen: the top bar, then the loading, failed, multi-column and single-column states.
@Composable
internal fun InsightsScreen(interActor: InsightsInterActor, uiState: InsightsUiState) {
    // Read from a composition local. Any value above 1 selects the two-column flow, and 1 or less
    // selects the lazy list.
    val cols = localListColumns.current
    Column(Modifier.fillMaxSize()) {
        KitTopBar(
            title = stringResource(Res.string.insights_title),
            onBack = interActor::backPress,
            actions = { insightsInsightsActions(uiState, interActor) },
        )

        // Copied to a local so the null checks below smart-cast it for the later branches.
        val insights = uiState.insights
        // weight(1f) gives the body all height left under the top bar, and TopCenter keeps
        // narrower content centred at the top.
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            when {
                // The skeleton appears only when nothing is loaded yet. A reload with existing
                // insights falls through and keeps showing them.
                insights == null && uiState.isLoading ->
                    LoadingSkeleton(kind = SkeletonKind.Cards)
                // Missing insights while not loading is treated as a failure. For example,
                // isLoading false, insights null and error null shows the generic try-again text.
                insights == null -> {
                    Column(Modifier.pageWidth().fillMaxWidth().padding(24.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(stringResource(Res.string.insights_build_failed),
                            color = LorrizaAppTheme.colors.textColorDark,
                            style = LorrizaAppTheme.textStyles.semiBold.regular)
                        Text(uiState.error ?: stringResource(Res.string.insights_try_again),
                            color = LorrizaAppTheme.colors.textColorMedium,
                            style = LorrizaAppTheme.textStyles.normal.small,
                            textAlign = TextAlign.Center)
                        KitRowButton(
                            text = stringResource(Res.string.adm_retry),
                            onClick = interActor::refresh,
                        )
                    }
                }
                // Reached only with non-null insights. All cards are collected into parts first,
                // then laid out together in a scrolling two-column flow rather than composed
                // lazily.
                cols > 1 -> {
                    val parts = CollectedInsights().apply { tabCards(uiState, insights, interActor) }.parts
                    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())
                        .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 24.dp)) {
                        KitWideFlow(
                            modifier = Modifier.fillMaxWidth(),
                            columns = 2, spacing = 12.dp,
                        ) { insightsPartCards(parts) }
                    }
                }
                else -> {
                    // Single-column layout composes items lazily as they scroll in and uses the
                    // same padding as the wide layout.
                    LazyColumn(
                        modifier = Modifier.pageWidth().fillMaxSize(),
                        contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 24.dp),
                    ) { insightsLazyContent(uiState, insights, interActor) }
                }
            }
        }
    }
}
