package ui.studentApp.announcements

private class MarkAsReadAction(private val viewModel: StudentAnnouncementsViewModel) {
    suspend operator fun invoke() {
        val latestId = viewModel.databaseDao.getLatestAnnouncementId()
        // Only moves forward; a lower latest ID never lowers the stored marker.
        if (latestId > viewModel.sharePref.lastViewedAnnouncementId) {
            viewModel.sharePref.lastViewedAnnouncementId = latestId
        }
    }
}
