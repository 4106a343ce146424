/*
 * Renders the study material screen and its add/edit sheet to screenshot files using fixed sample
 * data. Every render receives the same no-op interActor, so no callback can change what is drawn.
 * state(canManage) builds one base StudyMaterialUiState from three materials and three batches,
 * and each render applies copy() to change a single aspect: an empty list, the dark theme, a
 * missing file, upload progress, edit mode, many batches or no selected batches. Screen renders
 * pass the full state, while sheet renders call StudyMaterialSheet directly.
 */
package screenshot

import data.domain.model.StudyMaterial
import data.domain.useCaseModel.BatchListItem
import data.localDb.enumPackage.ActiveCloseStatus
import filePicker.FilePickerResult
import navigation.Navigator
import ui.studyMaterial.StudyMaterialInterActor
import ui.studyMaterial.StudyMaterialScreen
import ui.studyMaterial.StudyMaterialUiState
import ui.studyMaterial.common.StudyMaterialSheet

/** No-op interActor for screenshots; its navigator must never be used. */
private val studyMaterialNoop = object : StudyMaterialInterActor {
    // Reading navigator calls error(), which throws IllegalStateException, so a composable that
    // touches the navigator fails the render rather than navigating.
    override val navigator: Navigator get() = error("not used in a screenshot")
    // Every callback ignores its input, so nothing the UI reports can change state, and each image
    // shows exactly the state passed in.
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
 * Batches differ only in id and name; all of them share image 0, Active status and the counts 12
 * and 0.
 */
private fun batchItem(id: Int, name: String) =
    BatchListItem(batchId = id, batchImage = 0, batchName = name, batchStatus = ActiveCloseStatus.Active, active = 12, close = 0)

/**
 * fileId is never empty here, and fileName is built from the title, e.g. "Chapter 4 - Motion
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
    materialId = id,
    title = title,
    description = description,
    fileId = "f$id",
    fileName = "$title.pdf",
    mimeType = "application/pdf",
    sizeBytes = 1_400_000L,
    subject = subject,
    forAllBatches = allBatches,
    targetBatchIds = batchIds,
    createdAt = 1_758_200_000L,
)

/**
 * canDelete follows canAdd, so the student variant has both false. Material 2 covers all batches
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
    canAdd = canManage,
    canDelete = canManage,
    // The sheet opens on the first material with its file attached.
    title = "Chapter 4 - Motion Notes",
    subject = "Physics",
    selectedBatchIds = setOf(1, 2),
    pickedFileName = "Chapter 4 - Motion Notes.pdf",
    pickedFileSize = 1_400_000L,
)

/** Renders the study material listing and the add/edit sheet states into the "studyMaterial" folder. */
fun studyMaterialScreenshots() {
    renderToFile("StudyMaterialAdmin", "studyMaterial") {
        StudyMaterialScreen(state(canManage = true), studyMaterialNoop)
    }
    renderToFile("StudyMaterialStudent", "studyMaterial") {
        StudyMaterialScreen(state(canManage = false), studyMaterialNoop)
    }
    renderToFile("StudyMaterialEmpty", "studyMaterial") {
        // Only the list is emptied; the batches and the prefilled sheet fields stay as state() set
        // them.
        StudyMaterialScreen(state(canManage = true).copy(materials = emptyList()), studyMaterialNoop)
    }
    renderToFile("StudyMaterialEmptyStudent", "studyMaterial") {
        StudyMaterialScreen(state(canManage = false).copy(materials = emptyList()), studyMaterialNoop)
    }
    // This is the student variant from the second render, drawn with darkTheme = true.
    renderToFile("StudyMaterialStudentDark", "studyMaterial", darkTheme = true) {
        StudyMaterialScreen(state(canManage = false), studyMaterialNoop)
    }
    renderToFile("StudyMaterialSheet", "studyMaterial") {
        // StudyMaterialSheet is rendered directly with showSheet set, and the sheet fields still
        // hold the first material's title, subject, batches and file.
        StudyMaterialSheet(state(canManage = true).copy(showSheet = true), studyMaterialNoop)
    }
    renderToFile("StudyMaterialSheetNoFile", "studyMaterial") {
        // The picked file is cleared, so the sheet asks for one.
        StudyMaterialSheet(state(canManage = true).copy(pickedFileName = null, pickedFileSize = 0), studyMaterialNoop)
    }
    // This is the no-file sheet from the previous render, drawn in the dark theme.
    renderToFile("StudyMaterialSheetNoFileDark", "studyMaterial", darkTheme = true) {
        StudyMaterialSheet(state(canManage = true).copy(pickedFileName = null, pickedFileSize = 0), studyMaterialNoop)
    }
    renderToFile("StudyMaterialSheetUploading", "studyMaterial") {
        // isSaving is combined with uploadProgress 0.4f, and the picked file from state() is still
        // set.
        StudyMaterialSheet(state(canManage = true).copy(isSaving = true, uploadProgress = 0.4f), studyMaterialNoop)
    }
    // editingId 1 refers to the "Chapter 4 - Motion Notes" material, which matches the prefilled
    // sheet fields.
    renderToFile("StudyMaterialSheetDeleteOnly", "studyMaterial") {
        // An existing material is edited, so the delete action shows.
        StudyMaterialSheet(state(canManage = true).copy(editingId = 1, canDelete = true), studyMaterialNoop)
    }
    renderToFile("StudyMaterialSheetManyBatches", "studyMaterial") {
        // The section letter cycles with it % 4: batch 1 gets 'B', batch 3 gets 'D', and batches 4
        // and 12 get 'A'. selectedBatchIds stays {1, 2}, so two of the twelve batches are
        // selected.
        val many = state(canManage = true).copy(
            batches = (1..12).map { batchItem(it, "Batch $it - Section ${('A' + it % 4)}") },
        )
        StudyMaterialSheet(many, studyMaterialNoop)
    }
    renderToFile("StudyMaterialSheetAll", "studyMaterial") {
        // No batch ids are selected and the title differs from every listed material, while the
        // subject and the picked file stay as state() set them.
        StudyMaterialSheet(state(canManage = true).copy(selectedBatchIds = emptySet(), title = "Term 1 Syllabus"), studyMaterialNoop)
    }
}
