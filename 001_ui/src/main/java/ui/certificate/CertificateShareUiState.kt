package ui.certificate

import ui.exam.resultCard.ShareMark
import ui.exam.resultCard.ShareStudent

data class CertificateShareUiState(
    val isLoading: Boolean = true,
    val alsoApp: Boolean = true,
    val title: String = "",
    val seriesName: String = "",
    val students: List<ShareStudent> = emptyList(),
    val marks: Map<Int, ShareMark> = emptyMap(),
    val currentId: Int? = null,
    /** Students whose other number is used instead of the WhatsApp one. */
    val useOther: Set<Int> = emptySet(),
    /** The current card's bytes; cardFor says for whom it is. */
    val card: ByteArray? = null,
    val cardFor: Int? = null,
    /** The student whose card failed to build. */
    val cardFailedFor: Int? = null,
    val busy: Boolean = false,
    val toolOn: Boolean? = null,
    val snack: String? = null,
    val undoId: Int? = null,
    /** Series has no marks yet. */
    val noMarks: Boolean = false,
    val message: String = "",
) {
    /**
     * Null when currentId is null or matches no student.
     */
    val current: ShareStudent? get() = students.firstOrNull { it.id == currentId }
    val sentCount: Int get() = marks.count { it.value == ShareMark.SENT }
    /**
     * True only after loading, with marks present and no student current.
     */
    val done: Boolean get() = !isLoading && !noMarks && currentId == null

    /**
     * Students in useOther always get the other number; otherwise a blank WhatsApp number also
     * falls back to it.
     */
    fun number(s: ShareStudent): String = when {
        s.id in useOther -> s.other
        s.whatsApp.isBlank() -> s.other
        else -> s.whatsApp
    }
}
