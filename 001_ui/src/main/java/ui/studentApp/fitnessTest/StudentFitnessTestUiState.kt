/*
 * Holds a student's fitness tests, with isLoading starting true before any list arrives.
 */
package ui.studentApp.fitnessTest

import data.localDb.entity.FitnessTestEntity

data class StudentFitnessTestUiState(
    val tests: List<FitnessTestEntity> = emptyList(),
    val isLoading: Boolean = true
)
