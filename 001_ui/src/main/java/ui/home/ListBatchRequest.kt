package ui.home

// Pending list requests shared across Home instances.
object ListBatchRequest {
    /** Pending batch id for the students list, or null. */
    val students = kotlinx.coroutines.flow.MutableStateFlow<Int?>(null)
    /** Pending batch id for the dues list, or null. */
    val dues = kotlinx.coroutines.flow.MutableStateFlow<Int?>(null)
    /** Whether the students list should show only students without the app. */
    val studentsNoApp = kotlinx.coroutines.flow.MutableStateFlow(false)
}
