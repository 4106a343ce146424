/*
 * Holds fixed composable lambdas for search-style slots: an empty-result row, clear and search
 * icons, and a placeholder. Each one takes its colour from LorrizaAppTheme.
 */
package ui.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.clear
import lorriza.composeapp.generated.resources.core_search
import ui.theme.LorrizaAppTheme

/**
 * The RowScope receiver means this can only be called inside a Row. The text is a hard-coded
 * English literal rather than a string resource.
 */
val NoResultsContent: @Composable() RowScope.() -> Unit = {
    Text(
        text = "No results found",
        color = LorrizaAppTheme.colors.textColorLight,
        style = LorrizaAppTheme.textStyles.normal.regular
    ) }

/**
 * The description comes from the clear string resource, so screen readers can announce the icon.
 */
val ClearIconContent: @Composable () -> Unit = { Icon(imageVector = Icons.Filled.Clear, contentDescription = stringResource(Res.string.clear), tint = LorrizaAppTheme.colors.textColorMedium) }

val SearchPlaceholderContent: @Composable () -> Unit = {
    Text(
        text =  "Search...",
        color = LorrizaAppTheme.colors.textColorLight,
        style = LorrizaAppTheme.textStyles.normal.extraSmall,
    )
}

/**
 * Shares the textColorMedium tint with the clear icon.
 */
val SearchIconContent: @Composable () -> Unit = { Icon(imageVector = Icons.Filled.Search, contentDescription = stringResource(Res.string.core_search), tint = LorrizaAppTheme.colors.textColorMedium) }
