/*
 * Builds the fee and attendance-streak parts of the student home screen from StudentHomeUiState,
 * holding no state of its own. streakLine turns AttendanceRewards into one of three messages,
 * FeeLine sums every batch's payable total into a green "all paid" or amber "due" pill, and
 * FeesCard either shows an empty state or hands off to FeesCardRows with a flag saying whether any
 * payment route is usable.
 */
package ui.studentApp.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import compose.icons.FeatherIcons
import compose.icons.feathericons.CreditCard
import compose.icons.feathericons.Gift
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.sh_fee_all_paid
import lorriza.composeapp.generated.resources.sh_fee_due
import lorriza.composeapp.generated.resources.sh_fees_empty_body
import lorriza.composeapp.generated.resources.sh_fees_empty_title
import lorriza.composeapp.generated.resources.sh_fees_none_body
import lorriza.composeapp.generated.resources.sh_fees_none_title
import lorriza.composeapp.generated.resources.sh_streak_beat
import lorriza.composeapp.generated.resources.sh_streak_best_now
import lorriza.composeapp.generated.resources.sh_streak_start
import ui.kit.KitEmpty
import ui.kit.KitListCard
import ui.kit.KitPill
import ui.kit.KitTints
import ui.kit.monthShort
import ui.kit.rupees

/**
 * Returns the start message at zero, the best-now message once current reaches or passes best, and
 * otherwise a beat message. For example, best 7 and current 4 gives 7 - 4 + 1 = 4.
 */
@Composable
fun streakLine(rewards: AttendanceRewards): String = when {
    rewards.currentStreak == 0 -> stringResource(Res.string.sh_streak_start)
    rewards.currentStreak >= rewards.bestStreak -> stringResource(Res.string.sh_streak_best_now)
    // Days still needed to go past the best streak.
    else -> stringResource(
        Res.string.sh_streak_beat,
        rewards.bestStreak,
        rewards.bestStreak - rewards.currentStreak + 1,
    )
}

@Composable
internal fun FeeLine(uiState: StudentHomeUiState) {
    // The sum is taken before the emptiness check; with no batches it would be 0.0, but nothing is
    // drawn.
    val due = uiState.batchStudentItems.sumOf { it.payableTotal }
    if (uiState.batchStudentItems.isEmpty()) return
    when {
        // Zero or negative totals both show the green pill.
        due <= 0.0 -> KitPill(
            text = stringResource(Res.string.sh_fee_all_paid),
            tint = KitTints.green,
        )

        else -> KitPill(
            text = stringResource(Res.string.sh_fee_due, rupees(due)),
            tint = KitTints.amber,
        )
    }
}

@Composable
fun monthYear(date: LocalDate): String = "${monthShort(date.month)} ${date.year}"

@Composable
internal fun FeesCard(uiState: StudentHomeUiState, interActor: StudentHomeInterActor) {
    // Manual payment only counts when its setup exists; online payment alone is enough.
    val paymentAvailable = uiState.onlinePaymentEnabled ||
            (uiState.manualPaymentEnabled && uiState.hasManualPaymentSetup)
    KitListCard {
        // The empty state shows when there are no batches, or when batches exist but none has fee
        // details.
        if (uiState.batchStudentItems.isEmpty() || uiState.batchStudentItems.all { it.feeDetails.isEmpty() }) {
            // Distinguish "free batch" from "not connected yet".
            val noPaidBatch = uiState.batchStudentItems.isNotEmpty()
            KitEmpty(
                icon = if (noPaidBatch) FeatherIcons.Gift else FeatherIcons.CreditCard,
                title = stringResource(
                    if (noPaidBatch) Res.string.sh_fees_none_title
                    else Res.string.sh_fees_empty_title,
                ),
                message = stringResource(
                    if (noPaidBatch) Res.string.sh_fees_none_body
                    else Res.string.sh_fees_empty_body,
                ),
            )
        } else {
            FeesCardRows(uiState, interActor, paymentAvailable)
        }
    }
}
