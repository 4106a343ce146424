/*
 * Sends the current student's login details via sendStudentLogin, launched in the view model's
 * scope.
 */
package ui.student.profile

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun StudentProfileViewModel.shareLoginDetailsToStudent() {
    viewModelScope.launch { sendStudentLogin(documentRepository, sharePref, currentState.student) }
}
