/*
 * Builds the settings tab. SettingsTab gets the settings and profile view models from Koin,
 * collects their state and passes current values and interactors to SettingsScreen, then adds
 * SettingDialogs and, while sheetOpen is set, ProfileSheet. SettingsScreen keeps a search query
 * and two sheet flags, filters the setting groups' rows by the query and hands everything to
 * SettingsScreenBody inside ScreenLayout.
 */
package ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.foundation.lazy.LazyListScope
import org.koin.compose.viewmodel.koinViewModel
import ui.applock.AppLockSheet
import ui.common.ScreenLayout

@Composable
internal fun SettingsTab(
    top: LazyListScope.() -> Unit = {},
) {
    val settingsVm = koinViewModel<SettingsViewModel>()
    // collectAsState recomposes the tab whenever the view model emits a new state.
    val settings = settingsVm.uiState.collectAsState()

    val profileVm = koinViewModel<ProfileViewModel>()
    val profile = profileVm.uiState.collectAsState()

    SettingsScreen(
        uiState = settings.value,
        interActor = settingsVm.interActor,
        profile = profile.value,
        profileInterActor = profileVm.interActor,
        top = top,
    )
    SettingDialogs(uiState = settings.value, interActor = settingsVm.interActor)

    if (profile.value.sheetOpen) {
        ProfileSheet(
            profile = profile.value,
            interActor = profileVm.interActor,
        )
    }
}

@Composable
internal fun SettingsScreen(
    uiState: SettingsUiState,
    interActor: SettingsInterActor,
    profile: ProfileUiState,
    profileInterActor: ProfileInterActor,
    top: LazyListScope.() -> Unit = {},
) {
    // rememberSaveable keeps the query across configuration changes, while the sheet flags below
    // use plain remember and reset to closed.
    val query = rememberSaveable { mutableStateOf("") }
    val formLinksOpen = remember { mutableStateOf(false) }
    val appLockOpen = remember { mutableStateOf(false) }

    // These lambdas only raise the flags; the sheets are drawn at the end of this function.
    val onFormLinksClick = { formLinksOpen.value = true }
    val onAppLockClick = { appLockOpen.value = true }
    val groups = settingGroups(
        uiState = uiState,
        interActor = interActor,
        onFormLinks = onFormLinksClick,
        onAppLock = onAppLockClick,
    )

    // Trimming makes an all-space query count as empty, so matches stays empty; " wifi " searches
    // for "wifi".
    val q = query.value.trim()
    // Rows whose title or hint contains the query, paired with their group.
    val matches = if (q.isEmpty()) emptyList() else groups.flatMap { g ->
        g.rows
            .filter { it.title.contains(q, ignoreCase = true) || it.hint.contains(q, ignoreCase = true) }
            .map { g to it }
    }

    ScreenLayout {
        SettingsScreenBody(
            interActor = interActor,
            profile = profile,
            profileInterActor = profileInterActor,
            q = q,
            top = top,
            queryState = query,
            matches = matches,
            groups = groups,
            uiState = uiState,
        )
    }
    // Each onDismiss clears its flag, so a later row click can reopen the sheet.
    if (formLinksOpen.value) {
        FormLinksSheet(onDismiss = { formLinksOpen.value = false })
    }
    if (appLockOpen.value) {
        AppLockSheet(onDismiss = { appLockOpen.value = false })
    }
}
