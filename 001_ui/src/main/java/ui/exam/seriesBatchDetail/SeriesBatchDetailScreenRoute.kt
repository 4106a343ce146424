/*
 * Two composables render one batch of one exam series. The route form builds or takes the
 * navigation arguments, gets the ViewModel from Koin with them and collects its state. The
 * stateless form draws that state and sends every tap back through the interactor. The stateless
 * form has no local state of its own, so the result-card menu's open or closed state, every
 * progress counter and the lists all come from the ViewModel's state.
 */
package ui.exam.seriesBatchDetail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.savedstate.savedState
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.result_card
import lorriza.composeapp.generated.resources.sbd_admit_cards
import lorriza.composeapp.generated.resources.sbd_each_pdf
import lorriza.composeapp.generated.resources.sbd_one_pdf
import lorriza.composeapp.generated.resources.sbd_send_to_parents
import lorriza.composeapp.generated.resources.sbd_settings
import navigation.currentNavEntry
import navigation.seriesBatchNavigationJson
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ui.kit.KitTopBar
import ui.theme.LorrizaAppTheme
import utils.DateFormat
import utils.getExamMarksString
import utils.getStringFromDate

/**
 * The route's form of [SeriesBatchDetailScreen]: one batch of one exam series, on the ViewModel
 * from Koin. [seriesId] and [batchId] name them when the route carries no arguments.
 */
@Composable
fun SeriesBatchDetailScreen(seriesId: String, batchId: String) {
    // Route arguments are used only when seriesId is blank. A non-blank seriesId always builds
    // fresh arguments under "json", and an id that doesn't parse becomes 0, so "12" and "x" give
    // series 12 and batch 0. A blank seriesId with no navigation entry also falls through to the
    // built form, with series 0.
    val args = currentNavEntry()?.arguments?.takeIf { seriesId.isBlank() }
        ?: savedState { putString("json", seriesBatchNavigationJson(seriesId.toIntOrNull() ?: 0, batchId.toIntOrNull() ?: 0)) }
    // Koin hands this SavedState to the ViewModel's constructor, so each of the two branches above
    // reaches the ViewModel in the same shape.
    val viewModel = koinViewModel<SeriesBatchDetailViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    SeriesBatchDetailScreen(uiState, viewModel.interActor)
}

/**
 * The series' exams in this batch (each opening its marks), the batch's results with ranks,
 * admit cards, and, where result cards are on, making them, their settings and sending to parents.
 */
@Composable
fun SeriesBatchDetailScreen(state: SeriesBatchDetailUiState, interActor: SeriesBatchDetailInterActor) {
    Column(Modifier.fillMaxSize()) {
        // With batchName "A", 2 of 5 exams done and no average, the subtitle reads "A · 2/5". Once
        // avgMarks is set, " · avg/max" is appended, with both numbers formatted by
        // getExamMarksString.
        KitTopBar(
            title = state.seriesName,
            onBack = interActor::backPress,
            subtitle = state.batchName + " · ${state.doneExams}/${state.totalExams}" +
                (state.avgMarks?.let { " · ${getExamMarksString(it)}/${getExamMarksString(state.maxMarks)}" } ?: ""),
            actions = {
                TextButton(onClick = interActor::generateAdmitCards, enabled = state.admitCardsProgress == null) {
                    // The button is enabled only while admitCardsProgress is null, so a run can't
                    // be started again while its counter shows. A pair such as (3, 10) appends "
                    // 3/10" to the label.
                    Text(stringResource(Res.string.sbd_admit_cards) + (state.admitCardsProgress?.let { " ${it.first}/${it.second}" } ?: ""))
                }
                if (state.resultCardOn) TextButton(onClick = { interActor.showResultCardMenu(!state.resultCardMenu) }) {
                    // This button is shown only when resultCardOn is set. It passes the negation
                    // of resultCardMenu, so each tap opens or closes the menu row below.
                    Text(stringResource(Res.string.result_card) + (state.resultCardsProgress?.let { " ${it.first}/${it.second}" } ?: ""))
                }
            },
        )
        // This row is drawn only while the menu flag in state is true, and it pushes the grid
        // down.
        if (state.resultCardMenu) Row(Modifier.padding(horizontal = 8.dp)) {
            // The Boolean picks between the one-PDF label's action (true) and the each-PDF label's
            // action (false) in makeResultCards.
            TextButton(onClick = { interActor.makeResultCards(true) }) { Text(stringResource(Res.string.sbd_one_pdf)) }
            TextButton(onClick = { interActor.makeResultCards(false) }) { Text(stringResource(Res.string.sbd_each_pdf)) }
            TextButton(onClick = interActor::openResultCardSettings) { Text(stringResource(Res.string.sbd_settings)) }
            TextButton(onClick = interActor::sendToParents) { Text(stringResource(Res.string.sbd_send_to_parents)) }
        }
        // The grid has a single fixed column, so the headers, exam rows, result rows and footer
        // stack as one list.
        LazyVerticalGrid(GridCells.Fixed(1), Modifier.fillMaxSize()) {
            item(content = getAcademicsSeriesExamsHeader)
            if (state.examCards.isEmpty()) item(content = getAcademicsSeriesExamsEmptyState)
            // Rows are keyed by examContainerId, and keys in a lazy grid must be unique. Tapping a
            // row opens that exam by the same id.
            items(state.examCards, key = { it.examContainerId }) { card ->
                Column(Modifier.fillMaxWidth().clickable { interActor.navigateToExamView(card.examContainerId) }.padding(horizontal = 16.dp, vertical = 8.dp)) {
                    Text(card.examTopic, color = LorrizaAppTheme.colors.textColorDark)
                    // Each line shows the exam date as DD_MM_YYYY, then the max marks, then
                    // marksEnteredCount over presentCount.
                    Text(
                        "${getStringFromDate(card.examDate, DateFormat.DD_MM_YYYY)} · ${getExamMarksString(card.examMaxMarks)} · ${card.marksEnteredCount}/${card.presentCount}",
                        color = LorrizaAppTheme.colors.textColorLight,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    )
                }
            }
            item(content = getAcademicsSeriesExamResultsHeader)
            val results = state.results
            // Only a null results shows the empty state. A non-null result whose student list is
            // empty shows the headers and footer with no rows between them.
            if (results == null) item(content = getAcademicsSeriesExamResultsEmptyState)
            else items(results.students) { st ->
                Text(
                    listOfNotNull(st.rank?.toString(), st.first.studentName).joinToString(". ") + " · " +
                        st.cells.joinToString(" | ") + " · " + (st.total?.let(::getExamMarksString) ?: "-") + "/" + getExamMarksString(st.outOf),
                    Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                    color = LorrizaAppTheme.colors.textColorDark,
                )
            }
            item(content = getAcademicsSeriesExamResultsFooter)
        }
    }
}
