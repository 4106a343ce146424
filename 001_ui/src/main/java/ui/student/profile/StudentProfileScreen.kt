/*
 * Draws one student's profile from StudentProfileUiState and forwards every action to
 * StudentProfileInterActor. Its only local state is the chosen tab, kept with rememberSaveable so
 * it survives recreation. Until the student is loaded, only the header and a loading line show.
 * Once loaded, the screen shows the action buttons, the current batches, the duplicate hints and a
 * tab row over shownTabs that picks one body. The fee tabs are rebuilt on each recomposition from
 * batchList and receipts through StudentFeeRules and FeeStoryRules. The give-award dialog and the
 * close-date picker sit outside the scrolling column and show while their state fields are set.
 */
package ui.student.profile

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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.ActiveCloseStatus
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.back
import lorriza.composeapp.generated.resources.batches
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.collect_fee
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.edit
import lorriza.composeapp.generated.resources.fee_summary
import lorriza.composeapp.generated.resources.exams
import lorriza.composeapp.generated.resources.homework
import lorriza.composeapp.generated.resources.id_card
import lorriza.composeapp.generated.resources.loading
import lorriza.composeapp.generated.resources.message
import lorriza.composeapp.generated.resources.student_report
import org.jetbrains.compose.resources.stringResource
import ui.awards.common.AwardsCard
import ui.awards.common.GiveAwardDialog
import ui.common.DatePickerDialog
import ui.fee.LeftFees
import utils.DateFormat
import utils.getDateFromString

/** The tabs this screen offers, in order. */
private val shownTabs = listOf(ProfileTab.Fees, ProfileTab.FeePicture, ProfileTab.Attendance, ProfileTab.Studies, ProfileTab.Details)

/**
 * The student profile: the student's head with their actions, their batches, and the fees, fee
 * picture, attendance, studies and details tabs.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun StudentProfileScreen(uiState: StudentProfileUiState, interActor: StudentProfileInterActor) {
    // The tab starts on Fees and is only ever set from shownTabs.
    var tab by rememberSaveable { mutableStateOf(ProfileTab.Fees) }
    // A local val lets the null check below smart-cast student to non-null for the rest of the
    // column.
    val student = uiState.student
    // The awards are read on opening and again on coming back from the awards list.
    LaunchedEffect(Unit) { interActor.refreshAwards() }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = interActor::backPress) { Text(stringResource(Res.string.back)) }
            Text(student?.name.orEmpty(), style = MaterialTheme.typography.titleLarge)
        }
        // While student is null, the loading text shows only if isLoading is true; otherwise the
        // area stays blank.
        if (student == null) {
            if (uiState.isLoading) Text(stringResource(Res.string.loading))
            // This return only leaves the column's lambda, so the dialogs after the column are
            // still composed.
            return@Column
        }
        Text("${student.mobileT} · ${student.status.name}")
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Edit, close and delete depend on canEdit or canDelete, and collect depends on
            // canCollect. Message, ID card, report and fee summary always show.
            if (uiState.canEdit) OutlinedButton(onClick = interActor::editStudentProfile) { Text(stringResource(Res.string.edit)) }
            OutlinedButton(onClick = interActor::messagePerson) { Text(stringResource(Res.string.message)) }
            if (uiState.canCollect) Button(onClick = { interActor.collectFee(null) }) { Text(stringResource(Res.string.collect_fee)) }
            OutlinedButton(onClick = interActor::updateGenerateIdCard) { Text(stringResource(Res.string.id_card)) }
            // The report spans from one year before uiState.today up to uiState.today, using the
            // state's date rather than reading a clock here.
            OutlinedButton(onClick = { interActor.generateReportCard(uiState.today.minus(DatePeriod(years = 1)), uiState.today) }) { Text(stringResource(Res.string.student_report)) }
            OutlinedButton(onClick = interActor::generateFeeSummary) { Text(stringResource(Res.string.fee_summary)) }
            // The label is the first ActiveCloseStatus entry that differs from the current status.
            // The click sends InActive when the student is Active, and Active for any other
            // status.
            if (uiState.canEdit) OutlinedButton(onClick = {
                interActor.closeStudent(if (student.status == ActiveCloseStatus.Active) ActiveCloseStatus.InActive else ActiveCloseStatus.Active)
            }) { Text(ActiveCloseStatus.entries.first { it != student.status }.name) }
            // Delete only raises the confirm flag; the row below then asks for the real delete or
            // a cancel.
            if (uiState.canDelete) OutlinedButton(onClick = { interActor.updateDeleteDialogConfirm(true) }) { Text(stringResource(Res.string.delete)) }
        }
        if (uiState.deleteDialogConfirm) Row {
            Button(onClick = interActor::deleteStudent) { Text(stringResource(Res.string.delete)) }
            TextButton(onClick = { interActor.updateDeleteDialogConfirm(false) }) { Text(stringResource(Res.string.cancel)) }
        }
        Text(stringResource(Res.string.batches), style = MaterialTheme.typography.titleMedium)
        // Each row shows the batch name, join date and payable total, and opens that enrolment by
        // its relation id.
        uiState.currentBatches.forEach { b ->
            Text(
                "${b.batchName} · ${b.joinDate} · ${b.payableTotal}",
                Modifier.fillMaxWidth().clickable { interActor.navigateToStudentBatchScreen(b.batchStudentRelationId) }.padding(vertical = 4.dp),
            )
        }
        // There is one hint per duplicated batch, naming its copy count: a batch held twice reads
        // "name ×2". It opens by batch id.
        uiState.duplicateGroups.forEach { g ->
            TextButton(onClick = { interActor.openDuplicate(g.batchId) }) { Text("${g.batchName} ×${g.copies.size}") }
        }
        if (uiState.canEdit) OutlinedButton(onClick = interActor::assignBatchToStudent) { Text("+ ${stringResource(Res.string.batches)}") }
        // Because tab only takes values from shownTabs, indexOf always finds it.
        TabRow(selectedTabIndex = shownTabs.indexOf(tab)) {
            shownTabs.forEach { t -> Tab(selected = tab == t, onClick = { tab = t }, text = { Text(t.name) }) }
        }
        // Any tab not matched above, which includes Details, falls to DetailsTab.
        when (tab) {
            // Enrolments are rebuilt on every recomposition. Tapping one opens its batch screen by
            // relation id.
            ProfileTab.Fees -> FeesTab(
                uiState,
                StudentFeeRules.enrolments(uiState.batchList, uiState.receipts, uiState.today),
                interActor,
            ) { interActor.navigateToStudentBatchScreen(it.batchStudentRelationId) }
            // Payments from all receipts are flattened into one list. The name passed is the text
            // before the first space, or the whole name when it has no space.
            ProfileTab.FeePicture -> FeePictureTab(
                FeeStoryRules.stories(uiState.batchList, uiState.receipts.flatMap { it.feePayments }, uiState.today),
                student.name.substringBefore(' '),
                uiState.today,
                LeftFeeActions(
                    uiState.canEditFees, uiState.ignoredIssues,
                    { relationId, lastDay, feeName -> interActor.stopFeeAfterLeaving(relationId, lastDay, feeName) },
                    { relationId -> interActor.ignoreIssue(LeftFees.keepKey(relationId)) },
                ),
            )
            ProfileTab.Attendance -> ProfileAttendanceTab(uiState, interActor)
            ProfileTab.Studies -> {
                TextButton(onClick = interActor::navigateToExamList) { Text("${uiState.exams.size} · ${stringResource(Res.string.exams)}") }
                uiState.exams.forEach { Text("${it.examDate} · ${it.batchName} · ${it.examTopic}: ${it.examMarks}/${it.examMaxMarks}") }
                TextButton(onClick = interActor::navigateToHomeWorkList) { Text("${uiState.homework.size} · ${stringResource(Res.string.homework)}") }
                uiState.homework.forEach { Text("${it.batchName.orEmpty()} · ${it.homeWorkInfo}") }
                val awards = uiState.awards
                // The card needs the feature on and awards loaded, plus either at least one award
                // or the right to give one. Without that right, onGive is null.
                if (uiState.awardsEnabled && awards != null && (awards.total > 0 || uiState.canGiveAwards)) {
                    AwardsCard(awards, interActor::viewAllAwards, onGive = if (uiState.canGiveAwards) interActor::openGiveAward else null)
                }
            }
            else -> DetailsTab(uiState, interActor)
        }
    }
    // This sits outside the column's guard, so it checks student again before showing the dialog.
    if (uiState.showGiveAward && student != null) GiveAwardDialog(
        student.name, uiState.giveBadges, uiState.isGivingAward, uiState.canGiveAwards,
        interActor::giveAward, interActor::openAwardBadges, interActor::dismissGiveAward,
    )
    // InActive while a batch runs asks for the student's last day; Ok closes the student on it.
    uiState.studentFinishDate?.let { date ->
        DatePickerDialog(getDateFromString(date, DateFormat.DD_MM_YYYY), interActor::dismissStudentCloseDatePicker, interActor::finishStudentProfileOnDate)
    }
}
