/*
 * Turns the parsed paste rows into question inputs, keeping row order, and sends them to
 * source.add for the given quiz, with AddPastedResultCollector handling each result.
 */
package ui.quiz.editor

import org.jetbrains.compose.resources.getString
import repository.QuizQuestionInput
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.quiz_paste_added

internal suspend fun QuizEditorViewModel.addPastedRows(
    rows: List<PasteRow>,
    quizId: Int,
) {

    // The count placed in the toast text is rows.size, so three rows put 3 into the string.
    val done = getString(Res.string.quiz_paste_added, rows.size)

    val questions = rows.map { row ->

        val p     = row.parsed

        // A row whose parsed type is null throws here, before any request is sent.
        val type  = p.type!!
        QuizQuestionInput(
            null,
            type        = type,
            question    = p.question,
            data        = p.data,
            explanation = p.explanation
        )
    }

    source.add(quizId, questions).collect(
        AddPastedResultCollector(this,done)
    )
}
