/*
 * Uploads image bytes, waits for a non-loading result, and then clears the uploading flag.
 */
package ui.staff.add

import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal suspend fun AddStaffViewModel.uploadPhoto(bytes: ByteArray) {
    val r1 = networkRepository
        .uploadImage(bytes)
        .first(::isNotLoading)
    _uiState.update { state ->
        state.copy(
            pic = r1.takeIf { r1.data != null && it.status == Status.SUCCESS }?.data ?: state.pic,
            uploadingPhoto = false
        )
    }
}
