/*
 * Shows a course's doubts with a waiting tab and an all tab. Each doubt opens its lesson. Optional
 * rows for answering or deleting appear under the list when the UI state holds a form or a delete
 * target. All actions go through the interActor, and the screen only renders uiState. The list,
 * form and confirmation share one column, so the list's weight gives the rest of the height to the
 * list.
 */
package ui.courses.doubts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.savedstate.savedState
import data.network.dto.CourseDoubtDto
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.all
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.courses_confirm_delete
import lorriza.composeapp.generated.resources.courses_doubts_title
import lorriza.composeapp.generated.resources.courses_doubts_waiting
import lorriza.composeapp.generated.resources.courses_no_doubts
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.ops_answer
import lorriza.composeapp.generated.resources.send
import navigation.currentNavEntry
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ui.common.DisposableEffectOnResume
import ui.courses.common.CourseLoadError
import ui.kit.KitBarTab
import ui.kit.KitBarTabs
import ui.kit.KitTextField
import ui.kit.KitTopBar
import ui.theme.LorrizaAppTheme

/** The route's form: the course named by the route's arguments, on the ViewModel from Koin. */
@Composable
fun CourseDoubtsScreen() {
    // Without a current navigation entry, an empty saved state is passed, so the ViewModel still
    // gets a parameter.
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<CourseDoubtsViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    CourseDoubtsScreen(uiState, viewModel.interActor)
}

/**
 * A course's doubts, waiting or all: each opens its lesson; managers answer it in the form under
 * the list, and those who may delete confirm before it goes.
 */
@Composable
fun CourseDoubtsScreen(uiState: CourseDoubtsUiState, interActor: CourseDoubtsInterActor) {
    // Each resume triggers a refresh, so returning from a lesson reloads the doubts.
    DisposableEffectOnResume { interActor.refresh() }
    Column(Modifier.fillMaxSize()) {
        KitTopBar(
            title = stringResource(Res.string.courses_doubts_title),
            onBack = interActor::backPress,
            subtitle = uiState.courseTitle.ifBlank { null },
            tabs = {
                KitBarTabs(
                    tabs = listOf(
                        KitBarTab(stringResource(Res.string.courses_doubts_waiting, uiState.doubts.orEmpty().count { it.answeredAt == null })),
                        KitBarTab(stringResource(Res.string.all)),
                    ),
                    selected = uiState.tab,
                    onSelect = interActor::selectTab,
                )
            },
        )
        val doubts = uiState.doubts
        Box(Modifier.weight(1f).fillMaxWidth()) {
            // The branches are ordered so that a null list shows the error if there is one, and
            // otherwise the spinner. An error alongside a loaded list is not shown here.
            when {
                doubts == null && uiState.loadError != null -> CourseLoadError(uiState.loadError, interActor::refresh)
                doubts == null -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                doubts.isEmpty() -> Text(
                    stringResource(Res.string.courses_no_doubts),
                    Modifier.align(Alignment.Center).padding(24.dp),
                    color = LorrizaAppTheme.colors.textColorMedium,
                )
                else -> LazyColumn(Modifier.fillMaxSize()) {
                    // Rows are keyed by doubtId so each keeps its identity when the list changes.
                    // The keys must be unique within the list.
                    items(doubts, key = { it.doubtId }) { doubt -> DoubtRow(doubt, uiState, interActor) }
                }
            }
        }
        // The answer form shows under the list only while uiState holds one.
        uiState.form?.let { form ->
            Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(form.doubt.question, style = LorrizaAppTheme.textStyles.semiBold.small)
                KitTextField(value = form.answer, onValueChange = interActor::updateAnswer, modifier = Modifier.fillMaxWidth())
                // The error line shows only when it is non-empty.
                if (form.error.isNotEmpty()) Text(form.error, color = LorrizaAppTheme.colors.error)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    TextButton(onClick = interActor::dismissAnswer) { Text(stringResource(Res.string.cancel)) }
                    // Only Send is disabled while work runs; Cancel stays usable.
                    TextButton(onClick = interActor::sendAnswer, enabled = !uiState.isWorking) {
                        Text(stringResource(Res.string.send))
                    }
                }
            }
        }
        // The delete confirmation shows while a target is set.
        uiState.deleteTarget?.let { target ->
            Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(Res.string.courses_confirm_delete), Modifier.weight(1f))
                // Passing null clears the delete target, which hides this row.
                TextButton(onClick = { interActor.askDelete(null) }) { Text(stringResource(Res.string.cancel)) }
                // The button names the target by the first 20 characters of its question.
                TextButton(onClick = interActor::delete) { Text(stringResource(Res.string.delete) + " · " + target.question.take(20)) }
            }
        }
    }
}

@Composable
private fun DoubtRow(doubt: CourseDoubtDto, uiState: CourseDoubtsUiState, interActor: CourseDoubtsInterActor) {
    // A tap anywhere on the row opens the lesson. The answer and delete buttons inside it handle
    // their own taps.
    Column(
        Modifier.fillMaxWidth().clickable { interActor.openLesson(doubt) }.padding(horizontal = 16.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // A missing student name or lesson title is dropped. With both missing, the line is empty.
        Text(
            listOfNotNull(doubt.studentName, doubt.lessonTitle).joinToString(" · "),
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
        )
        Text(doubt.question, color = LorrizaAppTheme.colors.textColorDark)
        doubt.answer?.let { Text(it, color = LorrizaAppTheme.colors.textColorMedium) }
        Row {
            // Each button shows only when its permission flag in uiState allows it.
            if (uiState.canManage) TextButton(onClick = { interActor.openAnswer(doubt) }) { Text(stringResource(Res.string.ops_answer)) }
            if (uiState.canDelete) TextButton(onClick = { interActor.askDelete(doubt) }) { Text(stringResource(Res.string.delete)) }
        }
    }
}
