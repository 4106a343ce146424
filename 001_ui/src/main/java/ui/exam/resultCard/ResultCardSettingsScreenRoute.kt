/*
 * Shows and edits the result card settings from a ResultCardSettingsUiState, sending each change
 * to a ResultCardSettingsInterActor. The route form takes both from a Koin ViewModel and calls
 * onResume once per ViewModel when it enters composition. The main screen is a scrolling column: a
 * preview decoded from state.preview, design chips, one row per series, excluded subjects, the
 * pass mark, student field chips, and buttons for grades and the logo. Save lives in the top bar.
 * Private helpers draw the headings, the sideways-scrolling chip rows, and text-button chips
 * coloured by selection.
 */
package ui.exam.resultCard

import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.dp
import data.domain.model.ResultCardSettings
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.rcs_design
import lorriza.composeapp.generated.resources.rcs_excluded_subjects
import lorriza.composeapp.generated.resources.rcs_fields
import lorriza.composeapp.generated.resources.rcs_grades
import lorriza.composeapp.generated.resources.rcs_logo
import lorriza.composeapp.generated.resources.rcs_pass_percent
import lorriza.composeapp.generated.resources.rcs_preview_failed
import lorriza.composeapp.generated.resources.rcs_preview_no_marks
import lorriza.composeapp.generated.resources.rcs_terms
import lorriza.composeapp.generated.resources.result_card
import lorriza.composeapp.generated.resources.save
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import ui.kit.KitTextField
import ui.kit.KitTopBar
import ui.theme.LorrizaAppTheme

/** The route's form of [ResultCardSettingsScreen]: the institute's result card, on the ViewModel from Koin. */
@Composable
fun ResultCardSettingsScreen() {
    val viewModel = koinViewModel<ResultCardSettingsViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    // Coming back from the logo or grades screen re-reads both.
    LaunchedEffect(viewModel) { viewModel.interActor.onResume() }
    ResultCardSettingsScreen(uiState, viewModel.interActor)
}

/**
 * The card's preview, its design, the terms it sums (chosen, ordered and renamed), the subjects it
 * leaves out, the pass mark, the student fields it prints, and saving; the logo and grade scale
 * open their own screens.
 */
@Composable
fun ResultCardSettingsScreen(state: ResultCardSettingsUiState, interActor: ResultCardSettingsInterActor) {
    Column(Modifier.fillMaxSize()) {
        // Save shows only for editors. It is enabled when something has changed and no save is
        // running.
        KitTopBar(
            title = stringResource(Res.string.result_card),
            onBack = interActor::backPress,
            actions = {
                if (state.canEdit) TextButton(onClick = interActor::save, enabled = state.changed && !state.isSaving) {
                    Text(stringResource(Res.string.save))
                }
            },
        )
        // weight(1f) comes before verticalScroll, so the scrolling column gets the height left
        // under the top bar.
        Column(
            Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Preview(state)
            Heading(stringResource(Res.string.rcs_design))
            // The selected design is the one equal to settings.design; tapping another calls
            // setDesign.
            ChipRow(ResultCardSettings.DESIGNS) { design -> Chip(design, state.settings.design == design) { interActor.setDesign(design) } }
            Heading(stringResource(Res.string.rcs_terms))
            // Every series is listed, and membership in settings.seriesIds decides whether it is
            // chosen. Only chosen terms get move buttons and a name field.
            state.series.forEach { series ->
                val chosen = series.examSeriesId in state.settings.seriesIds
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Chip(series.name, chosen) { interActor.toggleTerm(series.examSeriesId) }
                    if (chosen) {
                        // moveTerm takes the series id and a step: -1 for up, 1 for down.
                        TextButton(onClick = { interActor.moveTerm(series.examSeriesId, -1) }) { Text("↑") }
                        TextButton(onClick = { interActor.moveTerm(series.examSeriesId, 1) }) { Text("↓") }
                        // With no entry in termNames the field is empty, and the series' own name
                        // shows as placeholder.
                        KitTextField(
                            value = state.settings.termNames[series.examSeriesId].orEmpty(),
                            onValueChange = { interActor.renameTerm(series.examSeriesId, it) },
                            modifier = Modifier.weight(1f),
                            placeholder = series.name,
                        )
                    }
                }
            }
            Heading(stringResource(Res.string.rcs_excluded_subjects))
            // Both the free text and the subject chips edit the exclusions. A chip counts as
            // excluded when any excluded name matches it, ignoring case.
            KitTextField(value = state.excludedText, onValueChange = interActor::setExcluded, modifier = Modifier.fillMaxWidth())
            ChipRow(state.subjects) { subject ->
                Chip(subject, state.settings.excludedSubjects.any { it.equals(subject, true) }) { interActor.toggleExcluded(subject) }
            }
            Heading(stringResource(Res.string.rcs_pass_percent))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // − and + call stepPass with -1 and 1, while typing goes through setPass and shows
                // the raw passText.
                TextButton(onClick = { interActor.stepPass(-1) }) { Text("−") }
                KitTextField(value = state.passText, onValueChange = interActor::setPass, modifier = Modifier.weight(1f))
                TextButton(onClick = { interActor.stepPass(1) }) { Text("+") }
            }
            Heading(stringResource(Res.string.rcs_fields))
            // Which field chips are selected comes from shownFields, given the settings,
            // fieldCounts and studentCount, not from the settings alone.
            val shown = shownFields(state.settings, state.fieldCounts, state.studentCount)
            ChipRow(ResultCardSettings.STUDENT_FIELD_KEYS) { key -> Chip(key, key in shown) { interActor.toggleField(key) } }
            Row {
                // The grades button appends gradeList after a dot. The logo button appears only
                // while no logo is set.
                TextButton(onClick = interActor::openGrades) { Text(stringResource(Res.string.rcs_grades) + " · " + state.gradeList) }
                if (!state.hasLogo) TextButton(onClick = interActor::addLogo) { Text(stringResource(Res.string.rcs_logo)) }
            }
        }
    }
}

/** The rendered card, or what stands in its place while it is made or when it can't be. */
@Composable
private fun Preview(state: ResultCardSettingsUiState) {
    // produceState restarts whenever state.preview changes and decodes the new preview. image is
    // null until the first decode finishes, and also when preview is null; in both cases no image
    // is drawn.
    val image by produceState<ImageBitmap?>(null, state.preview) { value = state.preview?.let { ResultCardPreviewDecoder(it).decode() } }
    image?.let { Image(it, contentDescription = null, modifier = Modifier.fillMaxWidth().heightIn(max = 420.dp)) }
    // NoMarks and Failed add a line under any image; other states add nothing.
    when (state.previewState) {
        PreviewState.NoMarks -> Text(stringResource(Res.string.rcs_preview_no_marks), color = LorrizaAppTheme.colors.textColorLight)
        PreviewState.Failed -> Text(stringResource(Res.string.rcs_preview_failed), color = LorrizaAppTheme.colors.error)
        else -> Unit
    }
}

@Composable
private fun Heading(text: String) {
    Text(text, color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.medium.small)
}

@Composable
private fun <T> ChipRow(items: List<T>, chip: @Composable (T) -> Unit) {
    // Chips scroll sideways instead of wrapping, so a long list stays on one line.
    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) { items.forEach { chip(it) } }
}

@Composable
private fun Chip(text: String, selected: Boolean, onClick: () -> Unit) {
    TextButton(onClick = onClick) {
        // Selection is shown only by colour: primary when selected, dark text otherwise.
        Text(text, color = if (selected) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.textColorDark)
    }
}
