/*
 * Renders a student's announcement feed: a screen composable that shows a loading skeleton, an
 * empty state or a multi-column list of announcement and poll cards, plus the two card composables
 * that list uses. Data flows one way: everything drawn comes from StudentAnnouncementsUiState, and
 * every action (back, opening or closing an image, notice acknowledge or RSVP, poll selection and
 * vote submission) goes out through the interActor, so none of these composables keeps state of
 * its own. An announcement that has a smart notice detail is drawn as a SmartNoticeCard, and it is
 * dropped from the feed once that detail is expired. Poll cards work out their locked, closed and
 * results state from the poll data and the current clock on every recomposition.
 */
package ui.studentApp.announcements

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import data.domain.model.Announcement
import data.domain.useCaseModel.AnnouncementFeedItem
import data.domain.useCaseModel.PollFeedData
import kotlinx.datetime.Clock
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.announcements
import lorriza.composeapp.generated.resources.no_announcements
import lorriza.composeapp.generated.resources.student_app_no_announcements_yet
import lorriza.composeapp.generated.resources.student_app_poll
import lorriza.composeapp.generated.resources.student_app_poll_closed
import lorriza.composeapp.generated.resources.student_app_submit_vote
import lorriza.composeapp.generated.resources.student_app_submitting
import lorriza.composeapp.generated.resources.student_app_update_vote
import lorriza.composeapp.generated.resources.student_app_vote_change_window
import lorriza.composeapp.generated.resources.student_app_vote_locked
import ui.common.AppCard
import ui.common.EmptyState
import ui.common.ImageViewerDialog
import ui.common.LoadingSkeleton
import ui.common.NetworkImage
import ui.common.ScreenLayout
import ui.kit.KitProgressBar
import ui.kit.KitTopBar
import ui.kit.gridItems
import ui.kit.LocalListColumns as localListColumns
import ui.kit.pageWidth
import ui.notices.common.NoticeStudentActions
import ui.notices.common.SmartNoticeCard
import ui.notices.common.isExpired
import ui.theme.LorrizaAppTheme
import ui.theme.primary
import ui.theme.medium
import utils.ATTACHMENT_FILE_BASE_URL
import utils.newLocalDate
import utils.p_Md
import utils.toRelativeTimeString

/**
 * Length of the window, in seconds, after a vote's votedAt during which the student can still
 * change it (300 s is five minutes). StudentPollFeedCard compares it with a difference of epoch
 * seconds.
 */
private const val VOTE_EDIT_GRACE_SECONDS = 300L

/**
 * Top-level feed screen. The top bar and list sit inside ScreenLayout, and the image viewer dialog
 * is composed after it, driven only by uiState.viewerImageUrl.
 */
@Composable
fun StudentAnnouncementsScreen(uiState: StudentAnnouncementsUiState, interActor: StudentAnnouncementsInterActor) {

    ScreenLayout {
        Column(Modifier.fillMaxSize()) {
            KitTopBar(
                title = stringResource(Res.string.announcements),
                onBack = { interActor.backPress() })

            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                // The skeleton appears only while loading with nothing cached. A reload that
                // starts while items already exist keeps the list on screen instead of blanking
                // it.
                if (uiState.isLoading && uiState.feedItems.isEmpty()) {
                    LoadingSkeleton()
                } else if (uiState.feedItems.isEmpty()) {
                    EmptyState(
                        title = stringResource(Res.string.no_announcements),
                        description = stringResource(Res.string.student_app_no_announcements_yet)
                    )
                } else {
                    val cols = localListColumns.current
                    // The horizontal gap is added only when the grid has more than one column, so
                    // single-column cards keep the full page width.
                    val gap = if (cols > 1) 6.dp else 0.dp
                    LazyColumn(
                        modifier = Modifier.pageWidth(720.dp).fillMaxSize().p_Md(),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // With smart notices turned off, details is empty. Every announcement then
                        // renders as a plain card, and the expiry filter below never removes
                        // anything. Polls always pass the filter, and so does an announcement with
                        // no detail.
                        val details = if (uiState.smartNoticesEnabled) uiState.noticeDetails else emptyMap()
                        // Expired smart notices are hidden from the feed
                        val visibleItems = uiState.feedItems
                            .filter { item ->
                                item !is data.domain.useCaseModel.AnnouncementFeedItem.AnnouncementFeed ||
                                    details[item.announcement.announcementId]?.let { !it.isExpired() } ?: true
                            }
                            .sortedByDescending { item ->
                                when (item) {
                                    is AnnouncementFeedItem.AnnouncementFeed -> item.announcement.createdAt
                                    is AnnouncementFeedItem.PollFeed -> item.data.poll.createdAt
                                }
                            }

                        // visibleItems is sorted newest first by the announcement's or poll's
                        // createdAt. Both kinds therefore interleave in one timeline before
                        // gridItems lays them out in cols columns.
                        gridItems(visibleItems, columns = cols) { item ->
                            Box(Modifier.padding(horizontal = gap)) {
                                when (item) {
                                    is AnnouncementFeedItem.AnnouncementFeed -> {
                                        val announcement = item.announcement
                                        val noticeId = announcement.announcementId
                                        val detail = details[noticeId]
                                        // A detail entry is what selects the smart card. Without
                                        // one, the announcement falls back to the plain card even
                                        // when smart notices are on.
                                        if (detail != null) {
                                            // Each callback captures this card's noticeId, so
                                            // acknowledging or RSVPing reports the right notice.
                                            // mine is the student's stored response, and isBusy is
                                            // true while the id is in respondingIds.
                                            val actions = NoticeStudentActions(
                                                mine = uiState.myResponses[noticeId],
                                                isBusy = noticeId in uiState.respondingIds,
                                                onAck = { interActor.ackNotice(noticeId) },
                                                onRsvp = { choice -> interActor.rsvpNotice(noticeId, choice) },
                                                payableDue = uiState.payableDue,
                                                onPayFees = interActor::openFees
                                            )
                                            // Call-to-action links are sent to the same image
                                            // viewer as announcement images.
                                            SmartNoticeCard(
                                                item = announcement,
                                                detail = detail,
                                                actions = actions,
                                                onCtaClick = { url -> interActor.openImageViewer(url) }
                                            )
                                        } else {
                                            StudentAnnouncementCard(
                                                announcement = announcement,
                                                onImageClick = { url ->
                                                    interActor.openImageViewer(url)
                                                }
                                            )
                                        }
                                    }

                                    is AnnouncementFeedItem.PollFeed -> {
                                        // Per-poll state is looked up by pollId. A missing key
                                        // gives a null pending selection, false for submitting and
                                        // no error message.
                                        StudentPollFeedCard(
                                            data = item.data,
                                            studentId = uiState.studentId,
                                            pendingSelection = uiState.pendingSelections[item.data.poll.pollId],
                                            isSubmitting = item.data.poll.pollId in uiState.submittingPollIds,
                                            voteError = uiState.pollVoteErrors[item.data.poll.pollId],
                                            onSelectOption = { optionId ->
                                                interActor.selectPollOption(
                                                    item.data.poll.pollId,
                                                    optionId
                                                )
                                            },
                                            onSubmitVote = { interActor.submitPollVote(item.data.poll.pollId) }
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Shown whenever viewerImageUrl is set. Dismissing it asks the interActor to clear the URL,
    // not local state.
    uiState.viewerImageUrl?.let { url ->
        ImageViewerDialog(
            imageUrl = url,
            onDismiss = { interActor.closeImageViewer() }
        )
    }
}

/**
 * Plain announcement card with the title (at most two lines, ellipsized), the message, an optional
 * image and a relative timestamp. The image is clickable only when onImageClick is supplied.
 */
@Composable
fun StudentAnnouncementCard(
    announcement: Announcement,
    onImageClick: ((String) -> Unit)? = null
) {
    AppCard(Modifier.fillMaxWidth()) {
        Column(Modifier.fillMaxWidth().p_Md()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    modifier = Modifier.weight(1f),
                    text = announcement.title,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = LorrizaAppTheme.textStyles.semiBold.regular
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            Text(announcement.message, style = LorrizaAppTheme.textStyles.normal.small)
            val imageFileId = announcement.imageFileId
            if (imageFileId != null) {
                Spacer(modifier = Modifier.height(8.dp))
                // The image URL is the attachment base URL with the file id appended. The same
                // string goes to NetworkImage and to the click handler, so the viewer opens
                // exactly the image shown.
                val imageUrl = ATTACHMENT_FILE_BASE_URL + imageFileId
                NetworkImage(
                    url = imageUrl,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(180.dp)
                        .then(
                            if (onImageClick != null) Modifier.clickable { onImageClick(imageUrl) }
                            else Modifier
                        )
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                announcement.createdAt.toRelativeTimeString(),
                style = LorrizaAppTheme.textStyles.normal.extraSmall.copy(color = LorrizaAppTheme.colors.textColorLight)
            )
        }
    }
}

/**
 * Poll card. It derives the student's own vote, whether editing is still allowed, the per-option
 * tallies and the button state from data plus the pending selection held in the UI state.
 * Selecting and submitting are only reported upward.
 */
@Composable
fun StudentPollFeedCard(
    data: PollFeedData,
    studentId: Int?,
    pendingSelection: Int?,
    isSubmitting: Boolean,
    voteError: String?,
    onSelectOption: (Int) -> Unit,
    onSubmitVote: () -> Unit
) {
    // The student's vote is found by matching studentId. With a null studentId, only a vote whose
    // studentId is also null could match.
    val myVote = data.votes.firstOrNull { it.studentId == studentId }
    // A vote record with no selected option does not count as voted. Such a record still carries
    // votedAt, which can lock editing.
    val alreadyVoted = myVote?.selectedPollOptionId != null

    // A vote can only be changed within the grace period after it was cast
    val nowSeconds = Clock.System.now().epochSeconds
    val myVoteTime = myVote?.votedAt
    // Example: votedAt 1000 and now 1299 gives 299, which is under 300, so the vote is still
    // editable. At now 1300 it locks. With no vote time, the card is never locked.
    val isVoteLocked = myVoteTime != null && (nowSeconds - myVoteTime) >= VOTE_EDIT_GRACE_SECONDS
    // The poll counts as closed only when endDate is strictly earlier than newLocalDate(). A poll
    // ending on that same date stays open, and a poll with no endDate never closes.
    val isPollClosed = data.poll.endDate != null && data.poll.endDate!! < newLocalDate()
    val canEdit = !isVoteLocked && !isPollClosed

    // An unsent pending choice overrides the saved vote, so the radio buttons show what the
    // student just tapped.
    val currentSelection = pendingSelection ?: myVote?.selectedPollOptionId

    // Results show only after the student has voted, and only if the poll allows students to see
    // them.
    val resultsVisible = alreadyVoted && data.poll.showResultsToStudents
    // Votes are tallied per option, skipping those without a selection. For example, options 1, 1,
    // 2 plus one empty vote give {1: 2, 2: 1} and totalVotes 3.
    val optionVoteCounts = data.votes
        .filter { it.selectedPollOptionId != null }
        .groupingBy { it.selectedPollOptionId }
        .eachCount()
    val totalVotes = optionVoteCounts.values.sum()

    // True only when a pending choice differs from the saved option. Tapping back to the saved
    // option hides the submit button again.
    val hasChanges = pendingSelection != null && myVote?.selectedPollOptionId != pendingSelection

    AppCard(Modifier.fillMaxWidth()) {
        Column(Modifier.fillMaxWidth().p_Md()) {
            Text(data.poll.question, style = LorrizaAppTheme.textStyles.semiBold.regular)
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                stringResource(Res.string.student_app_poll),
                style = LorrizaAppTheme.textStyles.normal.small.primary
            )
            Spacer(modifier = Modifier.height(8.dp))

            // Both the row and its radio button are guarded by canEdit, so a locked or closed poll
            // ignores taps on either.
            data.options.forEach { option ->
                val isSelected = currentSelection == option.pollOptionId
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = canEdit) { onSelectOption(option.pollOptionId) },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RadioButton(
                        selected = isSelected,
                        onClick = { if (canEdit) onSelectOption(option.pollOptionId) },
                        enabled = canEdit,
                        colors = RadioButtonDefaults.colors(selectedColor = LorrizaAppTheme.colors.primary)
                    )
                    Column(Modifier.weight(1f)) {
                        Text(option.optionText, style = LorrizaAppTheme.textStyles.normal.regular)

                        if (resultsVisible) {
                            val votes = optionVoteCounts[option.pollOptionId] ?: 0
                            // A total of zero yields 0 instead of dividing by zero. With 2 of 3
                            // votes the fraction is about 0.667, and the label reads "2 (66%)"
                            // because toInt truncates, so the percentages can add up to less than
                            // 100.
                            val fraction = if (totalVotes > 0) votes.toFloat() / totalVotes else 0f
                            Spacer(modifier = Modifier.height(4.dp))
                            // The bar for the currently selected option, including a pending one,
                            // uses the primary color. Every other bar uses playTeal.
                            KitProgressBar(
                                progress = fraction,
                                color = if (isSelected) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.playTeal,
                                modifier = Modifier.fillMaxWidth(),
                                height = 6.dp
                            )
                            Text("$votes (${(fraction * 100).toInt()}%)", style = LorrizaAppTheme.textStyles.normal.extraSmall.medium)
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(8.dp))

            // Only one status line is shown, in this order: closed, then locked, then the
            // change-window hint for someone who has voted. A student who has not voted on an open
            // poll sees none of them.
            if (isPollClosed) {
                Text(
                    stringResource(Res.string.student_app_poll_closed),
                    style = LorrizaAppTheme.textStyles.normal.small,
                    color = LorrizaAppTheme.colors.error
                )
            } else if (isVoteLocked) {
                Text(
                    stringResource(Res.string.student_app_vote_locked),
                    style = LorrizaAppTheme.textStyles.normal.small,
                    color = LorrizaAppTheme.colors.error
                )
            } else if (alreadyVoted) {
                Text(
                    stringResource(Res.string.student_app_vote_change_window),
                    style = LorrizaAppTheme.textStyles.normal.small
                )
            }

            // The submit error is shown independently of the status line above it.
            voteError?.let {
                Spacer(modifier = Modifier.height(4.dp))
                Text(it, style = LorrizaAppTheme.textStyles.normal.small, color = LorrizaAppTheme.colors.error)
            }

            // The button appears only when editing is allowed and there is a real change. It stays
            // disabled while a submission is in flight, which blocks repeat submits.
            if (canEdit && hasChanges) {
                Spacer(modifier = Modifier.height(8.dp))
                Button(
                    onClick = onSubmitVote,
                    enabled = !isSubmitting
                ) {
                    Text(
                        when {
                            // Submitting is checked first, so the in-flight label wins over the
                            // update or submit wording.
                            isSubmitting -> stringResource(Res.string.student_app_submitting)
                            alreadyVoted -> stringResource(Res.string.student_app_update_vote)
                            else -> stringResource(Res.string.student_app_submit_vote)
                        }
                    )
                }
            }

            Spacer(modifier = Modifier.height(8.dp))
            Text(
                data.poll.createdAt.toRelativeTimeString(),
                style = LorrizaAppTheme.textStyles.normal.extraSmall.copy(color = LorrizaAppTheme.colors.textColorLight)
            )
        }
    }
}
