/*
 * Keeps composable lambdas in an object so each is built once and reused across recompositions
 * instead of being recreated. Both run in a RowScope, so they must be placed inside a row-based
 * slot such as a button body.
 */
package ui.timetable.timetableSetup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_add_period_button
import ui.theme.LorrizaAppTheme
import ui.theme.primary

internal object ComposableSingletonsTimetableSetupScreenKt {
    // Content of the "add period" text button: a small plus icon followed by the label
    val addPeriodButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = LorrizaAppTheme.colors.primary,
        )
        Text(
            text = "  " + stringResource(Res.string.academics_add_period_button),
            style = LorrizaAppTheme.textStyles.semiBold.small.primary,
        )
    }

    /**
     * Draws nothing, for a RowScope content slot that must be filled but should stay blank.
     */
    val emptyRowContent: @Composable RowScope.() -> Unit = {}
}
