/*
 * Draws a segmented switch with one equal-width tab for each entry in the state's kinds list. The
 * entry equal to the current kind gets a card background, a semibold style and dark text. Tapping
 * a tab passes that kind to the interactor; the switch holds no selection of its own, so the
 * highlight moves only through the uiState it is given.
 */
package ui.work

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.work_classwork
import lorriza.composeapp.generated.resources.work_homework
import ui.theme.LorrizaAppTheme

// Row of selectable work-kind tabs; the selected one is highlighted.
@Composable
internal fun KindSwitch(uiState: GiveWorkUiState, interActor: GiveWorkInterActor) {
    Row(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(LorrizaAppTheme.colors.surfaceVariant)
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // An empty kinds list leaves the track with no tabs, and duplicate kinds give duplicate
        // tabs.
        uiState.kinds.forEach { kind ->

            val selected = uiState.kind == kind
            // Homework maps to its own label and every other kind to the classwork label.
            // weight(1f) splits the width evenly, so two kinds get half each.
            Text(
                stringResource(if (kind == WorkKind.Homework) Res.string.work_homework else Res.string.work_classwork),
                style = if (selected) LorrizaAppTheme.textStyles.semiBold.small else LorrizaAppTheme.textStyles.medium.small,
                color = if (selected) LorrizaAppTheme.colors.textColorDark else LorrizaAppTheme.colors.textColorMedium,
                textAlign = TextAlign.Center,
                modifier = Modifier.weight(1f)
                    .clip(RoundedCornerShape(9.dp))
                    .background(if (selected) LorrizaAppTheme.colors.cardBackgroundColor else Color.Transparent)
                    .clickable {
                        // Clipping comes before clickable, so the touch area follows the rounded
                        // tab. Padding comes after it, so the full padded area is tappable.
                        interActor.setKind(kind)
                    }
                    .padding(vertical = 9.dp)
            )
        }
    }
}
