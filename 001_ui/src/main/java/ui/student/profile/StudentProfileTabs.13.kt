package ui.student.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.outlined.Call
import androidx.compose.material.icons.outlined.Sms
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.prof_call
import lorriza.composeapp.generated.resources.prof_whatsapp
import lorriza.composeapp.generated.resources.sms
import ui.kit.KitTints
import ui.kit.KitWideFlow

// Shows nothing until the student has been loaded.
@Composable
fun DetailsTab(uiState: StudentProfileUiState, interActor: StudentProfileInterActor) {
    // Returning early from a composable draws nothing for this pass. When uiState later carries a
    // student, recomposition runs this again and draws the section.
    val s = uiState.student ?: return
    // The smart-cast student is handed down, so DetailsSection never deals with a missing student.
    KitWideFlow(
        modifier = Modifier.fillMaxWidth(),
        horizontalSpacing = 0.dp,
    ) { DetailsSection(s, uiState, interActor) }
}

// Row of contact buttons (call, SMS, WhatsApp) for a phone number.
@Composable
internal fun NumberActions(number: String, interActor: StudentProfileInterActor) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // All three buttons pass the same number. Only the ProfileCallMessage differs, so the
        // interactor decides how each channel is opened.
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
