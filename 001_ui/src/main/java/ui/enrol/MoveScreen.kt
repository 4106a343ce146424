/*
 * Renders a two-step move of students from one batch to another, entirely from MoveUiState. Every
 * choice goes to MoveInterActor, and the screen holds no state of its own. uiState.step picks the
 * pick list (step 1) or the details form. Once uiState.result is Done, both steps are replaced by
 * the outcome and its follow-up buttons. A Failed result or a problem is shown above the current
 * step, so the user can change things and save again.
 */
package ui.enrol

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.FeeType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add
import lorriza.composeapp.generated.resources.back
import lorriza.composeapp.generated.resources.batch
import lorriza.composeapp.generated.resources.close
import lorriza.composeapp.generated.resources.date
import lorriza.composeapp.generated.resources.done
import lorriza.composeapp.generated.resources.fees
import lorriza.composeapp.generated.resources.save
import org.jetbrains.compose.resources.stringResource

/**
 * The plain move wizard: step 1 picks the students and the batch they move to, step 2 the last
 * day in the old batch, the join date and section in the new one and its fees, then save; after
 * a move the old enrolments can be closed or the new batch opened.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MoveScreen(uiState: MoveUiState, interActor: MoveInterActor) {
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // On step 1 the back button leaves the screen through backPress. On any later step it
            // calls back instead.
            TextButton(onClick = if (uiState.step > 1) interActor::back else interActor::backPress) { Text(stringResource(Res.string.back)) }
            Text("${uiState.fromName} → ${uiState.targetName}", style = MaterialTheme.typography.titleLarge)
        }
        // The result is checked before the steps, so a finished move never shows either step
        // underneath it.
        when (val r = uiState.result) {
            is MoveResult.Done -> {
                Text("${r.moved} → ${uiState.targetName}")
                // Closing is offered only when allowed, when some enrolments stayed in the old
                // batch, and when they are not closed yet. With leftInOld 2, the label ends in
                // "(2)".
                if (uiState.canClose && r.leftInOld > 0 && !uiState.closed) {
                    OutlinedButton(onClick = interActor::closeOld) { Text("${stringResource(Res.string.close)} ${uiState.fromName} (${r.leftInOld})") }
                }
                OutlinedButton(onClick = interActor::openNew) { Text(uiState.targetName) }
                Button(onClick = interActor::backPress) { Text(stringResource(Res.string.done)) }
                // Returning from the Column lambda skips the problem line and both steps once the
                // move is done.
                return@Column
            }
            is MoveResult.Failed -> Text(r.message, color = MaterialTheme.colorScheme.error)
            null -> Unit
        }
        // The problem is shown by its name as it stands, not through a string resource.
        uiState.problem?.let { Text(it.name, color = MaterialTheme.colorScheme.error) }
        if (uiState.step == 1) {
            // Toggle-all is offered only outside single mode. Its label counts every listed
            // student, not only the picked ones.
            if (!uiState.single) TextButton(onClick = interActor::toggleAll) { Text("✓ ${uiState.students.size}") }
            uiState.students.forEach { s ->
                Row(Modifier.fillMaxWidth().clickable { interActor.toggle(s.studentId) }, verticalAlignment = Alignment.CenterVertically) {
                    // The row and the checkbox both call toggle with the same id, so a tap
                    // anywhere on the row flips it.
                    Checkbox(s.studentId in uiState.picked, { interActor.toggle(s.studentId) })
                    Text(s.name)
                }
            }
            Text(stringResource(Res.string.batch), style = MaterialTheme.typography.titleMedium)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Only shownTargets are offered as destinations. The chip whose batchId equals
                // targetId is lit.
                uiState.shownTargets.forEach { b ->
                    FilterChip(selected = uiState.targetId == b.batchId, onClick = { interActor.setTarget(b.batchId) }, label = { Text(b.batchName) })
                }
            }
            // The label counts uiState.moving. next is called whatever is picked, so whether step
            // 2 opens is decided outside this screen.
            Button(onClick = interActor::next) { Text("${uiState.moving.size} →") }
        } else {
            Text(uiState.moving.joinToString { it.name })
            // The first stepper is labelled with the old batch and sets the last day there. The
            // second is labelled with the target and sets the join date.
            EnrolDayStepper(uiState.fromName, uiState.lastDay, interActor::setLastDay)
            EnrolDayStepper("${stringResource(Res.string.date)} ${uiState.targetName}", uiState.joinDate, interActor::setJoinDate)
            EnrolSectionChips(uiState.sections, uiState.sectionId, interActor::setSection)
            // Fee rows appear only when canEditFees. Each row is addressed by its index in
            // feeItems, and category chips pass the category's index ci, not its id.
            if (uiState.canEditFees) {
                Text(stringResource(Res.string.fees), style = MaterialTheme.typography.titleMedium)
                uiState.feeItems.forEachIndexed { i, item ->
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        uiState.feeCategories.forEachIndexed { ci, c ->
                            FilterChip(selected = item.feeCategoryId == c.feeCategoryId, onClick = { interActor.setFeeCategory(i, ci) }, label = { Text(c.feeCategoryName) })
                        }
                    }
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        FeeType.entries.filter { it in uiState.enabledFeeTypes }.forEach { t ->
                            FilterChip(selected = item.feeType == t, onClick = { interActor.setFeeType(i, t) }, label = { Text(feeKindName(t)) })
                        }
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The field turns red whenever feeAmountError is non-empty, but the error
                        // text itself is not drawn.
                        OutlinedTextField(item.feeAmount, { interActor.setFeeAmount(i, it) }, Modifier.weight(1f), singleLine = true, isError = item.feeAmountError.isNotEmpty())
                        // The cross only asks; nothing is removed until the confirm row below is
                        // used.
                        TextButton(onClick = { interActor.askRemoveFee(i) }) { Text("✕") }
                    }
                }
                // A set deleteFeeIndex opens one confirm row. Its cross calls removeFee(false),
                // and back clears the pending index with askRemoveFee(null).
                if (uiState.deleteFeeIndex != null) Row {
                    Button(onClick = { interActor.removeFee(false) }) { Text("✕") }
                    TextButton(onClick = { interActor.askRemoveFee(null) }) { Text(stringResource(Res.string.back)) }
                }
                OutlinedButton(onClick = interActor::addFee) { Text(stringResource(Res.string.add)) }
            }
            // Save is disabled while isSaving, so a second tap cannot start another save while one
            // is running.
            Button(onClick = interActor::save, enabled = !uiState.isSaving) { Text(stringResource(Res.string.save)) }
        }
    }
}
