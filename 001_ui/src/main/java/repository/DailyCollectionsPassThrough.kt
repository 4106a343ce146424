/*
 * Returns the daily collections response it receives, the same instance, untouched.
 */
package repository

internal class DailyCollectionsPassThrough {
    suspend operator fun invoke(response: DailyCollectionsResponse): DailyCollectionsResponse = response
}
