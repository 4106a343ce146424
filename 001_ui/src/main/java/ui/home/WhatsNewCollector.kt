/*
 * Finds the newest release note by date and flags its version as unseen in session state when it
 * differs from the last version the user saw. Failures show an error toast.
 */
package ui.home

import data.network.DataState
import data.network.Status
import data.network.dto.WhatsNew
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import platform.Toast
import platform.ToastData
import platform.ToastType
import utils.DateFormat
import utils.getDateFromString

class WhatsNewCollector(
    private val session: HomeSession,
) : FlowCollector<DataState<out List<WhatsNew>>> {
    override suspend fun emit(value: DataState<out List<WhatsNew>>) {
        when (value.status) {
            Status.LOADING -> {
            }

            Status.FAILURE -> {
                Toast.show(ToastData(value.message ?: "An error occurred", ToastType.Error))
            }

            Status.SUCCESS -> {
                // The entry with the latest parsed SQL-style date wins; an empty list yields null,
                // so nothing is flagged.
                value.data?.let { whatsNewList ->
                    val latestWhatsNew =
                        whatsNewList
                            .maxByOrNull { whatsNew -> getDateFromString(whatsNew.date, DateFormat.YYYY_MM_DD_SQL) }
                            ?.version
                    // If the user already saw 2.3 and the newest is 2.3, state is left as is; an
                    // earlier unseen value is never cleared here.
                    if (!latestWhatsNew.isNullOrEmpty() && latestWhatsNew != session.sharePref.lastSeenWhatsNewVersion) {
                        session._state.update {
                            it.copy(unseenWhatsNewVersion = latestWhatsNew)
                        }
                    }
                }
            }
        }
    }
}
