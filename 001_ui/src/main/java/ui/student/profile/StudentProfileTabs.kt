package ui.student.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import data.domain.model.rememberTerminology
import kotlinx.datetime.LocalDate
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.sp_ahead_note
import lorriza.composeapp.generated.resources.sp_fees_empty
import lorriza.composeapp.generated.resources.sp_fees_hint
import lorriza.composeapp.generated.resources.sp_fees_section
import lorriza.composeapp.generated.resources.sp_next_note
import lorriza.composeapp.generated.resources.sp_nothing_due_note
import org.jetbrains.compose.resources.stringResource
import ui.kit.KitEmpty
import ui.kit.KitSection
import ui.kit.KitTile
import ui.kit.KitTint
import ui.kit.KitWideFlow
import ui.kit.feePaidTill
import ui.kit.rupees
import ui.theme.LorrizaAppTheme

/** Rotates a card's tinted surface by position so adjacent cards read differently. */
private val cardTints: List<@Composable () -> KitTint> = listOf(
    { LorrizaAppTheme.colors.statMessage },
    { LorrizaAppTheme.colors.statExpense },
    { LorrizaAppTheme.colors.absentCard },
    { LorrizaAppTheme.colors.statRegistrations },
    { LorrizaAppTheme.colors.statPayments },
)

/** "24 Jun" style day-month label. */
@Composable
fun dayMonth(d: LocalDate): String =
    "${d.day} ${d.month.name.lowercase().replaceFirstChar { it.titlecase() }.take(3)}"

/**
 * Fees tab: spinner while loading, an empty state with an optional note when there is nothing,
 * otherwise one tappable card per enrolment.
 */
@Composable
fun FeesTab(
    uiState: StudentProfileUiState,
    fees: List<EnrolmentFees>,
    interActor: StudentProfileInterActor,
    onOpen: (EnrolmentFees) -> Unit,
) {
    val t = rememberTerminology()
    val sum = StudentFeeRules.summary(fees)
    KitWideFlow(Modifier.fillMaxWidth(), spacing = 0.dp) {
        // While the summary is loading, only the spinner is drawn. The early return skips the
        // empty state and the list.
        if (sum.loading) {
            Box(Modifier.fillMaxWidth().padding(vertical = 24.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(modifier = Modifier.size(22.dp))
            }
            return@KitWideFlow
        }

        // With nothing to show, the empty state replaces the list. The note above it appears only
        // when something is still upcoming.
        if (sum.none) {
            if (sum.upcoming.isNotEmpty()) NothingDueNote(uiState, sum)
            KitEmpty(
                title = stringResource(Res.string.sp_fees_empty),
                message = stringResource(Res.string.sp_fees_hint, "${t.instutionPermanent}s"),
            )
            return@KitWideFlow
        }

        KitSection(title = stringResource(Res.string.sp_fees_section)) {
            // Tints repeat every five cards. The sixth card reuses the first tint.
            fees.forEachIndexed { i, fee ->
                EnrolmentFeeCard(
                    fee = fee,
                    cardTint = cardTints[i % cardTints.size](),
                    onClick = { onOpen(fee) },
                )
            }
        }
    }
}

/** Shown when nothing is owed but something is still coming up. */
@Composable
internal fun NothingDueNote(uiState: StudentProfileUiState, sum: FeeSummary) {
    // The first sentence is always present. The optional ahead and next sentences are appended and
    // joined with spaces into one paragraph.
    val lines = buildList {
        add(stringResource(Res.string.sp_nothing_due_note))
        // takeIf drops the date unless the advance amount is positive, so a zero or negative ahead
        // omits the sentence.
        sum.aheadTill?.takeIf { sum.ahead > 0.0 }?.let { d ->
            add(stringResource(Res.string.sp_ahead_note, feePaidTill(d)))
        }
        sum.next?.let { n ->
            add(stringResource(Res.string.sp_next_note, n.amount.rupees(), dayMonth(n.date)))
        }
    }.joinToString(" ")
    Text(
        lines,
        style = LorrizaAppTheme.textStyles.normal.small,
        color = LorrizaAppTheme.colors.textColorDark,
        modifier = Modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(LorrizaAppTheme.colors.presentCard)
            .padding(horizontal = 14.dp, vertical = 12.dp),
    )
}

/**
 * One enrolment's fee card: status pills, paid against total, a progress bar and the next due
 * frame.
 */
@Composable
fun EnrolmentFeeCard(
    fee: EnrolmentFees,
    cardTint: KitTint,
    onClick: () -> Unit,
) {
    val total = fee.actual
    val paid = fee.paid
    val balance = total - paid
    val overdue = fee.overdue
    // A zero total never counts as paid. EPS absorbs rounding residue, so a balance of a fraction
    // of a paisa still reads as settled.
    val paidAll = total > 0 && balance <= StudentFeeRules.EPS
    // payProgress is a percentage, so it is scaled to a 0..1 fraction and clamped for
    // fillMaxWidth. For example, 45 gives 0.45, 130 gives 1, and -5 gives 0.
    val progress = (fee.payProgress / 100f).coerceIn(0f, 1f)

    // Semantic accent behind this card's status (not raw red/green).
    val accent = when {
        // Paid is checked before overdue, so a fully paid fee shows the paid accent even if its
        // overdue flag is still set.
        paidAll -> LorrizaAppTheme.colors.statPayments
        overdue -> LorrizaAppTheme.colors.statExpense
        else -> LorrizaAppTheme.colors.statRegistrations
    }

    KitTile(onClick = onClick, tint = cardTint, accent = accent) {
        // Header: title + status pill.
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
            Text(
                "${fee.feeBreakdownTitle} fee",
                style = LorrizaAppTheme.textStyles.h3.copy(fontWeight = FontWeight.Bold),
                color = LorrizaAppTheme.colors.textColorDark,
                modifier = Modifier.weight(1f),
            )
            FeeStatePills(paidAll, overdue)
        }

        // Frequency + amount line.
        Spacer(Modifier.size(4.dp))
        // An enum name such as MONTHLY becomes "Monthly".
        val frequency = fee.paymentFrequency.name.lowercase()
            .replaceFirstChar { ch -> ch.uppercase() }
        Text(
            if (fee.hasOverride) {
                "$frequency · override"
            } else {
                "$frequency · ${fee.fees.rupees()} base"
            },
            style = LorrizaAppTheme.textStyles.base,
            color = LorrizaAppTheme.colors.text40,
        )

        Spacer(Modifier.size(8.dp))
        // Paid / total (overdue amount in red).
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
            Text(
                "Paid ${paid.rupees()} / ${total.rupees()}",
                style = LorrizaAppTheme.textStyles.base.copy(fontWeight = FontWeight.Bold),
                color = LorrizaAppTheme.colors.textColorDark,
            )
            Spacer(Modifier.weight(1f))
            // The figure shown is the whole outstanding balance, total minus paid.
            if (overdue) {
                Text(
                    "${balance.rupees()} overdue",
                    style = LorrizaAppTheme.textStyles.base.copy(fontWeight = FontWeight.Bold),
                    color = LorrizaAppTheme.colors.statExpense,
                )
            }
        }

        Spacer(Modifier.size(8.dp))
        // Progress bar.
        Box(
            Modifier
                .fillMaxWidth()
                .height(6.dp)
                .clip(RoundedCornerShape(999.dp))
                .background(LorrizaAppTheme.colors.text30),
        ) {
            Box(
                Modifier
                    .fillMaxWidth(progress)
                    .height(6.dp)
                    .clip(RoundedCornerShape(999.dp))
                    // Accent when fully paid, otherwise the secondary tick colour.
                    .background(if (paidAll) accent else LorrizaAppTheme.colors.updateTick),
            )
        }

        // Next open frame: "next: 01 Feb • 5,000".
        val upcoming = fee.nearestOpenFrame
        // The "next" line needs a frame with a positive amount. Without one, a paid fee shows "All
        // paid", and an unpaid fee shows neither line.
        if (upcoming != null && upcoming.total > StudentFeeRules.EPS) {
            Spacer(Modifier.size(6.dp))
            Text(
                "next: ${FeeRules.formatLocalDate(upcoming.dueDate)} • ${upcoming.total.rupees()}",
                style = LorrizaAppTheme.textStyles.small,
                color = LorrizaAppTheme.colors.text40,
            )
        } else if (paidAll) {
            Spacer(Modifier.size(6.dp))
            Text(
                "All paid",
                style = LorrizaAppTheme.textStyles.small,
                color = LorrizaAppTheme.colors.text40,
            )
        }

    }
}
