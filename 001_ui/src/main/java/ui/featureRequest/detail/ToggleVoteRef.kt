/*
 * Exposes toggleVote as a no-argument function whose invoke forwards to the interactor reference
 * bound at construction.
 */
package ui.featureRequest.detail

private class ToggleVoteRef(
    private val interActor: FeatureRequestDetailInterActor
) : () -> Unit by interActor::toggleVote
