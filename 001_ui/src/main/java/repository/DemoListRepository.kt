package repository

import utils.DemoInstitute

/**
 * Implementations hand back a list even when the network call fails.
 */
interface DemoListRepository {

    /**
     * Fetch the institutes enabled for Demo mode from `demo/list`, merged with [DemoAccount.KNOWN].
     *
     * Falls back to [DemoAccount.KNOWN] when the endpoint is unreachable, times out or returns an
     * unexpected payload.
     */
    suspend fun demos(): List<DemoInstitute>?
}
