/*
 * Renders a read-only student profile card as one composable: a bordered column holding a header
 * row followed by two-cell InfoText rows for personal, contact, academic and custom-field data.
 * Most personal and contact cells fall back to "-" when a value is missing. Optional cells such as
 * caste, Aadhaar number, standard and school name are left out entirely when they are null or
 * blank. Contact icons report a ProfileCallMessage through onItemClick. Custom fields appear only
 * when the feature flag is on and formatValue yields non-blank text.
 */
package ui.student.profile.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import data.domain.model.CustomFieldDef
import data.domain.model.Student

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import platform.isDesktop

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.aadhar_number
import lorriza.composeapp.generated.resources.academic_info
import lorriza.composeapp.generated.resources.additional_information
import lorriza.composeapp.generated.resources.address
import lorriza.composeapp.generated.resources.caste
import lorriza.composeapp.generated.resources.contact_info
import lorriza.composeapp.generated.resources.date_of_birth
import lorriza.composeapp.generated.resources.father_name
import lorriza.composeapp.generated.resources.gender
import lorriza.composeapp.generated.resources.ic_call
import lorriza.composeapp.generated.resources.ic_mail
import lorriza.composeapp.generated.resources.ic_whatsapp_svg
import lorriza.composeapp.generated.resources.mother_name
import lorriza.composeapp.generated.resources.personal_info
import lorriza.composeapp.generated.resources.phone_number
import lorriza.composeapp.generated.resources.roll_number
import lorriza.composeapp.generated.resources.school_name
import lorriza.composeapp.generated.resources.standard
import lorriza.composeapp.generated.resources.whatsapp

import ui.common.formatValue
import ui.student.profile.ProfileCallMessage
import ui.theme.LorrizaAppTheme
import ui.theme.dark
import ui.theme.LocalScreenDimension as localScreenDimension
import ui.theme.medium

import utils.DateFormat
import utils.DateHelper
import utils.p_Es
import utils.p_Md
import utils.p_Sm
import utils.p_x_Md
import utils.p_y_Md
import utils.lorrizaBorder

// Lays out the personal, contact, academic and custom-field sections of a student profile.
@Composable
fun StudentProfile(
    student: Student,
    modifier: Modifier = Modifier,
    customFieldDefs: List<CustomFieldDef> = emptyList(),
    onItemClick: (ProfileCallMessage) -> Unit
) {
    // The caller's modifier comes first, followed by p_Sm, lorrizaBorder and p_Md. Compose applies
    // modifiers in order, so whatever p_Sm adds lies outside the border and whatever p_Md adds
    // lies inside it; swapping them changes the card's framing.
    Column(
        modifier = modifier
            .p_Sm()
            .lorrizaBorder()
            .p_Md(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) makes the title claim all remaining width in the row.
            Text(
                modifier = Modifier
                    .padding(LorrizaAppTheme.dimensions.smallPadding)
                    .weight(1f),
                text = stringResource(Res.string.personal_info),
                style = LorrizaAppTheme.textStyles.normal.regular.medium
            )

        }
        Column(
            modifier = Modifier.p_Es(),
            verticalArrangement = Arrangement.Center
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // father is read as a non-null string, and any blank value, including an empty
                // one, becomes "-".
                InfoText(
                    stringResource(Res.string.father_name),
                    student.father.ifBlank { "-" })
                // Unlike father, mother only maps null to "-"; an empty or whitespace string is
                // passed through and shows as a blank value.
                InfoText(stringResource(Res.string.mother_name), student.mother ?: "-")
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A present dob is formatted with the DD_MM_YYYY pattern, and a null dob shows
                // "-".
                InfoText(
                    stringResource(Res.string.date_of_birth),
                    student.dob?.let { DateHelper.getStringFromDate(it, DateFormat.DD_MM_YYYY) } ?: "-")
                // This shows the enum constant's name verbatim, not a localized label.
                InfoText(stringResource(Res.string.gender), student.gender.name)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Caste and Aadhaar cells are skipped when null or blank, so this row may render
                // zero, one or two cells.
                student.caste?.let {
                    if (it.isNotBlank())
                        InfoText(stringResource(Res.string.caste), student.caste ?: "-")
                }
                student.aadharNumber?.let {
                    if (it.isNotBlank())
                        InfoText(stringResource(Res.string.aadhar_number), student.aadharNumber ?: "-")
                }
            }
        }
        Row(
            Modifier.p_y_Md(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) takes the free space, pushing the icon group to the row's right edge.
            Text(
                modifier = Modifier
                    .padding(LorrizaAppTheme.dimensions.smallPadding)
                    .weight(1f),
                color = LorrizaAppTheme.colors.textColorDark,
                text = stringResource(Res.string.contact_info),
                style = LorrizaAppTheme.textStyles.normal.regular
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // On desktop no icons are drawn, so this section never calls onItemClick there and
                // the header holds only the title.
                if (!isDesktop()) {
                    // remember(onItemClick) keeps one click lambda per callback instance across
                    // recompositions and rebuilds it only when a different onItemClick is passed
                    // in. The call icon sends ProfileCallMessage.Call.
                    Icon(
                        painter = painterResource(Res.drawable.ic_call),
                        contentDescription = null,
                        tint = LorrizaAppTheme.colors.primary,
                        modifier = Modifier
                            .p_Sm()
                            .clickable(onClick = remember(onItemClick) {
                                { onItemClick.invoke(ProfileCallMessage.Call) }
                            })
                            .size(localScreenDimension.current.smallIconSize),

                        )
                    // The mail icon sends ProfileCallMessage.SMS. Its p_x_Md spacing sits between
                    // the two p_Sm neighbours.
                    Icon(
                        painter = painterResource(Res.drawable.ic_mail),
                        contentDescription = null,
                        tint = LorrizaAppTheme.colors.primary,
                        modifier = Modifier
                            .p_x_Md()
                            .clickable(onClick = remember(onItemClick) {
                                { onItemClick.invoke(ProfileCallMessage.SMS) }
                            })
                            .size(localScreenDimension.current.smallIconSize),
                    )
                    // The WhatsApp icon sends ProfileCallMessage.WhatsApp and is tinted with
                    // attendanceStatusPresent rather than primary.
                    Icon(
                        painter = painterResource(Res.drawable.ic_whatsapp_svg),
                        contentDescription = null,
                        tint = LorrizaAppTheme.colors.attendanceStatusPresent,
                        modifier = Modifier
                            .p_Sm()
                            .clickable(onClick = remember(onItemClick) {
                                { onItemClick.invoke(ProfileCallMessage.WhatsApp) }
                            })
                            .size(localScreenDimension.current.smallIconSize),

                        )
                }
            }
        }
        Column(
            modifier = Modifier.p_Es(),
            verticalArrangement = Arrangement.Center
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // mobileT and mobileW are read as non-null strings, and blank values become "-".
                InfoText(
                    stringResource(Res.string.phone_number),
                    student.mobileT.ifBlank { "-" })
                InfoText(stringResource(Res.string.whatsapp), student.mobileW.ifBlank { "-" })
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // address is rendered through toString() with no "-" fallback, so its string form
                // appears as-is.
                InfoText(stringResource(Res.string.address), student.address.toString())
            }

        }
        // The academic header and block appear if any one of three conditions holds: standard is
        // non-blank, rollNumber is non-null, or schoolName is non-blank. For example, standard "",
        // rollNumber null and schoolName null skip the whole section. A rollNumber of 0 still
        // shows it, because only null is tested.
        if(student.standard.isNullOrBlank().not() || student.rollNumber != null || student.schoolName.isNullOrBlank().not()){
            Text(
                modifier = Modifier
                    .p_Sm()
                    .p_y_Md(),
                text = stringResource(Res.string.academic_info),
                style = LorrizaAppTheme.textStyles.normal.regular.dark
            )
            Column(
                modifier = Modifier.p_Es(),
                verticalArrangement = Arrangement.Center
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    student.standard?.let {
                        if (it.isNotBlank())
                            InfoText(stringResource(Res.string.standard), student.standard ?: "-")
                    }
                    // The roll number cell appears for any non-null value, with no blank-style
                    // check.
                    student.rollNumber?.let {

                        InfoText(
                            stringResource(Res.string.roll_number),
                            student.rollNumber?.toString() ?: "-"
                        )
                    }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The school name gets its own row and is omitted when null or blank.
                    student.schoolName?.let {
                        if (it.isNotBlank()) InfoText(
                            stringResource(Res.string.school_name),
                            student.schoolName ?: "-"
                        )
                    }

                }
            }
        }
        
        // A null featureConfig, or a null or false flag, all count as disabled; "== true" is what
        // turns the nullable Boolean into a plain condition.
        val customFieldsEnabled =
            LorrizaAppTheme.sharePref.featureConfig?.customFieldsEnabled == true
        // Each definition's raw value is looked up by fieldKey, and definitions whose formatted
        // value is blank are dropped, while customFieldDefs order is kept. For example, defs [A,
        // B, C] where B formats blank give [(A, a), (C, c)].
        val displayedCustomFields = if (customFieldsEnabled)
            customFieldDefs.mapNotNull { def ->
                val raw = student.customFields[def.fieldKey]
                val formatted = formatValue(def, raw)
                if (formatted.isBlank()) null else def to formatted
            } else emptyList()
        // The "additional information" header is drawn only if at least one custom field survived
        // filtering.
        if (displayedCustomFields.isNotEmpty()) {
            Text(
                modifier = Modifier
                    .p_Sm()
                    .p_y_Md(),
                text = stringResource(Res.string.additional_information),
                style = LorrizaAppTheme.textStyles.normal.regular.dark
            )
            Column(
                modifier = Modifier.p_Es(),
                verticalArrangement = Arrangement.Center
            ) {
                // Two custom fields per row
                displayedCustomFields.chunked(2).forEach { rowFields ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // With an odd count the last chunk has one pair, so 3 fields give rows of
                        // 2 and 1. Each pair supplies the label and value, and
                        // customFieldValueContent receives both as the cell's actions slot.
                        rowFields.forEach { (def, value) ->
                            InfoText(
                                def.label,
                                value,
                                actions = {
                                    customFieldValueContent(
                                        def = def,
                                        value = value
                                    )
                                }
                            )
                        }
                    }
                }
            }
        }

    }
}
