/*
 * Draws the marks entry screen from a MarksUiState and sends every tap and keystroke to a
 * MarksInterActor. It holds no state of its own, so an edit shows up only after the interactor
 * updates the state and the screen recomposes. From top to bottom it shows the bar, the sort and
 * section chips, and the rows of uiState.visible, each drawn by MarksEntryRow. Below those sit any
 * save error and the save button, which counts uiState.changed. The leave dialog is drawn outside
 * ScreenLayout whenever askLeave is set, and its buttons and its dismissal go back to the
 * interactor.
 */
package ui.exam

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.useCaseModel.ExamStudentListItem
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_enter_marks
import lorriza.composeapp.generated.resources.exam_roll
import lorriza.composeapp.generated.resources.work_leave_go
import lorriza.composeapp.generated.resources.work_leave_stay
import lorriza.composeapp.generated.resources.work_leave_title
import lorriza.composeapp.generated.resources.work_saving
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.ConfirmationDialog
import ui.common.LoadingSkeleton
import ui.common.LorrizaInputField
import ui.common.ScreenLayout
import ui.common.SectionFilter
import ui.common.SkeletonKind
import ui.kit.KitChip
import ui.kit.KitPrimaryButton
import ui.kit.KitTextButton
import ui.kit.KitTopBar
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme
import utils.getExamMarksString

/**
 * Marks entry for one test: each student's marks (or each part's, when the test has parts),
 * present or absent, a remark, the sort and section filter, and save. Leaving with unsaved marks
 * asks first.
 */
@Composable
fun MarksScreen(uiState: MarksUiState, interActor: MarksInterActor) {
    // e is null until the test has loaded. Until then the title falls back to the generic marks
    // label, the subtitle drops its maximum, and the list area shows the skeleton instead of rows.
    val e = uiState.exam
    ScreenLayout {
        Column(Modifier.fillMaxSize()) {
            // The subtitle joins with " · " only the parts that exist: the batch name, then "/ "
            // plus the formatted maximum. With neither of them it is empty.
            KitTopBar(
                title = e?.examTopic ?: stringResource(Res.string.academics_enter_marks),
                onBack = interActor::leave,
                subtitle = listOfNotNull(uiState.batch?.batchName, e?.let { "/ ${getExamMarksString(it.examMaxMarks)}" }).joinToString(" · "),
            )
            Row(
                Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The two sort chips read one flag, so exactly one is selected. Each chip only
                // calls setSortByRoll, which stores the choice and updates sortByRoll.
                KitChip("A–Z", !uiState.sortByRoll) { interActor.setSortByRoll(false) }
                KitChip("1–9", uiState.sortByRoll) { interActor.setSortByRoll(true) }
                // Section chips appear only when the batch has sections. Selection is by equality
                // with uiState.section, so a new Section with the same id counts as selected.
                if (uiState.sections.isNotEmpty()) {
                    KitChip("All", uiState.section == SectionFilter.All) { interActor.selectSection(SectionFilter.All) }
                    uiState.sections.forEach { sec ->
                        val f = SectionFilter.Section(sec.sectionId)
                        KitChip(sec.name, uiState.section == f) { interActor.selectSection(f) }
                    }
                    // The dash chip, for students without a section, is offered only when
                    // hasUnassigned is true.
                    if (uiState.hasUnassigned) KitChip("—", uiState.section == SectionFilter.Unassigned) { interActor.selectSection(SectionFilter.Unassigned) }
                }
            }
            // weight(1f) gives the list the space left between the chips and the save area, which
            // keeps the button at the bottom.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                if (uiState.isLoading || e == null) LoadingSkeleton(kind = SkeletonKind.List, count = 5)
                else LazyColumn(Modifier.pageWidth().fillMaxSize()) {
                    // Keying rows by studentId keeps each row's field state with its own student
                    // when sorting or filtering reorders visible.
                    items(uiState.visible, key = { it.studentId }) { s -> MarksEntryRow(s, uiState, interActor) }
                }
            }
            // A null or blank saveFailed shows nothing. A non-blank message appears in the error
            // colour just above the button.
            uiState.saveFailed?.takeIf { it.isNotBlank() }?.let {
                Text(it, Modifier.padding(horizontal = 16.dp), color = LorrizaAppTheme.colors.error, style = LorrizaAppTheme.textStyles.normal.small)
            }
            Box(Modifier.fillMaxWidth().padding(16.dp)) {
                // The button is enabled only when editing is allowed, no save is running and at
                // least one student has changed. While a save runs, its label switches to the
                // saving text.
                KitPrimaryButton(
                    text = if (uiState.isSaving) stringResource(Res.string.work_saving) else "${stringResource(Res.string.academics_enter_marks)} (${uiState.changed.size})",
                    enabled = uiState.canEdit && !uiState.isSaving && uiState.changed.isNotEmpty(),
                    onClick = interActor::save,
                )
            }
        }
    }

    // The message is empty, so the dialog shows only its title and the go and stay buttons. Go
    // leaves without saving, while stay and dismissal just close the dialog.
    if (uiState.askLeave) {
        ConfirmationDialog(
            type = DialogType.Regular,
            title = stringResource(Res.string.work_leave_title),
            message = "",
            buttons = listOf(
                DialogButtonOption(DialogButtonType.Secondary, stringResource(Res.string.work_leave_go), onClick = interActor::leaveWithoutSaving),
                DialogButtonOption(DialogButtonType.Primary, stringResource(Res.string.work_leave_stay), onClick = interActor::dismissLeave),
            ),
            onDismiss = interActor::dismissLeave,
        )
    }
}

/** One student: name and roll, marks (or a field a part), present/absent, and the remark when open. */
@Composable
private fun MarksEntryRow(s: ExamStudentListItem, uiState: MarksUiState, interActor: MarksInterActor) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(s.name, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.medium.small)
                // The roll line turns the error colour while this student is the one flagged in
                // overMax or overPart. That flag is set after a refused value and lasts until a
                // valid one is accepted.
                Text(
                    stringResource(Res.string.exam_roll, s.rollNumber.toString()),
                    color = if (uiState.overMax == s.studentId || uiState.overPart == s.studentId) LorrizaAppTheme.colors.error else LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
            }
            // A single marks field appears only for a present student in a test without parts.
            // Absent students, and tests with parts, show no field here.
            if (s.isPresent && uiState.parts.isEmpty()) {
                LorrizaInputField(
                    modifier = Modifier.width(96.dp),
                    label = "/ ${getExamMarksString(s.examMaxMarks)}",
                    value = s.examMarks.orEmpty(),
                    enabled = uiState.canEdit,
                    maxLines = 1,
                ) { interActor.setMarks(s.studentId, it) }
            }
            // The chip reads P or A and is highlighted when the student is absent. Taps do nothing
            // unless canEdit is true. The pencil beside it works either way, so the remark can
            // still be opened for reading.
            KitChip(if (s.isPresent) "P" else "A", !s.isPresent) { if (uiState.canEdit) interActor.togglePresent(s.studentId) }
            KitTextButton("✎") { interActor.toggleRemarks(s.studentId) }
        }
        // With parts, one field per part sits under the name, sharing the width evenly. The part
        // index i is what setPartMarks uses to find that part's maximum.
        if (s.isPresent && uiState.parts.isNotEmpty()) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                uiState.parts.forEachIndexed { i, part ->
                    LorrizaInputField(
                        modifier = Modifier.weight(1f),
                        label = "${part.name} / ${getExamMarksString(part.maxMarks)}",
                        value = uiState.partValue(s, i),
                        enabled = uiState.canEdit,
                        maxLines = 1,
                    ) { interActor.setPartMarks(s.studentId, i, it) }
                }
            }
        }
        // Only one row's remark field is open at a time, because remarksOpen holds a single
        // student id.
        if (uiState.remarksOpen == s.studentId) {
            LorrizaInputField(
                modifier = Modifier.fillMaxWidth(),
                label = "Remark",
                value = s.remarks.orEmpty(),
                enabled = uiState.canEdit,
            ) { interActor.setRemarks(s.studentId, it) }
        }
    }
}
