/*
 * Renders a stateless chat input row. The caller owns the text and the enabled flag, gets every
 * edit through onText and is asked to send through onSend. The field changes only when the parent
 * passes the edited text back in. Both the field and the send button take their look and behavior
 * from enabled and the current text.
 */
package ui.assistant

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.assistant_input_placeholder
import lorriza.composeapp.generated.resources.send
import ui.theme.LorrizaAppTheme

/**
 * The input composer: a rounded field of at least 48dp height showing up to five lines,
 * and a circular send button that lights up once input is enabled and the text is not blank.
 */
@Composable
internal fun Composer(
    text: String,
    enabled: Boolean,
    onText: (String) -> Unit,
    onSend: () -> Unit,
) {
    // canSend controls both the button's click and its tint, so whitespace-only input such as "  "
    // leaves the button dimmed and unclickable even while enabled is true.
    val canSend = enabled && text.isNotBlank()
    // Bottom alignment keeps the 48dp send button level with the last line as the field grows to
    // five lines.
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        // weight(1f) gives the field all the width left over after the spacer and the button.
        // Because alpha comes after background, only the padded text content is dimmed to 60% when
        // disabled; the background is drawn outside that layer and keeps its color.
        Box(
            Modifier
                .weight(1f)
                .heightIn(min = 48.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(LorrizaAppTheme.colors.surfaceVariant)
                .alpha(if (enabled) 1f else 0.6f)
                .padding(start = 18.dp, end = 12.dp, top = 13.dp, bottom = 13.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Edits go straight out through onText and nothing is stored here. Past five lines the
            // field scrolls instead of growing.
            BasicTextField(
                value = text,
                onValueChange = onText,
                modifier = Modifier.fillMaxWidth(),
                enabled = enabled,
                textStyle = TextStyle(
                    color = LorrizaAppTheme.colors.textColorDark,
                    fontSize = 16.sp,
                    lineHeight = 22.sp,
                ),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Default),
                maxLines = 5,
                cursorBrush = SolidColor(LorrizaAppTheme.colors.primary),
                decorationBox = { inner ->
                    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                        // This checks isEmpty, not isBlank, so a single space hides the
                        // placeholder even though canSend is still false.
                        if (text.isEmpty()) {
                            Text(
                                stringResource(Res.string.assistant_input_placeholder),
                                color = LorrizaAppTheme.colors.textColorLight,
                                fontSize = 16.sp,
                                lineHeight = 22.sp,
                            )
                        }
                        // inner() is drawn after the placeholder, so the cursor and the typed text
                        // sit on top of it at the same top-start spot.
                        inner()
                    }
                },
            )
        }
        Spacer(Modifier.width(6.dp))
        // The disabled state keeps the primary hue at 35% alpha instead of switching to another
        // color.
        val sendTint = if (canSend) LorrizaAppTheme.colors.primary
        else LorrizaAppTheme.colors.primary.copy(alpha = 0.35f)
        Box(
            Modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(sendTint)
                .clickable(enabled = canSend, onClick = onSend),
            contentAlignment = Alignment.Center,
        ) {
            // The content description gives this icon-only button an accessible label.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.Send,
                contentDescription = stringResource(Res.string.send),
                tint = LorrizaAppTheme.colors.onPrimary,
            )
        }
    }
}
