/*
 * Immutable screen state: a loading flag plus mapped classwork entries, changed via copy.
 */
package ui.studentApp.classwork

data class StudentClassworkUiState(
    val isLoading: Boolean = false,
    val classworkList: List<ClassworkItem> = emptyList()
)
