/*
 * Shows a horizontal strip of attachment chips. Each chip downloads its file on the first tap and
 * opens the local copy after that. AttachmentViewer lays out one AttachmentLink per entry, and
 * each link reads its downloader from LocalAttachmentDownloader, so a provider must supply one
 * higher in the tree. Each chip keeps two remembered states keyed by attachment id: whether the
 * file exists locally, and the download progress. A tap moves the progress from Idle to
 * Downloading, a coroutine updates it through onProgress, and then the state goes back to Idle
 * while the local-file check runs again.
 */
package ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import data.domain.model.AttachmentFileInfo
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.core_download
import ui.theme.LorrizaAppTheme
import utils.AttachmentDownloadState
import utils.AttachmentDownloader
import utils.LocalAttachmentDownloader
import utils.openLocalAttachment

@Composable
fun AttachmentViewer(
    attachments: List<AttachmentFileInfo>,
    modifier: Modifier = Modifier,
) {
    // An empty list emits nothing at all, not even the row's vertical padding.
    if (attachments.isEmpty()) return
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each entry gets its own chip, and that chip's state is keyed by attachment.id inside
        // AttachmentLink.
        items(attachments) { attachment ->
            AttachmentLink(attachment = attachment)
        }
    }
}

@Composable
private fun AttachmentLink(attachment: AttachmentFileInfo) {
    val downloader = LocalAttachmentDownloader.current
    val scope = rememberCoroutineScope()
    // The key on id makes the flag recompute when the chip shows a different attachment; the
    // starting value comes from a synchronous check on the downloader.
    val isDownloaded = remember(attachment.id) {
        mutableStateOf(downloader.isDownloaded(attachment.id, attachment.name))
    }
    // This goes back to Idle whenever the id changes or the chip leaves composition, since the
    // progress is held only in memory.
    val downloadState = remember(attachment.id) {
        mutableStateOf<AttachmentDownloadState>(AttachmentDownloadState.Idle)
    }
    // Badge text: up to four characters of the file extension
    val extension = attachment.name.substringAfterLast('.', missingDelimiterValue = "")
        .uppercase()
        .take(4)
    // This one flag both disables the click and picks which trailing indicator is drawn.
    val isDownloading = downloadState.value is AttachmentDownloadState.Downloading

    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(LorrizaAppTheme.colors.primary.copy(alpha = 0.10f))
            .border(
                width = 1.dp,
                color = LorrizaAppTheme.colors.primary.copy(alpha = 0.30f),
                shape = RoundedCornerShape(8.dp),
            )
            .clickable(enabled = !isDownloading) {
                // If the file is already local, it is opened rather than downloaded again.
                if (isDownloaded.value) {
                    openLocalAttachment(attachment.id, attachment.name)
                } else {
                    // The state is set before the launch, so the chip is disabled at once and a
                    // second tap can't start another download before the coroutine runs.
                    downloadState.value = AttachmentDownloadState.Downloading(0f)
                    // The scope belongs to this chip's composition, so leaving composition cancels
                    // the coroutine and skips the steps after download.
                    scope.launch {
                        downloader.download(
                            fileId = attachment.id,
                            fileName = attachment.name,
                            onProgress = { fraction ->
                                downloadState.value = AttachmentDownloadState.Downloading(fraction)
                            },
                        )
                        // This runs once download returns normally; isDownloaded is read again
                        // rather than set to true, so if no file appeared the chip still offers a
                        // download.
                        downloadState.value = AttachmentDownloadState.Idle
                        isDownloaded.value = downloader.isDownloaded(attachment.id, attachment.name)
                    }
                }
            }
            .padding(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A name such as "README" has no dot, so the extension is empty and both the badge and
            // its spacer are left out; "data.json5x" becomes "JSON5X" and is cut to "JSON".
            if (extension.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(LorrizaAppTheme.colors.primary.copy(alpha = 0.20f))
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                ) {
                    Text(
                        text = extension,
                        color = LorrizaAppTheme.colors.primary,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall.copy(
                            fontWeight = FontWeight.Bold,
                        ),
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
            }
            Text(
                text = attachment.name,
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.small,
            )
            // The trailing slot shows while the file is missing or downloading; once it is
            // downloaded and idle, nothing follows the name.
            if (!isDownloaded.value || isDownloading) {
                Spacer(modifier = Modifier.width(8.dp))
                if (isDownloading) {
                    // isDownloading was worked out from this same state during this composition,
                    // so the value here is a Downloading.
                    val fraction = (downloadState.value as AttachmentDownloadState.Downloading).progress
                    // A progress of 0, the value set on tap before any callback, shows an
                    // indeterminate spinner; 0.4 draws a determinate arc 40% of the way round.
                    if (fraction > 0f) {
                        CircularProgressIndicator(
                            progress = fraction,
                            modifier = Modifier.size(16.dp),
                            color = LorrizaAppTheme.colors.primary,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        CircularProgressIndicator(
                            modifier = Modifier.size(16.dp),
                            color = LorrizaAppTheme.colors.primary,
                            strokeWidth = 2.dp,
                        )
                    }
                } else {
                    // The file is not local and no download is running, so the download icon is
                    // shown.
                    Icon(
                        imageVector = Icons.Filled.FileDownload,
                        contentDescription = stringResource(Res.string.core_download),
                        modifier = Modifier.size(18.dp),
                        tint = LorrizaAppTheme.colors.primary,
                    )
                }
            }
        }
    }
}
