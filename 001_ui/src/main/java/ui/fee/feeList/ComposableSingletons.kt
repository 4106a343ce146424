/*
 * Provides a lazy list item that shows a centered, themed notice when there are no fee categories.
 * It uses the theme's medium text colour and small normal style.
 */
package ui.fee.feeList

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
import lorriza.composeapp.generated.resources.fc_empty
import ui.theme.LorrizaAppTheme

/**
 * The lambda sits in an object property, so it is created once and every caller gets the same
 * instance instead of a new lambda on each composition. It is a LazyItemScope extension, so it can
 * be passed straight to a lazy list item.
 */
internal object ComposableSingletons {
    // List item shown when there are no fee categories
    internal val emptyFeeCategoriesItem: @Composable LazyItemScope.() -> Unit = {
        Text(text = stringResource(Res.string.fc_empty),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp), color = LorrizaAppTheme.colors.textColorMedium, textAlign = TextAlign.Center, style = LorrizaAppTheme.textStyles.normal.small)
    }
}
