/*
 * Draws the add and edit form for a student entirely from AddStudentUiState and forwards every
 * edit, toggle and button press to AddStudentInterActor. The screen keeps no state of its own
 * beyond the scroll position. Two private Field overloads give each text input the same
 * full-width, single-line, labelled look with an error flag. The required fields always show,
 * while the optional ones show only while showMore is true. Each custom field definition then gets
 * a field whose value is read and written as a JsonPrimitive. Save is enabled only when adding is
 * allowed, loading has finished and no save is running.
 */
package ui.student.add

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.Gender
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.serialization.json.JsonPrimitive
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.aadhar_number
import lorriza.composeapp.generated.resources.address
import lorriza.composeapp.generated.resources.back
import lorriza.composeapp.generated.resources.caste
import lorriza.composeapp.generated.resources.date_of_birth
import lorriza.composeapp.generated.resources.father_name
import lorriza.composeapp.generated.resources.gender
import lorriza.composeapp.generated.resources.mobile_number
import lorriza.composeapp.generated.resources.mother_name
import lorriza.composeapp.generated.resources.password
import lorriza.composeapp.generated.resources.roll_number
import lorriza.composeapp.generated.resources.save
import lorriza.composeapp.generated.resources.school_name
import lorriza.composeapp.generated.resources.standard
import lorriza.composeapp.generated.resources.students
import lorriza.composeapp.generated.resources.whatsapp
import lorriza.composeapp.generated.resources.you_re_over_your_student_limit
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import utils.newLocalDate

/** One labelled text field of the form. */
@Composable
private fun Field(label: String, value: String, onChange: (String) -> Unit, error: Boolean = false) =
    OutlinedTextField(value, onChange, Modifier.fillMaxWidth(), isError = error, singleLine = true, label = { Text(label) })

/**
 * This overload resolves the resource to text and then delegates, so resource labels and the plain
 * labels of custom fields look the same.
 */
@Composable
private fun Field(label: StringResource, value: String, onChange: (String) -> Unit, error: Boolean = false) =
    Field(stringResource(label), value, onChange, error)

/**
 * The plain add/edit form of a student: the required details, the optional ones behind "more",
 * the institute's custom fields, and save. A full plan (the trial's student limit) shows its
 * limit and save stays off.
 */
@Composable
fun AddStudentScreen(uiState: AddStudentUiState, interActor: AddStudentInterActor) {
    // verticalScroll comes before padding, so the padding sits inside the scrolling content and
    // scrolls with it.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = interActor::backPress) { Text(stringResource(Res.string.back)) }
            Text(stringResource(Res.string.students), style = MaterialTheme.typography.titleLarge)
        }
        // While planFullAt is non-null, the limit text shows with that value in parentheses; null
        // hides it.
        uiState.planFullAt?.let { Text("${stringResource(Res.string.you_re_over_your_student_limit)} ($it)", color = MaterialTheme.colorScheme.error) }
        Field(Res.string.students, uiState.name, interActor::setName, uiState.nameError)
        Field(Res.string.mobile_number, uiState.phone, interActor::setPhone, uiState.phoneError)
        // A button carrying the samePhoneAs text shows only while that text is non-null, and it
        // calls fillFromSibling.
        uiState.samePhoneAs?.let {
            TextButton(onClick = interActor::fillFromSibling) { Text(it) }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A ticked box hides the separate WhatsApp field below.
            Checkbox(uiState.sameWhatsApp, interActor::setSameWhatsApp)
            Text(stringResource(Res.string.whatsapp))
        }
        // The WhatsApp field, and its error flag, only show while the box is unticked.
        if (!uiState.sameWhatsApp) Field(Res.string.whatsapp, uiState.whatsApp, interActor::setWhatsApp, uiState.whatsAppError)
        Field(Res.string.father_name, uiState.father, interActor::setFather)
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(Res.string.gender))
            // There is one chip per Gender entry, labelled with the enum name, and a chip is
            // selected when it equals uiState.gender.
            Gender.entries.forEach { g ->
                FilterChip(selected = uiState.gender == g, onClick = { interActor.setGender(g) }, label = { Text(g.name) })
            }
        }
        Field(Res.string.password, uiState.pin, interActor::setPin, uiState.pinError)
        // The toggle reads "−" while the optional fields are open and "+" while they are closed.
        TextButton(onClick = interActor::toggleMore) { Text(if (uiState.showMore) "−" else "+") }
        if (uiState.showMore) {
            Field(Res.string.mother_name, uiState.mother, interActor::setMother)
            // When no birth date is set, the step buttons count from newLocalDate() instead.
            val dob = uiState.dob ?: newLocalDate()
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The label shows the stored date, not that fallback, so it reads "-" until a
                // button sets one.
                Text("${stringResource(Res.string.date_of_birth)}: ${uiState.dob ?: "-"}")
                // Each button sends a whole new date built from dob: one year back, one day back
                // or one day forward.
                OutlinedButton(onClick = { interActor.setDob(dob.minus(DatePeriod(years = 1))) }) { Text("−1y") }
                OutlinedButton(onClick = { interActor.setDob(dob.minus(DatePeriod(days = 1))) }) { Text("−") }
                OutlinedButton(onClick = { interActor.setDob(dob.plus(DatePeriod(days = 1))) }) { Text("+") }
            }
            Field(Res.string.school_name, uiState.school, interActor::setSchool)
            Field(Res.string.standard, uiState.standard, interActor::setStandard)
            Field(Res.string.roll_number, uiState.roll, interActor::setRoll)
            Field(Res.string.address, uiState.address, interActor::setAddress)
            Field(Res.string.aadhar_number, uiState.aadhaar, interActor::setAadhaar)
            Field(Res.string.caste, uiState.caste, interActor::setCaste)
        }
        // A value that is missing or is not a JsonPrimitive shows as empty text. Typing always
        // stores a JsonPrimitive string under the field's key.
        uiState.customFieldDefs.forEach { def ->
            val value = (uiState.customFieldValues[def.fieldKey] as? JsonPrimitive)?.content.orEmpty()
            // The field is marked as an error when its key appears in customFieldErrors.
            Field(def.label, value, { interActor.setCustomField(def.fieldKey, JsonPrimitive(it)) }, def.fieldKey in uiState.customFieldErrors)
        }
        // Text from a failed save shows in the error colour just above the button.
        uiState.saveFailed?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // All three conditions must hold, so the button stays off while the plan is full, while
        // loading and during a save.
        Button(onClick = interActor::save, enabled = uiState.canAdd && !uiState.isSaving && uiState.isLoaded) {
            Text(stringResource(Res.string.save))
        }
    }
}
