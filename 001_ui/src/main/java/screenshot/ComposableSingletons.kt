/*
 * Holds a fixed set of composable lambdas, each of which calls StudyMaterialScreen with one
 * hand-built StudyMaterialUiState and noop as the second argument. Most lambdas start from
 * state(isTabUser = ...) and override only the picker and upload fields through copy, so any field
 * left unnamed keeps whatever that helper supplies. Lambdas 3 and 4 call the StudyMaterialUiState
 * constructor directly instead. The lambdas share no mutable state and build their state each time
 * they run, so they can be invoked in any order.
 */
package screenshot

import androidx.compose.runtime.Composable
import ui.studyMaterial.StudyMaterialScreen
import ui.studyMaterial.StudyMaterialUiState

object ComposableSingletons {

    /**
     * The only difference between lambda1 and lambda2 is the isTabUser flag passed to the helper.
     */
    val lambda1: @Composable (() -> Unit) =
        {
            StudyMaterialScreen(
                state(isTabUser = true),
                noop,
            )
        }

    val lambda2: @Composable (() -> Unit) =
        {
            StudyMaterialScreen(
                state(isTabUser = false),
                noop,
            )
        }

    /**
     * Here the helper is bypassed, so every other StudyMaterialUiState field takes its constructor
     * default, and canUploadAllowUpload and isTabUser are set together.
     */
    val lambda3: @Composable (() -> Unit) =
        {
            StudyMaterialScreen(
                StudyMaterialUiState(canUploadAllowUpload = true, isTabUser = true),
                noop,
            )
        }

    val lambda4: @Composable (() -> Unit) =
        {
            StudyMaterialScreen(
                StudyMaterialUiState(canUploadAllowUpload = false, isTabUser = false),
                noop,
            )
        }

    val lambda5: @Composable (() -> Unit) =
        {
            StudyMaterialScreen(
                state(isTabUser = false),
                noop,
            )
        }

    /**
     * Shows the picker open with every input filled in and one batch (id 1) selected, with a
     * 1,400,000-byte file attached.
     */
    val lambda6: @Composable (() -> Unit) =
        {
            StudyMaterialScreen(
                state(isTabUser = true)
                    .copy(
                        isPickerOpen = true,
                        pickerTitle = "Chapter 4 - Motion Notes",
                        pickerSubject = "Physics",
                        pickerSelectedBatches = setOf(1),
                        pickerFileName = "motion-notes.pdf",
                        pickerFileSizeBytes = 1_400_000L,
                    ),
                noop,
            )
        }

    /**
     * Opens the picker with only batch 1 chosen, so the title, subject and file fields stay at the
     * helper's values.
     */
    val lambda7: @Composable (() -> Unit) =
        {
            StudyMaterialScreen(
                state(isTabUser = true)
                    .copy(
                        isPickerOpen = true,
                        pickerSelectedBatches = setOf(1),
                    ),
                noop,
            )
        }

    /**
     * Same as lambda7 except for pickerError, so the two renderings differ only in the error text.
     */
    val lambda8: @Composable (() -> Unit) =
        {
            StudyMaterialScreen(
                state(isTabUser = true)
                    .copy(
                        isPickerOpen = true,
                        pickerSelectedBatches = setOf(1),
                        pickerError = "Choose a file to share",
                    ),
                noop,
            )
        }

    /**
     * Combines a filled picker with isUploading set and uploadProgress at 0.42f, and uses a larger
     * 47,300,000-byte file size.
     */
    val lambda9: @Composable (() -> Unit) =
        {
            StudyMaterialScreen(
                state(isTabUser = true)
                    .copy(
                        isPickerOpen = true,
                        pickerTitle = "Chapter 4 - Motion Notes",
                        pickerSubject = "Physics",
                        pickerSelectedBatches = setOf(1),
                        pickerFileName = "motion-notes.pdf",
                        pickerFileSizeBytes = 47_300_000L,
                        isUploading = true,
                        uploadProgress = 0.42f,
                    ),
                noop,
            )
        }

    /**
     * Keeps the picker open while canUploadAllowUpload is false, and sets pickerTransientBatchId
     * to 1, the same id as the only selected batch.
     */
    val lambda10: @Composable (() -> Unit) =
        {
            StudyMaterialScreen(
                state(isTabUser = true)
                    .copy(
                        canUploadAllowUpload = false,
                        isPickerOpen = true,
                        pickerTransientBatchId = 1,
                        pickerTitle = "Chapter 4 - Motion Notes",
                        pickerSubject = "Physics",
                        pickerSelectedBatches = setOf(1),
                        pickerFileName = "motion-notes.pdf",
                        pickerFileSizeBytes = 1_400_000L,
                    ),
                noop,
            )
        }

    /**
     * Builds 30 batches with ids 1 to 30 and overrides the batches list, so the picker has to lay
     * out far more entries than the helper's state provides.
     */
    val lambda11: @Composable (() -> Unit) =
        {
            val stateUser = state(isTabUser = true)
            val manyBatches =
                (1..30).map { n ->
                    val name =
                        if (n == 7) "Std 10 English Medium Morning Weekend Special Doubt Solving"
                        else "Batch $n - Morning"

                    // Batch 7 gets a much longer name than the "Batch n - Morning" pattern used
                    // for the rest, e.g. n = 12 gives "Batch 12 - Morning".
                    batchItem(id = n, name = name)
                }

            StudyMaterialScreen(
                stateUser.copy(
                        batches = manyBatches,
                        isPickerOpen = true,
                        pickerTitle = "Chapter 4 - Motion Notes",
                        pickerSubject = "Physics",
                        pickerSelectedBatches = setOf(3, 11),
                        pickerFileName = "motion-notes.pdf",
                        pickerFileSizeBytes = 1_400_000L,
                    ),
                noop,
            )
        }

    /**
     * pickerSelectedBatches is not overridden here, so the selection is whatever state(isTabUser =
     * true) supplies, while the other picker fields are filled.
     */
    val lambda12: @Composable (() -> Unit) =
        {
            StudyMaterialScreen(
                state(isTabUser = true)
                    .copy(
                        isPickerOpen = true,
                        pickerTitle = "2026 Board Question Paper",
                        pickerSubject = "Maths",
                        pickerFileName = "board-paper-2026.pdf",
                        pickerFileSizeBytes = 820_000L,
                    ),
                noop,
            )
        }

}
