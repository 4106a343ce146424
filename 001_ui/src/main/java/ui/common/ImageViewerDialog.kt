/*
 * Shows one image full screen in a dialog, from either a direct address or an attachment file id.
 * Closing goes through onDismiss.
 */
package ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import utils.ATTACHMENT_FILE_BASE_URL

/** Shows one image over a dark screen; a tap anywhere or the close icon dismisses it. */
@Composable
fun ImageViewerDialog(imageUrl: String? = null, onDismiss: () -> Unit, fileId: String? = null) {
    // imageUrl wins whenever it is set. Otherwise fileId is appended to ATTACHMENT_FILE_BASE_URL.
    // If both are null, NetworkImage receives a null url.
    val url = imageUrl ?: fileId?.let { ATTACHMENT_FILE_BASE_URL + it }
    // usePlatformDefaultWidth = false lets the dialog fill the whole screen instead of the
    // platform's narrower default width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(
            Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.9f)).clickable(onClick = onDismiss),
            contentAlignment = Alignment.Center,
        ) {
            NetworkImage(modifier = Modifier.fillMaxWidth(), url = url, contentScale = ContentScale.Fit)
            // The close button sits in the top-right corner, 16 dp in from both edges, above the
            // image.
            Box(Modifier.align(Alignment.TopEnd).padding(16.dp).clickable(onClick = onDismiss)) {
                CloseIconContent()
            }
        }
    }
}
