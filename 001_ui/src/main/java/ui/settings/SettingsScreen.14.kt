/*
 * Renders a card that offers one link in three ways: copy it to the clipboard with a success
 * toast, share it through a WhatsApp link, or open it directly. The caller's composable message
 * lambda builds the share text from the url. The clipboard manager, the toast text and the share
 * text are all resolved during composition, so the click handlers only use values captured from
 * it.
 */
package ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.ktor.http.encodeURLParameter
import org.jetbrains.compose.resources.stringResource
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.openUrl
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.copied
import lorriza.composeapp.generated.resources.copy_link
import lorriza.composeapp.generated.resources.open
import lorriza.composeapp.generated.resources.set_link_share
import ui.kit.KitIconButton
import ui.kit.KitIconSquare
import ui.kit.KitListCard
import ui.kit.KitRowButton
import ui.kit.KitTextButton
import ui.kit.KitTint
import ui.theme.LorrizaAppTheme

// A card with an icon, a title and hint, the link with a copy button,
// and buttons to share the link on WhatsApp or open it.
@Composable
internal fun FormLinkCard(
    icon: ImageVector,
    tint: KitTint,
    title: String,
    hint: String,
    url: String,
    message: @Composable (String) -> String,
) {
    // Read here because a CompositionLocal can only be read during composition, not inside the
    // click lambda that uses it.
    val clipboard = LocalClipboardManager.current
    // Resolved now for the same reason: stringResource is composable and cannot be called from the
    // copy button's handler.
    val copied = stringResource(Res.string.copied)
    // Called during composition because the lambda is composable; the result is used only by the
    // share button.
    val text = message(url)
    KitListCard {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                KitIconSquare(icon = icon, tint = tint)
                // weight(1f) gives the title and hint all the width left after the icon, so long
                // text wraps there instead of pushing the row wider.
                Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
                    Text(
                        title,
                        style = LorrizaAppTheme.textStyles.medium.small,
                        color = LorrizaAppTheme.colors.textColorDark,
                    )
                    Text(
                        hint,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                        color = LorrizaAppTheme.colors.textColorLight,
                    )
                }
            }
            // The link without its scheme, with a button that copies the full link.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(LorrizaAppTheme.colors.surfaceVariant)
                    .padding(start = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    url.removePrefix("https://").removePrefix("http://"),
                    modifier = Modifier.weight(1f),
                    color = LorrizaAppTheme.colors.primary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LorrizaAppTheme.textStyles.normal.small,
                )
                KitIconButton(
                    Icons.Outlined.ContentCopy,
                    stringResource(Res.string.copy_link),
                    {
                        // Copies the full url with its scheme, not the shortened text shown beside
                        // the button.
                        clipboard.setText(AnnotatedString(url))
                        // The toast text was captured from composition.
                        Toast.show(ToastData(copied, ToastType.Success))
                    }
                )
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                KitRowButton(
                    stringResource(Res.string.set_link_share),
                    {
                        // The message is percent-encoded so characters in it, such as "&" becoming
                        // "%26", cannot end the text query parameter early.
                        openUrl("https://wa.me/?text=${text.encodeURLParameter()}")
                    }
                )
                // Opens the url exactly as passed in.
                KitTextButton(
                    stringResource(Res.string.open),
                    { openUrl(url) }
                )
            }
        }
    }
}
