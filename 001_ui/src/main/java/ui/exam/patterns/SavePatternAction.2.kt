/*
 * Checks a pattern draft and, on the first failed rule, writes that message into the editing state
 * and stops. Otherwise it builds a MarksPattern and passes the view model's save a config edit
 * plus a callback that closes the editor.
 */
package ui.exam.patterns

import data.domain.model.FeatureConfig
import data.domain.model.MarksPart
import data.domain.model.MarksPattern
import kotlinx.coroutines.flow.update
import kotlinx.datetime.Clock
import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.sr_parts_error
import lorriza.composeapp.generated.resources.sr_pattern_name_error
import ui.exam.PartDraft

internal class SavePatternAction(
    private val d: PatternDraft,
    private val viewModel: MarksPatternsViewModel,
) {
    suspend operator fun invoke() {
        val err = when {
            d.name.isBlank() -> getString(Res.string.sr_pattern_name_error)
            // Each part needs a name and a positive max; a max such as "abc" parses to null, falls
            // back to 0.0 and fails.
            d.parts.size < 2 || d.parts.any { it.name.isBlank() || (it.max.toDoubleOrNull() ?: 0.0) <= 0 } -> getString(Res.string.sr_parts_error)
            else -> null
        }
        if (err != null) { viewModel._uiState.update { it.copy(editing = it.editing?.copy(error = err)) }; return }

        // An existing draft keeps its id; a new one gets "p" followed by the current epoch
        // milliseconds.
        val id = d.id ?: ("p" + Clock.System.now().toEpochMilliseconds())
        val name = d.name.trim()
        val parts = d.parts.map { MarksPart(it.name.trim(), it.max.toDouble()) }
        val pattern = MarksPattern(id, name, parts)

        viewModel.save(
            after = { viewModel._uiState.update { it.copy(editing = null) } },
            edit = { c -> addOrReplacePattern(pattern, c) },
        )
    }

    // Replaces the pattern with the same id, or appends it when none exists.
    private fun addOrReplacePattern(pattern: MarksPattern, c: FeatureConfig): FeatureConfig {
        val newList = c.patternsList().let { existing ->
            if (existing.any { it.id == pattern.id }) existing.map { if (it.id == pattern.id) pattern else it }
            else existing + pattern
        }
        return c.copy(marksPatterns = newList)
    }
}
