/*
 * Shows an error toast whose text is the localized no-students-match string resource.
 */
package ui.exam

import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_no_students_match

internal suspend fun sendNoStudentsMatchMessage() {
    // Suspends here while getString resolves the resource text.
    Toast.show(ToastData(getString(Res.string.academics_no_students_match), ToastType.Error))
}
