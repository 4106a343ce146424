/*
 * Renders the sign-in welcome screen from a WelcomeUiState and sends user actions back through a
 * WelcomeInterActor. WelcomeScreen first emits an optional form modal and a saved-accounts sheet,
 * driven by activeForm and accountsOpen, then the main centred card. The card shows an error alert
 * when one is set, then either a saved-accounts row or the sign-in entry, chosen by whether
 * accounts is empty. The row calls openAccounts(true), and the sheet is drawn only while
 * uiState.accountsOpen is true.
 */
package ui.startUp.welcome

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.FactCheck
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.School
import androidx.compose.material.icons.outlined.WorkspacePremium
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.compose.LocalPlatformContext
import coil3.request.ImageRequest
import coil3.request.crossfade
import navigation.AppScreens
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.app_name
import lorriza.composeapp.generated.resources.onb_admin
import lorriza.composeapp.generated.resources.onb_admin_hint
import lorriza.composeapp.generated.resources.onb_code_hint
import lorriza.composeapp.generated.resources.onb_pill_admin
import lorriza.composeapp.generated.resources.onb_pill_family
import lorriza.composeapp.generated.resources.onb_pill_staff
import lorriza.composeapp.generated.resources.onb_saved_many
import lorriza.composeapp.generated.resources.onb_saved_one
import lorriza.composeapp.generated.resources.onb_saved_title
import lorriza.composeapp.generated.resources.onb_staff
import lorriza.composeapp.generated.resources.onb_student
import lorriza.composeapp.generated.resources.onb_subtitle
import lorriza.composeapp.generated.resources.sign_in_title
import ui.kit.KitFeature
import ui.kit.KitIconSquare
import ui.kit.KitInlineAlert
import ui.kit.KitListCard
import ui.kit.KitPill
import ui.kit.KitRow
import ui.kit.KitRowDivider
import ui.kit.KitTint
import ui.kit.KitTints

/**
 * Holds no state of its own: what is drawn depends only on uiState, and every tap is handed to
 * interActor, so changing the screen means changing the state it receives.
 */
@Composable
fun WelcomeScreen(
    interActor: WelcomeInterActor,
    uiState: WelcomeUiState
) {

    // Read once per composition and used only as the tint of the logo feature in the header.
    val brand = AppColors.current().brandMark

    // ── Form modal (typed in place; no route change) ───────────────────────
    uiState.activeForm?.let { form ->
        FormModal(form = form, uiState = uiState, interActor = interActor)
    }

    // ── Saved accounts (fast re-entry; multiple accounts possible) ─────────
    if (uiState.accountsOpen) {
        // This sheet and the SavedAccounts row read the same accounts list. The row opens the
        // sheet through openAccounts(true).
        SavedAccountsSheet(
            accounts = uiState.accounts,
            interActor = interActor
        )
    }

    // The card and the version label are both children of this full-screen Box; only the card is
    // centred, through align on its own modifier.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {

        CardScreen(
            modifier = Modifier.align(Alignment.Center),
            header = {
                HeaderBlock(
                    logo = {
                        KitFeature(
                            icon = LorriZaIcons.School,
                            title = stringResource(Res.string.app_name),
                            tint = brand
                        )
                    },
                    title = stringResource(Res.string.sign_in_title),
                    subtitle = stringResource(Res.string.onb_subtitle)
                )
            }
        ) {


            // A null error draws nothing; a non-null one sits above whichever content branch
            // follows.
            uiState.error?.let {
                KitInlineAlert(t = it)
            }

            // This check is what keeps SavedAccounts safe, because that function reads
            // accounts.first(). An empty list falls through to SignIn instead.
            if (uiState.accounts.isNotEmpty()) {
                SavedAccounts(
                    accounts = uiState.accounts,
                    interActor = interActor
                )
            } else {
                SignIn(interActor = interActor)
            }

        }

        // Emitted after CardScreen in the same Box, so it is drawn above the card wherever the two
        // overlap.
        AppVersionLabel()
    }
}

/**
 * Collapses the whole accounts list into a single tappable row that names only the first account.
 * With one account the subtitle uses onb_saved_one with that name. With three accounts it uses
 * onb_saved_many with the first name and 2, the count of the other accounts.
 */
@Composable
private fun SavedAccounts(
    accounts: List<User>,
    interActor: WelcomeInterActor
) {
    // accounts.first() throws on an empty list, so this must only be called with at least one
    // account. WelcomeScreen only calls it when accounts is non-empty.
    val first = accounts.first().name
    // The avatar shows only the first account. A null imageUrl leaves the icon slot empty. The URL
    // serves as both the memory and the disk cache key, and the empty onError means a failed load
    // also leaves the slot blank.
    KitListCard {
        KitRow(
            title = stringResource(Res.string.onb_saved_title),
            subtitle = if (accounts.size == 1) stringResource(
                Res.string.onb_saved_one,
                first
            )
            else stringResource(
                Res.string.onb_saved_many,
                first,
                accounts.size - 1
            ),
            icon = {
                val account = accounts.first()
                if (account.imageUrl != null)
                    AsyncImage(
                        model = ImageRequest.Builder(LocalPlatformContext.current)
                            .data(account.imageUrl).memoryCacheKey(account.imageUrl)
                            .diskCacheKey(account.imageUrl).crossfade(true).build(),
                        imageLoader = rememberLocalImageLoader(),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        onError = { },
                    )
            },
            trailing = { GoArrow() },
            onClick = { interActor.openAccounts(true) }
        )
    }
}

/**
 * The auto-mirrored arrow flips direction in right-to-left layouts. It has no content description,
 * so the row's own text is what describes the action.
 */
@Composable
private fun GoArrow() {
    Icon(
        imageVector = Icons.AutoMirrored.Outlined.KeyboardArrowRight,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
