/*
 * Renders the details tab of a student profile as one card of label/value rows under an "about"
 * section. Built-in facts come from the Student and from uiState, and formatted custom-field
 * values come from uiState.customFieldDefs. Both are turned into one row shape: a label, the
 * display text, and a marker that is set only for YesNo fields. A single loop then draws each row,
 * and the marker picks the translated label and colour.
 */
package ui.student.profile

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import data.domain.model.FieldType
import data.domain.model.Student
import data.localDb.enumPackage.Gender
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.aadhar_number
import lorriza.composeapp.generated.resources.add_female
import lorriza.composeapp.generated.resources.add_male
import lorriza.composeapp.generated.resources.attendance_absent
import lorriza.composeapp.generated.resources.attendance_present
import lorriza.composeapp.generated.resources.caste
import lorriza.composeapp.generated.resources.gender
import lorriza.composeapp.generated.resources.prof_dob
import lorriza.composeapp.generated.resources.prof_school
import lorriza.composeapp.generated.resources.roll_number
import lorriza.composeapp.generated.resources.sp_about
import lorriza.composeapp.generated.resources.sp_age
import lorriza.composeapp.generated.resources.sp_joined_label
import lorriza.composeapp.generated.resources.standard
import ui.common.formatValue
import ui.kit.KitListCard
import ui.kit.KitListRow
import ui.kit.KitSection
import ui.kit.KitWideGroup
import ui.theme.LorrizaAppTheme

@Composable
private fun DetailsTab(uiState: StudentProfileUiState, student: Student) {
    AnimatedInitial {
        KitWideGroup {
            // Custom fields are shown only when the custom-fields flag is on.
            // Missing/blank values are hidden.
            val sp = LorrizaAppTheme.sharePref
            // A missing featureConfig counts as disabled, so custom fields stay hidden until the
            // config is loaded and enables them.
            val customFieldsOn = sp.featureConfig?.customFieldsEnabled ?: false
            val visibleCustom = if (!customFieldsOn) emptyList() else uiState.customFieldDefs.mapNotNull { def ->
                val text = formatValue(def, student.customFields[def.fieldKey]).ifBlank { null } ?: return@mapNotNull null
                def to text
            }
            // The join date is read off the earliest batch enrollment (BatchDetails.joinDate).
            val facts = buildList {
                // Copying dob into a local lets the compiler smart-cast it to non-null inside the
                // if block.
                val dob = student.dob
                if (dob != null) {
                    // Age is computed against uiState.today rather than the clock. When dob is
                    // null, the whole date-of-birth row is left out.
                    add(stringResource(Res.string.prof_dob) to stringResource(Res.string.sp_age, dayMonthYear(dob), age(dob, uiState.today)))
                }
                // Every gender value other than Gender.Female gets the male label, so this row is
                // always present.
                add(stringResource(Res.string.gender) to stringResource(if (student.gender == Gender.Female) Res.string.add_female else Res.string.add_male))
                student.schoolName?.takeIf { it.isNotBlank() }?.let { add(stringResource(Res.string.prof_school) to it) }
                student.standard?.takeIf { it.isNotBlank() }?.let { add(stringResource(Res.string.standard) to it) }
                // A roll number of zero or below is treated as unset. For example, 0 adds no row,
                // while 12 is shown as "12".
                student.rollNumber?.takeIf { it > 0 }?.let { add(stringResource(Res.string.roll_number) to it.toString()) }
                // minByOrNull returns null for an empty batch list, so no join row is added. When
                // join dates tie, the first batch in list order wins.
                uiState.batchList.minByOrNull { it.joinDate }?.let { first ->
                    add(stringResource(Res.string.sp_joined_label) to dayMonthYear(first.joinDate))
                }
                // The order of the add calls is the order the rows appear on screen, before any
                // custom fields.
                student.aadharNumber?.takeIf { it.isNotBlank() }?.let { add(stringResource(Res.string.aadhar_number) to it) }
                student.caste?.takeIf { it.isNotBlank() }?.let { add(stringResource(Res.string.caste) to it) }
            }
            // Section title uses the student's first name.
            KitSection(stringResource(Res.string.sp_about, student.name.trim().substringBefore(' ')))
            // The facts card also lists the custom fields.
            KitListCard {
                // Custom fields follow the facts as trailing rows.
                // YesNo values are shown in green or red; other types stay plain text.
                val rows = facts.map { (k, v) -> k to (v to null) } + visibleCustom.map { (def, v) ->
                    def.label to (v to (if (def.fieldType == FieldType.YesNo) v else null))
                }
                // The marker is non-null only for YesNo fields. A value of "Yes" shows the present
                // string in statusGreen, and "No" shows the absent string in statusRed. For every
                // other row the text is shown as-is with an unspecified colour.
                rows.forEachIndexed { i, (k, p) ->
                    KitListRow(
                        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
                        trailing = {
                            Text(
                                if (p.second == null) p.first else (if (p.first == "Yes") stringResource(Res.string.attendance_present) else stringResource(Res.string.attendance_absent)),
                                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
                                color = when (p.second) {
                                    "Yes" -> LorrizaAppTheme.colors.statusGreen
                                    "No" -> LorrizaAppTheme.colors.statusRed
                                    else -> Color.Unspecified
                                },
                            )
                        },
                    ) { Text(k, style = MaterialTheme.typography.bodyLarge) }
                    // Dividers go only between rows, so a card with a single row has none and the
                    // last row never gets one.
                    if (i < rows.lastIndex) HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                }
            }
        }
    }
}
