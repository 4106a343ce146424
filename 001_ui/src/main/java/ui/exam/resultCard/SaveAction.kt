/*
 * Wraps the interactor's save call as a no-argument function value.
 */
package ui.exam.resultCard

private class SaveAction(
    private val interActor: ResultCardSettingsInterActor,
) : () -> Unit {
    override fun invoke() {
        interActor.save()
    }
}
