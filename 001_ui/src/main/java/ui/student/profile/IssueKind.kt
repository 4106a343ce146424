/*
 * Lists kinds of problem with batch membership, fee connections and payments, with constants
 * grouped by subject.
 */
package ui.student.profile

enum class IssueKind {
    BatchTwice,
    BatchEndBeforeJoin,
    BatchNoFee,
    LeftStillInBatch,
    FeeAfterLeaving,
    FeeTwice,
    FeeEndBeforeStart,
    FeeEndedStillIn,
    FeeBeforeJoining,
    FeeRateDiffers,
    PaymentDatesReversed,
    PaymentTypo,
    PaymentCoversFewerMonths,
    MoneyOnWrongFee,
}
