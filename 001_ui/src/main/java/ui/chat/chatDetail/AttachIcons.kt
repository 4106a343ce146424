/*
 * Maps each attachment kind to a filled Material icon, using the same five names as AttachColors
 * so the two objects line up entry by entry.
 */
package ui.chat.chatDetail

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.InsertDriveFile
import androidx.compose.material.icons.filled.TableChart
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.graphics.vector.ImageVector

@StabilityInferred(parameters = 1)
internal object AttachIcons {
    /**
     * These are getters only, so the object holds no state; none of them use AutoMirrored icons.
     */
    val camera: ImageVector get() = Icons.Filled.CameraAlt
    val photo: ImageVector get() = Icons.Filled.Image
    val document: ImageVector get() = Icons.Filled.InsertDriveFile
    val sheet: ImageVector get() = Icons.Filled.TableChart
    val poll: ImageVector get() = Icons.Filled.BarChart
}
