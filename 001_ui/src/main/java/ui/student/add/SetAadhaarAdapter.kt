/*
 * Wraps the receiver's setAadhaar as a (String) -> Unit so it can be passed as a callback.
 */
package ui.student.add

class SetAadhaarAdapter(private val receiver: AddStudentInterActor) : (String) -> Unit {
    override fun invoke(aadhaar: String) = receiver.setAadhaar(aadhaar)
}
