/*
 * Draws one fee entry in Compose from a FeeStoryItem: a header row with the fee's name, a summary
 * line and the amount owed, then a type-specific body, then chips and notes. Fee type decides both
 * which summary parts appear and which body is drawn. The today date is passed down to each
 * date-aware child, and leftFees reaches only NoteLine.
 */
package ui.student.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fs_at_end
import lorriza.composeapp.generated.resources.fs_at_start
import lorriza.composeapp.generated.resources.fs_by_dates
import lorriza.composeapp.generated.resources.fs_by_money
import lorriza.composeapp.generated.resources.fs_ends
import lorriza.composeapp.generated.resources.fs_from
import lorriza.composeapp.generated.resources.fs_nothing_due
import ui.enrol.feeKindName
import ui.kit.rupees
import ui.theme.LorrizaAppTheme
import org.jetbrains.compose.resources.stringResource

/**
 * One fee entry: its name and plan summary, the amount still owed, then a month strip
 * for monthly and quarterly fees, the parts of an installment plan or a bar for other
 * fees, followed by its chips and notes.
 */
@Composable
internal fun FeeBlock(f: FeeStoryItem, today: LocalDate, leftFees: LeftFeeActions?) {
    // True only for Monthly and Quarterly fees; it adds the plan details to the summary and
    // selects MonthStrip as the body.
    val dated = f.type == FeeType.Monthly || f.type == FeeType.Quarterly
    val start = f.start
    val end = f.end
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.Top) {
            // The weight lets the name column take all the leftover width, so the owed amount
            // keeps its natural size at the right edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Text(
                    f.name,
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.semiBold.regular,
                )
                // Parts are collected in order and joined with " · ". A fee that is neither dated
                // nor an installment gets just two parts: its amount and its lowercased kind name.
                Text(
                    buildList {
                        // Installments show only their kind; other fees show amount and kind.
                        add(
                            if (f.type == FeeType.Installment) feeKindName(f.type)
                            else "${rupees(f.amount)} · ${feeKindName(f.type).lowercase()}"
                        )
                        if (dated) {
                            // Each flag picks one of two labels, so every dated fee shows exactly
                            // one basis label and one timing label.
                            add(stringResource(if (f.partial) Res.string.fs_by_money else Res.string.fs_by_dates))
                            add(stringResource(if (f.advance) Res.string.fs_at_start else Res.string.fs_at_end))
                            // Start and end are each added only when non-null, worded relative to
                            // today by dayText.
                            start?.let { add(stringResource(Res.string.fs_from, dayText(it, today))) }
                            end?.let { add(stringResource(Res.string.fs_ends, dayText(it, today))) }
                        }
                    }.joinToString(" · "),
                    color = LorrizaAppTheme.colors.textColorMedium,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
            }
            // The amount still owed, or a nothing-due label when settled.
            Text(
                if (f.owed > 0) rupees(f.owed) else stringResource(Res.string.fs_nothing_due),
                modifier = Modifier.padding(start = 8.dp),
                color = if (f.owed > 0) red.solid else green.solid,
                style = LorrizaAppTheme.textStyles.semiBold.small,
            )
        }
        when {
            // Dated is tested first, so the installment branch is reached only by non-dated types,
            // and every other type falls through to LumpBar.
            dated -> MonthStrip(f, today)
            f.type == FeeType.Installment -> Parts(f, today)
            else -> LumpBar(f)
        }
        // The chips row is skipped when the list is empty, and each note gets its own line with
        // leftFees passed through even when null.
        if (f.chips.isNotEmpty()) Chips(f.chips, today)
        for (n in f.notes) NoteLine(n, f, today, leftFees)
    }
}
