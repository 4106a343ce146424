/*
 * Exposes updateCommentText as a (String) -> Unit function, forwarding each invoked string to the
 * bound interactor.
 */
package ui.featureRequest.detail

private class UpdateCommentTextRef(
    private val interActor: FeatureRequestDetailInterActor
) : (String) -> Unit by interActor::updateCommentText
