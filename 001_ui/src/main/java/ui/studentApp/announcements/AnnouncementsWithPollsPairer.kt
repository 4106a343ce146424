/*
 * Pairs the announcements list with the polls list unchanged, in that order, so both travel as one
 * value.
 */
package ui.studentApp.announcements

import data.localDb.entity.AnnouncementEntity
import data.localDb.entity.PollEntity

private class AnnouncementsWithPollsPairer {
    suspend operator fun invoke(
        announcements: List<AnnouncementEntity>,
        polls: List<PollEntity>,
    ): Pair<List<AnnouncementEntity>, List<PollEntity>> = announcements to polls
}
