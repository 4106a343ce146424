/*
 * Declares the actions an announcement list implementation handles: managing the user's
 * announcements with their create, delete and image-viewer dialogs, building and deleting polls,
 * and opening notice composer, scheduled and response screens.
 */
package ui.announcement

import data.domain.model.Announcement

interface AnnouncementListInterActor {
    // My Announcements Actions
    fun backPress()
    fun toggleCreateDialog()
    fun editAnnouncement(announcement: Announcement)
    fun updateCreateDialogType(type: String)
    fun updateTitle(title: String)
    fun updateMessage(message: String)
    fun updateSelectedBatch(batchId: Int?)
    /**
     * Images arrive as raw bytes, whereas openImageViewer takes a URL string.
     */
    fun uploadAnnouncementImage(byteArray: ByteArray)
    fun removeAnnouncementImage()
    fun openImageViewer(imageUrl: String)
    fun closeImageViewer()
    fun createAnnouncement()
    fun refreshAnnouncements()
    fun toggleDeleteDialog(announcementId: Int?)
    fun deleteAnnouncement()
    
    // Poll Actions
    fun updatePollQuestion(question: String)
    /**
     * The index addresses a position in the poll's option list; removePollOption uses the same
     * indexing.
     */
    fun updatePollOption(index: Int, value: String)
    fun addPollOption()
    fun removePollOption(index: Int)
    fun updatePollShowResultsToStudents(show: Boolean)
    fun updatePollEndDate(date: String)
    fun createPoll()
    fun toggleDeletePollDialog(pollId: Int?)
    fun deletePoll()
    fun openPollResults(pollId: Int)

    // Notice list Actions
    fun refreshNotices()
    fun openNoticeComposer()
    fun editInComposer(announcementId: Int)
    fun openScheduledNotices()
    fun openNoticeResponses(announcementId: Int)
}
