package ui.admission

/** Outcome of a single admit attempt. */
sealed interface AdmissionResult {
    /**
     * Both approved variants carry a studentId; only Failed carries a message.
     */
    data class Approved(val studentId: Int) : AdmissionResult

    data class ApprovedNotRecorded(val studentId: Int) : AdmissionResult

    data class Failed(val message: String) : AdmissionResult
}
