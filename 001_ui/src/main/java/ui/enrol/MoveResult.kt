package ui.enrol

/**
 * Sealed: every outcome is Done with two counts or Failed with text.
 */
sealed interface MoveResult {
    /** **[moved]** fees now sit on the target batch; **[leftInOld]** were
     * left behind. */
    data class Done(val moved: Int, val leftInOld: Int) : MoveResult
    data class Failed(val message: String) : MoveResult
}
