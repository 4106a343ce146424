/*
 * Wraps setDesign as a one-argument function and passes the design string on unchanged.
 */
package ui.exam.resultCard

private class SetDesignAction(
    private val interActor: ResultCardSettingsInterActor,
) : (String) -> Unit {
    override fun invoke(design: String) {
        interActor.setDesign(design)
    }
}
