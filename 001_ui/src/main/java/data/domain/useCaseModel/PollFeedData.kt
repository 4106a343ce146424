/*
 * Bundles a poll with its options and votes as one value.
 */
package data.domain.useCaseModel

import data.domain.model.Poll
import data.domain.model.PollOption
import data.domain.model.PollVote

data class PollFeedData(
    val poll: Poll,
    val options: List<PollOption>,
    val votes: List<PollVote>
)
