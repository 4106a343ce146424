package ui.attendance.staff

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import data.domain.model.rememberTerminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.stu_no_match
import ui.kit.KitTalkCard

/**
 * Grid item shown when no staff match.
 */
@Composable
private fun LazyGridItemScope.StaffNoMatchItem() {
    val term = rememberTerminology() // the configured word for "staff"
    // The configured staff term is lowercased before it is formatted into the no-match string.
    KitTalkCard(
        listOf(stringResource(Res.string.stu_no_match, term.staff.lowercase())),
    )
}
