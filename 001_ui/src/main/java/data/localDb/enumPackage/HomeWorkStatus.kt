/*
 * Homework states: assigned, submitted or not submitted.
 */
package data.localDb.enumPackage

enum class HomeWorkStatus {
    Assigned,Submitted,NotSubmitted
}
