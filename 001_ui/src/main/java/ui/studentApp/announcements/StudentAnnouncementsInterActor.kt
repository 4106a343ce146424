package ui.studentApp.announcements

/**
 * Lists the actions of the student announcements screen: navigation, reading, poll voting, images,
 * notice replies and fees.
 */
interface StudentAnnouncementsInterActor {
    fun backPress()
    fun markAsRead()
    fun selectPollOption(pollId: Int, optionId: Int)
    fun submitPollVote(pollId: Int)
    fun openImageViewer(imageUrl: String)
    fun closeImageViewer()
    fun ackNotice(announcementId: Int)
    fun rsvpNotice(announcementId: Int, value: String)
    fun openFees()
}
