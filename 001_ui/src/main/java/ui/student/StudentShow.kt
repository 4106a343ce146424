package ui.student

/** Which students to show: active, left, or all. */
enum class StudentShow {
    /**
     * StudentFilter starts at Active, and this choice never adds to count.
     */
    Active, Left, All
}
