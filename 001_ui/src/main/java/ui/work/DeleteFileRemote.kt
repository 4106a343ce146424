/*
 * Deletes a remote file by collecting the repository's deletion flow to completion.
 */
package ui.work

internal suspend fun GiveWorkViewModel.deleteFileRemote(fileId: String) {
    networkRepository.deleteFile(fileId)
        .collect { }
}
