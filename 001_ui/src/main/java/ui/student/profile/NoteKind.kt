/*
 * Names sixteen note kinds as plain constants, with no data or behaviour attached to any of them.
 */
package ui.student.profile

enum class NoteKind {
    DueAtStart, DueAtEnd, StartsAfterJoining, StartsBeforeJoining,
    DatesDecide, MoneyDecides, ShortEntry, RateDiffers,
    EndedStillStudying, RunsAfterLeaving, ExtraOnFee, MaybeWrongFee,
    CourseFromStart, NotOnPart, ExtraEntry, CreditLeft
}
