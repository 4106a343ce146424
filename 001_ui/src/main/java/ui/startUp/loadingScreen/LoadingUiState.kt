/*
 * Holds the loading screen's state: a loading flag, error text that defaults to empty, and
 * optional sync progress.
 */
package ui.startUp.loadingScreen

import data.network.dto.SyncProgressInfo

data class LoadingUiState(val isLoading: Boolean = false, 
		val error: String = "",
		val syncProgress: SyncProgressInfo? = null)
