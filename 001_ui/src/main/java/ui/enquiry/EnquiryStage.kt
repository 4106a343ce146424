/*
 * Four stages whose ordinals and compareTo follow declaration order, Overdue first.
 */
package ui.enquiry

enum class EnquiryStage { Overdue, Today, Upcoming, Closed }
