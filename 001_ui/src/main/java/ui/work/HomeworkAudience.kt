package ui.work

/**
 * Who gets the homework inside the batch:
 *  - [WholeBatch] — everyone.
 *  - [Section] — only that section's students.
 *  - [Chosen] — the teacher ticked specific students individually; their relation ids
 *    ride the container.
 */
sealed interface HomeworkAudience {
    /**
     * Homework for this audience carries no section id and no relation ids.
     */
    data object WholeBatch : HomeworkAudience
    data class Section(val sectionId: Int) : HomeworkAudience
    /**
     * Compared with == in the save loop, so it carries no per-instance state.
     */
    data object Chosen : HomeworkAudience
}
