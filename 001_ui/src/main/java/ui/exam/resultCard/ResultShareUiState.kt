package ui.exam.resultCard

/**
 * Generated equals compares card by reference, so equal bytes in different arrays make states
 * unequal.
 */
data class ResultShareUiState(
    val isLoading: Boolean = true,
    val title: String = "",
    val seriesName: String = "",
    val students: List<ShareStudent> = emptyList(),
    val marks: Map<Int, ShareMark> = emptyMap(),
    /** Id of the student currently shown, or null when there is none. */
    val currentId: Int? = null,
    /** Students whose number has been flipped to the "other" number. */
    val useOther: Set<Int> = emptySet(),
    /** Cached card bytes, and which student they are for. */
    val card: ByteArray? = null,
    val cardFor: Int? = null,
    val cardFailedFor: Int? = null,
    val busy: Boolean = false,
    /** Null when not set. */
    val toolOn: Boolean? = null,
    /** Message to show, or null when there is none. */
    val snack: String? = null,
    val undoId: Int? = null,
    val noMarks: Boolean = false,
    val message: String = "",
) {
    /**
     * Null when currentId is null or matches no listed student.
     */
    val current: ShareStudent? get() = students.firstOrNull { it.id == currentId }
    val sentCount: Int get() = marks.values.count { it == ShareMark.SENT }
    /**
     * True only once loading ends with marks present and no student selected.
     */
    val done: Boolean get() = !isLoading && !noMarks && currentId == null

    /** Effective destination number for [s] given the current flip state. */
    fun number(s: ShareStudent): String =
        if (s.id in useOther) s.other else s.whatsApp.ifBlank { s.other }
}
