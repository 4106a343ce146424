package ui.student

/** A long-running operation holding the student roster. */
enum class StudentsBusy {
    /**
     * Importing is the only busy state the roster can be in.
     */
    Importing
}
