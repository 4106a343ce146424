/*
 * Builds an AnnouncementListViewModel by resolving seven dependencies from the given Koin scope
 * and passing them to its constructor in the order fetched. The class is itself a function of
 * scope and parameters, so an instance can stand in wherever such a factory function is expected.
 */
package di

import androidx.lifecycle.ViewModel
import data.localDb.dao.DatabaseDao
import navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.NetworkRepository
import repository.NoticeRepository
import service.FirebaseNotificationService
import ui.announcement.AnnouncementListViewModel
import ui.batch.repository.BatchRepository
import utils.SharePref

class AnnouncementListViewModelCreator() : (Scope, ParametersHolder) -> ViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ViewModel {
        // Each get throws if the scope has no definition for that type, so a missing binding fails
        // here, when the view model is created.
        val firebaseNotificationService = scope.get<FirebaseNotificationService>()
        val navigator = scope.get<Navigator>()
        val sharePref = scope.get<SharePref>()
        val batchRepository = scope.get<BatchRepository>()
        val databaseDao = scope.get<DatabaseDao>()
        val networkRepository = scope.get<NetworkRepository>()
        val noticeRepository = scope.get<NoticeRepository>()

        return AnnouncementListViewModel(
            firebaseNotificationService,
            navigator,
            sharePref,
            batchRepository,
            databaseDao,
            networkRepository,
            noticeRepository
        )
    }
}
