/*
 * Holds composable lambdas as values, each drawing one list row: a card for a series of exams, a
 * card for a single exam, a section label or a closing spacer. Each card and label fills the width
 * with 16 dp horizontal padding. Group cards and the label use 4 dp vertical padding and
 * single-exam cards use 3 dp, so grouped rows sit slightly further apart. Series lambdas take a
 * map entry and destructure it into key and exam list.
 */
package ui.studentApp.exams

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Keeping the lambdas in an object means each is created once and the same instance is reused on
 * every recomposition.
 */
object ComposableSingletonsStudentExamsScreen {
    // Card for one series of upcoming exams
    @Suppress("ktlint")
    internal val upcomingSeriesCard: @Composable (Map.Entry<String, List<UpcomingExamDisplayItem>>) -> Unit =
        { (seriesName, exams) ->
            UpcomingSeriesCard(
                seriesName = seriesName,
                exams = exams,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
            )
        }

    // Card for a single upcoming exam
    @Suppress("ktlint")
    internal val upcomingExamCard: @Composable (UpcomingExamDisplayItem) -> Unit =
        { exam ->
            UpcomingExamCard(
                item = exam,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 3.dp),
            )
        }

    // Card for the results of one series; only the series name of the key is shown
    @Suppress("ktlint")
    internal val seriesResultCard: @Composable (Map.Entry<Pair<Int, String>, List<ExamItem>>) -> Unit =
        { (physicalGroup, exams) ->
            val seriesName = physicalGroup.second
            SeriesResultCard(
                seriesName = seriesName,
                exams = exams,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
            )
        }

    /**
     * Takes no data, and its LazyItemScope receiver lets a lazy list use it directly as an item
     * body.
     */
    @Suppress("ktlint")
    internal val standaloneLabel: @Composable LazyItemScope.() -> Unit =
        {
            StandaloneSectionLabel(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
            )
        }

    /**
     * Uses the same 3 dp spacing as upcomingExamCard, so single result rows line up with single
     * upcoming rows.
     */
    @Suppress("ktlint")
    internal val examResultCard: @Composable (ExamItem) -> Unit =
        { exam ->
            ExamResultCard(
                exam = exam,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 3.dp),
            )
        }

    // Bottom spacing at the end of the list
    @Suppress("ktlint")
    internal val endSpacer: @Composable LazyItemScope.() -> Unit =
        { Spacer(Modifier.height(80.dp)) }
}
