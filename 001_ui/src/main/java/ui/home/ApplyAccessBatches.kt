package ui.home

import utils.User
import utils.newLocalDate

/** Collects today's batches and offers a suggested next class. */
suspend fun HomeViewModel.applyAccessBatches(user: User) {
        val today = newLocalDate()
        val canAdd = user.permissions.add
        // Today is fixed when collection starts and not recomputed.
        homeRepository.collectBatchesToday(today).collect(BatchesTodayCollector(today, this, canAdd))
    }
