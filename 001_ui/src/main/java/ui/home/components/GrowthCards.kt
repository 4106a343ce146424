/*
 * Renders a home-screen card that tracks trial-activation steps from an ActivationStatusDto and
 * reports each unfinished step's key through onStep. ActivationChecklistCard draws the header, a
 * progress count and bar, an optional trial countdown and one StepRow per listed step. trialLine
 * turns the expiry string into a days-left message, and StepRow maps each step key to a label, a
 * status dot and a trailing action or reward label. All state comes from the DTO, so the card only
 * redraws what it is given.
 */
package ui.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import data.network.dto.ActivationStatusDto
import data.network.dto.ActivationStepDto
import kotlinx.datetime.daysUntil
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.growth_reward_earned
import lorriza.composeapp.generated.resources.growth_setup_progress
import lorriza.composeapp.generated.resources.growth_setup_title
import lorriza.composeapp.generated.resources.growth_step_attendance
import lorriza.composeapp.generated.resources.growth_step_batch
import lorriza.composeapp.generated.resources.growth_step_fee
import lorriza.composeapp.generated.resources.growth_step_go
import lorriza.composeapp.generated.resources.growth_step_parents
import lorriza.composeapp.generated.resources.growth_step_students
import lorriza.composeapp.generated.resources.growth_trial_days_left
import lorriza.composeapp.generated.resources.growth_trial_ends_today
import lorriza.composeapp.generated.resources.growth_trial_ends_tomorrow
import ui.common.AppCard
import ui.theme.LorrizaAppTheme
import ui.theme.dark
import ui.theme.light
import utils.DateFormat
import utils.getDateFromString
import utils.mediumShape
import utils.newLocalDate

/**
 * Trial-activation checklist. Shows overall progress and each step, linking the
 * uncompleted ones to their screen.
 */
@Composable
fun ActivationChecklistCard(
    status: ActivationStatusDto,
    modifier: Modifier = Modifier,
    onStep: (key: String) -> Unit
) {
    // Worked example: three listed steps with one done gives done = 2 and total = 4, shown as 2 of
    // 4.
    val done = status.steps.count { it.done } + 1 // one step is counted beyond the listed ones
    val total = status.steps.size + 1
    AppCard(modifier = modifier) {
        Text(
            text = stringResource(Res.string.growth_setup_title),
            style = LorrizaAppTheme.textStyles.semiBold.regular.dark
        )
        Text(
            text = stringResource(Res.string.growth_setup_progress, done, total),
            style = LorrizaAppTheme.textStyles.normal.extraSmall.light
        )
        // Uses the same adjusted counts as the text so bar and label agree; with no listed steps
        // both become 1, giving a full bar.
        LinearProgressIndicator(
            progress = done.toFloat() / total,
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp).clip(mediumShape),
            color = LorrizaAppTheme.colors.primary,
            backgroundColor = LorrizaAppTheme.colors.overlayDark10
        )
        // The countdown needs both reward eligibility and a non-null trialLine result, and the
        // spacer sits inside let so no gap is left when there is no line.
        if (status.rewardsEligible) {
            trialLine(status)?.let {
                Text(
                    text = it,
                    color = LorrizaAppTheme.colors.playOrange,
                    style = LorrizaAppTheme.textStyles.semiBold.extraSmall
                )
                Spacer(Modifier.height(4.dp))
            }
        }
        // Finished steps are listed too, and the callback passes the step's key rather than the
        // step itself.
        status.steps.forEach { step ->
            StepRow(step = step, showReward = status.rewardsEligible, daysPerStep = status.daysPerStep, onClick = { onStep(step.key) })
        }
    }
}

/** Urgency line from the trial expiry; null when there is no valid expiry or it has passed. */
@Composable
private fun trialLine(status: ActivationStatusDto): String? {
    val expiry = status.expiryDate ?: return null
    // A parse failure is caught and treated like a missing expiry, so a malformed date hides the
    // line instead of throwing.
    val date = runCatching { getDateFromString(expiry, DateFormat.YYYY_MM_DD_SQL) }.getOrNull() ?: return null
    // Counts whole days from today to the expiry and is negative once it has passed; for example,
    // an expiry dated tomorrow gives 1 and selects the tomorrow message.
    val left = newLocalDate().daysUntil(date)
    return when {
        left < 0 -> null
        // daysPerStep is passed as a format argument to every message, so each one can mention the
        // per-step reward.
        left == 0 -> stringResource(Res.string.growth_trial_ends_today, status.daysPerStep)
        left == 1 -> stringResource(Res.string.growth_trial_ends_tomorrow, status.daysPerStep)
        else -> stringResource(Res.string.growth_trial_days_left, left, status.daysPerStep)
    }
}

@Composable
private fun StepRow(step: ActivationStepDto, showReward: Boolean, daysPerStep: Int, onClick: () -> Unit) {
    // Only parents, students and attendance pass step.target into their strings, and any
    // unrecognised key is shown as its raw text.
    val label = when (step.key) {
        "parents" -> stringResource(Res.string.growth_step_parents, step.target)
        "students" -> stringResource(Res.string.growth_step_students, step.target)
        "fee" -> stringResource(Res.string.growth_step_fee)
        "attendance" -> stringResource(Res.string.growth_step_attendance, step.target)
        "batch" -> stringResource(Res.string.growth_step_batch)
        else -> step.key
    }
    // clip comes before clickable so the press ripple keeps the rounded shape, and clicks are
    // disabled once a step is done, so only unfinished steps navigate.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .clickable(enabled = !step.done, onClick = onClick)
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A corner percent of 50 turns the 22 dp box into a circle, filled with the present colour
        // when done and the faint overlay otherwise.
        Box(
            modifier = Modifier
                .size(22.dp)
                .clip(RoundedCornerShape(50))
                .background(if (step.done) LorrizaAppTheme.colors.attendanceStatusPresent else LorrizaAppTheme.colors.overlayDark10),
            contentAlignment = Alignment.Center
        ) {
            if (step.done) {
                Text("✓", color = LorrizaAppTheme.colors.onStatus, style = LorrizaAppTheme.textStyles.semiBold.extraSmall)
            }
        }
        Spacer(Modifier.width(10.dp))
        // weight(1f) takes the leftover width, pushing the trailing label to the row's end.
        Column(Modifier.weight(1f)) {
            Text(
                text = label,
                style = LorrizaAppTheme.textStyles.normal.small,
                color = if (step.done) LorrizaAppTheme.colors.textColorLight else LorrizaAppTheme.colors.textColorDark
            )
            // The counter shows only for unfinished multi-unit steps; for example, progress 2 with
            // target 5 shows 2/5, while a step with target 1 shows none.
            if (!step.done && step.target > 1) {
                Text(
                    text = "${step.progress}/${step.target}",
                    style = LorrizaAppTheme.textStyles.normal.extraSmall.light
                )
            }
        }
        // A finished step shows the earned label only if the card allows rewards and the step is
        // rewarded; otherwise it shows nothing on the right, while unfinished steps show the go
        // prompt.
        if (step.done && showReward && step.rewarded) {
            Text(
                text = stringResource(Res.string.growth_reward_earned, daysPerStep),
                color = LorrizaAppTheme.colors.attendanceStatusPresent,
                style = LorrizaAppTheme.textStyles.semiBold.extraSmall
            )
        } else if (!step.done) {
            Text(
                text = stringResource(Res.string.growth_step_go),
                color = LorrizaAppTheme.colors.primary,
                style = LorrizaAppTheme.textStyles.semiBold.extraSmall
            )
        }
    }
}
