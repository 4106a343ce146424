/*
 * Two-valued status that marks a record as active or inactive.
 */
package data.localDb.enumPackage

enum class ActiveCloseStatus {
    Active,InActive
}
