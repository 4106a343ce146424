/*
 * Function value passing each step key string to setupStep.
 */
package ui.home

internal class SetupStep(private val receiver: HomeInterActor) : (String) -> Unit {
    override fun invoke(stepKey: String) = receiver.setupStep(stepKey)
}
