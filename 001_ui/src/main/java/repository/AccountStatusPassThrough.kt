/*
 * Returns the given account status response as the same object, unchanged.
 */
package repository

internal class AccountStatusPassThrough {
    suspend operator fun invoke(response: AccountStatusResponse): AccountStatusResponse = response
}
