/*
 * Receives each upsert state from closeStudent in order and acts only on final states; the
 * interactor is its only dependency.
 */
package ui.student.profile

import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector
import platform.Toast
import platform.ToastData
import platform.ToastType

/** Collect the close upsert: SUCCESS → back-press; FAILURE → error toast. */
internal class StudentProfileCloseStudentCollector(
    private val interActor: StudentProfileInterActor,
) : FlowCollector<DataState<UpsertData>> {
    override suspend fun emit(value: DataState<UpsertData>) {
        when (value.status) {
            // A SUCCESS with null data leaves the screen open and shows nothing.
            Status.SUCCESS -> if (value.data != null) {
                interActor.backPress()
            }

            // Falls back to a fixed English message when the server sends none.
            Status.FAILURE -> Toast.show(
                ToastData(
                    message = value.message ?: "An error occurred",
                    type = ToastType.Error
                )
            )

            else -> Unit
        }
    }
}
