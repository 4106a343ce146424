/*
 * Turns the app version response into update-dialog state for the home session. Failures show an
 * error toast, and desktop builds ignore successful results.
 */
package ui.home

import data.network.AppVersion
import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.isDesktop
import platform.versionCode

class AppVersionCollector(
    private val session: HomeSession,
) : FlowCollector<DataState<AppVersion>> {
    override suspend fun emit(value: DataState<AppVersion>) {
        when (value.status) {
            Status.LOADING -> {
            }

            Status.FAILURE -> {
                // A null message falls back to a generic text, so the toast always has content.
                Toast.show(ToastData(value.message ?: "An error occurred", ToastType.Error))
            }

            Status.SUCCESS -> {
                value.data?.let { version ->
                    if (!isDesktop()) {
                        // The preference helper compares the installed versionCode against the
                        // latest and minimum versions to decide whether the dialog shows. The raw
                        // versions and release notes are stored as well, so the dialog can be
                        // built from state alone.
                        session._state.update {
                            it.copy(
                                showUpdate =
                                    session.sharePref.shouldShowUpdateDialog(
                                        versionCode,
                                        version.latest,
                                        version.minimum,
                                    ),
                                minimumVersion = version.minimum,
                                latestVersion = version.latest,
                                whatsNew = version.whatsNew,
                            )
                        }
                    }
                }
            }
        }
    }
}
