/*
 * Pairs an announcement list with a poll list, the shape emitFeed destructures.
 */
package ui.announcement

import data.localDb.entity.AnnouncementEntity
import data.localDb.entity.PollEntity

private fun toFeedPair(
    announcements: List<AnnouncementEntity>,
    polls: List<PollEntity>,
): Pair<List<AnnouncementEntity>, List<PollEntity>> = announcements to polls
