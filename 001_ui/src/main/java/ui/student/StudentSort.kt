package ui.student

/** The student list's sort order: by name or by roll. */
enum class StudentSort {
    /**
     * Sort sits outside StudentFilter, so changing it leaves count unchanged.
     */
    Name, Roll
}
