/*
 * Drives a two-step flow that adds several students to one batch, drawn entirely from
 * AddManyUiState with every action sent to AddManyInterActor. uiState.step chooses the page: step
 * 1 searches, filters and picks students, and the later step sets the join date, section and fee
 * plan and saves. Once uiState.result is Done, its counts replace both steps. A Failed result only
 * adds a message above the current step. EnrolDayStepper and EnrolSectionChips are internal, so
 * code elsewhere in the module can reuse them.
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
import data.localDb.entity.SectionEntity
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.back
import lorriza.composeapp.generated.resources.date
import lorriza.composeapp.generated.resources.done
import lorriza.composeapp.generated.resources.save
import org.jetbrains.compose.resources.stringResource

/** A date with one-day steps back and forward. */
@Composable
internal fun EnrolDayStepper(label: String, date: LocalDate, onChange: (LocalDate) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("$label: $date")
        OutlinedButton(onClick = { onChange(date.minus(DatePeriod(days = 1))) }) { Text("−") }
        OutlinedButton(onClick = { onChange(date.plus(DatePeriod(days = 1))) }) { Text("+") }
    }
}

/** Section chips of the target batch; none when the batch has no sections. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun EnrolSectionChips(sections: List<SectionEntity>, sectionId: Int?, onPick: (Int?) -> Unit) {
    // With no sections, nothing is drawn and the section stays as it was.
    if (sections.isEmpty()) return
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        sections.forEach { s ->
            FilterChip(selected = sectionId == s.sectionId, onClick = { onPick(s.sectionId) }, label = { Text(s.name) })
        }
    }
}

/**
 * The plain add-many wizard: step 1 picks the students, step 2 the join date, section and the
 * fee plan they join on, then save.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AddManyScreen(uiState: AddManyUiState, interActor: AddManyInterActor) {
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // On the later step, Back goes back one step within the wizard. On step 1 it leaves
            // the screen.
            TextButton(onClick = if (uiState.step > 1) interActor::back else interActor::backPress) { Text(stringResource(Res.string.back)) }
            Text(uiState.batchName, style = MaterialTheme.typography.titleLarge)
        }
        when (val r = uiState.result) {
            is ManyResult.Done -> {
                // For example, a count of 5 and leftOut of 2 show "5 +, 2 −". The early return
                // hides both steps after this point.
                Text("${r.count} +, ${r.leftOut} −")
                Button(onClick = interActor::backPress) { Text(stringResource(Res.string.done)) }
                return@Column
            }
            is ManyResult.Failed -> Text(r.message, color = MaterialTheme.colorScheme.error)
            null -> Unit
        }
        if (uiState.step == 1) {
            OutlinedTextField(uiState.query, interActor::setQuery, Modifier.fillMaxWidth(), singleLine = true)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(
                    selected = uiState.filter.noBatch,
                    onClick = { interActor.setFilter(uiState.filter.copy(noBatch = !uiState.filter.noBatch, fromBatchId = null)) },
                    label = { Text("0") },
                )
                uiState.sources.forEach { s ->
                    FilterChip(
                        selected = uiState.filter.fromBatchId == s.batchId,
                        onClick = { interActor.setFilter(ManyFilter(fromBatchId = s.batchId.takeIf { it != uiState.filter.fromBatchId })) },
                        label = { Text("${s.name} (${s.count})") },
                    )
                }
            }
            TextButton(onClick = interActor::pickAllShown) { Text("✓ ${uiState.shown.size}") }
            uiState.shown.forEach { c ->
                Row(Modifier.fillMaxWidth().clickable(enabled = !c.here) { interActor.toggle(c.studentId) }, verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(c.here || c.studentId in uiState.picked, { interActor.toggle(c.studentId) }, enabled = !c.here)
                    Text("${c.name} · ${c.studying.joinToString()}")
                }
            }
            if (uiState.nobodyPicked) Text("0", color = MaterialTheme.colorScheme.error)
            // The Next button is labelled with the size of joining, not picked.
            Button(onClick = interActor::next) { Text("${uiState.joining.size} →") }
        } else {
            Text(uiState.joining.joinToString { it.name })
            EnrolDayStepper(stringResource(Res.string.date), uiState.join, interActor::setJoinDate)
            EnrolSectionChips(uiState.sections, uiState.sectionId, interActor::setSection)
            if (uiState.canEditFees) FeePlanFields(uiState.fee, interActor)
            // When asked what to do about a missing fee, the user can pick the usual plan if one
            // exists, choose free, or go back.
            if (uiState.askingNoFee) Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                uiState.fee.usual?.let { Button(onClick = interActor::noFeeUsual) { Text(it.feeCategoryName) } }
                OutlinedButton(onClick = interActor::noFeeFree) { Text("0") }
                TextButton(onClick = interActor::closeNoFee) { Text(stringResource(Res.string.back)) }
            }
            // Save is disabled while a save is running, which blocks a second submit in the
            // meantime.
            Button(onClick = interActor::save, enabled = !uiState.isSaving) { Text(stringResource(Res.string.save)) }
        }
    }
}
