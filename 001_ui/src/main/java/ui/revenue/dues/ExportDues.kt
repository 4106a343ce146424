/*
 * Exports the state's visible value as it stands at call time.
 */
package ui.revenue.dues

suspend fun DuesViewModel.exportDues() {
    reminders.export(_uiState.value.visible)
}
