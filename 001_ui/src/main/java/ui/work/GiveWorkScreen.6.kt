/*
 * Renders the work-text editor as a bordered card holding a text field, with a placeholder hint
 * that depends on the work kind and a footer row for a draft note and a clear action. All
 * displayed values come from GiveWorkUiState; edits are routed through workTextChanged with the
 * interactor, and the clear action calls interActor.clearText.
 */
package ui.work

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.work_clear
import lorriza.composeapp.generated.resources.work_draft_kept
import lorriza.composeapp.generated.resources.work_hint_classwork
import lorriza.composeapp.generated.resources.work_hint_homework
import ui.theme.LorrizaAppTheme
import utils.mediumShape

/**
 * Stateless: the field shows uiState.text and never keeps its own copy, so typed text appears only
 * once uiState is updated with it.
 */
@Composable
internal fun WorkText(
    uiState: GiveWorkUiState,
    interActor: GiveWorkInterActor,
) {
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
        // The card's 120dp minimum height minus 14dp padding on each side (120 − 2×14 = 92)
        // matches the inner field's 92dp minimum, so the whole card area is covered by the field.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 120.dp)
                .clip(mediumShape)
                .background(LorrizaAppTheme.colors.cardBackgroundColor)
                .border(1.dp, LorrizaAppTheme.colors.overlayDark10, mediumShape)
                .padding(14.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Box stacks its children, so the hint is drawn first and the transparent field sits
            // over it at the same top-start spot.
            if (uiState.text.isEmpty()) {
                // WorkKind.Homework gets the homework hint; any other kind gets the classwork
                // hint.
                Text(
                    text = stringResource(if (uiState.kind == WorkKind.Homework) Res.string.work_hint_homework else Res.string.work_hint_classwork),
                    style = LorrizaAppTheme.textStyles.normal.regular,
                    color = LorrizaAppTheme.colors.textColorLight,
                )
            }
            BasicTextField(
                value = uiState.text,
                onValueChange = { workTextChanged(interActor, it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 92.dp),
                textStyle = LorrizaAppTheme.textStyles.normal.regular.copy(color = LorrizaAppTheme.colors.textColorDark),
                cursorBrush = SolidColor(LorrizaAppTheme.colors.primary),
            )
        }
        // The footer appears only when text is non-empty and uiState.isEditing is false.
        if (uiState.text.isNotEmpty() && !uiState.isEditing) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // When no draft was restored, this still takes the weighted width with empty text,
                // keeping the clear action at the row's right end.
                Text(
                    text = if (uiState.draftRestored) stringResource(Res.string.work_draft_kept) else "",
                    modifier = Modifier.weight(1f),
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    color = LorrizaAppTheme.colors.textColorLight,
                )
                Text(
                    text = stringResource(Res.string.work_clear),
                    modifier = Modifier
                        .clip(mediumShape)
                        .clickable(onClick = interActor::clearText)
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                    style = LorrizaAppTheme.textStyles.semiBold.small,
                    color = LorrizaAppTheme.colors.primary,
                )
            }
        }
    }
}
