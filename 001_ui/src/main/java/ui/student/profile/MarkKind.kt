/*
 * Kinds of timeline point, from joining through today to leaving.
 */
package ui.student.profile

enum class MarkKind { Joined, JoinedAndStart, FeeStart, Today, PaidTill, FeeEnd, Left }
