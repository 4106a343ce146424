/*
 * Shows the kiosk settings intro as a fixed top bar above a scrolling list of cards: a hero card,
 * a today card with check-in counts, setup steps, after-setup steps, and two action buttons. All
 * displayed data comes from KioskIntroUiState, and every user action goes to KioskIntroInterActor.
 * The private Rows helper builds the static cards from pairs of string resources, each a title
 * with an optional hint. The only state held here is the URI handler and the formatted share text,
 * both read during composition so the click handlers can use them later.
 */
package ui.settings.kiosk

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.kiosk_share_text
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import lorriza.composeapp.generated.resources.kiosk_after1
import lorriza.composeapp.generated.resources.kiosk_after1_hint
import lorriza.composeapp.generated.resources.kiosk_after2
import lorriza.composeapp.generated.resources.kiosk_after2_hint
import lorriza.composeapp.generated.resources.kiosk_after3
import lorriza.composeapp.generated.resources.kiosk_after3_hint
import lorriza.composeapp.generated.resources.kiosk_after_title
import lorriza.composeapp.generated.resources.kiosk_checked_in
import lorriza.composeapp.generated.resources.kiosk_checked_out
import lorriza.composeapp.generated.resources.kiosk_get
import lorriza.composeapp.generated.resources.kiosk_hero_body
import lorriza.composeapp.generated.resources.kiosk_hero_title
import lorriza.composeapp.generated.resources.kiosk_last_check_in
import lorriza.composeapp.generated.resources.kiosk_send_link
import lorriza.composeapp.generated.resources.kiosk_staff_in
import lorriza.composeapp.generated.resources.kiosk_step1
import lorriza.composeapp.generated.resources.kiosk_step1_hint
import lorriza.composeapp.generated.resources.kiosk_step2
import lorriza.composeapp.generated.resources.kiosk_step2_hint
import lorriza.composeapp.generated.resources.kiosk_step3
import lorriza.composeapp.generated.resources.kiosk_step3_hint
import lorriza.composeapp.generated.resources.kiosk_steps_title
import lorriza.composeapp.generated.resources.kiosk_title
import lorriza.composeapp.generated.resources.kiosk_today_title
import org.jetbrains.compose.resources.StringResource
import ui.common.ScreenLayout
import ui.kit.KitListCard
import ui.kit.KitPrimaryButton
import ui.kit.KitRow
import ui.kit.KitSecondaryButton
import ui.kit.KitSection
import ui.kit.KitTopBar
import ui.theme.LorrizaAppTheme
import utils.epochSecondsToTime

// Intro screen of the kiosk settings: reads the URI handler and the localized share text
// (filled with the Play Store link), then lays out the content through ScreenLayout.
@Composable
fun KioskIntroScreen(
    uiState: KioskIntroUiState,
    interActor: KioskIntroInterActor,
) {
    // CompositionLocals can only be read during composition, so the handler is captured here for
    // use inside the button click lambda.
    val uriHandler = LocalUriHandler.current
    // The store link is inserted into the share text's format argument, so sendLink receives the
    // finished message and needs no resources of its own.
    val shareText =
        stringResource(
            Res.string.kiosk_share_text,
            "https://play.google.com/store/apps/details?id=lorriza.kiosk.attendance",
        )
    ScreenLayout {
        // The top bar sits outside the LazyColumn, so it stays in place while only the cards below
        // it scroll.
        Column(Modifier.fillMaxSize()) {
            KitTopBar(title = stringResource(Res.string.kiosk_title), onBack = interActor::onBackPress)
            // Spacing of 24dp separates the cards, and the 32dp bottom padding leaves room below
            // the buttons at the end of the list.
            LazyColumn(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(LorrizaAppTheme.colors.background),
                contentPadding =
                    PaddingValues(
                        top = 24.dp,
                        bottom = 32.dp,
                    ),
                verticalArrangement = Arrangement.spacedBy(24.dp),
            ) {
                // The hint is null here, so the hero body renders as a single row titled with the
                // body text and no subtitle.
                item { Rows(stringResource(Res.string.kiosk_hero_title), Res.string.kiosk_hero_body to null) }
                // Today's check-ins, once the kiosk is in use.
                if (uiState.inUse) item {
                    // This card is added only while uiState.inUse is true, so a kiosk that is not
                    // in use skips straight to the steps card.
                    KitListCard(Modifier.padding(horizontal = 16.dp)) {
                        KitSection(stringResource(Res.string.kiosk_today_title))
                        // The counts are turned into strings with templates, so a zero count shows
                        // as "0" rather than hiding the row.
                        KitRow(title = stringResource(Res.string.kiosk_checked_in), subtitle = "${uiState.studentsIn}")
                        KitRow(title = stringResource(Res.string.kiosk_checked_out), subtitle = "${uiState.studentsOut}")
                        KitRow(title = stringResource(Res.string.kiosk_staff_in), subtitle = "${uiState.staffIn}")
                        // With lastName null the row is omitted. With lastTime null the time
                        // argument becomes an empty string while the name still appears. The name
                        // fills the format argument and the subtitle.
                        uiState.lastName?.let { KitRow(title = stringResource(Res.string.kiosk_last_check_in, uiState.lastTime?.epochSecondsToTime().orEmpty(), it), subtitle = it) }
                    }
                }
                item {
                    Rows(
                        stringResource(Res.string.kiosk_steps_title),
                        Res.string.kiosk_step1 to Res.string.kiosk_step1_hint,
                        Res.string.kiosk_step2 to Res.string.kiosk_step2_hint,
                        Res.string.kiosk_step3 to Res.string.kiosk_step3_hint,
                    )
                }
                item {
                    Rows(
                        stringResource(Res.string.kiosk_after_title),
                        Res.string.kiosk_after1 to Res.string.kiosk_after1_hint,
                        Res.string.kiosk_after2 to Res.string.kiosk_after2_hint,
                        Res.string.kiosk_after3 to Res.string.kiosk_after3_hint,
                    )
                }
                item {
                    Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // shareText was resolved during composition, so the click passes the
                        // already formatted message.
                        KitPrimaryButton(stringResource(Res.string.kiosk_send_link)) { interActor.sendLink(shareText) }
                        KitSecondaryButton(stringResource(Res.string.kiosk_get)) {
                            // The interActor is told first, then the store page is opened through
                            // the platform URI handler with KIOSK_PLAY_URL.
                            interActor.openStore()
                            uriHandler.openUri(KIOSK_PLAY_URL)
                        }
                    }
                }
            }
        }
    }
}

/** A titled card of rows, each a title with an optional hint. */
@Composable
private fun Rows(title: String, vararg rows: Pair<StringResource, StringResource?>) {
    KitListCard(Modifier.padding(horizontal = 16.dp)) {
        KitSection(title)
        // Each pair becomes one row. A null hint gives a null subtitle, and forEach is inline, so
        // stringResource is still called inside this composable.
        rows.forEach { (row, hint) -> KitRow(title = stringResource(row), subtitle = hint?.let { stringResource(it) }) }
    }
}
