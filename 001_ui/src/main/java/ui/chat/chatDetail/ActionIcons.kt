/*
 * Groups the Material icons used for message actions behind one internal object, so screens in
 * this package refer to an action name instead of an icon constant. Each entry is a getter without
 * a backing field, so it returns the library's icon each time it is read.
 */
package ui.chat.chatDetail

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.automirrored.filled.Reply
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.CheckCircleOutline
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.Timer
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.graphics.vector.ImageVector

@StabilityInferred(parameters = 1)
internal object ActionIcons {
    /**
     * Reply and homework come from the AutoMirrored set, which flips in right-to-left layouts; the
     * other entries do not flip.
     */
    val reply: ImageVector get() = Icons.AutoMirrored.Filled.Reply
    val copy: ImageVector get() = Icons.Filled.ContentCopy
    val seenBy: ImageVector get() = Icons.Filled.DoneAll
    val pin: ImageVector get() = Icons.Filled.PushPin
    val notice: ImageVector get() = Icons.Filled.Campaign
    val homework: ImageVector get() = Icons.AutoMirrored.Filled.MenuBook
    val report: ImageVector get() = Icons.Filled.Flag
    val select: ImageVector get() = Icons.Filled.CheckCircleOutline
    val delete: ImageVector get() = Icons.Filled.Delete
    val replies: ImageVector get() = Icons.Filled.Timer
}
