/*
 * Loops forever over pointer events and runs the callback on each secondary-button press,
 * consuming that press; the loop never returns, so it stops only when its coroutine is cancelled.
 */
package ui.attendance

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.isSecondaryPressed

internal suspend fun AwaitPointerEventScope.awaitSecondaryClick(onSecondary: () -> Unit) {
    while (true) {
        // The Initial pass sees the event before child handlers, so consuming it here keeps them
        // from acting on the right-click.
        val event = awaitPointerEvent(PointerEventPass.Initial)
        if (event.type == PointerEventType.Press && event.buttons.isSecondaryPressed) {
            event.changes.forEach { it.consume() }
            onSecondary()
        }
    }
}
