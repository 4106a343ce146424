package ui.enrol

/**
 * Sealed, so a when over Done and Failed needs no else branch.
 */
sealed interface ManyResult {
    /** **[count]** now sit in the target batch; **[leftOut]** were skipped. */
    data class Done(val count: Int, val leftOut: Int) : ManyResult
    data class Failed(val message: String) : ManyResult
}
