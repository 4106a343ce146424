/*
 * Resolves a string resource with its arguments in the background, then hands the text to
 * Toast.show, which may still drop it.
 */
package platform

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString

// -------------------- Usage --------------------
fun toastRes(
    res : StringResource,
    type: ToastType = ToastType.Info,
    vararg args: Any
) {
    // getString suspends, so toastRes returns before the toast is queued.
    CoroutineScope(ioDispatcher).launch {
        val message = getString(res, *args) // Resolve StringResource to String
        Toast.show(ToastData(message,type))
    }
}
