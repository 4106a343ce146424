package repository

import data.network.LorrizaResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeoutOrNull
import utils.DemoAccount
import utils.DemoInstitute
import utils.SharePref

/**
 * Loads the demo institutes from `demo/list`, falling back to [DemoAccount.KNOWN] when the request
 * fails or times out.
 */
class DemoListRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref,
) : DemoListRepository {

    override suspend fun demos(): List<DemoInstitute>? {
        val fromServer = try {
            withTimeoutOrNull(TIMEOUT_MS) {
                client
                    .get("demo/list")
                    .body<LorrizaResponse<DemoListDto>>()
                    .takeIf { it.isSuccess }
                    ?.data
                    ?.demos
            }
        } catch (error: CancellationException) {
            // Rethrown so that cancelling the calling coroutine is not treated as a failed
            // request.
            throw error
        } catch (error: Exception) {
            // Network, HTTP and parsing errors all fall back to the bundled list below.
            null
        }

        // Null covers a timeout, a failure, an unsuccessful response or missing data. An empty
        // server list still goes through the merge.
        val demos = fromServer ?: return DemoAccount.KNOWN

        // Merge with the bundled list.
        val merged = DemoAccount.merge(demos)

        // Remember the codes that are not in the bundled list; written only when it actually changes.
        val codes = merged.map { it.instituteCode.trim().uppercase() }
        // Merged codes are trimmed and uppercased, while bundled codes are compared as stored.
        val extras = codes.filter { code -> DemoAccount.KNOWN.none { it.instituteCode == code } }.toSet()
        if (extras != sharePref.demoExtraCodes) {
            sharePref.demoExtraCodes = extras
        }
        return merged
    }

    private companion object {
        // Time allowed for the request before falling back to the bundled list.
        const val TIMEOUT_MS = 4_000L
    }
}
