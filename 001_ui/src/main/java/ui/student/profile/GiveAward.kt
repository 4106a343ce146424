/*
 * Gives one award badge to this profile's student through awardRepository and passes every emitted
 * state to a new GiveAwardCollector.
 */
package ui.student.profile

suspend fun StudentProfileViewModel.giveAward(
    awardBadgeId: Int,
    note: String?,
    awardedOn: String?,
    interActor: StudentProfileInterActor
) {
    awardRepository.give(
        awardBadgeId = awardBadgeId,
        studentIds = listOf(studentId),
        note = note,
        awardedOn = awardedOn
    ).collect(GiveAwardCollector(this, interActor))
}
