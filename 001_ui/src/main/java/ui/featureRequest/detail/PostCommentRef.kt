/*
 * Exposes postComment as a no-argument function by delegating invoke to a reference bound at
 * construction.
 */
package ui.featureRequest.detail

private class PostCommentRef(
    private val interActor: FeatureRequestDetailInterActor
) : () -> Unit by interActor::postComment
