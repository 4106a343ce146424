package screenshot

import data.domain.model.StudyMaterial
import data.domain.useCaseModel.BatchListItem
import data.localDb.enumPackage.ActiveCloseStatus
import filePicker.FilePickerResult
import navigation.Navigator
import ui.studyMaterial.RenderStudyMaterialScreen
import ui.studyMaterial.StudyMaterialInterActor
import ui.studyMaterial.StudyMaterialSheet
import ui.studyMaterial.StudyMaterialUiState

/** No-op interActor for screenshots; its navigator must never be used. */
private val noop = object : StudyMaterialInterActor {
    // Reading navigator throws IllegalStateException, so any render path that touches it fails the
    // screenshot.
    override val navigator: Navigator get() = error("not used in a screenshot")
    override fun backPress() {}
    override fun updateSearchQuery(query: String) {}
    override fun startAdd() {}
    override fun editMaterial(material: StudyMaterial) {}
    override fun dismissSheet() {}
    override fun updateTitle(value: String) {}
    override fun updateDescription(value: String) {}
    override fun updateSubject(value: String) {}
    override fun toggleBatch(batchId: Int) {}
    override fun updateBatchQuery(value: String) {}
    override fun openFilePicker() {}
    override fun onFilePicked(result: FilePickerResult) {}
    override fun save() {}
    override fun deleteVerify(materialId: Int?) {}
    override fun delete() {}
}

/**
 * Every batch shares coachingId 0 and a student count of 12; only id and name vary.
 */
private fun batchItem(id: Int, name: String) =
    BatchListItem(batchId = id, coachingId = 0, batchName = name, status = ActiveCloseStatus.Active, studentCount = 12, 0)

/**
 * fileKey is never null here, and fileName is built from the title, e.g. "Chapter 4 - Motion
 * Notes.pdf".
 */
private fun material(
    id: Int,
    title: String,
    subject: String,
    allBatches: Boolean,
    batchIds: List<Int>,
    description: String? = null,
) = StudyMaterial(
    studyMaterialId = id,
    title = title,
    description = description,
    fileKey = "f$id",
    fileName = "$title.pdf",
    fileMimeType = "application/pdf",
    fileSize = 1_400_000L,
    subject = subject,
    allBatches = allBatches,
    batchIds = batchIds,
    createdAt = 1_758_200_000L,
)

/**
 * canView follows canManage, so the student variant has both false. Material 2 covers all batches
 * with an empty batchIds, and the others reference batch ids 1 to 3.
 */
private fun state(canManage: Boolean) = StudyMaterialUiState(
    materials = listOf(
        material(1, "Chapter 4 - Motion Notes", "Physics", allBatches = false, listOf(1, 2), description = "Covers the full chapter with solved numericals at the end."),
        material(2, "2026 Board Question Paper", "Maths", allBatches = true, emptyList()),
        material(3, "Organic Chemistry Formula Sheet", "Chemistry", allBatches = false, listOf(3)),
    ),
    batches = listOf(
        batchItem(1, "Class 10 - Morning"),
        batchItem(2, "Class 10 - Evening"),
        batchItem(3, "Class 12 Science"),
    ),
    canManage = canManage,
    canView = canManage,
)

/** Renders the study material listing and the add/edit sheet states into the "studyMaterial" folder. */
fun studyMaterialScreenshots() {
    renderToFile("StudyMaterialAdmin", "studyMaterial") {
        RenderStudyMaterialScreen(state(canManage = true), noop)
    }
    renderToFile("StudyMaterialStudent", "studyMaterial") {
        RenderStudyMaterialScreen(state(canManage = false), noop)
    }
    renderToFile("StudyMaterialEmpty", "studyMaterial") {
        // Only materials is cleared; batches and permissions stay as in the filled state.
        RenderStudyMaterialScreen(state(canManage = true).copy(materials = emptyList()), noop)
    }
    renderToFile("StudyMaterialEmptyStudent", "studyMaterial") {
        RenderStudyMaterialScreen(state(canManage = false).copy(materials = emptyList()), noop)
    }
    renderToFile("StudyMaterialStudentDark", "studyMaterial", darkTheme = true) {
        RenderStudyMaterialScreen(state(canManage = false), noop)
    }
    renderToFile("StudyMaterialSheet", "studyMaterial") {
        // Only this variant sets showSheet; the others pass the state to StudyMaterialSheet
        // directly.
        StudyMaterialSheet(state(canManage = true).copy(showSheet = true), noop)
    }
    renderToFile("StudyMaterialSheetNoFile", "studyMaterial") {
        // All three editor file fields are cleared together so no partial file remains.
        StudyMaterialSheet(state(canManage = true).copy(editorFileKey = null, editorFileName = null, editorFileMime = null), noop)
    }
    renderToFile("StudyMaterialSheetNoFileDark", "studyMaterial", darkTheme = true) {
        StudyMaterialSheet(state(canManage = true).copy(editorFileKey = null, editorFileName = null, editorFileMime = null), noop)
    }
    renderToFile("StudyMaterialSheetUploading", "studyMaterial") {
        StudyMaterialSheet(state(canManage = true).copy(uploading = true), noop)
    }
    renderToFile("StudyMaterialSheetDeleteOnly", "studyMaterial") {
        // Only the key is cleared; file name and MIME type keep the state's values.
        StudyMaterialSheet(state(canManage = true).copy(editorFileKey = null, canDelete = true), noop)
    }
    renderToFile("StudyMaterialSheetManyBatches", "studyMaterial") {
        val many = state(canManage = true).copy(
            batches = (1..12).map { batchItem(it, "Batch $it - Section ${('A' + it % 4)}") },
        )
        StudyMaterialSheet(many, noop)
    }
    renderToFile("StudyMaterialSheetAll", "studyMaterial") {
        StudyMaterialSheet(state(canManage = true).copy(editorAllBatches = true, editorTitle = "Term 1 Syllabus"), noop)
    }
}
