/*
 * Renders the Compose screen that places a student into a batch and sets their fees. It reads
 * everything from a JoinBatchUiState and sends the user's choices back to the JoinBatchInterActor
 * as JoinBatchUiEvent values. The top-level function picks one of three views in order: the joined
 * summary, an empty or loading state, or the editing layout. The editing layout holds the batch
 * card and then either editable fee cards or a read-only fee list. BatchCard keeps local flags
 * that only control whether its pickers are open, while the state holder decides the batch, the
 * join date and the toggled fees.
 */
package ui.enrol

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CurrencyRupee
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.enrol_change_batch
import lorriza.composeapp.generated.resources.enrol_change_join
import lorriza.composeapp.generated.resources.enrol_empty
import lorriza.composeapp.generated.resources.enrol_item_monthly
import lorriza.composeapp.generated.resources.enrol_item_once
import lorriza.composeapp.generated.resources.enrol_monthly_fee
import lorriza.composeapp.generated.resources.enrol_share_btn
import lorriza.composeapp.generated.resources.enrol_usual_more
import ui.common.ScreenLayout

/**
 * The checks run in a fixed order. A joined result for a different student falls through to the
 * normal layout rather than showing a stale summary.
 */
@Composable
fun JoinBatchScreen(
    uiState: JoinBatchUiState,
    interActor: JoinBatchInterActor
) {
    if (uiState.joined != null) {
        // Only the result that belongs to the current student is shown.
        if (uiState.joinedForId == uiState.joined.studentId) {
            // The return stops the editing layout from also being composed under the summary.
            JoinedPage(uiState, uiState.joined, interActor)
            return
        }
    }

    // A blank name while loading renders nothing at all. Once loading is false, the same blank
    // name shows the empty message instead.
    if (uiState.studentName.isBlank()) {
        if (!uiState.loading) NoResults(Res.string.enrol_empty)
        return
    }

    ScreenLayout {
        BatchCard(uiState, interActor)
        Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
            // The canEditFees flag decides between editable fee cards with the usual-fee chips and
            // the plain list.
            if (uiState.canEditFees) {
                FeeItemCards(uiState.feeView, interActor)
                UsualFeeChips(uiState, interActor)
            } else {
                ReadOnlyFees(uiState)
            }
        }
    }
}

@Composable
private fun UsualFeeChips(
    s: JoinBatchUiState,
    interActor: JoinBatchInterActor
) {
    // The chips appear only for a student with no relationId and at least one usual fee. Otherwise
    // nothing is composed.
    if (s.relationId != null || s.usualOthers.isEmpty()) return
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Label(stringResource(Res.string.enrol_usual_more))
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // A chip counts as selected when its feeItemId is in usualSelectedIds. Tapping it only
            // sends a toggle event, so the chip changes once the state holder updates that set.
            s.usualOthers.forEach { fee ->
                FilterChip(
                    selected = fee.feeItemId in s.usualSelectedIds,
                    onClick = {
                        interActor.onEvent(
                            JoinBatchUiEvent.ToggleUsualFee(fee.feeItemId)
                        )
                    },
                    label = {
                        Text(fee.description + "  ·  ₹" + fee.amount.rupees)
                    },
                    shape = RoundedCornerShape(24.dp)
                )
            }
        }
    }
}

@Composable
private fun JoinedPage(
    s: JoinBatchUiState,
    j: JoinedResult,
    interActor: JoinBatchInterActor
) {
    // The greeting uses the first word of the trimmed name, so "  A B " gives "A". A name with no
    // space is kept whole, and a blank result falls back to the untrimmed name.
    val first = s.studentName.trim().substringBefore(' ').ifBlank { s.studentName }

    ScreenLayout {
        Text(first, style = MaterialTheme.typography.titleLarge)
        ReviewSummary(s)
        Text(j.formsMessage, style = MaterialTheme.typography.bodySmall)
        // Leaving this page is left to whatever handles the Done event.
        Button(onClick = { interActor.onEvent(JoinBatchUiEvent.Done) }) {
            Text(stringResource(Res.string.enrol_share_btn))
        }
    }
}

@Composable
private fun BatchCard(
    s: JoinBatchUiState,
    interActor: JoinBatchInterActor
) {
    // Each picker stays hidden until its row's action is tapped.
    var pickingBatch by remember { mutableStateOf(false) }
    var pickingJoin by remember { mutableStateOf(false) }

    ScreenCard {
        // The change-batch action is passed only when more than one batch exists. With a single
        // batch, onAction is null.
        AppListItem(
            title = s.batchName,
            subtitle = stringResource(Res.string.enrol_monthly_fee) + ": ₹" + s.monthlyFee.rupees,
            leading = Icons.Filled.MenuBook,
            action = stringResource(Res.string.enrol_change_batch).uppercase(),
            onAction = if (s.batches.size > 1) {
                { pickingBatch = true }
            } else {
                null
            }
        )
        if (s.relationId != null) {
            // A fresh student has no date to pick.
            AppListItem(
                title = s.joinLabel,
                leading = Icons.Filled.Schedule,
                action = if (s.relationId != null) {
                    stringResource(Res.string.enrol_change_join).uppercase()
                } else {
                    null
                },
                onAction = if (s.relationId != null) {
                    { pickingJoin = true }
                } else {
                    null
                }
            )
        }
    }

    // The picker is composed under the same batch-count condition as the action, so pickingBatch
    // is only set where a picker exists. Picking or dismissing clears the flag, which closes the
    // picker.
    if (s.batches.size > 1) {
        BatchPicker(
            batches = s.batches,
            selectedId = s.batchId,
            onSelect = {
                interActor.onEvent(JoinBatchUiEvent.PickBatch(it))
                pickingBatch = false
            },
            visible = pickingBatch,
            onDismiss = { pickingBatch = false },
        )
    }

    // Only the first argument from onPick, the date, is forwarded. Both a pick and a dismiss close
    // the picker.
    if (s.relationId != null) {
        LiveJoinDatePicker(
            selectedDateIso = s.joinDate,
            visible = pickingJoin,
            onPick = { date, _ ->
                interActor.onEvent(JoinBatchUiEvent.SetJoinDate(date))
                pickingJoin = false
            },
            onDismiss = { pickingJoin = false },
        )
    }
}

@Composable
private fun ReadOnlyFees(s: JoinBatchUiState) {
    // Fee items that are not loaded yet show a loading card.
    val items = s.fees?.items
    if (items == null) {
        LoadingCard()
        return
    }
    ScreenCard {
        // Dividers go only between rows, so n fees get n - 1 dividers.
        items.forEachIndexed { index, fee ->
            if (index > 0) AppDivider()
            AppListItem(
                title = fee.description,
                leading = Icons.Filled.CurrencyRupee,
                sub = listOf(if (fee.isRecurring) {
                    stringResource(Res.string.enrol_item_monthly)
                } else {
                    stringResource(Res.string.enrol_item_once)
                }),
                action = "₹" + fee.amount.rupees,
                onClick = {}
            )
        }
    }
}

/**
 * The summary is shown on the joined page and lists the batch name with the join label.
 */
@Composable
private fun ReviewSummary(s: JoinBatchUiState) {
    ScreenCard {
        AppListItem(
            title = s.batchName,
            leading = Icons.Filled.MenuBook,
            sub = listOf(s.joinLabel)
        )
    }
}
