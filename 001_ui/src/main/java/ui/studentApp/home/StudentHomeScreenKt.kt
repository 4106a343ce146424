/*
 * Renders the body of the student home screen for whichever tab is selected. StudentTabWrapper
 * sets LocalInTab to true for its subtree and passes everything on to StudentTabContent, which
 * picks a composable by StudentTab. Today, Progress and Me read the home uiState and send events
 * to the home interActor. Learn and Fees collect state from their own view models and send events
 * to those models' interActors. The caller's showLanguageDialog state is shared, and both Today
 * and Me only ever set it to true.
 */
package ui.studentApp.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.auth_call_institute
import lorriza.composeapp.generated.resources.auth_create_account
import lorriza.composeapp.generated.resources.language
import lorriza.composeapp.generated.resources.log_out
import lorriza.composeapp.generated.resources.sh_me_rate_app
import lorriza.composeapp.generated.resources.st_fees_child
import lorriza.composeapp.generated.resources.st_fees_title
import lorriza.composeapp.generated.resources.student_app_change_account
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import platform.NetworkStatus
import ui.kit.KitListCard
import ui.kit.KitRow
import ui.kit.KitRowDivider
import ui.kit.KitTopBar
import ui.studentApp.fees.PayOptions
import ui.studentApp.fees.StudentFeesBody
import ui.studentApp.fees.StudentFeesViewModel
import ui.studentApp.learn.StudentLearnTab
import ui.studentApp.learn.StudentLearnViewModel
import ui.theme.LorrizaAppTheme
import ui.kit.LocalInTab as localInTab
import utils.User

// Wraps the content of the shown tab so that nested components know they are inside a tab.
@Composable
internal fun StudentTabWrapper(
    uiState: StudentHomeUiState,
    interActor: StudentHomeInterActor,
    showLanguageDialog: MutableState<Boolean>,
    shown: StudentTab,
) {
    CompositionLocalProvider(localInTab provides true) {
        StudentTabContent(shown, uiState, interActor, showLanguageDialog)
    }
}

/**
 * StudentTab.valueOf needs an exact constant name: "Fees" resolves, but "fees" or an unknown
 * string throws IllegalArgumentException before the interActor is called.
 */
internal fun onTabSelectedByName(interActor: StudentHomeInterActor, it: String) {
    interActor.onTabSelected(StudentTab.valueOf(it))
}

internal fun onAccountSelected(interActor: StudentHomeInterActor, it: User) {
    interActor.onAccountSelected(it)
}

internal fun onRemoveAccountClicked(interActor: StudentHomeInterActor, it: User) {
    interActor.onRemoveAccountClicked(it)
}

// The content of one tab. The Learn and Fees view models are only requested while their tab is
// composed.
@Composable
private fun StudentTabContent(
    shown: StudentTab,
    uiState: StudentHomeUiState,
    interActor: StudentHomeInterActor,
    showLanguageDialog: MutableState<Boolean>,
) {
    when (shown) {
        StudentTab.Today -> {
            // Collecting inside the Today branch keeps the offline subscription alive only while
            // Today is shown; the State itself is passed down so homeTabContent can read its
            // current value.
            val offline = NetworkStatus.offline.collectAsState()
            LazyColumn(Modifier.fillMaxSize()) {
                homeTabContent(
                    uiState, uiState.studentProfile, uiState.attendanceRewards, interActor,
                    { showLanguageDialog.value = true },
                    Modifier.padding(horizontal = 16.dp).padding(top = 12.dp), offline,
                )
            }
        }
        StudentTab.Progress -> ProgressTab(uiState, interActor)
        StudentTab.Learn -> {
            val learn = koinViewModel<StudentLearnViewModel>()
            // The by delegate reads the State's value, so each new emission from the learn view
            // model recomposes this branch with the fresh state.
            val learnState by learn.uiState.collectAsState()
            StudentLearnTab(learnState, learn.interActor)
        }
        StudentTab.Fees -> {
            val fees = koinViewModel<StudentFeesViewModel>()
            val feesState by fees.uiState.collectAsState()
            Column(Modifier.fillMaxSize()) {
                // Parents see the child's first name in the title.
                KitTopBar(
                    if (uiState.isParent) {
                        // substringBefore(' ') keeps the text before the first space, so "First
                        // Last" gives "First" and a single-word name is kept whole; a missing
                        // profile or name gives "".
                        stringResource(Res.string.st_fees_child, uiState.studentProfile?.name?.substringBefore(' ') ?: "")
                    } else {
                        stringResource(Res.string.st_fees_title)
                    },
                    {},
                )
                // weight(1f) gives the fees body all the height left under the top bar, so the bar
                // stays fixed while the body fills the rest of the Column.
                Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                    StudentFeesBody(feesState, fees.interActor)
                }
            }
            // PayOptions sits outside the Column as a sibling in the caller's layout, so it is not
            // part of the weighted column; it shares the same feesState and fees interActor as the
            // body.
            PayOptions(feesState, fees.interActor)
        }
        // onLanguage only raises the shared flag; the dialog appears wherever the caller reads
        // showLanguageDialog.
        StudentTab.Me -> MeTab(uiState, interActor, onLanguage = { showLanguageDialog.value = true })
    }
}

// The Me tab: who is signed in, and the account, language, institute and logout actions.
@Composable
private fun MeTab(uiState: StudentHomeUiState, interActor: StudentHomeInterActor, onLanguage: () -> Unit) {
    val profile = uiState.studentProfile
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp)) {
        item {
            // A null profile shows empty texts instead of dropping the rows, so the list keeps the
            // same structure while the profile loads.
            Text(profile?.name ?: "", color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.regular)
            Text(profile?.instituteName ?: "", color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.normal.small)
        }
        item {
            KitListCard(Modifier.padding(top = 12.dp)) {
                // These method references bind to the interActor passed in at this composition, so
                // each row calls that instance directly.
                KitRow(stringResource(Res.string.student_app_change_account), onClick = interActor::onAccountChangeClicked)
                KitRowDivider()
                KitRow(stringResource(Res.string.language), onClick = onLanguage)
                KitRowDivider()
                KitRow(stringResource(Res.string.auth_call_institute), onClick = interActor::onCallInstitute)
                KitRowDivider()
                KitRow(stringResource(Res.string.sh_me_rate_app), onClick = interActor::onRateApp)
                KitRowDivider()
                KitRow(stringResource(Res.string.auth_create_account), onClick = interActor::createOwnAccount)
                KitRowDivider()
                // The logout row does not sign out itself: it calls onLogoutConfirmation with true
                // and leaves the next step to the interActor.
                KitRow(stringResource(Res.string.log_out), onClick = { interActor.onLogoutConfirmation(true) })
            }
        }
    }
}
