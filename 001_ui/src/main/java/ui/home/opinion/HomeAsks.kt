package ui.home.opinion

/**
 * Flags kept for the current process run.
 */
object HomeAsks {
    /**
     * Object fields reset only when the process restarts, not per screen.
     */
    var ratingAskedThisRun: Boolean = false
    var opinionShownThisRun: Boolean = false
}
