/*
 * Returns the account-deletion result exactly as given, without any conversion.
 */
package repository

internal suspend fun deleteAdminAccountTransform(response: Boolean): Boolean {
    return response
}
