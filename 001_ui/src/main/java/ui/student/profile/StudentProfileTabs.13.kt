/*
 * Renders the details tab of a student profile screen. DetailsTab takes the loaded student from
 * the UI state and places DetailsSection in a full-width flow with no spacing. DetailsSection
 * lists the phone numbers first, each with contact buttons, then the remaining facts, with a Line
 * divider between rows. The buttons only call interActor.contactNumber with the number and a
 * ProfileCallMessage kind, so the interactor decides how each call, SMS or WhatsApp contact is
 * handled.
 */
package ui.student.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.outlined.Call
import androidx.compose.material.icons.outlined.Sms
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import data.domain.model.Student
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.date_of_birth
import lorriza.composeapp.generated.resources.father
import lorriza.composeapp.generated.resources.mobile
import lorriza.composeapp.generated.resources.mother
import lorriza.composeapp.generated.resources.prof_address
import lorriza.composeapp.generated.resources.school
import lorriza.composeapp.generated.resources.standard
import lorriza.composeapp.generated.resources.prof_call
import lorriza.composeapp.generated.resources.prof_whatsapp
import lorriza.composeapp.generated.resources.sms
import ui.kit.KitListCard
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme
import ui.kit.KitWideFlow

// Shows nothing until the student has been loaded.
@Composable
fun DetailsTab(uiState: StudentProfileUiState, interActor: StudentProfileInterActor) {
    val s = uiState.student ?: return
    KitWideFlow(
        modifier = Modifier.fillMaxWidth(),
        spacing = 0.dp,
    ) { DetailsSection(s, uiState, interActor) }
}

// Row of contact buttons (call, SMS, WhatsApp) for a phone number.
@Composable
internal fun NumberActions(number: String, interActor: StudentProfileInterActor) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // For each button the soft tint goes to the square's background and the solid tint to its
        // icon and label, matching SquareButton's parameter order.
        SquareButton(
            Icons.Outlined.Call,
            stringResource(Res.string.prof_call),
            KitTints.blue.soft,
            KitTints.blue.solid,
        ) { interActor.contactNumber(number, ProfileCallMessage.Call) }
        SquareButton(
            Icons.Outlined.Sms,
            stringResource(Res.string.sms),
            KitTints.violet.soft,
            KitTints.violet.solid,
        ) { interActor.contactNumber(number, ProfileCallMessage.SMS) }
        SquareButton(
            Icons.AutoMirrored.Outlined.Chat,
            stringResource(Res.string.prof_whatsapp),
            KitTints.green.soft,
            KitTints.green.solid,
        ) { interActor.contactNumber(number, ProfileCallMessage.WhatsApp) }
    }
}

// The student's details, one a row, with the call/SMS/WhatsApp buttons beside each phone number.
@Composable
private fun DetailsSection(s: Student, uiState: StudentProfileUiState, interActor: StudentProfileInterActor) {
    KitListCard {
        // listOfNotNull drops optional fields that are null, and the blank filter then drops empty
        // values, including father, which is never null here. For example, a null mother and an
        // address of "  " both give no row. The list order fixes the display order: father,
        // mother, date of birth, school, standard, address.
        val facts = listOfNotNull(
            stringResource(Res.string.father) to s.father,
            s.mother?.let { stringResource(Res.string.mother) to it },
            s.dob?.let { stringResource(Res.string.date_of_birth) to "${dayMonthYear(it)} (${age(it, uiState.today)})" },
            s.schoolName?.let { stringResource(Res.string.school) to it },
            s.standard?.let { stringResource(Res.string.standard) to it },
            s.address?.let { stringResource(Res.string.prof_address) to it },
        ).filter { it.second.isNotBlank() }
        // Both numbers get contact buttons; a WhatsApp number equal to the main one shows once.
        listOf(s.mobileT, s.mobileW).filter { it.isNotBlank() }.distinct().forEachIndexed { i, number ->
            if (i > 0) Line()
            // The divider goes only before the second number. For example, mobileT "98" and
            // mobileW "98" collapse to one row with no divider, and a blank mobileT with a filled
            // mobileW also gives a single row.
            Detail(stringResource(Res.string.mobile), number, trailing = { NumberActions(number, interActor) })
        }
        facts.forEach { (label, value) ->
            Line()
            // The date of birth value was already built above as the formatted date plus the age
            // worked out against uiState.today.
            Detail(label, value)
        }
    }
}

// A small labelled icon button on a tinted square.
@Composable
private fun SquareButton(icon: ImageVector, label: String, background: Color, content: Color, onClick: () -> Unit) {
    // Modifier order matters here: clip comes before background and clickable so the tint and the
    // touch ripple follow the rounded corners, and padding comes last so the whole square stays
    // clickable.
    Column(
        Modifier.clip(RoundedCornerShape(10.dp)).background(background).clickable(onClick = onClick).padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The label doubles as the icon's content description for accessibility.
        Icon(icon, contentDescription = label, tint = content)
        Text(label, color = content, style = LorrizaAppTheme.textStyles.normal.extraSmall)
    }
}
