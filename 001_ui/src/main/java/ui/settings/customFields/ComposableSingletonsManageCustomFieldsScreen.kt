/*
 * Holds two fixed composable list items for the custom-fields screen, a hint line and an
 * empty-state message, kept as object fields so each lambda is built once and shared.
 */
package ui.settings.customFields

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cf_hint
import lorriza.composeapp.generated.resources.no_custom_fields_desc
import ui.theme.LorrizaAppTheme

internal object ComposableSingletonsManageCustomFieldsScreen {
    /**
     * Lazy-list item showing the hint string, padded 16dp, in the medium text colour and small
     * normal style.
     */
    internal val hintItem: @Composable LazyItemScope.() -> Unit =
            {
                Text(
                    stringResource(Res.string.cf_hint),
                    modifier = Modifier.padding(16.dp),
                    color = LorrizaAppTheme.colors.textColorMedium,
                    style = LorrizaAppTheme.textStyles.normal.small,
                )
            }

    /**
     * Empty-state item; fillMaxWidth lets the centred alignment centre the text across the whole
     * row, with 24dp padding and the lighter text colour.
     */
    internal val noCustomFieldsItem: @Composable LazyItemScope.() -> Unit =
            {
                Text(
                    stringResource(Res.string.no_custom_fields_desc),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    color = LorrizaAppTheme.colors.textColorLight,
                    textAlign = TextAlign.Center,
                    style = LorrizaAppTheme.textStyles.normal.small,
                )
            }
}
