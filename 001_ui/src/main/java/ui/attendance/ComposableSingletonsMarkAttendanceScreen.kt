/*
 * Holds two composable grid-item lambdas, each rendering a talk card with the no-match message,
 * which is built by putting the lowercased students label into the stu_no_match resource.
 */
package ui.attendance

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.students
import lorriza.composeapp.generated.resources.stu_no_match
import ui.kit.KitTalkCard

/** Grid items showing the empty-search message when no student matches. */
object ComposableSingletonsMarkAttendanceScreen {

    /**
     * Resolves both strings during composition and wraps the single message in a list for
     * KitTalkCard.
     */
    internal val firstNoMatchItem: @Composable() (LazyGridItemScope.() -> Unit) = {
        KitTalkCard(
            listOf(stringResource(Res.string.stu_no_match, stringResource(Res.string.students).lowercase())),
        )
    }

    /**
     * Same content as firstNoMatchItem, so a change to one message must be copied here.
     */
    internal val secondNoMatchItem: @Composable() (LazyGridItemScope.() -> Unit) = {
        KitTalkCard(
            listOf(stringResource(Res.string.stu_no_match, stringResource(Res.string.students).lowercase())),
        )
    }
}
