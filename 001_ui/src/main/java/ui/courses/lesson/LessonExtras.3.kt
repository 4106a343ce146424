/*
 * Lays out a message composer row: a text field takes the remaining width, followed by an optional
 * cancel button and a send button whose look and clickability all come from a single flag.
 */
package ui.courses.lesson

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel
import ui.common.LorrizaInputField
import ui.theme.LorrizaAppTheme

// Input row with an optional cancel button and a round send button that is
// only active when enabled and the text is not blank.
@Composable
internal fun Composer(
    label: String,
    value: String,
    sendLabel: String,
    enabled: Boolean,
    onChange: (String) -> Unit,
    onSend: () -> Unit,
    onCancel: (() -> Unit)? = null
) {
    // Vertical centering keeps the 40dp cancel button and 44dp send button aligned with the field
    // as it grows taller.
    Row(
        modifier = Modifier.fillMaxWidth().padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the field whatever width the fixed-size buttons leave. The field is
        // controlled, so the caller must feed each edit from onChange back in as value or typing
        // shows nothing.
        LorrizaInputField(
            modifier = Modifier.weight(1f),
            label = label,
            value = value,
            maxLines = 6,
            onValueChange = onChange
        )
        // Passing no onCancel, the default, leaves the row with only the field and the send
        // button.
        if (onCancel != null) {
            // Clipping to CircleShape before clickable keeps the touch ripple inside the circle.
            Box(
                modifier = Modifier
                    .padding(start = 6.dp)
                    .size(40.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onCancel),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    Icons.Outlined.Close,
                    contentDescription = stringResource(Res.string.cancel),
                    tint = LorrizaAppTheme.colors.textColorMedium
                )
            }
        }
        // One flag drives background, clickability and icon tint together, so they cannot
        // disagree. For example, enabled true with value "   " gives false: a grey, inert button.
        val on = enabled && value.isNotBlank()
        Box(
            modifier = Modifier
                .padding(start = 8.dp)
                .size(44.dp)
                .clip(CircleShape)
                .background(if (on) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.overlayDark10)
                .clickable(enabled = on, onClick = onSend),
            contentAlignment = Alignment.Center
        ) {
            // sendLabel becomes the screen-reader name, since the button shows only an icon.
            Icon(
                Icons.AutoMirrored.Filled.Send,
                contentDescription = sendLabel,
                modifier = Modifier.size(20.dp),
                tint = if (on) LorrizaAppTheme.colors.onPrimary else LorrizaAppTheme.colors.textColorLight
            )
        }
    }
}
