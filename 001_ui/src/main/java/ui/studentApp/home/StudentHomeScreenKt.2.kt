/*
 * Builds the student home screen from a ready-made UI state. The shown tab's content fills the
 * space above, with an optional demo strip and a bottom bar below it, and an account-switching
 * sheet can overlay everything. Tab content is handed to StudentTabWrapper inside a crossfade. Bar
 * selections and account-sheet actions are forwarded to the interactor. The caller owns the tab
 * list, the current tab and the language-dialog flag; this function only reads them and passes the
 * flag through.
 */
package ui.studentApp.home

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.LocalFireDepartment
import androidx.compose.material.icons.outlined.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.sh_tab_me
import lorriza.composeapp.generated.resources.st_tab_fees
import lorriza.composeapp.generated.resources.st_tab_learn
import lorriza.composeapp.generated.resources.st_tab_progress
import lorriza.composeapp.generated.resources.st_tab_today
import ui.common.ChangeAccountSheet
import ui.common.DemoStrip
import ui.kit.KitBarItem
import ui.kit.KitBottomBar
import ui.kit.TapMove
import utils.User

@Composable
internal fun StudentHomeScreenContent(
    uiState: StudentHomeUiState,
    interActor: StudentHomeInterActor,
    tab: StudentTab,
    tabs: List<StudentTab>,
    showLanguageDialog: MutableState<Boolean>,
) {
    // weight(1f) makes the stage take all the height left after the demo strip and bottom bar are
    // measured at their natural size.
    Column(modifier = Modifier.fillMaxSize()) {
        // ── Stage ────────────────────────────────────────────────
        Box(
            Modifier
                .weight(1f)
                .fillMaxWidth(), contentAlignment = Alignment.TopStart
        ) {
            // Crossfade is keyed on tab, so for 300 ms both the outgoing and incoming tabs are
            // composed, each through StudentTabWrapper with the same current uiState.
            Crossfade(targetState = tab, animationSpec = tween(300)) { shown ->
                StudentTabWrapper(uiState, interActor, showLanguageDialog, shown)
            }
        }

        // ── Demo strip (all tabs except Today) ──────────────
        if (tab != StudentTab.Today) {
            // The strip is shown on every tab except Today, and receives only the createOwnAccount
            // callback rather than the whole interactor.
            DemoStrip(interActor::createOwnAccount)
        }

        // ── Bottom bar ──────────────────────────────────────
        if (tabs.size > 1) {
            // With a single tab the bar is dropped and the stage gets the full height. Each item's
            // id is the enum name, which is also the string compared with selectedId and passed
            // back through onSelect, so the highlight only works when tab is one of tabs.
            KitBottomBar(
                items = tabs.map { t ->
                    when (t) {
                        // Each tab gets its own tap animation; Learn and Me pass none, so they
                        // fall back to KitBarItem's default.
                        StudentTab.Today -> KitBarItem(
                            t.name,
                            Icons.Outlined.Home,
                            stringResource(Res.string.st_tab_today),
                            TapMove.Bounce
                        )

                        StudentTab.Progress -> KitBarItem(
                            t.name,
                            Icons.Outlined.LocalFireDepartment,
                            stringResource(Res.string.st_tab_progress),
                            TapMove.Flicker
                        )

                        StudentTab.Learn -> KitBarItem(
                            t.name,
                            Icons.AutoMirrored.Outlined.MenuBook,
                            stringResource(Res.string.st_tab_learn)
                        )

                        StudentTab.Fees -> KitBarItem(
                            t.name,
                            Icons.Outlined.AccountBalanceWallet,
                            stringResource(Res.string.st_tab_fees),
                            TapMove.Flip
                        )

                        StudentTab.Me -> KitBarItem(
                            t.name,
                            Icons.Outlined.Person,
                            stringResource(Res.string.sh_tab_me)
                        )
                    }
                },
                selectedId = tab.name,
                onSelect = { label ->
                    onTabSelectedByName(interActor, label)
                },
            )
        }
    }

    // The sheet needs both the flag and a profile; with a null profile it stays hidden even when
    // showAccountSheet is true.
    if (uiState.showAccountSheet && uiState.studentProfile != null) {
        // Selecting and removing an account go through helper functions, while dismissing and
        // adding a profile call the interactor directly.
        ChangeAccountSheet(
            users = uiState.availableUsers,
            currentUser = User.StudentUser(uiState.studentProfile),
            onSelectUser = { onAccountSelected(interActor, it) },
            onRemoveUser = { onRemoveAccountClicked(interActor, it) },
            onDismiss = { interActor.onDismissAccountSheet() },
            onAddNewProfile = { interActor.onAddNewAccountClicked() },
        )
    }
}
