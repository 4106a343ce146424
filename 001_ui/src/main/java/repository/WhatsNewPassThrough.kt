/*
 * Returns the given list of WhatsNew entries unchanged, as the same list reference.
 */
package repository

import data.network.dto.WhatsNew

internal class WhatsNewPassThrough {
    suspend operator fun invoke(news: List<WhatsNew>): List<WhatsNew> = news
}
