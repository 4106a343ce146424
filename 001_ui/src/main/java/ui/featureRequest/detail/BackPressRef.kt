/*
 * Wraps the interactor's backPress, inherited from BaseInterActor, as a no-argument function
 * object.
 */
package ui.featureRequest.detail

private class BackPressRef(
    private val interActor: FeatureRequestDetailInterActor
) : () -> Unit by {
    interActor.backPress()
}
