/*
 * Turns one admission form and the screen state into titled sections of label and value rows for
 * display. Each section starts as a list of optional rows, where a null entry means the row is
 * skipped. The three lists are then paired with their localized titles. It must run inside
 * composition because every label comes from string resources.
 */
package ui.admission

import androidx.compose.runtime.Composable
import data.network.dto.AdmissionFormDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.adm_boy
import lorriza.composeapp.generated.resources.adm_girl
import lorriza.composeapp.generated.resources.adm_l_aadhar
import lorriza.composeapp.generated.resources.adm_l_address
import lorriza.composeapp.generated.resources.adm_l_batch
import lorriza.composeapp.generated.resources.adm_l_caste
import lorriza.composeapp.generated.resources.adm_l_dob
import lorriza.composeapp.generated.resources.adm_l_father
import lorriza.composeapp.generated.resources.adm_l_gender
import lorriza.composeapp.generated.resources.adm_l_mother
import lorriza.composeapp.generated.resources.adm_l_other
import lorriza.composeapp.generated.resources.adm_l_parents
import lorriza.composeapp.generated.resources.adm_l_phone
import lorriza.composeapp.generated.resources.adm_l_school
import lorriza.composeapp.generated.resources.adm_l_standard
import lorriza.composeapp.generated.resources.adm_l_student
import lorriza.composeapp.generated.resources.adm_l_whatsapp
import lorriza.composeapp.generated.resources.adm_no
import lorriza.composeapp.generated.resources.adm_yes

/** Grouped, ordered field rows for the admission detail view; blank fields and empty groups are left out. */
@Composable
fun admissionDetailGroups(
    form: AdmissionFormDto,
    uiState: AdmissionFormsUiState
): List<Pair<String, List<Pair<String, String>>>> {
    // Resolved once here and passed to customFieldText along with each custom value.
    val yes = stringResource(Res.string.adm_yes)
    val no = stringResource(Res.string.adm_no)

    // The gender row is always present: a gender of 1 reads as girl and any other value as boy.
    // The student section is therefore never empty. The batch row appears only when batchId has a
    // name in uiState.batchNames, so an unknown id drops it.
    val student = listOfNotNull(
        stringResource(Res.string.adm_l_gender) to
            if (form.gender == 1) stringResource(Res.string.adm_girl) else stringResource(Res.string.adm_boy),
        form.dob?.takeIf { it.isNotBlank() }?.let { stringResource(Res.string.adm_l_dob) to it },
        form.batchId?.let { uiState.batchNames[it] }?.let { stringResource(Res.string.adm_l_batch) to it },
        form.standard?.takeIf { it.isNotBlank() }?.let { stringResource(Res.string.adm_l_standard) to it },
        form.schoolName?.takeIf { it.isNotBlank() }?.let { stringResource(Res.string.adm_l_school) to it },
    )

    val parents = listOfNotNull(
        form.father?.takeIf { it.isNotBlank() }?.let { stringResource(Res.string.adm_l_father) to it },
        form.mother?.takeIf { it.isNotBlank() }?.let { stringResource(Res.string.adm_l_mother) to it },
        form.mobileT.takeIf { it.isNotBlank() }?.let { stringResource(Res.string.adm_l_phone) to it },
        // WhatsApp number is only shown when it differs from the phone number
        form.mobileW?.takeIf { it.isNotBlank() && it != form.mobileT }
            ?.let { stringResource(Res.string.adm_l_whatsapp) to it },
        form.address?.takeIf { it.isNotBlank() }?.let { stringResource(Res.string.adm_l_address) to it },
    )

    // Keyed by fieldKey; if two definitions share a key, the last one wins.
    val defs = uiState.customFieldDefs.associateBy { it.fieldKey }
    val other = listOfNotNull(
        form.aadharNumber?.takeIf { it.isNotBlank() }?.let { stringResource(Res.string.adm_l_aadhar) to it },
        form.caste?.takeIf { it.isNotBlank() }?.let { stringResource(Res.string.adm_l_caste) to it },
    ) + (form.customFields ?: emptyMap()).mapNotNull { (key, value) ->
        val def = defs[key]
        // A field with no matching definition still shows, labelled by its raw key. These rows
        // follow the iteration order of customFields, after the aadhar and caste rows.
        customFieldText(def, value, yes, no).takeIf { it.isNotBlank() }?.let { (def?.label ?: key) to it }
    }

    // This list fixes the section order. For example, a form with no parent data yields only the
    // student and other sections, or just student if other is empty too.
    return listOf(
        stringResource(Res.string.adm_l_student) to student,
        stringResource(Res.string.adm_l_parents) to parents,
        stringResource(Res.string.adm_l_other) to other,
    ).filter { it.second.isNotEmpty() }
}
