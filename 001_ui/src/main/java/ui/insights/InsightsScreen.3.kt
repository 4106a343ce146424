/*
 * Lays out a table of per-batch monthly values inside a section card, with a header row of month
 * labels above one row per batch. The header and batch rows use the same weights: a 1.6 name
 * column, then one 1f column per entry. Values therefore sit under the right month only when each
 * batch's values list has the same length and order as batchMonthLabels.
 */
package ui.insights

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.insights_batch_month_by_month
import lorriza.composeapp.generated.resources.insights_last_6_months
import ui.theme.LorrizaAppTheme

import utils.p_y_Sm
import ui.kit.money

// Fees section of the insights screen: a header row of month labels, then one row per batch
// with its value for each month.
@Composable
internal fun fees(m: MoneyInsights) {
    SectionCard(
        stringResource(Res.string.insights_batch_month_by_month),
        stringResource(Res.string.insights_last_6_months),
    ) {
        Row(modifier = Modifier.fillMaxWidth().p_y_Sm()) {
            // The empty text holds the 1.6-weight name column open, so the first month label
            // starts above the first value column.
            Text("", Modifier.weight(1.6f))
            // Each label takes weight 1f. With six labels the row splits 1.6 + 6 = 7.6 parts, so
            // each month gets 1/7.6 of the width.
            m.batchMonthLabels.forEach {
                Text(
                    it,
                    Modifier.weight(1f),
                    style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
                    color = LorrizaAppTheme.colors.textColorLight,
                    textAlign = TextAlign.End
                )
            }
        }
        // There is one row per batch entry. An empty list leaves only the header row.
        m.batchMonthly.forEach { b ->
            Row(
                modifier = Modifier.fillMaxWidth().p_y_Sm(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Capping the name at one line with an ellipsis keeps long batch names from making
                // their row taller than the others.
                Text(
                    b.batchName,
                    Modifier.weight(1.6f),
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    color = LorrizaAppTheme.colors.textColorDark,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Values are placed by position, not matched to labels. A list of a different
                // length changes this row's column widths and misaligns it with the header.
                b.values.forEach { v ->
                    // Months without a positive value show a dash in the lighter colour
                    Text(
                        if (v > 0.0) money(v) else "\u2013",
                        Modifier.weight(1f),
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                        color = if (v > 0.0) LorrizaAppTheme.colors.textColorMedium else LorrizaAppTheme.colors.textColorLight,
                        textAlign = TextAlign.End,
                        maxLines = 1
                    )
                }
            }
        }
    }
}
