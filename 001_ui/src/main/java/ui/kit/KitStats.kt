/*
 * Builds KitStat values for attendance figures, each pairing a fixed icon, the number as text, a
 * label and a KitTints colour pair. KitTints getters read the theme during composition, so every
 * factory here is @Composable and can only be called from composable code. The value stays
 * unformatted: n = 1200 becomes "1200", with no grouping.
 */
package ui.kit

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.TrendingDown
import androidx.compose.material.icons.automirrored.outlined.TrendingUp
import androidx.compose.material.icons.outlined.Cancel
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.EventBusy
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.absent
import lorriza.composeapp.generated.resources.leave
import lorriza.composeapp.generated.resources.present

/**
 * Maps each kind of attendance figure to its uniform icon + semantic tint
 * (present=green, absent=red, leave=amber, waiting=amber).
 */
object KitStats {
    /**
     * The default label is resolved from string resources at each call, so it follows the current
     * locale; passing a label skips that lookup.
     */
    @Composable
    fun present(n: Int, label: String = stringResource(Res.string.present)) =
        KitStat(Icons.Outlined.CheckCircle, n.toString(), label, KitTints.green)

    /**
     * Red comes from the theme's absent-status colours rather than the play palette that amber and
     * green use.
     */
    @Composable
    fun absent(n: Int, label: String = stringResource(Res.string.absent)) =
        KitStat(Icons.Outlined.Cancel, n.toString(), label, KitTints.red)

    @Composable
    fun leave(n: Int, label: String = stringResource(Res.string.leave)) =
        KitStat(Icons.Outlined.EventBusy, n.toString(), label, KitTints.amber)

    /**
     * No default label exists here, so callers must supply one; it shares amber with leave and
     * differs only by icon.
     */
    @Composable
    fun waiting(n: Int, label: String) =
        KitStat(Icons.Outlined.Schedule, n.toString(), label, KitTints.amber)

    /** A neutral count: blue + a supplied icon. */
    @Composable
    fun count(icon: ImageVector, n: Int, label: String) =
        KitStat(icon, n.toString(), label, KitTints.blue)

    /** Low-attendance count: red. */
    @Composable
    fun below(n: Int, label: String) =
        KitStat(Icons.AutoMirrored.Outlined.TrendingDown, n.toString(), label, KitTints.red)

    /** An average: green when good, amber otherwise — always trending up. */
    @Composable
    fun average(value: String, good: Boolean, label: String) = KitStat(
        Icons.AutoMirrored.Outlined.TrendingUp, value, label,
        if (good) KitTints.green else KitTints.amber,
    )
}
