/*
 * Renders the Learn tab from StudentLearnUiState: a top bar with one tab per listed section, then
 * the body of the chosen section. Tab taps map the tab index back to a section and send it to
 * selectSection. Homework and classwork are lazy lists with their own empty states. The quiz body
 * is drawn by QuizzesBody with this interActor.
 */
package ui.studentApp.learn

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.no_homework
import lorriza.composeapp.generated.resources.no_homework_description
import lorriza.composeapp.generated.resources.st_learn_classwork
import lorriza.composeapp.generated.resources.st_learn_homework
import lorriza.composeapp.generated.resources.st_learn_quizzes
import lorriza.composeapp.generated.resources.st_tab_learn
import org.jetbrains.compose.resources.stringResource
import ui.common.EmptyState
import ui.kit.KitBarTab
import ui.kit.KitBarTabs
import ui.kit.KitCheckRow
import ui.kit.KitRow
import ui.kit.KitTopBar
import ui.quiz.student.QuizzesBody

/** The Learn tab of the student home: homework, classwork and quizzes, one section at a time. */
@Composable
fun StudentLearnTab(uiState: StudentLearnUiState, interActor: StudentLearnInterActor) {
    val sections = uiState.sections
    // No section chosen yet, or one no longer listed, shows the first.
    val section = uiState.section?.takeIf { it in sections } ?: sections.firstOrNull()
    // The tab index comes from sections.indexOf(section), so tabs and the index share one list;
    // with no sections, section is null and the index is -1.
    Column(Modifier.fillMaxSize()) {
        KitTopBar(
            stringResource(Res.string.st_tab_learn),
            {},
            tabs = {
                KitBarTabs(
                    sections.map {
                        when (it) {
                            LearnSection.Homework -> KitBarTab(stringResource(Res.string.st_learn_homework), uiState.openHomework)
                            LearnSection.Classwork -> KitBarTab(stringResource(Res.string.st_learn_classwork))
                            LearnSection.Quizzes -> KitBarTab(stringResource(Res.string.st_learn_quizzes))
                        }
                    },
                    sections.indexOf(section),
                ) { interActor.selectSection(sections[it]) }
            },
        )
        // The null case covers an empty sections list: only the top bar is drawn.
        when (section) {
            LearnSection.Homework -> LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
                item(content = listTopSpacer)
                // The empty state waits for homeworkLoaded, so it does not flash up while the list
                // is still loading.
                if (uiState.homeworkLoaded && uiState.homework.isEmpty()) item {
                    EmptyState(title = stringResource(Res.string.no_homework), description = stringResource(Res.string.no_homework_description))
                }
                // Each row's tick comes from uiState.isDone(h), and a tap sends only the id to
                // toggleHomework.
                items(uiState.homework, key = { it.homeWorkId }) { h ->
                    KitCheckRow(h.homeWorkInfo, uiState.isDone(h)) { interActor.toggleHomework(h.homeWorkId) }
                    // The "marked done" label slides in only for ids in uiState.ticked.
                    AnimatedVisibility(h.homeWorkId in uiState.ticked, content = markedDoneLabel)
                }
                item(content = listBottomSpacer)
            }
            LearnSection.Classwork -> LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
                item(content = listTopSpacer)
                // Same rule as homework: no empty text until the classwork has loaded.
                if (uiState.classworkLoaded && uiState.classwork.isEmpty()) item(content = classworkEmptyText)
                items(uiState.classwork, key = { it.classWorkId }) { cw ->
                    KitRow(cw.classWorkInfo, subtitle = cw.batchName, onClick = interActor::openClasswork)
                }
                item(content = listBottomSpacer)
            }
            // Draws nothing below the bar until quizzes is non-null.
            LearnSection.Quizzes -> uiState.quizzes?.let { QuizzesBody(it, interActor) }
            null -> Unit
        }
    }
}
