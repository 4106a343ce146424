/*
 * Two gender constants used by the local database layer.
 */
package data.localDb.enumPackage

enum class Gender {
    Male,Female
}
