package ui.settings.documents

import utils.documentHelper.DesignFamily
import utils.documentHelper.ReceiptStyle

/** UI state for the Documents settings screens. */
data class DocumentsUiState(
    val style: ReceiptStyle = ReceiptStyle(),
    val family: DesignFamily = DesignFamily.Classic,
    val familiesOn: Boolean = false,
    val canEdit: Boolean = false,
    val isAdmin: Boolean = false,
    val docType: String = "PDF",
    // previewKey → preview image bytes; null for a preview that failed.
    val previews: Map<String, ByteArray?> = emptyMap(),
    val resultCardOn: Boolean = false,
)
