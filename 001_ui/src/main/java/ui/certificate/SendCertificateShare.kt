/*
 * Sends one student's certificate to a number: the tool is tried first, and the certificate
 * picture is sent when the tool is skipped or reports no success. The outcome is kept in the
 * shared `toolOn` state so later sends can skip the tool, and only a completed send reaches
 * `vm.mark`.
 */
package ui.certificate

import data.network.Status
import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.LorrizaMessage
import platform.sendMessage
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cs_failed
import lorriza.composeapp.generated.resources.rs_sent_snack
import ui.exam.resultCard.ShareMark
import ui.exam.resultCard.ShareStudent

/** Sends a single student's certificate: first through the tool (unless it is switched off),
 *  falling back to sending the certificate picture when the tool does not succeed. */
internal suspend fun sendCertificateShare(
    vm: CertificateShareViewModel,
    s: ShareStudent,
    st: CertificateShareUiState,
    number: String,
) {
    val bodyText = vm.message(s)
    var sentAsText = false
    // Null `toolOn` counts as on, so the tool is tried until a result turns it off.
    if (st.toolOn != false) {
        val r = vm.toolSend(s, number, bodyText)
        // A null result stops everything, with no picture fallback and no sent mark.
        if (r == null) { vm._uiState.update { it.copy(isLoading = false) }; Toast.show(ToastData(getString(Res.string.cs_failed, s.name), ToastType.Error)); return }
        if (r.status == Status.SUCCESS) { vm._uiState.update { it.copy(toolOn = true) }; sentAsText = true }
        else vm._uiState.update { it.copy(toolOn = false) }
    }
    if (!sentAsText) {
        val card = vm.picture(s.id)
        if (card == null) { vm._uiState.update { it.copy(isLoading = false) }; Toast.show(ToastData(getString(Res.string.cs_failed, s.name), ToastType.Error)); return }
        // Spaces in the name become underscores, so "Ana Lee" gives "Ana_Lee_Certificate".
        sendMessage(LorrizaMessage(number, bodyText, "${s.name.replace(" ","_")}_Certificate", card), true, vm.sharePref.whatsAppType)
    }
    // The confirmation uses only the first word of the name, so "Ana Lee" gives "Ana".
    vm.mark(s.id, ShareMark.SENT, getString(Res.string.rs_sent_snack, s.name.substringBefore(" ")))
}
