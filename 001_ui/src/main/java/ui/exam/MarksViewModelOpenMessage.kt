/*
 * Shows an error toast saying there are no students to message.
 */
package ui.exam

import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_no_students_to_message

/**
 * Suspends because the toast text is loaded from string resources.
 */
internal suspend fun openMessage() {
    Toast.show(
        ToastData(
            getString(Res.string.academics_no_students_to_message),
            ToastType.Error
        )
    )
}
