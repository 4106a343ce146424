/*
 * Exposes setWhatsApp as a (String) -> Unit callback, passing each value through unchanged.
 */
package ui.staff.add

class SetWhatsAppAction(
    private val receiver: AddStaffInterActor
) : (String) -> Unit {
    override fun invoke(whatsApp: String) = receiver.setWhatsApp(whatsApp)
}
