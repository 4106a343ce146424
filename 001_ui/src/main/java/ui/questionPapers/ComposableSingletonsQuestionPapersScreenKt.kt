/*
 * Holds one shared composable lambda that draws a given question paper through PaperCard.
 */
package ui.questionPapers

import androidx.compose.runtime.Composable
import data.network.dto.QuestionPaperDto

object ComposableSingletonsQuestionPapersScreenKt {
    internal val `lambda$_1006887280`: @Composable (QuestionPaperDto) -> Unit = { paper ->
        PaperCard(paper)
    }
}
