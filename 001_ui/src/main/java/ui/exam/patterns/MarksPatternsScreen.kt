/*
 * Renders a screen for editing marks patterns (lists of parts, each with a name and a maximum
 * mark), for choosing a pattern for each exam series, and for editing a grade table. Everything
 * shown comes from MarksPatternsUiState, and every user action goes to MarksPatternsInterActor, so
 * the screen keeps no state of its own beyond scroll positions. Tapping a pattern row calls
 * editPattern, and while a draft is present PatternEditor takes the place of the "new pattern"
 * button. The series section appears only when both series and patterns exist, and grade rows are
 * edited by position, with a save button only after the grades have changed.
 */
package ui.exam.patterns

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Grade
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel_label
import lorriza.composeapp.generated.resources.sr_add_part
import lorriza.composeapp.generated.resources.sr_grade
import lorriza.composeapp.generated.resources.sr_grade_add
import lorriza.composeapp.generated.resources.sr_grade_from
import lorriza.composeapp.generated.resources.sr_grade_reset
import lorriza.composeapp.generated.resources.sr_grades
import lorriza.composeapp.generated.resources.sr_grades_hint
import lorriza.composeapp.generated.resources.sr_manage_patterns
import lorriza.composeapp.generated.resources.sr_new_pattern
import lorriza.composeapp.generated.resources.sr_no_patterns
import lorriza.composeapp.generated.resources.sr_one_mark
import lorriza.composeapp.generated.resources.sr_part_name
import lorriza.composeapp.generated.resources.sr_part_out_of
import lorriza.composeapp.generated.resources.sr_pattern_delete
import lorriza.composeapp.generated.resources.sr_pattern_name
import lorriza.composeapp.generated.resources.sr_pattern_save
import lorriza.composeapp.generated.resources.sr_patterns_hint
import lorriza.composeapp.generated.resources.sr_patterns_title
import lorriza.composeapp.generated.resources.sr_remove_part
import lorriza.composeapp.generated.resources.sr_series_patterns
import lorriza.composeapp.generated.resources.sr_series_patterns_hint
import lorriza.composeapp.generated.resources.sr_total_is
import ui.common.ScreenLayout
import ui.common.LorrizaInputField
import ui.kit.KitChip
import ui.kit.KitIconButton
import ui.kit.KitIconSquare
import ui.kit.KitListCard
import ui.kit.KitListHeading
import ui.kit.KitPrimaryButton
import ui.kit.KitRow
import ui.kit.KitTextButton
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme
import utils.getExamMarksString

/**
 * Stateless entry point: it reads uiState on every recomposition and forwards input to interActor,
 * so any edit only shows once the interactor publishes a new state.
 */
@Composable
fun MarksPatternsScreen(uiState: MarksPatternsUiState, interActor: MarksPatternsInterActor) {
    ScreenLayout {
        Column(Modifier.fillMaxSize()) {
            KitTopBar(stringResource(Res.string.sr_manage_patterns), interActor::goBack)
            // Weight 1f gives this box all the height left under the top bar, and the column
            // inside is capped at 720dp and centred at the top, so wide screens get a centred
            // page.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            // Padding is applied after verticalScroll, so the 24dp bottom space is inside the
            // scrolled content and the last button can scroll clear of the edge.
            Column(
                Modifier.pageWidth(720.dp).fillMaxSize()
                    .verticalScroll(rememberScrollState()).padding(bottom = 24.dp)
            ) {
                // ── Patterns ───────────────────────────────────────────
                KitListHeading(stringResource(Res.string.sr_patterns_title))
                Hint(stringResource(Res.string.sr_patterns_hint))
                // The empty-list message also needs editing to be null, so it disappears as soon
                // as the first pattern is being drafted.
                if (uiState.patterns.isEmpty() && uiState.editing == null) {
                    Hint(stringResource(Res.string.sr_no_patterns))
                }
                if (uiState.patterns.isNotEmpty()) {
                    KitListCard(Modifier.padding(horizontal = 16.dp)) {
                        // Each subtitle joins the parts as name plus formatted max, separated by "
                        // · ", then appends "= " and p.total. The total is read from the pattern,
                        // not summed here.
                        uiState.patterns.forEach { p ->
                            KitRow(
                                title = p.name,
                                subtitle = p.parts.joinToString(" · ") {
                                    "${it.name} ${getExamMarksString(it.maxMarks)}"
                                } + " = ${getExamMarksString(p.total)}",
                                leading = { KitIconSquare(Icons.Outlined.Grade, KitTints.amber, 32.dp) },
                                onClick = { interActor.editPattern(p.id) }
                            )
                        }
                    }
                }

                // ── Editor (present swaps the "New pattern" button for it) ──
                val editing = uiState.editing
                // uiState.editing is copied into a local first so the null check smart-casts it to
                // a non-null PatternDraft for PatternEditor.
                if (editing != null) {
                    PatternEditor(editing, uiState.isSaving, interActor)
                } else {
                    Box(Modifier.padding(horizontal = 12.dp, vertical = 4.dp)) {
                        KitTextButton(stringResource(Res.string.sr_new_pattern), interActor::newPattern)
                    }
                }

                // ── Series applications ────────────────────────────────
                if (uiState.series.isNotEmpty() && uiState.patterns.isNotEmpty()) {
                    // Shown only when both lists are non-empty, since with no patterns the only
                    // possible choice would be the one-mark chip.
                    KitListHeading(stringResource(Res.string.sr_series_patterns))
                    Hint(stringResource(Res.string.sr_series_patterns_hint))
                    uiState.series.forEach { se ->
                        Text(
                            se.name,
                            color = LorrizaAppTheme.colors.textColorDark,
                            style = LorrizaAppTheme.textStyles.medium.small,
                            modifier = Modifier.padding(start = 20.dp, top = 6.dp)
                        )
                        Row(
                            Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())
                                .padding(horizontal = 16.dp, vertical = 4.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // seriesPatterns is keyed by the series id as a string. A missing
                            // entry means no pattern, which selects the one-mark chip.
                            val picked = uiState.seriesPatterns[se.examSeriesId.toString()]
                            // The click is forwarded only when it changes the choice, so tapping
                            // the chip that is already selected sends nothing. Passing null clears
                            // the series' pattern.
                            KitChip(stringResource(Res.string.sr_one_mark), selected = picked == null) {
                                if (picked != null) interActor.setSeriesPattern(se.examSeriesId, null)
                            }
                            uiState.patterns.forEach { p ->
                                KitChip(p.name, selected = picked == p.id) {
                                    // A pattern chip is selected when its id equals the stored id.
                                    // Choosing a different one replaces the choice, so each series
                                    // holds at most one pattern.
                                    if (picked != p.id) interActor.setSeriesPattern(se.examSeriesId, p.id)
                                }
                            }
                        }
                    }
                }

                // ── Grades ─────────────────────────────────────────────
                KitListHeading(stringResource(Res.string.sr_grades))
                Hint(stringResource(Res.string.sr_grades_hint))
                Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Rows are addressed by list index, so after removeGrade the indices of later
                    // rows shift. The callbacks read the index from each recomposition.
                    uiState.grades.forEachIndexed { index, g ->
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            KitIconSquare(Icons.Outlined.Grade, KitTints.amber, 32.dp)
                            // The decimal keyboard only shapes input. g.from stays raw text and is
                            // passed to setGradeFrom unparsed.
                            LorrizaInputField(
                                Modifier.weight(1f), stringResource(Res.string.sr_grade_from), value = g.from,
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                                maxLines = 1
                            ) { interActor.setGradeFrom(index, it) }
                            LorrizaInputField(Modifier.weight(1f), stringResource(Res.string.sr_grade), value = g.label, maxLines = 1) {
                                interActor.setGradeLabel(index, it)
                            }
                            // This removes the grade at this index. Its content description reuses
                            // the remove-part string.
                            KitIconButton(Icons.Outlined.Close, stringResource(Res.string.sr_remove_part)) { interActor.removeGrade(index) }
                        }
                    }
                    // An empty string means no error, so any non-empty gradesError is shown under
                    // the rows.
                    if (uiState.gradesError.isNotEmpty()) ErrorText(uiState.gradesError)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                        KitTextButton(stringResource(Res.string.sr_grade_add), interActor::addGrade)
                        KitTextButton(stringResource(Res.string.sr_grade_reset), interActor::resetGrades)
                    }
                    // The save button appears only once gradesChanged is set. It is disabled by
                    // the same isSaving flag as the pattern editor's save.
                    if (uiState.gradesChanged) {
                        KitPrimaryButton(stringResource(Res.string.sr_pattern_save), enabled = !uiState.isSaving, onClick = interActor::saveGrades)
                    }
                }
            }
            }
        }
    }
}

/**
 * Edits one PatternDraft in place through interactor callbacks. The part count is kept between two
 * and six only by which buttons this editor shows.
 */
@Composable
private fun PatternEditor(d: PatternDraft, saving: Boolean, interActor: MarksPatternsInterActor) {
    KitListCard(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            LorrizaInputField(
                Modifier.fillMaxWidth(),
                stringResource(Res.string.sr_pattern_name),
                value = d.name,
                maxLines = 1,
                onValueChange = interActor::setName
            )
            d.parts.forEachIndexed { index, p ->
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The label gets index + 1 so parts are numbered from 1. The 1.6 weight gives
                    // the name field more room than the "out of" field.
                    LorrizaInputField(Modifier.weight(1.6f), stringResource(Res.string.sr_part_name, index + 1), value = p.name, maxLines = 1) { interActor.setPartName(index, it) }
                    LorrizaInputField(
                        Modifier.weight(1f), stringResource(Res.string.sr_part_out_of), value = p.max,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        maxLines = 1
                    ) { interActor.setPartMax(index, it) }
                    // Remove buttons appear only while there are more than two parts, so this
                    // editor cannot take a draft below two parts.
                    if (d.parts.size > 2) {
                        KitIconButton(Icons.Outlined.Close, stringResource(Res.string.sr_remove_part)) { interActor.removePart(index) }
                    }
                }
            }
            // The total is recomputed from the raw text on every recomposition. Any field that
            // doesn't parse counts as 0, e.g. "10", "15.5" and "x" give 25.5.
            val total = d.parts.sumOf { it.max.toDoubleOrNull() ?: 0.0 }
            Text(
                stringResource(Res.string.sr_total_is, getExamMarksString(total)),
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.medium.small
            )
            // The draft's error string is shown only when non-empty, between the total and the
            // action buttons.
            if (d.error.isNotEmpty()) ErrorText(d.error)
            // The add button is hidden once there are six parts, which caps drafts at six from
            // this screen.
            if (d.parts.size < 6) KitTextButton(stringResource(Res.string.sr_add_part), interActor::addPart)
            Spacer(Modifier.height(4.dp))
            // Disabled while isSaving is true, so another save can't be started until the
            // interactor clears the flag.
            KitPrimaryButton(stringResource(Res.string.sr_pattern_save), enabled = !saving, onClick = interActor::savePattern)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                KitTextButton(stringResource(Res.string.cancel_label), interActor::closeEditor)
                // Only drafts with an id come from an existing pattern, so new drafts offer cancel
                // but not delete.
                if (d.id != null) {
                    KitTextButton(stringResource(Res.string.sr_pattern_delete), interActor::deletePattern)
                }
            }
        }
    }
}

@Composable
private fun Hint(text: String) {
    // Secondary-colour text with 20dp side padding, matching the series names above and sitting
    // inset from the list cards.
    Text(
        text,
        color = LorrizaAppTheme.colors.textColorMedium,
        style = LorrizaAppTheme.textStyles.normal.small,
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp)
    )
}

@Composable
private fun ErrorText(text: String) {
    // This has no padding of its own and relies on the spacing of the column that holds it.
    Text(text, color = LorrizaAppTheme.colors.error, style = LorrizaAppTheme.textStyles.normal.extraSmall)
}
