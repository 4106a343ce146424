/*
 * Requests a password reset email and reports the settled result through two Compose states.
 */
package ui.applock

import androidx.compose.runtime.MutableState
import data.network.Status
import kotlinx.coroutines.flow.first
import org.jetbrains.compose.resources.getString
import repository.StartUpRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.alk_pw_reset_failed
import lorriza.composeapp.generated.resources.alk_pw_reset_sent

    private suspend fun requestPasswordReset(
        startUp: StartUpRepository,
        email: String,
        infoState: MutableState<String?>,
        errorState: MutableState<String>,
    ) {
        // first suspends until a non-LOADING emission arrives, so only the settled result is read.
        val r = startUp.requestPasswordEmail(email).first { it.status != Status.LOADING }
        // The info message shows only a masked form of the address.
        infoState.value = if (r.status == Status.SUCCESS) {
            getString(Res.string.alk_pw_reset_sent, maskEmail(email))
        } else {
            null
        }
        // Success leaves errorState untouched; failure clears infoState above and sets the error
        // text here.
        if (r.status != Status.SUCCESS) errorState.value = getString(Res.string.alk_pw_reset_failed)
    }
