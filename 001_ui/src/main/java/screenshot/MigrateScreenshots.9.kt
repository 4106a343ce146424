package screenshot

import androidx.compose.runtime.Composable
import data.localDb.enumPackage.HomeWorkStatus
import kotlinx.datetime.LocalDate
import ui.batch.BatchInterActor
import ui.batch.BatchScreen
import ui.batch.BatchUiState
import ui.student.profile.ProfileTab
import ui.student.profile.StudentProfileInterActor
import ui.student.profile.StudentProfileScreen
import ui.student.profile.StudentProfileUiState
import ui.student.work.HomeworkDraft
import ui.student.work.StudentHomeworkActions
import ui.student.work.StudentHomeworkContent
import ui.student.work.StudentWorkInterActor
import ui.student.work.StudentWorkPart
import ui.student.work.StudentWorkScreen
import ui.student.work.StudentWorkUiState

@Composable
private fun sheetPreview(today: LocalDate) {
    sheetFrame { sheetPreviewContent(today) }
}

@Composable
private fun batchFakePreview(batch: BatchUiState) {
    // Renders a copy with isDemo and isReadOnly forced on. The caller's batch state is left as
    // passed, and batchPreview renders that state unchanged.
    BatchScreen(
        batch.copy(isDemo = true, isReadOnly = true),
        fakeInterActor<BatchInterActor>(),
    )
}

@Composable
private fun studentProfilePreview(ahead: StudentProfileUiState) {
    // No tab is passed here, so StudentProfileScreen decides which tab opens.
    StudentProfileScreen(ahead, fakeInterActor<StudentProfileInterActor>())
}

@Composable
private fun studentProfileAttendancePreview(ahead: StudentProfileUiState) {
    StudentProfileScreen(ahead, fakeInterActor<StudentProfileInterActor>(), ProfileTab.Attendance)
}

@Composable
private fun studentProfileStudiesPreview(owes: StudentProfileUiState) {
    StudentProfileScreen(owes, fakeInterActor<StudentProfileInterActor>(), ProfileTab.Studies)
}

@Composable
private fun studentProfileBarePreview(today: LocalDate) {
    // Same Studies tab as studentProfileStudiesPreview, but fed bare(today) instead of owes, so
    // the two can be compared.
    StudentProfileScreen(bare(today), fakeInterActor<StudentProfileInterActor>(), ProfileTab.Studies)
}

@Composable
private fun studentWorkPreview(owes: StudentProfileUiState, today: LocalDate) {
    // State is marked loaded and not loading, with Homework selected out of all StudentWorkPart
    // entries.
    StudentWorkScreen(
        StudentWorkUiState(
            1,
            owes.student,
            StudentWorkPart.Homework,
            StudentWorkPart.entries,
            homework = homework(),
            isLoading = false,
            today = today,
            isLoaded = true,
        ),
        fakeInterActor<StudentWorkInterActor>(),
    )
}

@Composable
private fun homeworkSheetNewPreview(today: LocalDate) {
    sheetFrame {
        // Draft holds only today's date and no id, and the third argument is false, the opposite
        // of homeworkSheetPreview.
        StudentHomeworkContent(
            HomeworkDraft(date = today),
            "Kiran Rao",
            false,
            today,
            fakeInterActor<StudentHomeworkActions>(),
        )
    }
}

@Composable
private fun homeworkSheetPreview(today: LocalDate) {
    sheetFrame {
        // first throws NoSuchElementException if no homework item lacks a container, so homework()
        // must hold at least one such item.
        StudentHomeworkContent(
            HomeworkDraft(
                homeWorkId = 13,
                // Text of the first homework that is not part of a container.
                homeWorkInfo = homework().first { it.homeWorkContainerId == null }.homeWorkInfo,
                date = LocalDate(2026, 10, 13),
                status = HomeWorkStatus.NotSubmitted,
            ),
            "Kiran Rao",
            true,
            today,
            fakeInterActor<StudentHomeworkActions>(),
        )
    }
}

@Composable
private fun homeworkSheetErrorPreview(today: LocalDate) {
    sheetFrame {
        // Draft date is fixed rather than taken from today, so it stays the same whatever today is
        // passed.
        StudentHomeworkContent(
            HomeworkDraft(
                date = LocalDate(2026, 10, 9),
                hasError = true,
                errorMessage = "No internet. Try again.",
            ),
            "Kiran Rao",
            false,
            today,
            fakeInterActor<StudentHomeworkActions>(),
        )
    }
}

@Composable
private fun studentProfileDetailsPreview(owes: StudentProfileUiState) {
    StudentProfileScreen(owes, fakeInterActor<StudentProfileInterActor>(), ProfileTab.Details)
}

@Composable
private fun batchPreview(batch: BatchUiState) {
    BatchScreen(batch, fakeInterActor<BatchInterActor>())
}
