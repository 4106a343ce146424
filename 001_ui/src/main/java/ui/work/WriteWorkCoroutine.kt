/*
 * Sends a homework or classwork notification for the given batch, chosen by the state's work kind.
 * The result flow is drained through a collector that ignores every emission.
 */
package ui.work

import ui.home.model.BatchToday

internal class WriteWorkCoroutine(
    private val state: GiveWorkUiState,
    private val viewModel: GiveWorkViewModel,
    private val batch: BatchToday,
    private val studentIds: List<Int>,
) {
    suspend operator fun invoke() {
        // Both branches return a flow, so one collect call covers either kind; only homework
        // notifications carry the student id list.
        when (state.kind) {
            WorkKind.Homework ->
                viewModel.notificationService.sendHomeworkNotification(
                    adminId = viewModel.sharePref.adminId ?: 0,
                    batchId = batch.batchId,
                    batchName = batch.name,
                    description = state.text.trim(),
                    studentIds = studentIds,
                )
            
            WorkKind.Classwork ->
                viewModel.notificationService.sendClassworkNotification(
                    adminId = viewModel.sharePref.adminId ?: 0,
                    batchId = batch.batchId,
                    batchName = batch.name,
                    description = state.text.trim(),
                )
        }.collect(WriteWorkCollector)
    }
}
