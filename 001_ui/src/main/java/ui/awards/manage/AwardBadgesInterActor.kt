/*
 * Declares the actions a badge-management screen sends to its logic: reloading, creating or
 * editing badges, deleting them after confirmation, and giving a badge to selected students.
 */
package ui.awards.manage

import data.network.dto.AwardBadgeDto
import utils.BaseInterActor

interface AwardBadgesInterActor : BaseInterActor {
    fun refresh()
    fun openNew()
    fun openEdit(badge: AwardBadgeDto)
    fun dismissEditor()
    fun save(iconId: Int, name: String)
    fun confirmDelete(badge: AwardBadgeDto?)
    fun delete()
    fun openGive(badge: AwardBadgeDto?)
    fun toggleGive(studentId: Int)
    fun setGiveBatch(batchId: Int?)
    fun giveToPicked()
}
