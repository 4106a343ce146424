/*
 * Builds the wide layout of a kiosk intro screen from a KioskIntroUiState, with most blocks
 * switched by its inUse flag. WideGroups stacks two KitWideGroup blocks: first the in-use status
 * or the pitch, then the steps, an after-setup list card and the action buttons. Button taps go to
 * KioskIntroInterActor. The get button also opens a store page through the UriHandler, and the
 * send-link button passes on the caller's shareText.
 */
package ui.settings.kiosk

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.unit.dp
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.kiosk_add_another
import lorriza.composeapp.generated.resources.kiosk_after_title
import lorriza.composeapp.generated.resources.kiosk_get
import lorriza.composeapp.generated.resources.kiosk_pill_in_use
import lorriza.composeapp.generated.resources.kiosk_send_link
import lorriza.composeapp.generated.resources.kiosk_steps_title
import ui.kit.KitPill
import ui.kit.KitPrimaryButton
import ui.kit.KitSecondaryButton
import ui.kit.KitSection
import ui.kit.KitListCard
import ui.kit.KitTints
import ui.kit.KitWideGroup
import ui.kit.clockLabel

/** Epoch seconds → clock label in the device zone. */
private fun timeOf(epochSeconds: Long): String {
    // Converts to wall-clock time in the device's current zone, read at call time, so the label
    // follows any zone change.
    val t = Instant.fromEpochSeconds(epochSeconds)
        .toLocalDateTime(TimeZone.currentSystemDefault())
    // Passes minutes since midnight: 14:05 gives 14*60+5 = 845, and seconds are dropped.
    return clockLabel(t.hour * 60 + t.minute)
}

@Composable
private fun RowScope.InUsePill(uiState: KioskIntroUiState) {
    // When inUse is false nothing is emitted, so the padding is not applied either.
    if (uiState.inUse) KitPill(
        text = stringResource(Res.string.kiosk_pill_in_use),
        color = KitTints.green,
        modifier = Modifier.padding(end = 12.dp),
    )
}

@Composable
private fun ColumnScope.InUseOrPitch(uiState: KioskIntroUiState) {
    if (uiState.inUse) InUse(uiState) else Pitch()
}

@Composable
private fun ColumnScope.WideActions(
    uiState: KioskIntroUiState,
    interActor: KioskIntroInterActor,
    uriHandler: UriHandler,
    shareText: String,
) {
    // The heading changes with inUse, but the steps below it are shown in both cases.
    KitSection(
        stringResource(if (uiState.inUse) Res.string.kiosk_add_another else Res.string.kiosk_steps_title)
    )
    Steps()

    // The after-setup card and the get button both appear only while the kiosk is not in use.
    if (!uiState.inUse) {
        KitSection(stringResource(Res.string.kiosk_after_title))
        KitListCard(
            rows = {
                listCardContent()
            },
        )
    }

    Column(
        modifier = Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Each click lambda is remembered with its captured values as keys, so it is rebuilt only
        // when one of them changes.
        if (!uiState.inUse) KitPrimaryButton(
            text = stringResource(Res.string.kiosk_get),
            onClick = remember(interActor, uriHandler) {
                {
                    // openStore runs before openUri, so the interactor is notified even if opening
                    // the page then fails.
                    interActor.openStore()
                    uriHandler.openUri("https://play.google.com/store/apps/details?id=lorriza.kiosk.attendance")
                }
            }
        )
        KitSecondaryButton(
            text = stringResource(Res.string.kiosk_send_link),
            onClick = remember(interActor, shareText) { { interActor.sendLink(shareText) } },
        )
    }
}

/** Wide groups: the in-use status or the pitch, then the steps and actions. */
@Composable
private fun WideGroups(
    uiState: KioskIntroUiState,
    interActor: KioskIntroInterActor,
    uriHandler: UriHandler,
    shareText: String,
) {
    // The order of these groups sets their order on screen.
    KitWideGroup {
        InUseOrPitch(uiState = uiState)
    }
    KitWideGroup {
        WideActions(uiState, interActor, uriHandler, shareText)
    }
}
