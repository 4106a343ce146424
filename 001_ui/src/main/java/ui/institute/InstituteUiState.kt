/*
 * Screen state: the sections shown, plus per-section waiting counts that stay empty until a
 * collector emits.
 */
package ui.institute

data class InstituteUiState(
    val sections: List<InstituteSection> = emptyList(),
    val waiting: Map<InstituteSection, Int> = emptyMap()
)
