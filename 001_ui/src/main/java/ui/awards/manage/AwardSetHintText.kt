/*
 * Shows the localized award-set hint as one full-width line of small, medium-colored text, placed
 * inside a lazy grid item.
 */
package ui.awards.manage

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.award_set_hint
import ui.theme.LorrizaAppTheme

/**
 * Declared as an extension on LazyGridItemScope, so it can only be called from within a lazy grid
 * item's content lambda.
 */
@Composable
internal fun LazyGridItemScope.AwardSetHintText() {
    Text(
        text = stringResource(Res.string.award_set_hint),
        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 14.dp),
        color = LorrizaAppTheme.colors.textColorMedium,
        style = LorrizaAppTheme.textStyles.normal.small,
    )
}
