package ui.kit

import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.reach_all
import lorriza.composeapp.generated.resources.reach_none
import lorriza.composeapp.generated.resources.reach_one_no
import lorriza.composeapp.generated.resources.reach_one_yes
import lorriza.composeapp.generated.resources.reach_some
import lorriza.composeapp.generated.resources.reach_unknown

/**
 * How far a message reached: all, some, or none of [total]. A null [reached] means
 * the count is not known, so it is shown as unknown rather than as zero.
 */
@Composable
fun parentReachLine(reached: Int?, total: Int): String = when {
    // Checked first so the later branches can treat reached as a non-null count.
    reached == null -> stringResource(Res.string.reach_unknown)
    // A single recipient gets yes/no wording instead of a count.
    total == 1 -> stringResource(
        if (reached > 0) Res.string.reach_one_yes else Res.string.reach_one_no,
    )
    // Zero or negative counts both read as none.
    reached <= 0 -> stringResource(Res.string.reach_none)
    // Counts above total are capped, so 5 of 4 shows all with 4.
    reached >= total -> stringResource(Res.string.reach_all, total)
    else -> stringResource(Res.string.reach_some, reached, total)
}
