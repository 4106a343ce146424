/*
 * Wraps the receiver's setWhatsApp as a (String) -> Unit so it can be passed as a callback.
 */
package ui.student.add

class SetWhatsAppAdapter(private val receiver: AddStudentInterActor) : (String) -> Unit {
    override fun invoke(whatsApp: String) = receiver.setWhatsApp(whatsApp)
}
