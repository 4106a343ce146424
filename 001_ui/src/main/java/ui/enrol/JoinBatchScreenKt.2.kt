/*
 * Draws the body of the join-batch card: a heading, then either an empty-batch prompt with a
 * create button or chips for picking a batch and a join date, then optional section chips and a
 * finish-date line. Each choice is sent to the interactor as an event or through its helper
 * functions, and the card only reads the new values back from the next JoinBatchUiState. The batch
 * sheet's open flag is kept locally, while the join-date dialog's flag is a MutableState owned by
 * the caller.
 */
package ui.enrol

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cl_create_batch
import lorriza.composeapp.generated.resources.cl_no_batch_yet
import lorriza.composeapp.generated.resources.cl_select_section
import lorriza.composeapp.generated.resources.finish_date
import lorriza.composeapp.generated.resources.uxf2_join_head
import lorriza.composeapp.generated.resources.uxf2_join_head_plain
import lorriza.composeapp.generated.resources.uxf2_join_sub
import lorriza.composeapp.generated.resources.uxf2_pick_batch
import ui.common.DatePickerDialog
import ui.fee.ChoiceSheet
import ui.fee.fullDate
import ui.kit.KitSecondaryButton
import ui.theme.LorrizaAppTheme

@Composable
private fun ColumnScope.batchCardContent(
    s: JoinBatchUiState,
    interActor: JoinBatchInterActor,
    word: String,
    first: String,
    pickingJoin: MutableState<Boolean>,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A blank or whitespace-only first falls back to the plain heading, which takes only word.
        val head = if (first.isNotBlank()) stringResource(Res.string.uxf2_join_head, word, first)
        else stringResource(Res.string.uxf2_join_head_plain, word)
        Text(head, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.regular)
        Text(
            stringResource(Res.string.uxf2_join_sub, word),
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
        )
    }

    if (s.batches.isEmpty()) {
        Text(
            stringResource(Res.string.cl_no_batch_yet),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.small,
        )
        KitSecondaryButton(text = stringResource(Res.string.cl_create_batch), onClick = { onBatchCreate(interActor) })
    } else {
        // This state is remembered inside the non-empty branch, so if the batch list empties it
        // leaves composition and the sheet comes back closed.
        var pickingBatch by remember { mutableStateOf(false) }
        // Batches the trainee already studies in are marked with a check.
        val names = s.batches.map { b ->
            if (b.batchId in s.studyingIn) b.batchName + " ✓" else b.batchName
        }
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // getOrNull covers an unset or stale index: with three names, a batchIndex of -1 or 5
            // gives null, so the chip shows the pick prompt and is not selected.
            KitChoiceChip(
                text = names.getOrNull(s.batchIndex) ?: stringResource(Res.string.uxf2_pick_batch, word),
                selected = s.batchIndex in names.indices,
                onClick = { pickingBatch = true },
            )
            // A null joinDate leaves this chip with empty text, and it is never drawn as selected;
            // tapping it only sets the caller's flag so the dialog at the end appears.
            KitChoiceChip(
                text = s.joinDate?.let { fullDate(it) }.orEmpty(),
                selected = false,
                onClick = { pickingJoin.value = true },
            )
        }
        if (pickingBatch) ChoiceSheet(
            title = stringResource(Res.string.uxf2_pick_batch, word),
            items = names,
            selectedIndex = s.batchIndex,
            onDismiss = { pickingBatch = false },
            onSelect = { pickingBatch = false; onBatchIndexChanged(interActor, it) },
        )
    }

    if (s.sections.isNotEmpty()) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Label(stringResource(Res.string.cl_select_section))
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Chips are matched to sectionIndex by position, and a tap sends that same
                // position, so sections must keep the order the interactor uses.
                s.sections.forEachIndexed { i, sec ->
                    KitChoiceChip(sec.name, selected = i == s.sectionIndex,
                        onClick = { interActor.sendEvent(JoinBatchEvent.SectionChanged(i)) })
                }
            }
        }
    }

    // The finish line is shown only once the state holds an end date.
    s.endDate?.let { end ->
        Text(
            "${stringResource(Res.string.finish_date)}: ${fullDate(end)}",
            color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.normal.small,
        )
    }

    // The dialog opens on the current joinDate, and picking a date clears the flag before sending
    // JoinDateChanged.
    if (pickingJoin.value) DatePickerDialog(s.joinDate, onDismiss = { pickingJoin.value = false },
        onDateSelected = { pickingJoin.value = false; interActor.sendEvent(JoinBatchEvent.JoinDateChanged(it)) })
}
