/*
 * Declares three actions for the student awards screen: refresh, revoke and confirmRevoke, which
 * takes a nullable award and an optional badge name.
 */
package ui.awards.studentAwards

import data.network.dto.StudentAwardItemDto
import utils.BaseInterActor

interface StudentAwardsInterActor : BaseInterActor {
    fun refresh()
    fun confirmRevoke(award: StudentAwardItemDto?, badgeName: String = "")
    fun revoke()
}
