/*
 * Sets the uploading flag before sending the bytes as an announcement image and collecting each
 * result.
 */
package ui.announcement

internal suspend fun AnnouncementListViewModel.uploadAnnouncementImage(byteArray: ByteArray) {
    updateState { it.copy(isUploadingImage = true) }
    networkRepository.uploadImage(byteArray, isAnnouncement = true).collect(
        UploadAnnouncementImageCollector(viewModel = this)
    )
}
