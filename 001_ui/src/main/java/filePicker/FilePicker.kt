/*
 * Opens a single-file system picker once, when the composable enters composition, and reports at
 * most one FilePickerResult through the callback. The picker and the byte read both run on
 * Dispatchers.Default. The file's reported size is checked against the limit first, so oversized
 * files are never loaded. The lowercased extension of a chosen file selects its MIME type through
 * getMimeType. Any exception other than cancellation becomes an Error.
 */
package filePicker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.name
import io.github.vinceglb.filekit.readBytes
import io.github.vinceglb.filekit.size
import io.github.vinceglb.filekit.dialogs.FileKitMode
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.openFilePicker
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 50 MiB, that is 52,428,800 bytes.
 */
private const val MAX_FILE_SIZE_BYTES = 50L * 1024 * 1024

@Composable
fun FilePicker(
    extensions: List<String>? = FileExtensions.ALL,
    title: String? = "Select File",
    maxSizeBytes: Long = MAX_FILE_SIZE_BYTES,
    onResult: (FilePickerResult) -> Unit,
) {
    // The effect is launched only once, so it calls onResult through this state to reach the
    // latest callback rather than the one from the first composition.
    val latestOnResult by rememberUpdatedState(onResult)

    // Keyed on Unit, so later changes to extensions or maxSizeBytes do not reopen the picker.
    LaunchedEffect(Unit) {
        try {
            val file = withContext(Dispatchers.Default) {
                FileKit.openFilePicker(
                    type = FileKitType.File(extensions?.toSet()),
                    mode = FileKitMode.Single,
                )
            }
            if (file == null) {
                latestOnResult(FilePickerResult.Cancelled)
                return@LaunchedEffect
            }

            // The size is checked before the file is read into memory.
            if (file.size() > maxSizeBytes) {
                // Integer division: 52,428,800 gives 50, while a 1.5 MiB limit would show as 1.
                val maxMb = maxSizeBytes / (1024 * 1024)
                latestOnResult(FilePickerResult.Error("File exceeds ${maxMb}MB limit"))
                return@LaunchedEffect
            }
            val bytes = withContext(Dispatchers.Default) { file.readBytes() }
            val sizeBytes = bytes.size.toLong()

            val fileName = file.name
            // "Report.PDF" gives "pdf", and a name with no dot falls through to
            // application/octet-stream.
            val ext = fileName.substringAfterLast('.', "").lowercase()
            val mimeType = getMimeType(ext)
            latestOnResult(FilePickerResult.Success(PickedFile(fileName, mimeType, bytes, sizeBytes)))
        } catch (e: CancellationException) {
            // Rethrown so that leaving composition cancels the coroutine instead of being reported
            // as an Error.
            throw e
        } catch (e: Exception) {
            latestOnResult(FilePickerResult.Error(e.message ?: "Failed to pick file"))
        }
    }
}

/**
 * Matches lowercase extensions only, and any other value falls back to application/octet-stream.
 */
fun getMimeType(ext: String): String = when (ext) {
    "gif" -> "image/gif"
    "jpg", "jpeg" -> "image/jpeg"
    "png" -> "image/png"
    "webp" -> "image/webp"
    "pdf" -> "application/pdf"
    "doc" -> "application/msword"
    "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
    "xls" -> "application/vnd.ms-excel"
    "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
    "ppt" -> "application/vnd.ms-powerpoint"
    "pptx" -> "application/vnd.openxmlformats-officedocument.presentationml.presentation"
    "txt" -> "text/plain"
    else -> "application/octet-stream"
}
