/*
 * Fixed opaque colors for the attachment options, under the same five names used by AttachIcons.
 */
package ui.chat.chatDetail

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.graphics.Color

@StabilityInferred(parameters = 1)
internal object AttachColors {
    val camera = Color(0xFFE53935)
    val photo = Color(0xFF8E24AA)
    val document = Color(0xFF3949AB)
    val sheet = Color(0xFF2E7D32)
    val poll = Color(0xFFF57C00)
}
