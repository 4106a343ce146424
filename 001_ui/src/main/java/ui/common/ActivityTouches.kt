package ui.common

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import repository.ActivityLog

// Records every pointer event in the initial pass without consuming it
fun Modifier.activityTouches() = this.pointerInput(Unit) {
    awaitPointerEventScope {
        while (true) {
            // The Initial pass reaches this parent before its children, so touches that children
            // consume still get logged.
            awaitPointerEvent(PointerEventPass.Initial)
            ActivityLog.touch()
        }
    }
}
