package ui.studentApp.home

/**
 * Remembers which achievements the student has already seen.
 */
interface CelebrationMarks {
    /** Value last acknowledged for [key]. */
    fun seen(key: String): Int
    /**
     * Records the acknowledged value that seen later returns for this key.
     */
    fun setSeen(key: String, value: Int)
}
