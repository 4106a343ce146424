/*
 * Exposes setQuery as a one-argument function value, passing each text through unchanged.
 */
package ui.student

/** Delegates to [StudentsInterActor.setQuery]. */
internal class SetQueryAction(
    private val receiver: StudentsInterActor,
) : (String) -> Unit {
    override fun invoke(text: String) = receiver.setQuery(text)
}
