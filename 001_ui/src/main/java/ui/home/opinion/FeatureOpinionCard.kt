/*
 * Shows a home-screen card that asks the user for an opinion on a feature, driven entirely by the
 * state flow in FeatureOpinion. The card collects that state and picks a header text for each
 * case. In the Ask case it also adds a close button, three answer pills, an optional send-failure
 * line and an opt-out link. Every tap goes back to FeatureOpinion, either through answer with a
 * fixed string key or through optOut; the card keeps no state of its own and recomposes whenever
 * the flow emits. OpinionPill draws each answer as a rounded single-line button, filled for "need"
 * and outlined for the other two.
 */
package ui.home.opinion

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Lightbulb
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.opinion_close
import lorriza.composeapp.generated.resources.opinion_dont_ask
import lorriza.composeapp.generated.resources.opinion_need
import lorriza.composeapp.generated.resources.opinion_nice
import lorriza.composeapp.generated.resources.opinion_not_for_me
import lorriza.composeapp.generated.resources.opinion_opted_out
import lorriza.composeapp.generated.resources.opinion_send_failed
import lorriza.composeapp.generated.resources.opinion_thanks
import lorriza.composeapp.generated.resources.opinion_thanks_need
import lorriza.composeapp.generated.resources.opinion_title
import ui.common.AppCard
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

/**
 * The feature-opinion nudge: a one-line question in an amber accent with three quick answers
 * and a "don't ask" link. Renders nothing while [FeatureOpinion.state] is
 * [FeatureOpinion.CardState.None]; once answered it shows a thank-you.
 */
@Composable
fun FeatureOpinionCard(modifier: Modifier = Modifier) {
    val state by FeatureOpinion.state.collectAsState()
    // The delegated property cannot be smart-cast, so it is copied to the local s; that lets the
    // when and if checks below read Ask- and Thanks-only fields such as s.text, s.need, s.sending
    // and s.failed.
    val s = state
    if (s is FeatureOpinion.CardState.None) return

    // Amber accent tint for the icon badge.
    val accent = KitTints.amber

    AppCard(modifier = modifier) {
        Column {
            // Top alignment keeps the badge and the close button level with the first text line
            // when the question wraps to several lines.
            Row(verticalAlignment = Alignment.Top) {
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(accent.soft),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Outlined.Lightbulb,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = accent.solid,
                    )
                }
                Spacer(Modifier.width(12.dp))
                // The weight makes this column take all width left after the 40dp badge, the 12dp
                // spacer and, in Ask, the 32dp close button, which pins the close button to the
                // right edge.
                Column(modifier = Modifier.weight(1f)) {
                    when (s) {
                        is FeatureOpinion.CardState.Ask -> {
                            Text(
                                text = stringResource(Res.string.opinion_title),
                                color = LorrizaAppTheme.colors.textColorLight,
                                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                            )
                            // The question wording comes from the state, not from resources; only
                            // the small label above it is localized here.
                            Text(
                                text = s.text,
                                color = LorrizaAppTheme.colors.textColorDark,
                                style = LorrizaAppTheme.textStyles.semiBold.small,
                            )
                        }
                        is FeatureOpinion.CardState.Thanks -> {
                            // The need flag in Thanks picks the reply, so answering "need" gets
                            // its own thank-you text.
                            Text(
                                text = stringResource(if (s.need) Res.string.opinion_thanks_need else Res.string.opinion_thanks),
                                color = LorrizaAppTheme.colors.textColorDark,
                                style = LorrizaAppTheme.textStyles.semiBold.small,
                            )
                        }
                        FeatureOpinion.CardState.OptedOut -> {
                            Text(
                                text = stringResource(Res.string.opinion_opted_out),
                                color = LorrizaAppTheme.colors.textColorDark,
                                style = LorrizaAppTheme.textStyles.normal.small,
                            )
                        }
                        // This branch is never reached at runtime, because None already returned
                        // early above.
                        FeatureOpinion.CardState.None -> Unit
                    }
                }
                // The close button is only shown while asking. Tapping it reports the answer key
                // "closed" rather than calling optOut. Unlike the pills, it stays clickable while
                // s.sending is true.
                if (s is FeatureOpinion.CardState.Ask) {
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .clip(RoundedCornerShape(50))
                            .clickable { FeatureOpinion.answer("closed") },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = Icons.Outlined.Close,
                            contentDescription = stringResource(Res.string.opinion_close),
                            modifier = Modifier.size(18.dp),
                            tint = LorrizaAppTheme.colors.textColorLight,
                        )
                    }
                }
            }

            if (s is FeatureOpinion.CardState.Ask) {
                // FlowRow moves pills to a new line when the card is too narrow, keeping 8dp gaps
                // both between pills and between lines.
                FlowRow(
                    modifier = Modifier.padding(top = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // All three pills and the opt-out link share the enabled flag !s.sending, so
                    // none of them accept taps while sending is set.
                    OpinionPill(
                        text = stringResource(Res.string.opinion_need),
                        filled = true,
                        enabled = !s.sending,
                        onClick = { FeatureOpinion.answer("need") },
                    )
                    OpinionPill(
                        text = stringResource(Res.string.opinion_nice),
                        filled = false,
                        enabled = !s.sending,
                        onClick = { FeatureOpinion.answer("nice") },
                    )
                    OpinionPill(
                        text = stringResource(Res.string.opinion_not_for_me),
                        filled = false,
                        enabled = !s.sending,
                        onClick = { FeatureOpinion.answer("not_for_me") },
                    )
                }
                // The failure note sits under the pills and does not change them, so the same
                // answers can be tapped again once sending is false.
                if (s.failed) {
                    Text(
                        text = stringResource(Res.string.opinion_send_failed),
                        modifier = Modifier.padding(top = 8.dp),
                        color = LorrizaAppTheme.colors.textColorLight,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    )
                }
                // Modifier order matters here. The outer 6dp top padding lies outside the clip and
                // clickable area, so it is only a gap. The inner 6dp vertical padding lies inside
                // it, which makes the tap target and ripple the text height plus 12dp.
                Text(
                    text = stringResource(Res.string.opinion_dont_ask),
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .clip(RoundedCornerShape(50))
                        .clickable(enabled = !s.sending) { FeatureOpinion.optOut() }
                        .padding(vertical = 6.dp),
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
            }
        }
    }
}

@Composable
private fun OpinionPill(
    text: String,
    filled: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // RoundedCornerShape(50) means 50 percent corners, which gives fully rounded ends for any pill
    // height.
    val shape = RoundedCornerShape(50)
    // Clipping first keeps both the filled background and the click ripple inside the rounded
    // shape.
    val base = Modifier.clip(shape)
    val decorated = if (filled) {
        base.background(LorrizaAppTheme.colors.playBlueContainer)
    } else {
        // The border gets the same shape, so the 1dp outline follows the rounded ends instead of
        // drawing a rectangle.
        base.border(BorderStroke(1.dp, LorrizaAppTheme.colors.outline), shape)
    }
    // Padding is applied after clickable, so the 14dp by 8dp inner space counts as part of the tap
    // area. maxLines = 1 keeps each pill on one line, letting FlowRow wrap whole pills instead of
    // their text.
    Text(
        text = text,
        modifier = decorated
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        color = if (filled) LorrizaAppTheme.colors.playBlue else LorrizaAppTheme.colors.textColorDark,
        maxLines = 1,
        style = LorrizaAppTheme.textStyles.medium.small,
    )
}
