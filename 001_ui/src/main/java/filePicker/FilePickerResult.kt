/*
 * Outcome reported by FilePicker: loaded file, error message, or dismissal.
 */
package filePicker

sealed class FilePickerResult {
    data class Success(val file: PickedFile) : FilePickerResult()
    data class Error(val message: String) : FilePickerResult()
    data object Cancelled : FilePickerResult()
}
