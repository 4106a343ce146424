package ui.revenue.overview

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ov_in_hint
import lorriza.composeapp.generated.resources.ov_in_hint_income
import lorriza.composeapp.generated.resources.ov_out_hint
import lorriza.composeapp.generated.resources.ov_out_hint_expenses
import lorriza.composeapp.generated.resources.ov_out_hint_salaries
import ui.common.ScreenLayout
import ui.kit.KitListHeader
import ui.kit.KitTint
import ui.kit.KitTints
import ui.kit.LocalListHeader as localListHeader
import ui.kit.shownRupees
import ui.revenue.RevenueSection
import ui.theme.LorrizaAppTheme
import kotlin.math.abs

@Composable
fun OverviewScreen(
    uiState: OverviewUiState,
    interActor: OverviewInterActor,
    onSection: (RevenueSection) -> Unit,
) {
    val parent = localListHeader.current
    // Keep only the parent header's title and pills.
    val header = parent?.let { KitListHeader(it.title, null, null, it.pills) }
    ScreenLayout {
        // The parent header is drawn with localListHeader set to null, so nothing inside it sees
        // the header again.
        parent?.let { CompositionLocalProvider(value = localListHeader provides null) { it.Compose() } }
        header?.Compose()
        // The header is already drawn above, so this inner layout gets no header and no top
        // padding.
        ScreenLayout(withHeader = false, topPadding = 0.dp) {
            // Loading also stays up while workplaces exist but no scope is chosen yet, so the
            // cards never render without a scope.
            AnimatedContent(
                uiState.loading || (uiState.currentScope == null && uiState.hasWorkplaces),
                transitionSpec = { smallLoading() },
            ) { loading ->
                if (loading) {
                    LoadingView()
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(14.dp),
                        contentPadding = PaddingValues(
                            perScreen().onTheWidth,
                            perScreen().onTheWidth,
                        ),
                    ) {
                        item { SummaryCard(uiState) }
                        item {
                            InFlowCard(uiState, interActor) { onSection(RevenueSection.InFlow) }
                        }
                        item {
                            val salaryLast =
                                uiState.salary?.payments?.values?.lastPaid()?.epochMillis ?: 0f
                            OutFlowCard(uiState, salaryLast, interActor) {
                                onSection(RevenueSection.OutFlow)
                            }
                        }
                    }
                }
            }
        }
    }
}

private val inTint: KitTint @Composable get() = KitTints.green
private val outTint: KitTint @Composable get() = KitTints.red

@Composable
private fun Card(
    background: Color = LorrizaAppTheme.colors.cardBackgroundColor,
    content: @Composable () -> Unit,
) {
    // Clipping comes before background so the fill follows the rounded corners. Padding comes last
    // so content sits inside the fill.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(background)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
        content = { content() },
    )
}

@Composable
private fun Caption(text: String, color: Color = LorrizaAppTheme.colors.textColorMedium) {
    Text(
        text,
        style = LorrizaAppTheme.textStyles.medium.small,
        color = color,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

@Composable
private fun inHint(s: OverviewUiState): String =
    stringResource(
        when {
            s.incomeOn -> Res.string.ov_in_hint_income
            else -> Res.string.ov_in_hint
        },
    )

@Composable
private fun outHint(s: OverviewUiState): String =
    stringResource(
        when {
            // Both flags are checked first. When neither flag is set, the salaries hint is used.
            s.seeExpenses && s.seeSalaries -> Res.string.ov_out_hint
            s.seeExpenses -> Res.string.ov_out_hint_expenses
            else -> Res.string.ov_out_hint_salaries
        },
    )

/**
 * Only strictly negative values get the "− " prefix, and the magnitude is formatted. For example,
 * -1500.0 becomes "− " plus shownRupees(1500.0), while 0.0 and -0.0 get no sign.
 */
@Composable
private fun signedRupees(v: Double): String = (if (v < 0) "− " else "") + shownRupees(abs(v))
