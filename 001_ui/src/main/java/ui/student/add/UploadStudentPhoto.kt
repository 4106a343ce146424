package ui.student.add

import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * Upload a picked photo. The new path replaces [AddStudentUiState.pic] on success; a
 * failed upload leaves the existing value untouched.
 */
internal suspend fun AddStudentViewModel.uploadStudentPhoto(bytes: ByteArray) {
    val res = networkRepository.uploadImage(bytes).first { it.status != Status.LOADING }
    // photoUploading clears on success and failure alike. Data that comes with a non-SUCCESS
    // status is ignored.
    _uiState.update {
        it.copy(
            pic = res.data?.takeIf { res.status == Status.SUCCESS } ?: it.pic,
            uploadingPhoto = false,
        )
    }
}
