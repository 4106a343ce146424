/*
 * Reacts to each state of the month-story image generation flow. Success clears the story-sharing
 * flag and shares the PNG with an empty caption. Failure clears the flag and shows the state's
 * message, or the supplied fallback, as an error toast. Loading does nothing.
 */
package ui.studentApp.home

import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.datetime.number
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.shareImage

internal class StudentHomeMonthStoryCollector(
    private val viewModel: StudentHomeViewModel,
    private val story: MonthStory,
    private val failed: String
) : FlowCollector<DataState<ByteArray>> {
    override suspend fun emit(value: DataState<ByteArray>) {
        when (value.status) {
            Status.SUCCESS -> {
                value.data?.let { bytes ->
                    viewModel._uiState.update { it.copy(isSharingStory = false) }
                    // The name is built from the story's month with an unpadded month number, so
                    // May yields Month_<year>_5.png.
                    shareImage(
                        bytes = bytes,
                        fileName = "Month_${story.month.year}_${story.month.month.number}.png",
                        caption = ""
                    )
                }
            }

            Status.FAILURE -> {
                viewModel._uiState.update { it.copy(isSharingStory = false) }
                Toast.show(
                    ToastData(
                        message = value.message ?: failed,
                        type = ToastType.Error
                    )
                )
            }

            Status.LOADING -> Unit
        }
    }
}
