/*
 * Drives the study material screen: two streams started in init keep the material list and the
 * batch list in the UI state, and the UI sends its events through the interActor object. Adding
 * and editing share one sheet. startAdd or editMaterial fills in the form and opens the sheet.
 * Picker results keep the chosen PickedFile in a private field outside the UI state. save checks
 * the form, uploads the file or reuses the existing file id, then upserts the material. Deleting
 * takes two steps: deleteVerify stores the target id and delete acts on it.
 */
package ui.studyMaterial

import androidx.lifecycle.viewModelScope
import data.domain.model.StudyMaterial
import data.domain.toDomain
import data.network.Status
import database.LocalDatabase
import filePicker.FilePickerResult
import filePicker.PickedFile
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.ToastType
import platform.toastRes
import repository.NetworkRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_need_file
import lorriza.composeapp.generated.resources.uxf2_need_title
import lorriza.composeapp.generated.resources.uxf2_upload_failed
import lorriza.composeapp.generated.resources.uxf_delete_failed
import lorriza.composeapp.generated.resources.uxf_save_failed_kept
import ui.batch.repository.BatchRepository
import utils.BaseViewModel
import utils.SharePref
import utils.User
import utils.staffData

/**
 * Study material manager. The list is read from the local database;
 * uploads, saves and deletes go through {@link repository.NetworkRepository}.
 * Adding and deleting are allowed for non-student users who are admins or
 * hold the matching study-material permission.
 */
class StudyMaterialViewModel(
    private val localDatabase: LocalDatabase,
    private val networkRepository: NetworkRepository,
    private val batchRepository: BatchRepository,
    private val navigator: Navigator,
    sharePref: SharePref
) : BaseViewModel<StudyMaterialUiState>(
    initialState = StudyMaterialUiState(
        canAdd = sharePref.currentUser !is User.StudentUser && (sharePref.isAdmin || sharePref.currentUser.permissions.add.studyMaterial),
        canDelete = sharePref.currentUser !is User.StudentUser && (sharePref.isAdmin || sharePref.currentUser.permissions.delete.studyMaterial),
    )
) {
    /**
     * DAO whose materials flow feeds the list in init; existingFileId reads from
     * localDatabase.databaseDao() instead.
     */
    private val dao = localDatabase.dataDao()

    /**
     * Null when the current user has no staffData; save passes it unchanged as uploadedByStaffId.
     */
    private val staffId = sharePref.currentUser.staffData?.staffId

    /** The file picked in the upload sheet, held until the save is confirmed. */
    private var pickedFile: PickedFile? = null

    val interActor = object : StudyMaterialInterActor {
        override val navigator: Navigator = this@StudyMaterialViewModel.navigator

        override fun updateSearchQuery(query: String) = _uiState.update { it.copy(searchQuery = query) }

        // editingId = 0 marks create mode, which save tests through editingId != 0; clearing
        // pickedFile keeps a file picked in an earlier sheet from being attached.
        override fun startAdd() {
            track("ui2_study_material_open_add")
            pickedFile = null
            _uiState.update {
                it.copy(
                    editingId = 0, title = "", titleError = "", description = "", subject = "",
                    selectedBatchIds = emptySet(), batchQuery = "",
                    pickedFileName = null, pickedFileSize = 0L,
                    fileError = "",
                    showSheet = true
                )
            }
        }

        // pickedFileName and pickedFileSize come from the stored material but pickedFile stays
        // null, so save reuses the existing file id unless the user picks a new file.
        override fun editMaterial(material: StudyMaterial) {
            track("ui2_study_material_open_edit", material.materialId.toString())
            pickedFile = null
            _uiState.update {
                it.copy(
                    editingId = material.materialId,
                    title = material.title,
                    titleError = "",
                    description = material.description.orEmpty(),
                    subject = material.subject.orEmpty(),
                    selectedBatchIds = material.targetBatchIds.toSet(),
                    batchQuery = "",
                    // A chip for the attachment the material already has —
                    // replacing it is optional.
                    pickedFileName = material.fileName,
                    pickedFileSize = material.sizeBytes,
                    fileError = "",
                    showSheet = true
                )
            }
        }

        // Only visibility flags change; the form fields stay until startAdd or editMaterial seeds
        // them again.
        override fun dismissSheet() {
            _uiState.update { it.copy(showSheet = false, isPickerOpen = false) }
        }

        // Typing clears titleError, so the blank-title message from save disappears once the user
        // edits the title.
        override fun updateTitle(value: String) = _uiState.update { it.copy(title = value, titleError = "") }

        override fun updateDescription(value: String) = _uiState.update { it.copy(description = value) }

        override fun updateSubject(value: String) = _uiState.update { it.copy(subject = value) }

        override fun updateBatchQuery(value: String) = _uiState.update { it.copy(batchQuery = value) }

        override fun toggleBatch(batchId: Int) = _uiState.update {
            // Toggles membership, e.g. {1, 2} toggling 2 gives {1} and toggling 3 gives {1, 2, 3};
            // an empty set later makes save send forAllBatches = true.
            val next = if (batchId in it.selectedBatchIds) it.selectedBatchIds - batchId else it.selectedBatchIds + batchId
            it.copy(selectedBatchIds = next)
        }

        override fun openFilePicker() = _uiState.update { it.copy(isPickerOpen = true) }

        override fun onFilePicked(result: FilePickerResult) {
            // The picker flag is reset first, whatever the result turns out to be.
            _uiState.update { it.copy(isPickerOpen = false) }
            when (result) {
                is FilePickerResult.Success -> {
                    pickedFile = result.file
                    _uiState.update {
                        // Title fill example: "notes.v2.pdf" becomes "notes.v2", and a name
                        // without a dot is used whole; a title the user already typed is kept.
                        it.copy(
                            pickedFileName = result.file.fileName,
                            pickedFileSize = result.file.sizeBytes,
                            fileError = "",
                            // Fill the title from the file name when blank.
                            title = it.title.ifBlank { result.file.fileName.substringBeforeLast('.') }
                        )
                    }
                }
                is FilePickerResult.Error -> _uiState.update { it.copy(fileError = result.message) }
                // Cancelling leaves the earlier pickedFile and its chip as they were.
                FilePickerResult.Cancelled -> Unit
            }
        }

        override fun save() {
            // Everything save sends is built from this one snapshot, so edits made to the form
            // during the upload are not included.
            val state = currentState
            if (state.title.isBlank()) {
                // getString suspends, so the error message is set inside a coroutine while save
                // itself returns at once.
                viewModelScope.launch {
                    _uiState.update { it.copy(titleError = getString(Res.string.uxf2_need_title)) }
                }
                return
            }
            val isEdit = state.editingId != 0
            val file = pickedFile
            // A create needs a file; an edit may keep the existing one.
            if (!isEdit && file == null) {
                viewModelScope.launch {
                    _uiState.update { it.copy(fileError = getString(Res.string.uxf2_need_file)) }
                }
                return
            }
            track("ui2_study_material_save", if (isEdit) "edit" else "create")
            viewModelScope.launch {
                _uiState.update { it.copy(isSaving = true, uploadProgress = 0f) }

                // Both branches yield null on failure: the upload fails, or no cached row or file
                // id exists for the material being edited.
                val fileId = if (file != null) {
                    uploadOrNull(file)
                } else {
                    // Edit without re-pick — reuse the file id of the existing attachment.
                    existingFileId(state.editingId)
                }
                // The sheet stays open with the form intact. After a failed upload, uploadOrNull
                // has already shown a toast; a missing cached file id shows none.
                if (fileId == null) {
                    track("ui2_study_material_save_failed")
                    _uiState.update { it.copy(isSaving = false, uploadProgress = 0f) }
                    return@launch
                }

                // materialId is 0 for a create. When editing without a re-pick, mimeType is looked
                // up in the in-memory list and name and size come from the chip. Blank description
                // or subject become null.
                val material = StudyMaterial(
                    materialId = state.editingId,
                    title = state.title.trim(),
                    description = state.description.trim().ifBlank { null },
                    fileId = fileId,
                    // Keep the chip name when editing without a re-pick.
                    fileName = file?.fileName ?: state.pickedFileName,
                    mimeType = file?.mimeType ?: state.materials.firstOrNull { it.materialId == state.editingId }?.mimeType,
                    sizeBytes = file?.sizeBytes ?: state.pickedFileSize,
                    subject = state.subject.trim().ifBlank { null },
                    forAllBatches = state.selectedBatchIds.isEmpty(),
                    targetBatchIds = state.selectedBatchIds.toList(),
                    uploadedByStaffId = staffId,
                )
                // Only SUCCESS and FAILURE change state; any other status is ignored. The list
                // itself is updated only by the materials stream started in init.
                networkRepository.upsert(material).collect { response ->
                    when (response.status) {
                        Status.SUCCESS -> {
                            track("ui2_study_material_save_done", if (isEdit) "edit" else "create")
                            // Clearing the file here means the next sheet starts without it.
                            pickedFile = null
                            _uiState.update {
                                it.copy(showSheet = false, isSaving = false, uploadProgress = 0f)
                            }
                        }

                        // pickedFile is kept, so a retry skips re-picking but runs uploadOrNull
                        // again, because the upload's file id is not stored.
                        Status.FAILURE -> {
                            track("ui2_study_material_save_failed")
                            _uiState.update { it.copy(isSaving = false, uploadProgress = 0f) }
                            toastRes(Res.string.uxf_save_failed_kept, ToastType.Error)
                        }

                        else -> Unit
                    }
                }
            }
        }

        // A non-null id arms the delete; null clears it and drops the pending confirmation.
        override fun deleteVerify(materialId: Int?) {
            _uiState.update { it.copy(deleteId = materialId) }
        }

        // Does nothing unless deleteVerify armed an id; the id is read before launching, so later
        // changes to deleteId do not affect this request.
        override fun delete() {
            val id = currentState.deleteId ?: return
            track("ui2_study_material_delete", id.toString())
            viewModelScope.launch {
                networkRepository.deleteStudyMaterial(id).collect { response ->
                    when (response.status) {
                        Status.SUCCESS -> {
                            track("ui2_study_material_delete_done", id.toString())
                            // Also closes the sheet, so a delete started while editing leaves the
                            // screen without the sheet.
                            _uiState.update { it.copy(showSheet = false, deleteId = null) }
                        }

                        Status.FAILURE -> {
                            track("ui2_study_material_delete_failed")
                            // deleteId is cleared on failure too, so the user must confirm again
                            // before retrying.
                            _uiState.update { it.copy(deleteId = null) }
                            toastRes(Res.string.uxf_delete_failed, ToastType.Error)
                        }

                        else -> Unit
                    }
                }
            }
        }
    }

    init {
        viewModelScope.launch {
            // Each stream gets its own child coroutine so neither collect waits for the other to
            // finish.
            launch {
                // Study materials from the local database.
                dao.collectStudyMaterials()
                    .map { list -> list.map { it.toDomain() } }
                    .collect { materials ->
                        _uiState.update { it.copy(materials = materials) }
                    }
            }
            launch {
                // Batches feed the batch picker in the sheet; selected ids are kept as plain Ints
                // in selectedBatchIds.
                batchRepository.collectBatchesList().collect { batches ->
                    _uiState.update { it.copy(batches = batches) }
                }
            }
        }
    }

    /**
     * The progress callback writes uploadProgress into the UI state as the upload runs; the result
     * is captured in a local var from inside collect.
     */
    private suspend fun uploadOrNull(file: PickedFile): String? {
        var fileId: String? = null
        networkRepository.uploadFile(
            fileBytes = file.bytes,
            fileName = file.fileName,
            mimeType = file.mimeType
        ) { progress ->
            _uiState.update { it.copy(uploadProgress = progress) }
        }.collect { response ->
            when (response.status) {
                // A SUCCESS whose data is null leaves fileId null, and save treats that the same
                // as a failure.
                Status.SUCCESS -> fileId = response.data?.fileId
                Status.FAILURE -> toastRes(Res.string.uxf2_upload_failed, ToastType.Error)
                else -> Unit
            }
        }
        // Returned only after the flow completes, so it holds the id from the last SUCCESS, or
        // null.
        return fileId
    }

    /** FileId a previously-uploaded material already has, for edits that
     *  keep the existing attachment. Read straight from the local cache. */
    private suspend fun existingFileId(materialId: Int): String? = localDatabase.databaseDao().getStudyMaterialById(materialId)?.fileId
}
