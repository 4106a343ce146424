package ui.work

import data.network.DataState
import kotlinx.coroutines.flow.Flow
import repository.FileUploadResponse

/** Upload a picked file and return the Flow of DataState. */
internal class UploadFileAction(
    private val receiver: GiveWorkInterActor,
) : (ByteArray, String, String) -> Flow<DataState<FileUploadResponse>> {
    /**
     * The receiver's Flow is returned unchanged, so the caller observes upload results as
     * DataState values.
     */
    override fun invoke(
        bytes: ByteArray,
        fileName: String,
        contentType: String,
    ): Flow<DataState<FileUploadResponse>> =
        receiver.uploadFile(bytes, fileName, contentType)
}
