/*
 * Cancels a list job and hands each emitted state to CancelListJobCollector.
 */
package ui.student

internal suspend fun StudentsViewModel.cancelListJob(jobId: Int, interActor: StudentsInterActor) =
    listHelp.cancel(jobId).collect(
        CancelListJobCollector(this, jobId, interActor)
    )
