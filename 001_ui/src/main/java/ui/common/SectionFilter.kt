/*
 * Three filter choices: everything, one section by its id, or only unassigned.
 */
package ui.common

sealed interface SectionFilter {
    data object All : SectionFilter
    data class Section(val sectionId: Int) : SectionFilter
    data object Unassigned : SectionFilter
}
