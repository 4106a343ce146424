/*
 * Koin definition assembling StudentBulkActions from six dependencies resolved through the scope.
 */
package di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.DocumentRepository
import repository.NetworkRepository
import ui.common.ExcelExport
import ui.dueFee.repository.DueFeeRepository
import ui.messageSender.BulkMessenger
import ui.student.StudentBulkActions
import utils.SharePref

class StudentBulkActionsFactory(): Function2<Scope, ParametersHolder, StudentBulkActions> {
	/**
	 * DueFeeRepository is requested by interface type; resolution fails if any of the six
	 * dependencies has no definition.
	 */
	override fun invoke(scope: Scope, parameters: ParametersHolder) = StudentBulkActions(scope.get<ExcelExport>(),scope.get<BulkMessenger>(),scope.get<DocumentRepository>(),scope.get<NetworkRepository>(),scope.get<DueFeeRepository>(),scope.get<SharePref>())
}
