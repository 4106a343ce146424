/*
 * Wraps the interactor as a one-argument function that passes the chosen StudentViewer to
 * onViewerChosen.
 */
package ui.studentApp.home

internal class OnViewerChosenRef(private val interActor: StudentHomeInterActor) : (StudentViewer) -> Unit {
    override fun invoke(p1: StudentViewer) = interActor.onViewerChosen(p1)
}
