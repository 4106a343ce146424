package ui.studentApp.home

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A single object, so every collector sees the same pending tab request.
 */
internal object StudentHomeTabRequests {
    /** A tab change requested from outside the tab bar, or null when none is pending. */
    val pending = MutableStateFlow<StudentTab?>(null)
}
