package ui.applock

import org.jetbrains.compose.resources.getString
import platform.LockResult
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.alk_prompt_failed

    // Raise the device credential prompt and settle on the result (toast only on failure;
    // cancel stays silent).
    private suspend fun promptPhoneLock(
        title: String,
        sub: String,
        onPhoneLockOk: () -> Unit,
    ) {
        // Every result besides OK and CANCELLED falls through to the warning toast.
        when (systemPrompt(title, sub)) {
            LockResult.OK -> onPhoneLockOk()
            // Cancelling is the user's own choice, so no toast is shown.
            LockResult.CANCELLED -> Unit
            else -> toast(getString(Res.string.alk_prompt_failed), ToastType.Warning)
        }
    }
