/*
 * Builds the parents part of a student's profile details tab. Father, mother and contact rows are
 * collected as composable lambdas, then drawn in one list card under a section header. The
 * header's edit action shows only when the UI state allows editing. A small wrapper passes a
 * custom field definition and its value to the shared action composable.
 */
package ui.student.profile

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import data.domain.model.CustomFieldDef
import data.domain.model.Student
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.edit
import lorriza.composeapp.generated.resources.prof_phone
import lorriza.composeapp.generated.resources.sp_parents
import lorriza.composeapp.generated.resources.whatsapp
import ui.common.CustomFieldActions
import ui.kit.KitListCard
import ui.kit.KitSection
import ui.theme.LorrizaAppTheme

@Composable
private fun ColumnScope.detailsTabContent(
    uiState: StudentProfileUiState,
    interActor: StudentProfileInterActor,
    s: Student,
) {
    // Rows are gathered first so that the header and card are emitted only when at least one row
    // exists.
    val rows = mutableListOf<@Composable () -> Unit>()
    s.father.takeIf { it.isNotBlank() }?.let { rows += { fatherRow(it) } }
    s.mother?.takeIf { it.isNotBlank() }?.let { rows += { motherRow(it) } }
    // Phone and WhatsApp rows are added only when the stored preference allows seeing student
    // contacts.
    if (LorrizaAppTheme.sharePref.canSeeStudentContact) {
        val phone = s.mobileT.trim()
        val wa = s.mobileW.trim()
        // One combined row when both numbers share the same last 10 digits
        val sameNumber = phone.isNotBlank() && wa.isNotBlank() &&
            phone.filter { it.isDigit() }.takeLast(10) == wa.filter { it.isDigit() }.takeLast(10)
        // For example, "+91 98765 43210" and "098765 43210" both end in 9876543210, so one
        // combined row shows the phone value.
        if (sameNumber) {
            rows += { Detail("${stringResource(Res.string.prof_phone)} · ${stringResource(Res.string.whatsapp)}", phone) { contactRow(phone, interActor) } }
        } else {
            if (phone.isNotBlank()) rows += { Detail(stringResource(Res.string.prof_phone), phone) { contactRow(phone, interActor) } }
            if (wa.isNotBlank()) rows += { Detail(stringResource(Res.string.whatsapp), wa) { contactRow(wa, interActor) } }
        }
    }
    if (rows.isNotEmpty()) {
        KitSection(
            title = stringResource(Res.string.sp_parents),
            actionLabel = if (uiState.canEdit) stringResource(Res.string.edit) else null,
            onAction = interActor::editParents,
        )
        KitListCard {
            // A divider goes before every row except the first.
            rows.forEachIndexed { i, row ->
                if (i > 0) Line()
                row()
            }
        }
    }

}

@Composable
private fun customFieldAction(def: CustomFieldDef, value: String) {
    CustomFieldActions(def = def, value = value)
}
