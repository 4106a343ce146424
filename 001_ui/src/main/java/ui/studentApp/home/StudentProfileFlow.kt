/*
 * Turns a UI state flow into a profile flow by wrapping each collector in
 * StudentProfileMapCollector, which forwards every state's profile, including nulls and repeats.
 */
package ui.studentApp.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import utils.StudentProfile

internal fun Flow<StudentHomeUiState>.toStudentProfileFlow(): Flow<StudentProfile?> =
    object : Flow<StudentProfile?> {
        override suspend fun collect(collector: FlowCollector<StudentProfile?>) {
            this@toStudentProfileFlow.collect(StudentProfileMapCollector(collector))
        }
    }
