/*
 * Sealed set of per-applicant results, each carrying the applicant's name: added, added but not
 * recorded, rejected, or failed with a message.
 */
package ui.admission

/** Outcome for one applicant, identified by name. */
sealed interface AdmissionOutcome {
    val name: String

    data class Added(override val name: String) : AdmissionOutcome

    data class AddedNotRecorded(override val name: String) : AdmissionOutcome

    data class Rejected(override val name: String) : AdmissionOutcome

    data class Failed(override val name: String, val message: String) : AdmissionOutcome
}
