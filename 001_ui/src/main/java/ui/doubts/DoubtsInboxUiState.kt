/*
 * Holds one immutable snapshot of the inbox: the loaded doubts and batches, the filters, the
 * answer draft and the progress flags.
 */
package ui.doubts

import data.domain.useCaseModel.BatchListItem
import data.network.dto.DoubtDto

/**
 * The defaults describe the start: loading, nothing fetched, the status filter set to "open" and
 * no draft.
 */
data class DoubtsInboxUiState(
    val isLoading: Boolean = true,
    val doubts: List<DoubtDto> = emptyList(),
    val batches: List<BatchListItem> = emptyList(),
    val batchId: Int? = null,
    val status: String? = "open",
    val answering: DoubtDto? = null,
    val answerText: String = "",
    val answerImageFileId: String? = null,
    val isUploading: Boolean = false,
    val isSending: Boolean = false,
    val viewerImage: String? = null,
)
