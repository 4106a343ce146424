/*
 * Runs the feature board against StandInSchool. The list view model posts a request and votes on
 * it, and the detail view model comments and reads the request back by its id. FeatureOpinion,
 * used as a shared object with no view model, offers Home one institute's open request as a
 * question for another and records the answer.
 */
package ui.featureRequest

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.FeatureRequestRepository
import ui.featureRequest.detail.FeatureRequestDetailViewModel
import ui.featureRequest.list.FeatureRequestListViewModel
import ui.home.opinion.FeatureOpinion
import ui.student.StandInSchool
import kotlin.test.assertEquals

/**
 * The feature board on the stand-in: a request posted, voted for, commented on, and read back on its page;
 * Home's opinion card asks another institute about it.
 */
class FeatureRequestsTest {
    private val standIn = StandInSchool()

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun aRequestPostedVotedAndCommentedComesBackOnItsPage() = runBlocking {
        standIn.signIn("board@example.com")
        val list = standIn.get<FeatureRequestListViewModel>()
        with(list.interActor) {
            openCreate()
            updateCreateTitle("Fee reminders by SMS")
            submitCreate() // no details yet: refused before anything is sent
            // The refusal shows up in createDescriptionError while the dialog stays open.
            assertEquals(true, withTimeout(10_000) { list.uiState.first { it.createDescriptionError.isNotEmpty() } }.showCreateDialog)
            updateCreateDescription("Send each parent a reminder on the due date")
            submitCreate()
        }
        // The dialog closing and the request appearing mark the post as done, and single() expects
        // it to be the only request.
        val posted = withTimeout(10_000) { list.uiState.first { !it.showCreateDialog && it.requests.isNotEmpty() } }.requests.single()
        list.interActor.toggleVote(posted.featureRequestId)
        // votingId returns to null once the vote is answered, and one vote leaves this institute 9
        // to spend.
        val voted = withTimeout(10_000) { list.uiState.first { it.votingId == null && it.requests.single().votedByMe } }
        assertEquals(1 to 9, voted.requests.single().voteCount to voted.remainingVotes)

        val detail = standIn.get<FeatureRequestDetailViewModel>("{\"featureRequestId\":${posted.featureRequestId}}")
        // The padded spaces are trimmed from the stored comment.
        detail.interActor.updateCommentText("  We need this too  ")
        detail.interActor.postComment()
        val page = withTimeout(10_000) { detail.uiState.first { it.request != null && it.comments.isNotEmpty() } }
        assertEquals(listOf("Fee reminders by SMS", "We need this too"), listOf(page.request!!.title, page.comments.single().text))
        // The detail page shows the vote this institute cast from the list.
        assertEquals(true to 1, page.request!!.votedByMe to page.request!!.voteCount)
        listOf(list, detail).forEach { it.viewModelScope.coroutineContext.job.cancelAndJoin() }
    }

    @Test
    fun homeAsksAnotherInstituteAboutAnOpenRequestAndThanksANeed() = runBlocking {
        standIn.signIn("asker@example.com")
        // saved waits for the create to finish under the first institute before the second one
        // signs in.
        standIn.saved(standIn.get<FeatureRequestRepository>().create("Bus tracking", "Where the bus is", "feature", null, null, null))
        standIn.signIn("answerer@example.com")
        // onHomeShown starts the card, whose state is then awaited until it reaches Ask.
        FeatureOpinion.onHomeShown()
        val ask = withTimeout(10_000) { FeatureOpinion.state.first { it is FeatureOpinion.CardState.Ask } } as FeatureOpinion.CardState.Ask
        // The question quotes the request the other institute made.
        assertEquals("Would “Bus tracking” help your institute?", ask.text)
        FeatureOpinion.answer("need")
        assertEquals(FeatureOpinion.CardState.Thanks(need = true), withTimeout(10_000) { FeatureOpinion.state.first { it is FeatureOpinion.CardState.Thanks } })
    }
}
