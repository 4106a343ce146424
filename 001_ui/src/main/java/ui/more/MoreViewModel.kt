package ui.more

import androidx.lifecycle.viewModelScope
import data.localDb.dao.DatabaseDao
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.Navigator
import platform.ioDispatcher
import repository.NetworkRepository
import utils.BaseViewModel
import utils.SharePref

/**
 * Backs the More hub. The catalogue is built in [MoreCatalog.entries].
 * When the actor `open`s an entry we track `ui2_more_open` with the entry id, then hand the
 * entry to [openMoreEntry].
 */
class MoreViewModel(
    private val networkRepository: NetworkRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
    databaseDao: DatabaseDao,
) : BaseViewModel<MoreUiState>(
    MoreUiState(MoreCatalog.entries(sharePref).filter { it.id != MoreId.PaymentConfirmations })
) {

    init {
        // Only surface the Payment-Confirmations tile while at least one
        // row is pending (verifiedStatus == 0). Once every entry is settled, hide it.
        val all = MoreCatalog.entries(sharePref)
        // Without a Payment-Confirmations entry there is nothing to toggle, so the DAO is never
        // collected and the filtered initial list stays.
        if (all.any { it.id == MoreId.PaymentConfirmations }) {
            viewModelScope.launch(ioDispatcher) {
                databaseDao.collectPaymentConfirmations().collect { list ->
                    val hasPending = list.any { it.verifiedStatus == 0 }
                    // Each emission rebuilds from the full catalogue, not the current state, so
                    // the tile can reappear. An empty list counts as nothing pending.
                    _uiState.update {
                        it.copy(entries = if (hasPending) all
                        else all.filter { e -> e.id != MoreId.PaymentConfirmations })
                    }
                }
            }
        }
    }

    val interActor: MoreInterActor = object : MoreInterActor {
        override val navigator: Navigator = this@MoreViewModel.navigator
        override fun open(entry: MoreEntry) {
            // The open is tracked before the entry is handed off, so the event is recorded
            // whatever openMoreEntry then does.
            track("ui2_more_open", entry.id.name)
            openMoreEntry(entry, this, sharePref, networkRepository, viewModelScope)
        }
    }
}
