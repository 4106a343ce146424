/*
 * Draws the student list from a StudentsUiState and hands every user action to the
 * StudentsInterActor. The only state it holds itself is whether the filter sheet and the menu
 * sheet are open. On each recomposition StudentListRules.apply turns the students, filter, dues,
 * sort, connection flag and field types into one list of rows. That list feeds the header count,
 * the rows, "pick all" and the menu sheet. Picking is on whenever uiState.picked is non-null: row
 * taps then tick a student instead of opening the profile, and the menu gets only the ticked rows.
 */
package ui.student

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add
import lorriza.composeapp.generated.resources.back
import lorriza.composeapp.generated.resources.loading
import lorriza.composeapp.generated.resources.students
import org.jetbrains.compose.resources.stringResource
import ui.kit.KitMessageDialog
import ui.kit.LocalInTab
import ui.kit.LocalListHeader
import ui.student.listhelp.StudentListHelpCardView

/**
 * The student list: search, the filter and menu sheets, and one row per student the filters
 * keep (tap opens the profile; picked rows take the menu's bulk actions).
 */
@Composable
fun StudentsScreen(uiState: StudentsUiState, interActor: StudentsInterActor) {
    // Sheet flags live in remember rather than in the ui state, so they reset when the screen
    // leaves composition.
    var filtersOpen by remember { mutableStateOf(false) }
    var menuOpen by remember { mutableStateOf(false) }
    // Back from sending a list, its job is read again so the help card shows it.
    LaunchedEffect(Unit) { interActor.refreshListJobs() }
    // The rows are worked out again on each recomposition, never stored, so every use below agrees
    // with what is on screen.
    val rows = StudentListRules.apply(
        uiState.students, uiState.filter, uiState.owes, uiState.sort,
        connected = uiState.connected, fieldTypes = uiState.fieldTypes,
    )
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // When no header is provided, the safe calls draw nothing.
        LocalListHeader.current?.pills?.invoke() // the Institute tab's section pills
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Back only shows when the screen is not inside a tab.
            if (!LocalInTab.current) TextButton(onClick = interActor::backPress) { Text(stringResource(Res.string.back)) }
            // The count is of the rows the filters keep: with 40 students and 12 kept, the title
            // ends in (12).
            Text("${stringResource(Res.string.students)} (${rows.size})", Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
            OutlinedButton(onClick = { filtersOpen = true }) { Text("⚲") }
            // The start-picking button only shows while picking is off.
            if (uiState.picked == null) OutlinedButton(onClick = { interActor.startPicking(null) }) { Text("✓") }
            OutlinedButton(onClick = { menuOpen = true }) { Text("⋯") }
            if (uiState.canAdd) Button(onClick = interActor::addStudent) { Text(stringResource(Res.string.add)) }
        }
        // The field shows filter.query from state, so typed text appears once setQuery has carried
        // it back into the state.
        OutlinedTextField(uiState.filter.query, interActor::setQuery, Modifier.fillMaxWidth(), singleLine = true)
        if (uiState.isLoading) Text(stringResource(Res.string.loading))
        uiState.listHelpCard?.let { card ->
            StudentListHelpCardView(
                card, interActor::openListSend, interActor::openListPreview, interActor::dismissListInvite,
                interActor::cancelListJob, interActor::hideListJob,
            )
        }
        // The picking bar shows the number of ticked students, pick-all and stop.
        uiState.picked?.let { picked ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("${picked.size} ✓", Modifier.weight(1f))
                // Pick-all sends only the ids of the kept rows, so with 12 of 40 shown it sends 12
                // ids.
                TextButton(onClick = { interActor.pickAll(rows.map { it.studentId }) }) { Text("✓ ${rows.size}") }
                TextButton(onClick = interActor::stopPicking) { Text("✕") }
            }
        }
        LazyColumn(Modifier.fillMaxWidth()) {
            // Rows are keyed by studentId, which Compose requires to be unique within the list.
            items(rows, key = { it.studentId }) { s ->
                Row(
                    Modifier.fillMaxWidth().clickable {
                        // The same tap ticks a student while picking and opens the profile
                        // otherwise.
                        if (uiState.picked != null) interActor.togglePicked(s.studentId) else interActor.openStudent(s.studentId)
                    }.padding(vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The checkbox calls the same toggle as the row tap, so both stay in step.
                    if (uiState.picked != null) Checkbox(s.studentId in uiState.picked, { interActor.togglePicked(s.studentId) })
                    Column(Modifier.weight(1f)) {
                        Text(s.name, style = MaterialTheme.typography.titleMedium)
                        // Batch names are joined with the default ", " separator.
                        Text(StudentListRules.rowBatches(s).names.joinToString())
                    }
                    // The amount shows only with showFees on and an owes entry above zero; a
                    // missing or zero entry shows nothing.
                    if (uiState.showFees) uiState.owes[s.studentId]?.takeIf { it > 0 }?.let { Text("$it") }
                    // The number button passes the raw mobileT string to call.
                    TextButton(onClick = { interActor.call(s.mobileT) }) { Text(s.mobileT) }
                }
                HorizontalDivider()
            }
        }
    }
    // The sheet gets the kept count, and its close callback clears the flag.
    if (filtersOpen) StudentFiltersSheet(uiState, rows.size, interActor) { filtersOpen = false }
    // While picking, the menu's actions take the ticked students only.
    val forMenu = uiState.picked?.let { picked -> rows.filter { it.studentId in picked } } ?: rows
    // Both the admission-link callback and the dismiss callback close the menu.
    if (menuOpen) StudentMenuSheet(uiState, forMenu, interActor, onAdmissionLink = { menuOpen = false }) { menuOpen = false }
    // The message dialog shows while uiState.message is set, and all its edits go to the
    // interActor.
    uiState.message?.let { message ->
        KitMessageDialog(message, interActor::setMessageText, interActor::setMessageImage, interActor::sendMessage, interActor::closeMessage)
    }
}
