package ui.studentApp.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import ui.kit.LocalInTab as localInTab
import utils.User

// Wraps the content of the shown tab so that nested components know they are inside a tab.
@Composable
private fun StudentTabWrapper(
    uiState: StudentHomeUiState,
    interActor: StudentHomeInterActor,
    showLanguageDialog: MutableState<Boolean>,
    shown: StudentTab,
) {
    // The true value holds only inside this block; composables outside it keep the outer value.
    CompositionLocalProvider(localInTab provides true) {
        StudentTabContent(shown, uiState, interActor, showLanguageDialog)
    }
}

private fun onTabSelectedByName(interActor: StudentHomeInterActor, it: String) {
    // valueOf needs the exact constant name and throws IllegalArgumentException otherwise, so the
    // string must come from a StudentTab name.
    interActor.onTabSelected(StudentTab.valueOf(it))
}

private fun onAccountSelected(interActor: StudentHomeInterActor, it: User) {
    interActor.onAccountSelected(it)
}

private fun onRemoveAccountClicked(interActor: StudentHomeInterActor, it: User) {
    interActor.onRemoveAccountClicked(it)
}
