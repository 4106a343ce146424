/*
 * Draws the exams list. The route entry gets ExamsViewModel from Koin and passes its state and
 * interActor to the stateless ExamsScreen. From top to bottom, the screen shows a top bar, two
 * optional button rows (the school-results menu and the create choice), and a batch filter. Below
 * these comes a lazy list of series cards followed by exam rows, with the add-series dialog and a
 * delete confirmation at the foot. Every tap goes to ExamsInterActor, and the next ExamsUiState
 * decides what opens, expands or is lit.
 */
package ui.exam

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.domain.useCaseModel.ExamCardItem
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add_exam_series
import lorriza.composeapp.generated.resources.all
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.edit
import lorriza.composeapp.generated.resources.exam
import lorriza.composeapp.generated.resources.exams
import lorriza.composeapp.generated.resources.exam_series
import lorriza.composeapp.generated.resources.exam_menu_download
import lorriza.composeapp.generated.resources.ok
import lorriza.composeapp.generated.resources.print
import lorriza.composeapp.generated.resources.result_card
import lorriza.composeapp.generated.resources.exams_marks_patterns
import lorriza.composeapp.generated.resources.exams_new
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import ui.exam.examList.commonUi.AddExamSeriesDialog
import ui.exam.examList.model.SeriesCardData
import ui.kit.KitTopBar
import ui.theme.LorrizaAppTheme
import utils.DateFormat
import utils.getExamMarksString
import utils.getStringFromDate

/** The route's form of [ExamsScreen]: the exams list on the ViewModel from Koin. */
@Composable
fun ExamsScreen() {
    // The ViewModel is created here without any parameters, so no navigation arguments reach it.
    val viewModel = koinViewModel<ExamsViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    ExamsScreen(uiState, viewModel.interActor)
}

/**
 * The exams and exam series: a batch filter, the series cards (each opening its batches), the
 * exams (each opening marks entry or its results), creating an exam or a series, and the school
 * results menu where that mode is on.
 */
@Composable
fun ExamsScreen(state: ExamsUiState, interActor: ExamsInterActor) {
    Column(Modifier.fillMaxSize()) {
        // The result-card button toggles the school menu by passing the opposite of schoolMenu.
        // The new-exam button appears only with canCreate.
        KitTopBar(
            title = stringResource(Res.string.exams),
            onBack = BackPressAction(interActor),
            actions = {
                if (state.schoolResults) TextButton(onClick = { interActor.showSchoolMenu(!state.schoolMenu) }) {
                    Text(stringResource(Res.string.result_card))
                }
                if (state.canCreate) TextButton(onClick = CreateAction(interActor)) { Text(stringResource(Res.string.exams_new)) }
            },
        )
        // The school menu row appears under the top bar only while schoolMenu is true.
        if (state.schoolMenu) Row(Modifier.padding(horizontal = 8.dp)) {
            TextButton(onClick = interActor::openPatterns) { Text(stringResource(Res.string.exams_marks_patterns)) }
            TextButton(onClick = interActor::openResultCard) { Text(stringResource(Res.string.result_card)) }
            TextButton(onClick = interActor::printResultCards) { Text(stringResource(Res.string.print)) }
        }
        // The create choice offers a plain exam or a new series. editSeries(null) is the
        // new-series case, whereas a card's edit button passes its own seriesId.
        if (state.showCreateChoice) Row(Modifier.padding(horizontal = 8.dp)) {
            TextButton(onClick = interActor::newExam) { Text(stringResource(Res.string.exam)) }
            TextButton(onClick = { interActor.editSeries(null) }) { Text(stringResource(Res.string.add_exam_series)) }
            TextButton(onClick = interActor::dismissCreateChoice) { Text(stringResource(Res.string.cancel)) }
        }
        // The "All" chip passes null to selectBatch and is lit when batchId is null. The row
        // scrolls sideways when the batches overflow it.
        Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 8.dp)) {
            BatchChip(stringResource(Res.string.all), state.batchId == null) { interActor.selectBatch(null) }
            state.batches.forEach { b -> BatchChip(b.batchName, state.batchId == b.batchId) { interActor.selectBatch(b.batchId) } }
        }
        // weight(1f) gives the list the leftover height, so the rows and dialog below it stay on
        // screen. While loading, only a centred spinner is shown.
        Box(Modifier.weight(1f).fillMaxWidth()) {
            if (state.isLoading) CircularProgressIndicator(Modifier.align(Alignment.Center))
            else LazyColumn(Modifier.fillMaxSize()) {
                // A heading appears only above a non-empty section. The "s" and "e" key prefixes
                // keep series 4 ("s4") and exam 4 ("e4") from clashing as lazy-list keys.
                if (state.seriesCards.isNotEmpty()) item { Heading(stringResource(Res.string.exam_series)) }
                items(state.seriesCards, key = { "s" + it.seriesId }) { card -> SeriesCard(card, state, interActor) }
                if (state.exams.isNotEmpty()) item { Heading(stringResource(Res.string.exams)) }
                items(state.exams, key = { "e" + it.examContainerId }) { exam -> ExamRow(exam, state, interActor) }
            }
        }
        // The add-series dialog is shown whenever addSeries holds a value, and it reports through
        // its own interActor.
        state.addSeries?.let { AddExamSeriesDialog(it, interActor.addSeriesInterActor) }
        // A non-null deleteSeriesId opens an inline confirm. Cancel passes null to
        // askDeleteSeries. OK calls deleteSeries with no id, so the pending series in state is the
        // one meant.
        if (state.deleteSeriesId != null) Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(Res.string.delete) + " · " + stringResource(Res.string.exam_series), Modifier.weight(1f))
            TextButton(onClick = { interActor.askDeleteSeries(null) }) { Text(stringResource(Res.string.cancel)) }
            TextButton(onClick = interActor::deleteSeries) { Text(stringResource(Res.string.ok)) }
        }
    }
}

/**
 * A batch filter entry drawn as a text button. Only its colour marks it as selected.
 */
@Composable
private fun BatchChip(text: String, selected: Boolean, onClick: () -> Unit) {
    TextButton(onClick = onClick) {
        Text(text, color = if (selected) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.textColorLight)
    }
}

/**
 * A section title, upper-cased with Kotlin's locale-invariant uppercase().
 */
@Composable
private fun Heading(text: String) {
    Text(
        text.uppercase(),
        Modifier.padding(start = 16.dp, top = 12.dp, bottom = 4.dp),
        color = LorrizaAppTheme.colors.textColorMedium,
        style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
    )
}

/**
 * A tap on the card calls toggleSeries. Only the card whose seriesId equals expandedSeries shows
 * its batches and actions, so at most one card is open at a time.
 */
@Composable
private fun SeriesCard(card: SeriesCardData, state: ExamsUiState, interActor: ExamsInterActor) {
    Column(Modifier.fillMaxWidth().clickable { interActor.toggleSeries(card.seriesId) }.padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(card.seriesName, color = LorrizaAppTheme.colors.textColorDark)
        // Null dates are dropped before joining, so a lone date shows without the dash. With
        // neither date, the line begins with the separator, as in " · 3 · 5".
        Text(
            listOfNotNull(card.startDate, card.endDate).joinToString(" – ") { getStringFromDate(it, DateFormat.DD_MM_YYYY) } +
                " · ${card.totalBatches} · ${card.totalExams}",
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
        )
        if (state.expandedSeries == card.seriesId) {
            // Each batch line shows doneExams/totalExams. The average over max marks is added only
            // when avgMarks is not null, and a tap opens that batch within the series.
            card.batches.forEach { b ->
                Text(
                    "${b.batchName} · ${b.doneExams}/${b.totalExams}" + (b.avgMarks?.let { " · ${getExamMarksString(it)}/${getExamMarksString(b.maxMarks)}" } ?: ""),
                    Modifier.fillMaxWidth().clickable { interActor.openSeriesBatch(card.seriesId, b.batchId) }.padding(8.dp),
                    color = LorrizaAppTheme.colors.textColorDark,
                )
            }
            Row {
                // Download is disabled while a document is being generated. Edit follows canCreate
                // and delete follows canDelete. Delete only asks, through the confirm row at the
                // foot of the screen.
                TextButton(onClick = { interActor.exportSeries(card.seriesId) }, enabled = !state.isGeneratingDoc) {
                    Text(stringResource(Res.string.exam_menu_download))
                }
                if (state.canCreate) TextButton(onClick = { interActor.editSeries(card.seriesId) }) { Text(stringResource(Res.string.edit)) }
                if (state.canDelete) TextButton(onClick = { interActor.askDeleteSeries(card.seriesId) }) { Text(stringResource(Res.string.delete)) }
            }
        }
    }
}

@Composable
private fun ExamRow(exam: ExamCardItem, state: ExamsUiState, interActor: ExamsInterActor) {
    // A tap opens the exam through openExam. The detail line ends with the name of the group that
    // ExamRules.group gives for this exam and state.today.
    Column(Modifier.fillMaxWidth().clickable { interActor.openExam(exam.examContainerId) }.padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(exam.examTopic, color = LorrizaAppTheme.colors.textColorDark)
        Text(
            "${exam.batchName} · ${getStringFromDate(exam.examDate, DateFormat.DD_MM_YYYY)} · ${getExamMarksString(exam.examMaxMarks)} · " +
                "${exam.marksEnteredCount}/${exam.presentCount} · ${ExamRules.group(exam, state.today).name}",
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
        )
    }
}
