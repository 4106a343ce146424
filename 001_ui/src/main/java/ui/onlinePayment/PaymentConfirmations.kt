/*
 * Shows payment proofs that students uploaded, split by verifiedStatus into a waiting group (0)
 * and a done group (any other value), with each proof drawn as a row in a card.
 * PaymentConfirmationsScreen only reads uiState and sends every action to the interActor: back,
 * the setup menu, opening a screenshot, reviewing and recording a fee. So the state must be
 * changed elsewhere for the screen to update. ProofRow draws one proof with its student, batch,
 * upload day, status label, thumbnail and the buttons the state allows. The image viewer and the
 * setup sheet sit outside the layout and appear only while uiState.viewing is non-null or the
 * local menu flag is set.
 */
package ui.onlinePayment

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.QrCode2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import data.domain.useCaseModel.PaymentConfirmationWithDetails
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.core_payment_confirmations
import lorriza.composeapp.generated.resources.pay_confirm
import lorriza.composeapp.generated.resources.pay_confirmed
import lorriza.composeapp.generated.resources.pay_done_title
import lorriza.composeapp.generated.resources.pay_not_received
import lorriza.composeapp.generated.resources.pay_rejected
import lorriza.composeapp.generated.resources.pay_record
import lorriza.composeapp.generated.resources.pay_setup
import lorriza.composeapp.generated.resources.pay_setup_hint
import lorriza.composeapp.generated.resources.pay_talk_check
import lorriza.composeapp.generated.resources.pay_talk_none
import lorriza.composeapp.generated.resources.pay_talk_rule
import lorriza.composeapp.generated.resources.pay_uploaded
import lorriza.composeapp.generated.resources.pay_waiting_title
import ui.common.ImageViewerDialog
import ui.common.LoadingSkeleton
import ui.common.NetworkImage
import ui.common.ProfileImage
import ui.common.ScreenLayout
import ui.common.SkeletonKind
import ui.kit.KitChip
import ui.kit.KitListCard
import ui.kit.KitMenuGroup
import ui.kit.KitMenuItem
import ui.kit.KitMenuSheet
import ui.kit.KitRowButton
import ui.kit.KitRowDivider
import ui.kit.KitSection
import ui.kit.KitStatTiles
import ui.kit.KitStats
import ui.kit.KitTalkCard
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.dayLabel
import ui.theme.LorrizaAppTheme
import utils.ATTACHMENT_FILE_BASE_URL

@Composable
fun PaymentConfirmationsScreen(uiState: PaymentConfirmationsUiState, interActor: PaymentConfirmationsInterActor) {
    // Only status 0 counts as waiting, and every other value, including codes with no label below,
    // lands in done. Both filters rerun on each recomposition, so together they always cover every
    // item, and an empty items list leaves both empty.
    val waiting = uiState.items.filter { it.verifiedStatus == 0 }
    val done = uiState.items.filter { it.verifiedStatus != 0 }
    // Menu visibility is local to this composable rather than part of uiState, so it survives
    // recomposition but resets when the screen leaves composition.
    var menuOpen by remember { mutableStateOf(false) }

    ScreenLayout {
        Column(Modifier.fillMaxSize()) {
            // When canSetup is false, onMenu is null, so nothing here can set menuOpen and the
            // setup sheet never shows.
            KitTopBar(
                title = stringResource(Res.string.core_payment_confirmations),
                onBack = interActor::backPress,
                onMenu = if (uiState.canSetup) {
                    { menuOpen = true }
                } else null,
            )

            // While loading, the skeleton replaces the whole list, including the talk cards and
            // counts.
            if (uiState.isLoading) {
                LoadingSkeleton(kind = SkeletonKind.List, count = 4)
            } else {
                // weight(1f) gives the list the height left under the top bar, and the bottom
                // padding keeps the last card off the edge.
                LazyColumn(Modifier.weight(1f).fillMaxWidth(), contentPadding = PaddingValues(bottom = 24.dp)) {
                    // Role-aware talk cards and stats
                    item(key = "talk") {
                        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                            // With no items at all, one "none" card replaces the tiles. Otherwise
                            // the tiles show both counts, for example 3 waiting and 5 done.
                            if (waiting.isEmpty() && done.isEmpty()) {
                                KitTalkCard(listOf(stringResource(Res.string.pay_talk_none)))
                            } else {
                                KitStatTiles(
                                    listOf(
                                        KitStats.waiting(waiting.size, stringResource(Res.string.pay_waiting_title)),
                                        KitStats.present(done.size, stringResource(Res.string.pay_done_title)),
                                    )
                                )
                            }
                            // The check hint is only for non-students and only while something is
                            // still waiting.
                            if (!uiState.isStudent && waiting.isNotEmpty()) {
                                KitTalkCard(listOf(stringResource(Res.string.pay_talk_check)))
                            }
                            // The rule card also stays while confirmedNow is non-empty, so it
                            // still shows next to the record buttons after the last waiting proof
                            // has been confirmed.
                            if (
                                !uiState.isStudent &&
                                (waiting.isNotEmpty() || uiState.confirmedNow.isNotEmpty())
                            ) {
                                KitTalkCard(listOf(stringResource(Res.string.pay_talk_rule)))
                            }
                        }
                    }

                    // Each group is a single lazy item with a fixed key, so all of its rows
                    // compose together and are not lazily loaded one by one.
                    if (waiting.isNotEmpty()) {
                        item(key = "waiting") {
                            KitSection(stringResource(Res.string.pay_waiting_title))
                            KitListCard {
                                // A divider goes before every row but the first, so 3 proofs get 2
                                // dividers.
                                waiting.forEachIndexed { i, p ->
                                    if (i > 0) KitRowDivider()
                                    ProofRow(p, uiState, interActor)
                                }
                            }
                        }
                    }

                    if (done.isNotEmpty()) {
                        item(key = "done") {
                            KitSection(stringResource(Res.string.pay_done_title))
                            KitListCard {
                                done.forEachIndexed { i, p ->
                                    if (i > 0) KitRowDivider()
                                    ProofRow(p, uiState, interActor)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // The viewer shows whenever viewing holds a url, and dismissing it calls view(null), so
    // closing depends on the interActor clearing viewing.
    uiState.viewing?.let { url -> ImageViewerDialog(url, { interActor.view(null) }) }

    // The sheet is composed after ScreenLayout so it sits on top, and dismissing it clears the
    // local flag.
    if (menuOpen) {
        KitMenuSheet(
            groups = listOf(
                KitMenuGroup(
                    title = null,
                    items = listOf(
                        KitMenuItem(
                            Icons.Outlined.QrCode2,
                            KitTints.blue,
                            stringResource(Res.string.pay_setup),
                            stringResource(Res.string.pay_setup_hint),
                            interActor::openSetup,
                        )
                    )
                )
            ),
            onDismiss = { menuOpen = false },
        )
    }
}

/**
 * Draws one proof for either group, and what it shows depends on the proof's status and on the id
 * sets held in uiState.
 */
@Composable
private fun ProofRow(p: PaymentConfirmationWithDetails, uiState: PaymentConfirmationsUiState, interActor: PaymentConfirmationsInterActor) {
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            ProfileImage(Modifier.size(44.dp).clip(CircleShape), p.studentPic)
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(p.studentName, color = LorrizaAppTheme.colors.textColorDark, maxLines = 1, style = LorrizaAppTheme.textStyles.medium.small)
                // uploadDate is read as epoch seconds and turned into a date in the device's
                // current time zone, and a null date drops the upload label.
                val day = p.uploadDate?.let {
                    Instant.fromEpochSeconds(it).toLocalDateTime(TimeZone.currentSystemDefault()).date
                }
                // Null parts are dropped before joining: with both parts you get "batch · uploaded
                // day", with one it shows alone, and with neither the line is empty.
                Text(
                    listOfNotNull(p.batchName, day?.let { stringResource(Res.string.pay_uploaded, dayLabel(it)) })
                        .joinToString(" · "),
                    color = LorrizaAppTheme.colors.textColorLight,
                    maxLines = 1,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
                // Only 1 and 2 get a coloured label, so waiting rows and any other code show none.
                when (p.verifiedStatus) {
                    1 -> Text(stringResource(Res.string.pay_confirmed), color = LorrizaAppTheme.colors.attendanceStatusPresent, style = LorrizaAppTheme.textStyles.medium.extraSmall)
                    2 -> Text(stringResource(Res.string.pay_rejected), color = LorrizaAppTheme.colors.attendanceStatusAbsent, style = LorrizaAppTheme.textStyles.medium.extraSmall)
                }
            }
            // The screenshot's file address is both the thumbnail url and the value sent to the
            // viewer.
            NetworkImage(
                modifier = Modifier.size(56.dp).clip(RoundedCornerShape(8.dp)).clickable { interActor.view(ATTACHMENT_FILE_BASE_URL + p.screenshotFileId) },
                url = ATTACHMENT_FILE_BASE_URL + p.screenshotFileId,
            )
        }

        // A proof whose id is in uiState.sending loses its review buttons, which keeps a second
        // tap from sending another review.
        val sending = p.confirmationId in uiState.sending
        if (p.verifiedStatus == 0 && uiState.canReview && !sending) {
            // The 56.dp start padding equals the 44.dp avatar plus the 12.dp text padding, so the
            // buttons line up under the student name.
            Row(
                Modifier.padding(start = 56.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Confirm passes true and "not received" passes false to the same review call, and
                // the change of status is up to the interActor.
                KitRowButton(stringResource(Res.string.pay_confirm)) { interActor.review(p, true) }
                KitChip(stringResource(Res.string.pay_not_received), false) { interActor.review(p, false) }
            }
        }
        // This check does not look at verifiedStatus: the record button shows for any proof whose
        // id is in confirmedNow, usually next to its confirmed label in the done group.
        if (p.confirmationId in uiState.confirmedNow) {
            Row(
                Modifier.padding(start = 56.dp),
                verticalAlignment = Alignment.Top,
            ) {
                KitRowButton(stringResource(Res.string.pay_record)) { interActor.recordFee(p) }
            }
        }
    }
}
