/*
 * Draws the three enquiry screens straight from their UiState objects, with no state of their own.
 * The list decides which leads to show through EnquiryRules.shown, using the query, the chosen
 * view and uiState.today. The list and the detail screen both label a lead's stage through
 * EnquiryRules.stage with the same today value. The composition locals LocalInTab and
 * LocalListHeader change the screen chrome when the list is hosted inside a tab. Dates are never
 * typed in. They are only moved by one day at a time through DayStepper, which hands the new date
 * to the interActor.
 */
package ui.enquiry

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add
import lorriza.composeapp.generated.resources.add_note
import lorriza.composeapp.generated.resources.address
import lorriza.composeapp.generated.resources.back
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.date
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.edit
import lorriza.composeapp.generated.resources.email
import lorriza.composeapp.generated.resources.enquiries
import lorriza.composeapp.generated.resources.enquiry
import lorriza.composeapp.generated.resources.loading
import lorriza.composeapp.generated.resources.mobile_number
import lorriza.composeapp.generated.resources.save
import lorriza.composeapp.generated.resources.sms
import lorriza.composeapp.generated.resources.status
import lorriza.composeapp.generated.resources.whatsapp
import org.jetbrains.compose.resources.stringResource
import ui.kit.LocalInTab
import ui.kit.LocalListHeader

/*
 * The plain enquiry screens: the list, one enquiry with its notes, and the add/edit form. Each
 * draws its UiState and hands every action to its InterActor.
 */

/**
 * A back button and a title, the head of each enquiry screen. Inside a Home tab (the Institute
 * tab's Enquiries section) there is no screen below to go back to: as in the other sections, the
 * tab's own back (to the Home tab) applies and no button is shown.
 */
@Composable
private fun EnquiryTopBar(title: String, onBack: () -> Unit) {
    // LocalInTab is read at every composition, so the back button appears or disappears as the
    // hosting changes.
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (!LocalInTab.current) TextButton(onClick = onBack) { Text(stringResource(Res.string.back)) }
        Text(title, style = MaterialTheme.typography.titleLarge)
    }
}

/** A date with one-day steps back and forward. */
@Composable
private fun DayStepper(label: String, date: LocalDate, onChange: (LocalDate) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("$label: $date")
        // DatePeriod arithmetic follows the calendar. For example, stepping back from the first
        // day of a month gives the last day of the month before, and stepping forward works across
        // month and year ends too.
        OutlinedButton(onClick = { onChange(date.minus(DatePeriod(days = 1))) }) { Text("−") }
        OutlinedButton(onClick = { onChange(date.plus(DatePeriod(days = 1))) }) { Text("+") }
    }
}

/** The enquiry list: views, search, and one row per lead matching them. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun EnquiriesScreen(uiState: EnquiriesUiState, interActor: EnquiriesInterActor) {
    // The filtered list is worked out again on every recomposition from the current enquiries,
    // query, view and today; nothing is cached between frames.
    val shown = EnquiryRules.shown(uiState.enquiries, uiState.query, uiState.view, uiState.today)
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // When no list header is provided, the safe calls make this line draw nothing.
        LocalListHeader.current?.pills?.invoke() // the Institute tab's section pills
        EnquiryTopBar(stringResource(Res.string.enquiries), interActor::backPress)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // There is one chip for each EnquiryView entry, labelled with the enum constant's
            // name. Tapping the chip that is already selected sets the same view again.
            EnquiryView.entries.forEach { v ->
                FilterChip(selected = uiState.view == v, onClick = { interActor.setView(v) }, label = { Text(v.name) })
            }
            if (uiState.canAdd) Button(onClick = interActor::add) { Text(stringResource(Res.string.add)) }
        }
        OutlinedTextField(uiState.query, interActor::setQuery, Modifier.fillMaxWidth(), singleLine = true)
        if (uiState.isLoading) Text(stringResource(Res.string.loading))
        LazyColumn(Modifier.fillMaxWidth()) {
            // Enquiries without an id fall back to their hash code as the key, and keys must be
            // distinct within the list. Tapping a row opens it only when it has an id, so unsaved
            // rows do nothing.
            items(shown, key = { it.enquiryId ?: it.hashCode() }) { e ->
                Column(Modifier.fillMaxWidth().clickable { e.enquiryId?.let(interActor::open) }.padding(vertical = 8.dp)) {
                    Text(e.studentName, style = MaterialTheme.typography.titleMedium)
                    // The topic is shown as empty text when it is null. The stage and the
                    // follow-up date are joined by a space, not a dot.
                    Text("${e.studentNumber} · ${e.topic.orEmpty()} · ${EnquiryRules.stage(e, uiState.today)} ${e.followUpDate}")
                }
                HorizontalDivider()
            }
        }
    }
}

/** One enquiry: its details, its actions, the notes and a new note with the next follow-up. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun EnquiryScreen(uiState: EnquiryUiState, interActor: EnquiryInterActor) {
    val e = uiState.enquiry
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        EnquiryTopBar(e?.studentName ?: stringResource(Res.string.enquiry), interActor::backPress)
        // Until the enquiry arrives, the screen shows the title and, while loading, a loading
        // line. Nothing else is drawn.
        if (e == null) {
            if (uiState.isLoading) Text(stringResource(Res.string.loading))
            return@Column
        }
        Text("${e.studentNumber} · ${e.topic.orEmpty()}")
        Text("${stringResource(Res.string.status)}: ${EnquiryRules.stage(e, uiState.today)} · ${e.followUpDate}")
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Call, WhatsApp and SMS are always offered and each is passed the stored student
            // number. Only edit, status, convert and delete depend on permissions.
            OutlinedButton(onClick = { interActor.call(e.studentNumber) }) { Text(e.studentNumber) }
            OutlinedButton(onClick = { interActor.whatsApp(e.studentNumber) }) { Text(stringResource(Res.string.whatsapp)) }
            OutlinedButton(onClick = { interActor.sms(e.studentNumber) }) { Text(stringResource(Res.string.sms)) }
            if (uiState.canEdit) {
                OutlinedButton(onClick = interActor::editDetails) { Text(stringResource(Res.string.edit)) }
                // The button's label is the enquiry's current status name, and tapping it asks the
                // interActor to switch that status.
                OutlinedButton(onClick = interActor::toggleClosed) { Text(e.enquiryStatus.name) }
            }
            if (uiState.canAddStudent) OutlinedButton(onClick = interActor::makeStudent) { Text("+ ${stringResource(Res.string.enquiry)}") }
            if (uiState.canDelete) OutlinedButton(onClick = { interActor.askDelete(true) }) { Text(stringResource(Res.string.delete)) }
        }
        // Delete goes through two steps: the first button sets askDelete, and only this second
        // Delete calls deleteEnquiry.
        if (uiState.askDelete) Row {
            Button(onClick = interActor::deleteEnquiry) { Text(stringResource(Res.string.delete)) }
            TextButton(onClick = { interActor.askDelete(false) }) { Text(stringResource(Res.string.cancel)) }
        }
        if (uiState.canEdit) {
            OutlinedTextField(uiState.noteText, interActor::setNote, Modifier.fillMaxWidth(), label = { Text(stringResource(Res.string.add_note)) })
            // The next follow-up date is stepped separately from the note text. Both are sent
            // together by saveNote.
            DayStepper(stringResource(Res.string.date), uiState.nextFollowUp, interActor::setFollowUp)
            Button(onClick = interActor::saveNote, enabled = !uiState.isSaving) { Text(stringResource(Res.string.save)) }
        }
        // noteEdit is set by tapping a note in the list, which is possible only when canEdit is
        // true. Cancel clears it by calling openNote with null.
        uiState.noteEdit?.let { edit ->
            OutlinedTextField(edit.text, interActor::setNoteEditText, Modifier.fillMaxWidth())
            DayStepper(stringResource(Res.string.date), edit.date, interActor::setNoteEditDate)
            Row {
                Button(onClick = interActor::saveNoteEdit) { Text(stringResource(Res.string.save)) }
                TextButton(onClick = interActor::deleteNote) { Text(stringResource(Res.string.delete)) }
                TextButton(onClick = { interActor.openNote(null) }) { Text(stringResource(Res.string.cancel)) }
            }
        }
        LazyColumn(Modifier.fillMaxWidth()) {
            // Notes have no key, so their rows are tracked by position.
            items(uiState.notes) { n ->
                Column(Modifier.fillMaxWidth().clickable(enabled = uiState.canEdit) { interActor.openNote(n) }.padding(vertical = 6.dp)) {
                    Text(n.noteDate.toString(), style = MaterialTheme.typography.labelMedium)
                    Text(n.note)
                }
                HorizontalDivider()
            }
        }
    }
}

/** The add/edit form of an enquiry. */
@Composable
fun AddEnquiryScreen(uiState: AddEnquiryUiState, interActor: AddEnquiryInterActor) {
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        EnquiryTopBar(uiState.editing?.studentName ?: stringResource(Res.string.enquiry), interActor::backPress)
        // The name field uses the enquiry string as its label. nameError and phoneError only
        // colour the fields as errors and show no message.
        OutlinedTextField(uiState.name, interActor::setName, Modifier.fillMaxWidth(), isError = uiState.nameError, singleLine = true, label = { Text(stringResource(Res.string.enquiry)) })
        OutlinedTextField(uiState.phone, interActor::setPhone, Modifier.fillMaxWidth(), isError = uiState.phoneError, singleLine = true, label = { Text(stringResource(Res.string.mobile_number)) })
        OutlinedTextField(uiState.topic, interActor::setTopic, Modifier.fillMaxWidth(), singleLine = true)
        DayStepper(stringResource(Res.string.date), uiState.followUp, interActor::setFollowUp)
        // The toggle shows "−" while the extra fields are open and "+" while they are closed.
        TextButton(onClick = interActor::toggleMore) { Text(if (uiState.moreOpen) "−" else "+") }
        if (uiState.moreOpen) {
            OutlinedTextField(uiState.email, interActor::setEmail, Modifier.fillMaxWidth(), singleLine = true, label = { Text(stringResource(Res.string.email)) })
            OutlinedTextField(uiState.address, interActor::setAddress, Modifier.fillMaxWidth(), label = { Text(stringResource(Res.string.address)) })
            DayStepper(stringResource(Res.string.enquiry), uiState.enquiryDate, interActor::setEnquiryDate)
        }
        // A failed save shows its message just above the button. The form keeps everything typed
        // so far.
        uiState.saveFailed?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // Save works only when canAdd is true and no save is already running.
        Button(onClick = interActor::save, enabled = uiState.canAdd && !uiState.isSaving) { Text(stringResource(Res.string.save)) }
    }
}
