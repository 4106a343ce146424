/*
 * Two filter choices; Waiting is the default in AdmissionFormsUiState.
 */
package ui.admission

enum class AdmissionFilter { Waiting, All }
