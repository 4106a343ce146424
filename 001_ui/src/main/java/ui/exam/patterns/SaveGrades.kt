package ui.exam.patterns

import data.domain.model.GradeBand
import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.sr_grades_error

internal suspend fun MarksPatternsViewModel.saveGrades(g: List<GradeDraft>) {
    // Unparseable thresholds become -1.0 so they fail the range check below
    val bands = g.map { GradeBand(it.from.toDoubleOrNull() ?: -1.0, it.label.trim()) }
    val invalid = bands.any { !(it.minPercent in 0.0..100.0 && it.label.isNotEmpty()) }
    // An empty list passes; otherwise one band must start at exactly 0.
    val noZero = bands.isNotEmpty() && bands.none { it.minPercent == 0.0 }
    // Compared as parsed numbers, so "50" and "50.0" are duplicates.
    val duplicate = bands.map { it.minPercent }.toSet().size != bands.size
    if (invalid || noZero || duplicate) {
        val m = getString(Res.string.sr_grades_error)
        _uiState.update { it.copy(gradesError = m) }
        return
    }
    // Stored highest threshold first, e.g. 90, 50, 0.
    // Once stored, the drafts show the saved scale.
    save({ loadSaved(grades = true) }) { c -> c.copy(gradeScale = bands.sortedByDescending { it.minPercent }) }
}
