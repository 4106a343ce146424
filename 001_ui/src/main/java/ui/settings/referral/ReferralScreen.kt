/*
 * Renders the referral settings screen from a ReferralUiState and passes every user action to a
 * ReferralInterActor, so this code holds no state of its own. ReferralScreen chooses between a
 * loading skeleton, an error with a retry button, and the scrolling content. Content stacks the
 * page sections in a KitWideFlow: status notices, the code-entry form, the share card, the reward
 * rules, the stats and the friend list. ShareCard copies the code, or the whole message, to the
 * clipboard. When the interactor reports that sharing failed, it falls back to that copy.
 * FriendRow turns each friend's app and state strings into an icon, labels and a status pill.
 */
package ui.settings.referral

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CardGiftcard
import androidx.compose.material.icons.outlined.EventAvailable
import androidx.compose.material.icons.outlined.HowToReg
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material.icons.outlined.Paid
import androidx.compose.material.icons.outlined.PhoneAndroid
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.School
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp

import data.network.dto.ReferralFriendDto
import data.network.dto.ReferralSummaryDto

import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

import org.jetbrains.compose.resources.stringResource

import platform.Toast
import platform.ToastData
import platform.ToastType

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ref_added
import lorriza.composeapp.generated.resources.ref_added_soon
import lorriza.composeapp.generated.resources.ref_code_copied
import lorriza.composeapp.generated.resources.ref_code_label
import lorriza.composeapp.generated.resources.ref_copy_code
import lorriza.composeapp.generated.resources.ref_enter_button
import lorriza.composeapp.generated.resources.ref_enter_hint
import lorriza.composeapp.generated.resources.ref_enter_label
import lorriza.composeapp.generated.resources.ref_error_title
import lorriza.composeapp.generated.resources.ref_friend_joined_on
import lorriza.composeapp.generated.resources.ref_friend_main
import lorriza.composeapp.generated.resources.ref_friend_offline
import lorriza.composeapp.generated.resources.ref_friend_paid_on
import lorriza.composeapp.generated.resources.ref_friends_empty
import lorriza.composeapp.generated.resources.ref_friends_title
import lorriza.composeapp.generated.resources.ref_have_code
import lorriza.composeapp.generated.resources.ref_how_title
import lorriza.composeapp.generated.resources.ref_link_copied
import lorriza.composeapp.generated.resources.ref_message_copied
import lorriza.composeapp.generated.resources.ref_retry
import lorriza.composeapp.generated.resources.ref_rule_cap
import lorriza.composeapp.generated.resources.ref_rule_cap_hint
import lorriza.composeapp.generated.resources.ref_rule_friend
import lorriza.composeapp.generated.resources.ref_rule_friend_hint
import lorriza.composeapp.generated.resources.ref_rule_you
import lorriza.composeapp.generated.resources.ref_rule_you_hint
import lorriza.composeapp.generated.resources.ref_share_other
import lorriza.composeapp.generated.resources.ref_share_text
import lorriza.composeapp.generated.resources.ref_share_whatsapp
import lorriza.composeapp.generated.resources.ref_soon
import lorriza.composeapp.generated.resources.ref_stat_days
import lorriza.composeapp.generated.resources.ref_stat_joined
import lorriza.composeapp.generated.resources.ref_stat_opens
import lorriza.composeapp.generated.resources.ref_stat_paid
import lorriza.composeapp.generated.resources.ref_stats_title
import lorriza.composeapp.generated.resources.ref_state_joined
import lorriza.composeapp.generated.resources.ref_state_paid
import lorriza.composeapp.generated.resources.ref_state_paid_days
import lorriza.composeapp.generated.resources.ref_state_reversed
import lorriza.composeapp.generated.resources.ref_title
import lorriza.composeapp.generated.resources.ref_used
import lorriza.composeapp.generated.resources.ref_adding

import ui.common.EmptyState
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.common.LorrizaInputField
import ui.kit.KitIconSquare
import ui.kit.KitListCard
import ui.kit.KitRow
import ui.kit.KitRowButton
import ui.kit.KitRowDivider
import ui.kit.KitSection
import ui.kit.KitStat
import ui.kit.KitTint
import ui.kit.KitTints
import ui.kit.KitWideFlow
import ui.kit.KitWideGroup
import ui.kit.KitFormCard
import ui.kit.KitLinkBox
import ui.kit.KitPill
import ui.kit.KitTopBar
import ui.kit.KitStatTiles
import ui.kit.KitPrimaryButton
import ui.kit.KitSecondaryButton
import ui.kit.KitTalkCard
import ui.kit.pageWidth
import ui.kit.wideSpan
import ui.theme.LorrizaAppTheme

import utils.DateFormat
import utils.getStringFromDate
import utils.mediumShape

/**
 * Top-level entry point. The top bar is always shown, and the area below it gets weight 1 so the
 * skeleton, error or content fills the rest of the height.
 */
@Composable
fun ReferralScreen(
    uiState: ReferralUiState,
    interActor: ReferralInterActor,
) {
    ScreenLayout() {
        Column(modifier = Modifier.fillMaxSize()) {
            KitTopBar(
                title = stringResource(Res.string.ref_title),
                onBack = remember(interActor) { interActor::onBackPress },
            )

            // Reading summary into a local val lets the else branch below smart-cast it to
            // non-null before it is passed to Content.
            val data = uiState.summary
            when {
                // The skeleton appears only when nothing has loaded yet. If a summary already
                // exists while loading is true, the else branch keeps showing the old content
                // instead of blanking the page.
                uiState.loading && data == null ->
                    LoadingSkeleton(modifier = Modifier.weight(1f).fillMaxWidth())

                // Reached only when there is no summary and loading is false. A null error becomes
                // an empty description.
                data == null -> EmptyState(
                    modifier = Modifier.weight(1f),
                    title = stringResource(Res.string.ref_error_title),
                    description = uiState.error ?: "",
                    action = {
                        Box(modifier = Modifier.padding(horizontal = 32.dp), contentAlignment = Alignment.TopStart) {
                            // Retry passes a method reference to the interactor, remembered per
                            // interactor so the button doesn't get a new lambda on every
                            // recomposition.
                            KitPrimaryButton(
                                text = stringResource(Res.string.ref_retry),
                                onClick = remember(interActor) { interActor::retry },
                            )
                        }
                    },
                )

                else -> Box(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    // The column is limited to 720dp by pageWidth and scrolls vertically. The
                    // bottom padding comes after verticalScroll, so it is part of the scrolled
                    // content rather than a fixed margin.
                    Column(
                        modifier = Modifier
                            .pageWidth(720.dp)
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(bottom = 24.dp),
                    ) {
                        // Content receives both the non-null summary and the full uiState, because
                        // the code-entry parts read fields that live outside the summary.
                        Content(data, uiState, interActor)
                    }
                }
            }
        }
    }
}

/**
 * Lays out the sections in a fixed order inside one KitWideFlow with zero spacing. Each section
 * adds its own padding, and items wrapped in wideSpan or KitWideGroup are grouped by the flow.
 */
@Composable
private fun Content(
    data: ReferralSummaryDto,
    uiState: ReferralUiState,
    interActor: ReferralInterActor,
) {
    val rules = data.rules
    KitWideFlow(modifier = Modifier.fillMaxWidth(), spacing = 0.dp) {
        // The notice shows only while rewards are not yet live. wideSpan makes it use the full
        // flow width.
        if (!data.rewardsLive) Notice(stringResource(Res.string.ref_soon), Modifier.wideSpan())

        val used = data.usedCode
        val addedDays = uiState.appliedFriendDays
        // A freshly applied code takes priority over a previously used one, so at most one of the
        // two banners appears. For example, addedDays 7 shows ref_added with "7", while 0 or less
        // shows ref_added_soon.
        if (addedDays != null) {
            val msg = if (addedDays > 0) {
                stringResource(Res.string.ref_added, addedDays.toString())
            } else {
                stringResource(Res.string.ref_added_soon)
            }
            KitTalkCard(
                lines = listOf(msg),
                modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp).wideSpan(),
                tint = KitTints.green,
            )
        } else if (used != null) {
            // Shown only when no code was applied in this session but the summary records a used
            // code. It has no tint, unlike the green applied banner.
            KitTalkCard(
                lines = listOf(stringResource(Res.string.ref_used, used.code)),
                modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp).wideSpan(),
            )
        }

        // Whether the form appears is decided by canEnterCode in uiState, not by the summary. The
        // signup window and friend days from the rules are used only to fill in the hint text.
        if (uiState.canEnterCode) {
            KitWideGroup {
                EnterCode(
                    uiState = uiState,
                    windowDays = rules.signupWindowDays,
                    friendDays = rules.friendDays,
                    interActor = interActor,
                )
            }
        }

        // The share card always appears, whatever the state of the code entry or rewards.
        KitWideGroup { ShareCard(data, interActor) }

        KitWideGroup {
            KitSection(title = stringResource(Res.string.ref_how_title))
            KitListCard {
                // The friend reward row fills its title with the friend's day count from the
                // rules.
                RuleRow(
                    icon = Icons.Outlined.CardGiftcard,
                    tint = KitTints.pink,
                    title = stringResource(Res.string.ref_rule_friend, rules.friendDays.toString()),
                    hint = stringResource(Res.string.ref_rule_friend_hint),
                )
                KitRowDivider()
                // The per-paid-friend reward has two values: main goes into the title and offline
                // into the hint.
                RuleRow(
                    icon = Icons.Outlined.Paid,
                    tint = KitTints.green,
                    title = stringResource(Res.string.ref_rule_you, rules.perPaidFriend.main.toString()),
                    hint = stringResource(Res.string.ref_rule_you_hint, rules.perPaidFriend.offline.toString()),
                )
                KitRowDivider()
                // The yearly cap row shows yearlyCapDays in its title.
                RuleRow(
                    icon = Icons.Outlined.EventAvailable,
                    tint = KitTints.blue,
                    title = stringResource(Res.string.ref_rule_cap, rules.yearlyCapDays.toString()),
                    hint = stringResource(Res.string.ref_rule_cap_hint),
                )
            }
        }

        KitWideGroup {
            KitSection(title = stringResource(Res.string.ref_stats_title))
            // The four tiles keep a fixed order: link opens, joined, paid, days earned. Each count
            // is converted to plain text with toString.
            val s = data.stats
            KitStatTiles(
                stats = listOf(
                    KitStat(Icons.Outlined.Link, s.linkOpens.toString(), stringResource(Res.string.ref_stat_opens), KitTints.blue),
                    KitStat(Icons.Outlined.HowToReg, s.joined.toString(), stringResource(Res.string.ref_stat_joined), KitTints.teal),
                    KitStat(Icons.Outlined.Paid, s.paid.toString(), stringResource(Res.string.ref_stat_paid), KitTints.green),
                    KitStat(Icons.Outlined.EventAvailable, s.daysEarned.toString(), stringResource(Res.string.ref_stat_days), KitTints.amber),
                ),
                modifier = Modifier.padding(horizontal = 16.dp),
            )
        }

        KitWideGroup {
            KitSection(title = stringResource(Res.string.ref_friends_title))
            // An empty friend list shows a talk card instead of an empty list card.
            if (data.friends.isEmpty()) {
                KitTalkCard(
                    lines = listOf(stringResource(Res.string.ref_friends_empty)),
                    modifier = Modifier.padding(horizontal = 16.dp),
                )
            } else {
                KitListCard {
                    // A divider goes before every row except the first, so n friends give n-1
                    // dividers.
                    data.friends.forEachIndexed { i, f ->
                        if (i > 0) KitRowDivider()
                        FriendRow(f)
                    }
                }
            }
        }
    }
}

/**
 * Builds the code, share and link card. The clipboard, strings and message are read once per
 * composition, and the click lambdas are remembered against them.
 */
@Composable
private fun ShareCard(data: ReferralSummaryDto, interActor: ReferralInterActor) {
    val clipboard = LocalClipboardManager.current
    val codeCopied = stringResource(Res.string.ref_code_copied)
    val messageCopied = stringResource(Res.string.ref_message_copied)
    // The format arguments go in the order friend days, link, code, and the string resource must
    // expect them in that order.
    val message = stringResource(Res.string.ref_share_text, data.rules.friendDays.toString(), data.link, data.code)

    // Fallback when sharing isn't possible: copy the message instead.
    val copyMessage = remember(clipboard, message, messageCopied) {
        {
            clipboard.setText(AnnotatedString(message))
            Toast.show(ToastData(messageCopied, ToastType.Success))
        }
    }

    // The band color is read during composition because drawBehind runs outside composition and
    // can't read theme values there.
    val band = LorrizaAppTheme.colors.primaryContainer
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp)
            // Colored band behind the top part of the card.
            .drawBehind { drawRect(band, size = size.copy(height = 72.dp.toPx())) },
    ) {
        // Clip and background come before the border, and the inner 16dp padding comes last, so
        // the content is inset inside the bordered, rounded card.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .fillMaxWidth()
                .clip(mediumShape)
                .background(LorrizaAppTheme.colors.cardBackgroundColor)
                .border(1.dp, LorrizaAppTheme.colors.overlayDark10, mediumShape)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = stringResource(Res.string.ref_code_label),
                style = LorrizaAppTheme.textStyles.medium.extraSmall,
                color = LorrizaAppTheme.colors.textColorLight,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = data.code,
                    style = LorrizaAppTheme.textStyles.semiBold.extraLarge,
                    color = LorrizaAppTheme.colors.primary,
                    modifier = Modifier.weight(1f),
                )
                // Copying the code also reports a "code" event to the interactor after the toast.
                // The key includes data, so a new summary rebuilds the lambda.
                KitRowButton(
                    text = stringResource(Res.string.ref_copy_code),
                    onClick = remember(clipboard, data, codeCopied, interActor) {
                        {
                            clipboard.setText(AnnotatedString(data.code))
                            Toast.show(ToastData(codeCopied, ToastType.Success))
                            interActor.copied("code")
                        }
                    },
                )
            }

            // shareOnWhatsApp returns a Boolean. Only false triggers the clipboard fallback, so a
            // successful share shows no toast.
            KitPrimaryButton(
                text = stringResource(Res.string.ref_share_whatsapp),
                onClick = remember(interActor, message, copyMessage) {
                    { if (!interActor.shareOnWhatsApp(message)) copyMessage() }
                },
            )
            // Same fallback rule as the WhatsApp button, but for the general share path.
            KitSecondaryButton(
                text = stringResource(Res.string.ref_share_other),
                onClick = remember(interActor, message, copyMessage) {
                    { if (!interActor.shareAnywhere(message)) copyMessage() }
                },
            )
            // The link box does its own copying and only receives the toast text.
            KitLinkBox(url = data.link, copiedMessage = stringResource(Res.string.ref_link_copied))
        }
    }
}

/**
 * The form for entering a friend's code. The typed text, error and busy state all come from
 * uiState, and each edit or submit goes straight to the interactor.
 */
@Composable
private fun EnterCode(
    uiState: ReferralUiState,
    windowDays: Int,
    friendDays: Int,
    interActor: ReferralInterActor,
) {
    KitSection(title = stringResource(Res.string.ref_have_code))
    KitFormCard {
        Text(
            text = stringResource(Res.string.ref_enter_hint, windowDays.toString(), friendDays.toString()),
            style = LorrizaAppTheme.textStyles.normal.small,
            color = LorrizaAppTheme.colors.textColorMedium,
        )
        // The field is disabled while a submit is in flight. Character capitalization only sets
        // the keyboard; typed text is passed unchanged to setCode.
        LorrizaInputField(
            label = stringResource(Res.string.ref_enter_label),
            value = uiState.codeInput,
            error = uiState.applyError,
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters),
            enabled = !uiState.applying,
            onValueChange = remember(interActor) { interActor::setCode },
        )
        // The label switches to the adding text while a request is in progress. The button is
        // enabled only when codeReady is true and nothing is applying, which keeps a second submit
        // from starting during the first.
        KitPrimaryButton(
            text = stringResource(if (uiState.applying) Res.string.ref_adding else Res.string.ref_enter_button),
            enabled = uiState.codeReady && !uiState.applying,
            onClick = remember(interActor) { interActor::applyCode },
        )
    }
}

/**
 * An amber banner with a clock icon. The caller's modifier comes first, so wideSpan and similar
 * settings apply before this padding and clipping.
 */
@Composable
private fun Notice(text: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .padding(start = 16.dp, top = 12.dp, end = 16.dp)
            .fillMaxWidth()
            .clip(mediumShape)
            .background(KitTints.amber.soft)
            .padding(14.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative and has a null content description, so screen readers read only
        // the text.
        Icon(Icons.Outlined.Schedule, null, Modifier.size(20.dp), tint = KitTints.amber.solid)
        Text(
            text = text,
            style = LorrizaAppTheme.textStyles.normal.small,
            color = KitTints.amber.solid,
        )
    }
}

/**
 * One row of the how-it-works list. The text column has weight 1, so long titles wrap instead of
 * pushing the row wider, and the hint is limited to two lines.
 */
@Composable
private fun RuleRow(icon: ImageVector, tint: KitTint, title: String, hint: String) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
    ) {
        KitIconSquare(icon = icon, tint = tint)
        Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(
                text = title,
                style = LorrizaAppTheme.textStyles.medium.small,
                color = LorrizaAppTheme.colors.textColorDark,
            )
            Text(
                text = hint,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = LorrizaAppTheme.colors.textColorLight,
                maxLines = 2,
            )
        }
    }
}

/**
 * Maps one friend record to a row. Only the exact app value "offline" counts as offline; any other
 * value uses the main label and the school icon.
 */
@Composable
private fun FriendRow(f: ReferralFriendDto) {
    val offline = f.app == "offline"
    val paidAt = f.paidAt
    val name = stringResource(if (offline) Res.string.ref_friend_offline else Res.string.ref_friend_main)
    val subtitle = when {
        // The paid date is used only when the state is "paid" and paidAt is present. Every other
        // case, including "reversed" or a paid friend with no paidAt, shows the join date.
        f.state == "paid" && paidAt != null ->
            stringResource(Res.string.ref_friend_paid_on, dayOf(paidAt))
        else -> stringResource(Res.string.ref_friend_joined_on, dayOf(f.joinedAt))
    }
    KitRow(
        leading = { KitIconSquare(icon = if (offline) Icons.Outlined.PhoneAndroid else Icons.Outlined.School, tint = if (offline) KitTints.violet else KitTints.blue) },
        title = name,
        subtitle = subtitle,
        trailing = {
            when (f.state) {
                "paid" -> KitPill(
                    text = if (f.days > 0) stringResource(Res.string.ref_state_paid_days, f.days.toString())
                    else stringResource(Res.string.ref_state_paid),
                    tint = KitTints.green,
                )
                "reversed" -> KitPill(text = stringResource(Res.string.ref_state_reversed), tint = KitTints.red)
                else -> KitPill(text = stringResource(Res.string.ref_state_joined), tint = KitTints.blue)
            }
        },
    )
}

/**
 * Converts epoch seconds into a local date using the device's current time zone, then formats it
 * as DD_MMM_YYYY. The same timestamp can therefore show a different day on devices in different
 * zones.
 */
private fun dayOf(epochSeconds: Long): String =
    getStringFromDate(
        Instant.fromEpochSeconds(epochSeconds).toLocalDateTime(TimeZone.currentSystemDefault()).date,
        DateFormat.DD_MMM_YYYY,
    )
