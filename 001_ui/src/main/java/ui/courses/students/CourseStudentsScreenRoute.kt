/*
 * Shows the students who can reach one course and lets managers change who has access. The route
 * form reads its arguments from the current navigation entry and hands them to Koin to build the
 * ViewModel. The screen then draws whatever CourseStudentsUiState it is given and sends every tap
 * to CourseStudentsInterActor. The state's flags choose what is on screen: showAdd swaps the list
 * for the add form, data and loadError choose between error, spinner and list, and revokeTarget
 * and resetTarget add confirm rows at the foot.
 */
package ui.courses.students

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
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
import data.network.dto.CourseStudentDto
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.courses_access_title
import lorriza.composeapp.generated.resources.courses_reset_devices
import lorriza.composeapp.generated.resources.courses_revoke_access
import lorriza.composeapp.generated.resources.courses_students
import lorriza.composeapp.generated.resources.courses_validity
import lorriza.composeapp.generated.resources.ok
import navigation.currentNavEntry
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ui.courses.common.CourseLoadError
import ui.kit.KitTextField
import ui.kit.KitTopBar
import ui.theme.LorrizaAppTheme

/** The route's form: the course named by the route's arguments, on the ViewModel from Koin. */
@Composable
fun CourseStudentsScreen() {
    // When there is no current entry, or it has no arguments, a new empty saved state is used, so
    // the Koin factory is always given exactly one parameter.
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<CourseStudentsViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    CourseStudentsScreen(uiState, viewModel.interActor)
}

/**
 * The students who reach a course, filtered by name, with their progress. Managers add students
 * (with an optional number of days) and reset devices; those who may delete revoke an access.
 */
@Composable
fun CourseStudentsScreen(uiState: CourseStudentsUiState, interActor: CourseStudentsInterActor) {
    Column(Modifier.fillMaxSize()) {
        KitTopBar(
            title = stringResource(Res.string.courses_students),
            onBack = BackPressAction(interActor),
            subtitle = uiState.courseTitle.ifBlank { null },
            actions = {
                if (uiState.canManage) TextButton(onClick = { interActor.openAdd(true) }) { Text(stringResource(Res.string.add)) }
            },
        )
        // The add form takes the whole body. The early return also skips the search field, the
        // list and both confirm rows while it is open.
        if (uiState.showAdd) {
            AddStudents(uiState, interActor)
            return@Column
        }
        KitTextField(
            value = uiState.query,
            onValueChange = UpdateQueryReference(interActor),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        )
        // weight(1f) gives the list whatever height is left after the top bar and search field.
        // This keeps any confirm rows below it on screen.
        Box(Modifier.weight(1f).fillMaxWidth()) {
            // The error shows only while no data has been loaded. If a later load fails but data
            // is already there, the list stays and the error is not shown. With data null and
            // loadError null, the spinner shows.
            when {
                uiState.data == null && uiState.loadError != null -> CourseLoadError(uiState.loadError, RefreshAction(interActor))
                uiState.data == null -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                else -> LazyColumn(Modifier.fillMaxSize()) {
                    // studentId must be unique within visibleStudents, because LazyColumn needs
                    // distinct keys. A trailing item follows the last student.
                    items(uiState.visibleStudents, key = { it.studentId }) { student -> StudentRow(student, uiState, interActor) }
                    item(content = ComposableSingletonsCourseStudentsScreenKt.bottomSpacerItem)
                }
            }
        }
        // Revoke and reset each have their own confirm row, so both can show at once. Dismissing
        // calls askRevoke or askReset with null, the same calls a row uses to set the target.
        uiState.revokeTarget?.let { target ->
            Confirm(stringResource(Res.string.courses_revoke_access) + " · " + target.name, interActor::revoke) { interActor.askRevoke(null) }
        }
        uiState.resetTarget?.let { target ->
            Confirm(stringResource(Res.string.courses_reset_devices) + " · " + target.name, interActor::resetDevices) { interActor.askReset(null) }
        }
    }
}

@Composable
private fun StudentRow(student: CourseStudentDto, uiState: CourseStudentsUiState, interActor: CourseStudentsInterActor) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(student.name, color = LorrizaAppTheme.colors.textColorDark)
            // For example, source "App", 3 completed lessons, totalLessons 10 and progressPct 30
            // show "App · 3/10 · 30%". If data is null the total shows as 0.
            Text(
                "${student.source} · ${student.completedLessons}/${uiState.data?.totalLessons ?: 0} · ${student.progressPct}%",
                color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
            )
        }
        // A reset is offered only when the student has at least one device, and only to users who
        // can manage.
        if (uiState.canManage && student.deviceCount > 0) {
            TextButton(onClick = { interActor.askReset(student) }) { Text(stringResource(Res.string.courses_reset_devices)) }
        }
        // A student whose enrollmentId is null gets no revoke button, even when the user can
        // delete.
        if (uiState.canDelete && student.enrollmentId != null) {
            TextButton(onClick = { interActor.askRevoke(student) }) { Text(stringResource(Res.string.courses_revoke_access)) }
        }
    }
}

/** The add form: the students without access, ticked to choose, and the days the access lasts. */
@Composable
private fun AddStudents(uiState: CourseStudentsUiState, interActor: CourseStudentsInterActor) {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        KitTextField(value = uiState.addQuery, onValueChange = UpdateAddQueryReference(interActor), modifier = Modifier.fillMaxWidth())
        val candidates = uiState.addCandidates
        // The row content is built once for the whole candidate list. Each lazy item calls it with
        // its scope and index instead of with the candidate itself.
        val row = StudentItemContent(candidates, interActor, uiState)
        LazyColumn(Modifier.fillMaxWidth().heightIn(max = 360.dp)) {
            itemsIndexed(candidates) { index, _ -> row(this, index) }
        }
        KitTextField(
            value = uiState.addDays,
            onValueChange = UpdateAddDaysReference(interActor),
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(Res.string.courses_validity),
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = { interActor.openAdd(false) }) { Text(stringResource(Res.string.cancel)) }
            // Giving access needs at least one selected student and no request already running, so
            // a second submit cannot start while one is in progress.
            TextButton(onClick = interActor::giveAccess, enabled = uiState.selected.isNotEmpty() && !uiState.isWorking) {
                Text(stringResource(Res.string.courses_access_title))
            }
        }
    }
}

/**
 * The confirmation is an inline row, not a dialog, so the rest of the screen stays usable while it
 * is shown.
 */
@Composable
private fun Confirm(text: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text, Modifier.weight(1f))
        TextButton(onClick = onDismiss) { Text(stringResource(Res.string.cancel)) }
        TextButton(onClick = onConfirm) { Text(stringResource(Res.string.ok)) }
    }
}
