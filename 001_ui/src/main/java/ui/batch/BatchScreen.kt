/*
 * Shows one batch's detail in a single scrolling column built from BatchUiState, with every action
 * routed to BatchInterActor. Each count, button and list shows only when its state flag allows it,
 * so those choices are made before this code runs. Closing and deleting both take two steps: a
 * button sets a confirm flag through the interactor, and a confirm row then appears inline below
 * the buttons. Until the batch loads, only the back button, an empty title and a loading text are
 * drawn.
 */
package ui.batch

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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.ActiveCloseStatus
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.attendance
import lorriza.composeapp.generated.resources.back
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.collect_fee
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.due
import lorriza.composeapp.generated.resources.edit
import lorriza.composeapp.generated.resources.fees
import lorriza.composeapp.generated.resources.fs_classwork
import lorriza.composeapp.generated.resources.fs_timetable
import lorriza.composeapp.generated.resources.homework
import lorriza.composeapp.generated.resources.loading
import lorriza.composeapp.generated.resources.mark
import lorriza.composeapp.generated.resources.staff
import lorriza.composeapp.generated.resources.students
import org.jetbrains.compose.resources.stringResource

/**
 * The batch detail: its counts and money, its students and staff, and the batch's actions
 * (mark attendance, give homework, collect fees, edit, move, close, delete).
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun BatchScreen(uiState: BatchUiState, interActor: BatchInterActor) {
    // The batch is null until it loads.
    val batch = uiState.batch
    // The whole page scrolls as one column. The student and staff lists are plain loops, not lazy
    // lists, so all their rows are composed at once.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = interActor::backPress) { Text(stringResource(Res.string.back)) }
            Text(batch?.batchName.orEmpty(), style = MaterialTheme.typography.titleLarge)
        }
        if (batch == null) {
            Text(stringResource(Res.string.loading))
            // Returning from the Column lambda skips every later section. It also smart-casts
            // batch to non-null for the rest of the lambda, which lets batchStatus be read without
            // a null check.
            return@Column
        }
        // The inactive label is the enum constant's name, for example "Students: 12 (3 InActive)".
        Text("${stringResource(Res.string.students)}: ${uiState.activeStudentCount} (${uiState.closeStudentCount} ${ActiveCloseStatus.InActive.name})")
        if (uiState.showFees) {
            // Active and closed dues are shown as two numbers, not summed, for example "Fees: 5000
            // · Due: 1200 + 300".
            Text("${stringResource(Res.string.fees)}: ${uiState.monthlyFeePotential} · ${stringResource(Res.string.due)}: ${uiState.dueActiveFeeAmount} + ${uiState.dueCloseFeeAmount}")
        }
        // FlowRow wraps the buttons onto new lines when they do not fit the width.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            if (uiState.canMark) Button(onClick = interActor::markAttendance) { Text(stringResource(Res.string.mark)) }
            if (uiState.canCollect) Button(onClick = interActor::collectFees) { Text(stringResource(Res.string.collect_fee)) }
            if (uiState.canGiveWork) OutlinedButton(onClick = interActor::giveHomework) { Text("+ ${stringResource(Res.string.homework)}") }
            // showFees also controls the fee line above, so the fee lists and fee figures appear
            // together.
            if (uiState.showFees) {
                OutlinedButton(onClick = interActor::navigateToCollectedFeeList) { Text(stringResource(Res.string.fees)) }
                OutlinedButton(onClick = interActor::navigateToDueFeeList) { Text(stringResource(Res.string.due)) }
            }
            if (uiState.showHomework) OutlinedButton(onClick = interActor::navigateToHomeWork) { Text("${stringResource(Res.string.homework)} (${uiState.homeWorkCount})") }
            if (uiState.showClasswork) OutlinedButton(onClick = interActor::navigateToClassWork) { Text("${stringResource(Res.string.fs_classwork)} (${uiState.classWorkCount})") }
            if (uiState.showAttendance) OutlinedButton(onClick = interActor::generateAttendanceSummary) { Text(stringResource(Res.string.attendance)) }
            if (uiState.canTimetable) OutlinedButton(onClick = interActor::navigateToTimetableSetup) { Text(stringResource(Res.string.fs_timetable)) }
            if (uiState.canAddStudent) OutlinedButton(onClick = interActor::assignedStudentsToBatch) { Text("+ ${stringResource(Res.string.students)}") }
            // canEdit controls the edit, move-students and close/reopen buttons.
            if (uiState.canEdit) {
                OutlinedButton(onClick = interActor::editBatch) { Text(stringResource(Res.string.edit)) }
                OutlinedButton(onClick = interActor::shiftBatch) { Text("${stringResource(Res.string.students)} →") }
                // The label is the first ActiveCloseStatus entry that differs from the current
                // status. The tap only opens the confirm row below and does not change the status.
                OutlinedButton(onClick = { interActor.askCloseBatch(true) }) { Text(ActiveCloseStatus.entries.first { it != batch.batchStatus }.name) }
            }
            if (uiState.canDelete) OutlinedButton(onClick = { interActor.updateDeleteDialogConfirm(true) }) { Text(stringResource(Res.string.delete)) }
        }
        // The confirm row appears only while askClose is set. The stop-fees checkbox shows only
        // with canStopFees. It reads closeStopFees and ignores the new value it is given, because
        // toggleCloseStopFees flips the state itself.
        if (uiState.askClose) Column {
            if (uiState.canStopFees) Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(uiState.closeStopFees, { interActor.toggleCloseStopFees() })
                Text(stringResource(Res.string.fees))
            }
            Row {
                // Computed the same way as the button label above, so the confirm button names the
                // same target status.
                val next = ActiveCloseStatus.entries.first { it != batch.batchStatus }
                Button(onClick = { interActor.closeBatch(next) }) { Text(next.name) }
                TextButton(onClick = { interActor.askCloseBatch(false) }) { Text(stringResource(Res.string.cancel)) }
            }
        }
        // Delete confirmation: deleteBatch takes no argument and acts on the batch this ViewModel
        // was built for. Cancel clears the flag.
        if (uiState.isDeleteBatch) Row {
            Button(onClick = interActor::deleteBatch) { Text(stringResource(Res.string.delete)) }
            TextButton(onClick = { interActor.updateDeleteDialogConfirm(false) }) { Text(stringResource(Res.string.cancel)) }
        }
        if (uiState.showStudents) {
            // The header is a button that opens the full student list. Each row below opens one
            // student by id.
            TextButton(onClick = interActor::openStudents) { Text("${stringResource(Res.string.students)} (${uiState.students.size})", style = MaterialTheme.typography.titleMedium) }
            uiState.students.forEach { s ->
                Text(s.name, Modifier.fillMaxWidth().clickable { interActor.openStudent(s.studentId) }.padding(vertical = 4.dp))
            }
        }
        if (uiState.showStaff) {
            Text("${stringResource(Res.string.staff)} (${uiState.staffList.size})", style = MaterialTheme.typography.titleMedium)
            uiState.staffList.forEach { s ->
                Text("${s.name} · ${s.position.orEmpty()}", Modifier.fillMaxWidth().clickable { interActor.navigateToStaffProfile(s.staffId) }.padding(vertical = 4.dp))
            }
        }
    }
}
