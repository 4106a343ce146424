package ui.staff.add

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.Gender
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add_name
import lorriza.composeapp.generated.resources.add_name_error
import lorriza.composeapp.generated.resources.add_phone_error
import lorriza.composeapp.generated.resources.add_same_whatsapp
import lorriza.composeapp.generated.resources.add_whatsapp
import lorriza.composeapp.generated.resources.ast_female
import lorriza.composeapp.generated.resources.ast_joined
import lorriza.composeapp.generated.resources.ast_male
import lorriza.composeapp.generated.resources.ast_phone
import lorriza.composeapp.generated.resources.ast_role
import lorriza.composeapp.generated.resources.ast_role_class_teacher
import lorriza.composeapp.generated.resources.ast_role_driver
import lorriza.composeapp.generated.resources.ast_role_helper
import lorriza.composeapp.generated.resources.ast_role_office
import lorriza.composeapp.generated.resources.ast_role_peon
import lorriza.composeapp.generated.resources.ast_role_error
import lorriza.composeapp.generated.resources.ast_role_subject_teacher
import lorriza.composeapp.generated.resources.ast_role_teacher
import lorriza.composeapp.generated.resources.ast_same_family
import lorriza.composeapp.generated.resources.ast_same_staff
import ui.common.LorrizaInputField
import ui.kit.KitChip
import ui.kit.KitLabelled
import ui.kit.KitCheckRow
import ui.kit.KitPhotoRow
import ui.kit.KitSegmented
import ui.kit.KitTints
import ui.kit.KitTalkCard

// Form fields inside the add-staff card: photo row, name, phone, the
// same-phone notices, WhatsApp, gender, role chips and the joined date.
@Composable
private fun ColumnScope.formCardContent(uiState: AddStaffUiState, interActor: AddStaffInterActor) {
    // Method references are wrapped in remember(interActor) so the callback keeps the same
    // identity across recompositions and is rebuilt only when the interActor changes.
    KitPhotoRow(pic = uiState.pic, busy = uiState.uploadingPhoto, name = uiState.name,
        onPick = remember(interActor) { interActor::uploadPhoto })
    LorrizaInputField(label = stringResource(Res.string.add_name), value = uiState.name,
        onValueChange = remember(interActor) { interActor::setName },
        supportingText = if (uiState.nameError) stringResource(Res.string.add_name_error) else null)
    LorrizaInputField(label = stringResource(Res.string.ast_phone), value = uiState.phone,
        onValueChange = remember(interActor) { interActor::setPhone },
        supportingText = if (uiState.phoneError) stringResource(Res.string.add_phone_error) else null,
        keyboardOption = KeyboardOptions(keyboardType = KeyboardType.Phone))
    // A staff match takes precedence over a student/family match
    when {
        uiState.samePhoneStaff != null -> KitTalkCard(
            lines = listOf(stringResource(Res.string.ast_same_staff, uiState.samePhoneStaff)),
            colors = KitTints.amber)
        // Only the staff match gets the amber tint; a family match uses the card's default colors.
        uiState.samePhoneStudent != null -> KitTalkCard(
            lines = listOf(stringResource(Res.string.ast_same_family, uiState.samePhoneStudent)))
    }
    KitCheckRow(label = stringResource(Res.string.add_same_whatsapp),
        checked = uiState.sameWhatsApp, onClick = { interActor.setSameWhatsApp(!uiState.sameWhatsApp) })
    // With the same-WhatsApp box checked, the WhatsApp field is hidden. Its error reuses the phone
    // error text.
    if (!uiState.sameWhatsApp) {
        LorrizaInputField(label = stringResource(Res.string.add_whatsapp), value = uiState.whatsApp,
            onValueChange = remember(interActor) { interActor::setWhatsApp },
            supportingText = if (uiState.whatsAppError) stringResource(Res.string.add_phone_error) else null,
            keyboardOption = KeyboardOptions(keyboardType = KeyboardType.Phone))
    }
    KitSegmented(options = listOf(Gender.Male to stringResource(Res.string.ast_male),
        Gender.Female to stringResource(Res.string.ast_female)), selected = uiState.gender,
        onSelect = remember(interActor) { interActor::setGender })
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        LorrizaInputField(label = stringResource(Res.string.ast_role), value = uiState.role,
            onValueChange = remember(interActor) { interActor::setRole },
            supportingText = if (uiState.roleError) stringResource(Res.string.ast_role_error) else null)
        // School and non-school setups offer different preset roles. The field above still accepts
        // any typed role, so the chips are shortcuts rather than the full list.
        val roles = if (uiState.isSchool()) listOf(Res.string.ast_role_class_teacher,
            Res.string.ast_role_subject_teacher, Res.string.ast_role_office, Res.string.ast_role_peon)
        else listOf(Res.string.ast_role_teacher, Res.string.ast_role_office,
            Res.string.ast_role_driver, Res.string.ast_role_helper)
        // The chips scroll sideways instead of wrapping, so all four stay on one line on narrow
        // screens.
        Row(modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            roles.forEach { res ->
                val label = stringResource(res)
                // A chip counts as selected only when the stored role equals its localized label
                // exactly. Typing that same text selects the chip, and a role saved under another
                // language shows no chip as selected.
                KitChip(label = label, selected = uiState.role == label,
                    onClick = remember(interActor, label) { { interActor.setRole(label) } })
            }
        }
    }
    KitLabelled(label = stringResource(Res.string.ast_joined), content = { joinedContent(uiState, interActor) })
}
