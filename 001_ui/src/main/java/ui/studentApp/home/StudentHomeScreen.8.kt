package ui.studentApp.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ic_chart
import lorriza.composeapp.generated.resources.ic_clipboard
import lorriza.composeapp.generated.resources.ic_home
import lorriza.composeapp.generated.resources.ic_person
import lorriza.composeapp.generated.resources.ic_rupee
import lorriza.composeapp.generated.resources.st_fees_child
import lorriza.composeapp.generated.resources.st_fees_title
import lorriza.composeapp.generated.resources.st_tab_fees
import lorriza.composeapp.generated.resources.st_tab_learn
import lorriza.composeapp.generated.resources.st_tab_me
import lorriza.composeapp.generated.resources.st_tab_progress
import lorriza.composeapp.generated.resources.st_tab_today
import ui.kit.KitTopBar
import ui.kit.kitColors
import ui.kit.kitTab
import ui.kit.kitTabBar
import ui.studentApp.fees.PayOptions
import ui.studentApp.fees.StudentFeesBody
import ui.studentApp.fees.StudentFeesViewModel
import ui.studentApp.learn.StudentLearnTab
import ui.studentApp.learn.StudentLearnViewModel

@Composable
fun StudentHomeScreen(
    uiState: StudentHomeUiState,
    interActor: StudentHomeInterActor,
    initialUrgentId: String? = null,
    onUrgentHandled: () -> Unit = {},
    initialTab: Int = 0,
) {
    // Remember the language the app is currently running under. The language the user picks from
    // the picker alter this — but the parent screen re-keys the home subtree when the language
    // actually changes, so the running strings update in place instead of needing an app restart,
    // while every other screen (login, splash) keeps the original language until the next launch.
    val runningLanguage = remember { Languages.currentCode() }
    var showLanguageDialog by remember { mutableStateOf(false) }
    // Keyed on initialTab, so a new initialTab resets the selection. An index outside the enum,
    // such as -1 or 5, falls back to Today.
    var tab by remember(initialTab) {
        mutableStateOf(StudentTab.entries.getOrElse(initialTab) { StudentTab.Today })
    }
    // When an urgent class is delivered, hop to the Today tab so the bottom sheet renders over
    // Today rather than over whatever the user had open.
    androidx.compose.runtime.LaunchedEffect(initialUrgentId) {
        // This runs once per distinct id. When the id returns to null the tab stays on Today and
        // is not restored.
        if (initialUrgentId != null) tab = StudentTab.Today
    }

    Column(modifier = Modifier.fillMaxSize().background(kitColors.surface)) {
        // While an urgent id is set, Today is drawn whatever `tab` holds. This also covers the
        // first frame, before the effect above has run. The tab bar still highlights `tab`.
        val shown = if (initialUrgentId != null) StudentTab.Today else tab
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            when (shown) {
                StudentTab.Today -> HomeTab(uiState, interActor, onLanguage = { showLanguageDialog = true })
                StudentTab.Progress -> ProgressTab(uiState, interActor)
                StudentTab.Learn -> {
                    // The Learn and Fees view models are only requested while their tab is
                    // composed.
                    val learn = koinViewModel<StudentLearnViewModel>()
                    val learnState by learn.uiState.collectAsState()
                    StudentLearnTab(learnState, learn.interActor)
                }
                StudentTab.Fees -> {
                    val fees = koinViewModel<StudentFeesViewModel>()
                    val feesState by fees.uiState.collectAsState()
                    Column(modifier = Modifier.fillMaxSize()) {
                        // Parents see the child's first name in the title.
                        KitTopBar(
                            if (uiState.isParent) {
                                stringResource(
                                    Res.string.st_fees_child,
                                    uiState.studentProfile?.name?.substringBefore(' ') ?: "",
                                )
                            } else {
                                stringResource(Res.string.st_fees_title)
                            },
                            {},
                        )
                        Box(
                            modifier = Modifier.weight(1f).fillMaxWidth(),
                            contentAlignment = Alignment.TopCenter,
                        ) {
                            StudentFeesBody(feesState, fees.interActor)
                        }
                    }
                    // PayOptions comes after the Column inside the same Box, so it draws on top of
                    // the fees content.
                    PayOptions(feesState, fees.interActor)
                }
                StudentTab.Me -> MeTab(uiState, interActor, onLanguage = { showLanguageDialog = true })
            }
            // An urgent class renders as a bottom sheet above every tab, Today renders over
            // Today rather than over whatever the user had open.
            if (initialUrgentId != null) {
                // Drawn after the `when`, so it stacks over whichever tab content is shown.
                StudentUrgentSheet(uiState.secretary, uiState.urgentResults,
                    initialUrgentId, onUrgentHandled)
            }
        }
        // Hide the bottom nav while an item screen (student work category / test) is open.
        if (uiState.screen == StudentScreen.Hub) {
            kitTabBar(
                    tabs = listOf(
                        kitTab(stringResource(Res.string.st_tab_today), lorriza.composeapp.generated.resources.Res.drawable.ic_home, key = StudentTab.Today),
                        kitTab(stringResource(Res.string.st_tab_progress), lorriza.composeapp.generated.resources.Res.drawable.ic_chart, key = StudentTab.Progress),
                        kitTab(stringResource(Res.string.st_tab_learn), lorriza.composeapp.generated.resources.Res.drawable.ic_clipboard, key = StudentTab.Learn),
                        kitTab(stringResource(Res.string.st_tab_fees), lorriza.composeapp.generated.resources.Res.drawable.ic_rupee, key = StudentTab.Fees),
                        kitTab(stringResource(Res.string.st_tab_me), lorriza.composeapp.generated.resources.Res.drawable.ic_person, key = StudentTab.Me),
                    ),
                    selected = tab,
                    onSelect = { tab = it },
                )
        }
    }

    // The dialog sits outside the Column. Both Today and Me open it through the same flag.
    ui.kit.KitLanguageDialog(
        visible = showLanguageDialog,
        onDismiss = { showLanguageDialog = false },
        runningLanguage = runningLanguage,
    )
}
