package ui.work

import data.domain.model.AttachmentFileInfo
import data.domain.model.Section
import data.domain.model.Subject
import data.domain.useCaseModel.ClassWorkModel
import data.domain.useCaseModel.HomeWorkModel
import data.domain.useCaseModel.HomeworkStudentOption
import filePicker.AttachmentItem
import kotlinx.datetime.LocalDate
import ui.home.model.BatchToday
import utils.newLocalDate

/**
 * Every field has a default, so the no-argument constructor gives the starting state: loading,
 * nothing selected or attached, creating rather than editing (both editing fields null), homework
 * for the whole batch, due tomorrow. The today and workDate defaults are evaluated each time the
 * constructor runs without them. copy() passes the current values, so those dates stay fixed
 * across updates until set explicitly. Sets keep sharedFileIds and chosenRelationIds free of
 * duplicates.
 */
data class GiveWorkUiState(
    // what is being created — homework or class work
    val kind: WorkKind = WorkKind.Homework,
    // which kinds the viewer may create
    val kinds: List<WorkKind> = emptyList(),

    // the batches to choose from
    val batches: List<BatchToday> = emptyList(),
    // the batch(es) to send to
    val selectedBatchIds: List<Int> = emptyList(),
    // the suggested batch, if any
    val suggestedBatchId: Int? = null,

    val text: String = "",
    // the text came back from a saved draft
    val draftRestored: Boolean = false,

    // chosen but not yet uploaded
    val attachments: List<AttachmentItem> = emptyList(),
    // already uploaded
    val uploadedFiles: List<AttachmentFileInfo> = emptyList(),

    // the subjects for the subject picker
    val subjects: List<Subject> = emptyList(),
    // the subject it is about — null when none is chosen
    val subjectId: Int? = null,
    val dueChoice: DueChoice = DueChoice.Tomorrow,
    val pickedDue: LocalDate? = null,
    val pickingDue: Boolean = false,
    val today: LocalDate = newLocalDate(),

    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val saveFailed: Boolean = false,
    val saved: SavedWork? = null,
    // ask before leaving
    val askLeave: Boolean = false,
    // the homework being edited — null when creating
    val editingHomework: HomeWorkModel? = null,
    // the class work being edited — null when creating
    val editingClasswork: ClassWorkModel? = null,
    // the date the piece of work is filed under
    val workDate: LocalDate = newLocalDate(),
    // the work date picker is open
    val pickingWorkDate: Boolean = false,
    // which attachments are shared with the whole batch, keyed by file id
    val sharedFileIds: Set<String> = emptySet(),
    // who a homework reaches: the whole batch by default, or hand-picked students
    val audience: HomeworkAudience = HomeworkAudience.WholeBatch,
    // the sections for the student picker
    val sections: List<Section> = emptyList(),
    // the students for the student picker
    val studentOptions: List<HomeworkStudentOption> = emptyList(),
    // the students picked, by relation id
    val chosenRelationIds: Set<Int> = emptySet(),
    // the student picker sheet is open
    val pickingStudents: Boolean = false,
    // the work can be deleted from here
    val canDelete: Boolean = false,
    // the delete-confirm dialog is open
    val askDelete: Boolean = false,
)
