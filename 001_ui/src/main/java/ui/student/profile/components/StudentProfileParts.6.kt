/*
 * Renders a small title above a detail text that may be followed by caller-supplied actions.
 */
package ui.student.profile.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ui.theme.LorrizaAppTheme
import ui.theme.dark
import ui.theme.medium
import utils.p_Sm
import utils.p_t_Es
import utils.p_y_Es

// Lays out a title above a detail line with optional trailing actions.
@Composable
fun RowScope.InfoText(
    title: String, detail: String, actions: ComposableContent? = null
) {
    // Weight 1f makes the column take the parent row's width left over after its unweighted
    // siblings are measured.
    Column(
        modifier = Modifier.weight(1f).p_Sm().p_y_Es(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            title, style = LorrizaAppTheme.textStyles.light.extraSmall.medium
        )

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight with fill false lets the detail shrink to its own width, so the actions sit
            // right after it and still get space when the text is long.
            Text(
                detail,
                style = LorrizaAppTheme.textStyles.medium.small.dark,
                modifier = Modifier.p_t_Es().weight(1f, false)
            )
            // Nothing is drawn here when actions is null.
            actions?.invoke()
        }
    }
}
