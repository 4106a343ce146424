/*
 * Handles each state of a list job cancellation: a success forgets the job and reloads the job
 * list, and a failure shows its message as a toast.
 */
package ui.student

import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import utils.errorToast

class CancelListJobCollector(
    private val viewModel: StudentsViewModel,
    private val jobId:Int,
    private val interActor: StudentsInterActor
) :
    FlowCollector<data.network.DataState<out JsonElement>> {

    override suspend fun emit(value: DataState<out JsonElement>) {
        if(value.status==Status.SUCCESS){
            viewModel.forgetListJob(jobId)
            interActor.refreshListJobs()
            return
        }
        // Any other status is ignored, and a failure whose message is null shows no toast.
        if(value.status==Status.FAILURE){
            value.message?.let {
                errorToast(it)
            }
            return
        }

    }
}
