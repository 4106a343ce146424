package ui.startUp.loadingScreen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import data.network.dto.SyncProgressInfo
import kotlinx.coroutines.delay
import kotlinx.datetime.Clock
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf3_sync_attendance
import lorriza.composeapp.generated.resources.uxf3_sync_fees
import lorriza.composeapp.generated.resources.uxf3_sync_keep_open
import lorriza.composeapp.generated.resources.uxf3_sync_other
import lorriza.composeapp.generated.resources.uxf3_sync_staff
import lorriza.composeapp.generated.resources.uxf3_sync_students
import lorriza.composeapp.generated.resources.uxf3_sync_studies
import lorriza.composeapp.generated.resources.uxf3_sync_title
import ui.common.AppCard
import ui.common.RectangleProgressbar
import ui.theme.LorrizaAppTheme
import ui.theme.primary
import utils.p_x_Md

// Minimum time a sync label stays on screen before the next one may replace it.
private const val STEADY_MS = 1200L

@Composable
fun SyncProgressComponent(syncProgress: SyncProgressInfo?, modifier: Modifier = Modifier) {
    // Sync is finished when the reported table name is "Complete".
    AnimatedVisibility(
        visible = syncProgress != null, modifier = modifier,
        enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
        exit = slideOutVertically(targetOffsetY = { it }) + fadeOut()
    ) {
        // Keep the last reported progress so the card still has content while it animates out.
        val lastProgress = remember { arrayOfNulls<SyncProgressInfo>(1) }
        if (syncProgress != null) lastProgress[0] = syncProgress
        val progress = lastProgress[0] ?: return@AnimatedVisibility
        // A completed sync maps to a null label, which steadyLabel applies at once, so the status
        // line blanks without waiting out the hold.
        val isCompleted = progress.tableName == "Complete"

        // Monotonic overall progress: never decrease.
        val highest = remember { IntArray(1) }
        // Written straight into a remembered array rather than state, so it raises no extra
        // recomposition and is read back in this same pass. For example, reports of 40 then 35
        // still show 40. It resets only when this content leaves composition.
        highest[0] = maxOf(highest[0], progress.overallProgress)
        val overallProgress = highest[0]
        val animatedOverall by
            animateIntAsState(targetValue = overallProgress, animationSpec = tween(400), label = "syncPercent")

        // Hold each group label for a moment before letting the next one through.
        val steadyLabel = steadyLabel(if (isCompleted) null else groupOf(progress.tableName))

        AppCard(modifier = Modifier
            .fillMaxWidth()
            .p_x_Md()) {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Title + percentage
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(Res.string.uxf3_sync_title),
                        style = LorrizaAppTheme.textStyles.semiBold.regular,
                        color = LorrizaAppTheme.colors.textColorDark,
                        modifier = Modifier.weight(1f),
                    )
                    Text(
                        text = "$animatedOverall%",
                        style = LorrizaAppTheme.textStyles.medium.small.primary,
                    )
                }

                // The bar gets the raw highest value while the percentage text animates towards it
                // over 400 ms.
                RectangleProgressbar(
                    progress = overallProgress,
                    modifier = Modifier
                        .height(12.dp)
                        .fillMaxWidth(),
                )

                Crossfade(
                    targetState = steadyLabel,
                    animationSpec = tween(300),
                    label = "syncLine",
                ) { label ->
                    when {
                        label != null -> Text(
                            text = stringResource(label),
                            style = LorrizaAppTheme.textStyles.normal.small,
                            color = LorrizaAppTheme.colors.textColorLight,
                        )
                        // No label: keep the line's height.
                        else -> Text(
                            text = " ",
                            style = LorrizaAppTheme.textStyles.normal.small,
                        )
                    }
                }

                Text(
                    text = stringResource(Res.string.uxf3_sync_keep_open),
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    // Hidden when done but still takes its space, so the card keeps its height.
                    color = if (isCompleted) Color.Transparent else LorrizaAppTheme.colors.textColorLight,
                )
            }
        }
    }
}

/**
 * Which label to show right now. A new non-null label replaces the shown one only once
 * the shown one has been up for at least [STEADY_MS]; a newer target cancels a pending
 * switch, so the latest one wins. A null target is applied at once.
 */
@Composable
private fun steadyLabel(target: StringResource?): StringResource? {
    // The first target is shown at once. The hold only applies to later changes.
    var shown by remember { mutableStateOf(target) }
    var since by remember { mutableStateOf(Clock.System.now().toEpochMilliseconds()) }
    LaunchedEffect(target) {
        // A changed target relaunches this effect and cancels any pending delay. If the target
        // flips back to the label already shown, nothing is switched.
        if (target == shown) return@LaunchedEffect
        if (target != null) {
            // For example, if the shown label went up 500 ms ago, this waits 700 ms before
            // switching.
            val held = Clock.System.now().toEpochMilliseconds() - since
            if (held < STEADY_MS) delay(STEADY_MS - held)
        }
        shown = target
        // Reset on every switch, including to null, so the next label is measured from this
        // moment.
        since = Clock.System.now().toEpochMilliseconds()
    }
    return shown
}

/**
 * Maps the table being synced to a user-facing group label.
 * Unknown tables fall back to a generic label.
 */
private fun groupOf(table: String): StringResource = when (table) {
    "homeWork", "classWork", "homeWorkContainers", "examContainers", "exam" -> Res.string.uxf3_sync_studies
    "students", "batches", "batchStudentRelations" -> Res.string.uxf3_sync_students
    "attendance", "staffAttendance" -> Res.string.uxf3_sync_attendance
    "staff", "teacherBatchRelations", "teacherPermissions" -> Res.string.uxf3_sync_staff
    "feePayments", "feeCategories", "feeStudentRelations", "feeReceipts",
    "expenses", "expenseCategories", "salaries", "installments" -> Res.string.uxf3_sync_fees
    else -> Res.string.uxf3_sync_other
}
