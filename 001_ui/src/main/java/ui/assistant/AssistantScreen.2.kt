package ui.assistant

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.SupportAgent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.assistant_team_will_reply
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

// This file holds part of the assistant screen's top-level functions: a team note
// row shown with an icon and a reply message, and a helper that turns raw text
// into readable plain text. The helper's per-line transform lives in another part.
// Used here, declared in other parts:
//   internal fun readableLine(line: String): CharSequence

@Composable
internal fun TeamNote(){
    // Clip comes before background so the soft green fill takes the rounded corners. Padding comes
    // last, so the fill also covers the 12dp inset around the content.
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(KitTints.green.soft).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a null content description, accessibility services skip the icon, and the text
        // beside it carries the message alone.
        Icon(Icons.Outlined.SupportAgent, contentDescription = null, modifier = Modifier.size(20.dp), tint = KitTints.green.solid)
        // Fixed 10dp gap keeps the text from touching the icon.
        Spacer(Modifier.width(10.dp))
        Text(stringResource(Res.string.assistant_team_will_reply),
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.normal.small)
    }
}

/** Strip markdown emphasis so "**title**" doesn't show as raw asterisks. */
fun readable(text: String): String =
    text.replace("**", "").lines().joinToString("\n", transform = ::readableLine).trim()
