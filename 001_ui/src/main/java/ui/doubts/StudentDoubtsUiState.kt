/*
 * Immutable snapshot of the student doubts screen: the loaded doubts and batch choices, the
 * ask-form fields, and the upload, send and image-viewer flags.
 */
package ui.doubts

import data.network.dto.DoubtDto

data class StudentDoubtsUiState(
    val isLoading: Boolean = true,
    val doubts: List<DoubtDto> = emptyList(),
    /** (batchId, batchName) */
    val batches: List<Pair<Int, String>> = emptyList(),
    val showAsk: Boolean = false,
    val askBatchId: Int? = null,
    val askSubject: String = "",
    val askQuestion: String = "",
    val askImageFileId: String? = null,
    val isUploading: Boolean = false,
    val isSending: Boolean = false,
    val viewerImage: String? = null,
)
