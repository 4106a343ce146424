/*
 * Declares the detail screen's actions on top of BaseInterActor: voting, editing and posting a
 * comment, and opening another request by id.
 */
package ui.featureRequest.detail

import utils.BaseInterActor

interface FeatureRequestDetailInterActor : BaseInterActor {
    fun toggleVote()
    fun updateCommentText(value: String)
    fun postComment()
    fun openRequest(featureRequestId: Int)
}
