/*
 * Builds the profile card shown at the top of settings, with a fuller owner layout that adds
 * institute code, plan expiry, student limit and a plan call-to-action. ProfileCard reads the
 * clipboard and the copied message in composable scope, then branches on isOwner. The owner path
 * renders three stacked sections in a KitListCard: a tappable profile header, a stats strip built
 * from Stat and StatLine, and a footer that links to the plan screen. The days left before
 * planTill and the trial state from PlanPricing decide the colours and the footer's title and
 * subtitle.
 */
package ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.WorkspacePremium
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import kotlinx.datetime.daysUntil
import navigation.AppScreens
import org.jetbrains.compose.resources.stringResource
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.*
import ui.kit.KitTints
import ui.settings.plan.PlanPricing
import ui.theme.LorrizaAppTheme
import utils.newLocalDate
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.platform.LocalClipboardManager
import lorriza.composeapp.generated.resources.set_code_copied
import ui.kit.KitListCard

/**
 * Renders the owner card. Tapping the header calls interActor.openSheet(true), tapping the code
 * stat copies it and shows a toast, and tapping the footer navigates to the plan route.
 */
@Composable
private fun ownerCardContent(
    band: Color,
    interActor: ProfileInterActor,
    profile: ProfileUiState,
    clipboard: ClipboardManager,
    copied: String,
    kitListCard: ColumnScope,
) {
        /* 1. Profile row */
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(
                        Brush.horizontalGradient(
                            listOf(band, band.copy(alpha = 0.35f)),
                        ),
                    ).clickable(onClick = { interActor.openSheet(true) })
                    .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Clipping to a circle, filling with the card background and padding by 2dp gives the
            // avatar a thin ring that stands out against the gradient band.
            Box(
                modifier =
                    Modifier
                        .clip(CircleShape)
                        .background(LorrizaAppTheme.colors.cardBackgroundColor)
                        .padding(2.dp),
            ) {
                Avatar(name = profile.name, pic = profile.pic, sizeDp = 46)
            }
            // weight(1f) takes all width left over, which keeps the chevron pinned to the right
            // edge however long the name is.
            Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(
                    profile.name,
                    color = LorrizaAppTheme.colors.onPrimaryContainer,
                    maxLines = 1,
                    style = LorrizaAppTheme.textStyles.semiBold.regular,
                )
                // The institute name is formatted into the set_owner_at string, one line at most,
                // at 80% alpha so it reads as secondary to the name.
                Text(
                    stringResource(Res.string.set_owner_at, profile.instituteName),
                    color = LorrizaAppTheme.colors.onPrimaryContainer.copy(alpha = 0.8f),
                    maxLines = 1,
                    style = LorrizaAppTheme.textStyles.normal.small,
                )
            }
            Icon(
                Icons.Outlined.ChevronRight,
                null,
                tint = LorrizaAppTheme.colors.onPrimaryContainer,
            )
        }

        /* 2. Stats strip */
        val till = profile.planTill
        // Whole days from today to the plan end date, or null when there is no plan date. A date
        // 10 days ahead gives 10, and a date 3 days past gives -3.
        val left = till?.let { newLocalDate().daysUntil(it) }
        // True for fewer than 15 days left, expired plans included: left 10 and left -3 both warn,
        // while left 20 or null do not.
        val warn = left != null && left < 15
        // IntrinsicSize.Min bounds the row height to its tallest Stat, so each StatLine, which
        // fills the maximum height, matches the stats instead of stretching.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
                    .padding(horizontal = 4.dp, vertical = 12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            val label = stringResource(Res.string.set_code)
            Stat(
                label = label,
                modifier =
                    Modifier.weight(1f).clickable {
                        // The click lambda is not composable and cannot call stringResource, so it
                        // uses the copied text resolved earlier in ProfileCard.
                        clipboard.setText(AnnotatedString(profile.instituteCode))
                        Toast.show(
                            ToastData(
                                message = copied,
                                type = ToastType.Success,
                            ),
                        )
                    },
            ) {
                Text(
                    profile.instituteCode,
                    color = LorrizaAppTheme.colors.primary,
                    maxLines = 1,
                    style = LorrizaAppTheme.textStyles.semiBold.regular,
                )
            }
            StatLine()
            Stat(
                label = stringResource(Res.string.set_plan),
                modifier = Modifier.weight(1f),
            ) {
                // A missing date shows "-". While warn holds, the date turns amber.
                Text(
                    till?.toString() ?: "-",
                    color = if (warn) KitTints.amber.solid else LorrizaAppTheme.colors.primary,
                    maxLines = 1,
                    style = LorrizaAppTheme.textStyles.semiBold.regular,
                )
            }
            StatLine()
            Stat(
                label = stringResource(Res.string.set_students),
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    profile.maxStudents?.toString() ?: "-",
                    color = LorrizaAppTheme.colors.primary,
                    maxLines = 1,
                    style = LorrizaAppTheme.textStyles.semiBold.regular,
                )
            }
        }

        /* 3. Footer */
        val onTrial = profile.maxStudents != null &&
                !PlanPricing.hasPaidPlan(profile.maxStudents)
        // Urgent when the owner is on a trial or the plan is near or past its end. A null
        // maxStudents never counts as a trial.
        val urgent = onTrial || warn
        // A trial takes priority over the renewal warning. With neither, the footer offers a plain
        // link to see plans.
        val title = when {
            onTrial -> stringResource(Res.string.set_plan_buy)
            warn -> stringResource(Res.string.set_plan_renew)
            else -> stringResource(Res.string.plan_see)
        }
        // Cases are checked in order. On a trial with left 5 this shows plan_trial with 5, and
        // with left -2 or null it shows plan_trial_ended. Off a trial, left -3 gives
        // set_plan_ended, left 7 gives set_plan_left with "7", and left 30 or null gives null, so
        // no subtitle is drawn.
        val sub = when {
            onTrial && left != null && left >= 0 -> stringResource(Res.string.plan_trial, left)
            onTrial -> stringResource(Res.string.plan_trial_ended)
            warn && left != null && left < 0 -> stringResource(Res.string.set_plan_ended)
            warn && left != null -> stringResource(Res.string.set_plan_left, "$left")
            else -> null
        }
        // The same tint pair colours the icon badge, with the soft shade as background and the
        // solid shade for the icon.
        val tint =
            if (urgent) {
                KitTints.amber
            } else {
                KitTints.blue
            }

        Divider(color = LorrizaAppTheme.colors.overlayDark10)
        // The whole footer row is one click target that navigates to the plan screen route.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clickable { interActor.navigateTo(AppScreens.PlanScreen.route) }
                    .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier =
                    Modifier
                        .size(34.dp)
                        .clip(CircleShape)
                        .background(tint.soft),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.Outlined.WorkspacePremium,
                    null,
                    tint = tint.solid,
                    modifier = Modifier.size(18.dp),
                )
            }
            Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(
                    title,
                    color = LorrizaAppTheme.colors.primary,
                    maxLines = 1,
                    style = LorrizaAppTheme.textStyles.semiBold.small,
                )
                // The subtitle appears only when sub is non-null. It may wrap to two lines, unlike
                // the single-line title, and it is amber when urgent.
                sub?.let {
                    Text(
                        it,
                        color = if (urgent) KitTints.amber.solid else LorrizaAppTheme.colors.textColorMedium,
                        maxLines = 2,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    )
                }
            }
            Icon(
                Icons.Outlined.ChevronRight,
                null,
                tint = LorrizaAppTheme.colors.primary,
            )
        }
    }

/**
 * A label over a caller-supplied value slot. The caller's modifier, usually a weight and sometimes
 * a click handler, comes first, so the 10dp padding sits inside the clickable area.
 */
@Composable
internal fun Stat(label: String, modifier: Modifier, value: @Composable () -> Unit) {
    Column(
        modifier = modifier.padding(horizontal = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            label,
            color = LorrizaAppTheme.colors.textColorLight,
            maxLines = 1,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
        )
        Spacer(Modifier.height(2.dp))
        value()
    }
}

/**
 * A 1dp vertical divider. fillMaxHeight needs a parent with bounded height, such as the
 * IntrinsicSize.Min row above.
 */
@Composable
internal fun StatLine() {
    Box(
        Modifier
            .fillMaxHeight()
            .width(1.dp)
            .background(LorrizaAppTheme.colors.overlayDark10),
    )
}

/** The profile card at the top of settings: the owner's card with plan and code, or the staff member's. */
@Composable
fun ProfileCard(profile: ProfileUiState, interActor: ProfileInterActor) {
    // The clipboard and the copied message are resolved here in composable scope and passed down
    // for use in the non-composable click handler.
    val clipboard = LocalClipboardManager.current
    val copied = stringResource(Res.string.set_code_copied)
    val band = LorrizaAppTheme.colors.primaryContainer
    KitListCard(Modifier.padding(horizontal = 16.dp)) {
        // Owners get the detailed layout, which receives the card's ColumnScope. Every other
        // profile goes to ProfileCardContent.
        if (profile.isOwner) ownerCardContent(band, interActor, profile, clipboard, copied, this)
        else ProfileCardContent(profile, interActor)
    }
}
