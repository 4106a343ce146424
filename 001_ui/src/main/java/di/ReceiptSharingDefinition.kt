/*
 * Assembles a ReceiptSharing for Koin from the CollectedFeeRepository, DocumentRepository,
 * ExcelExport and SharePref resolved in the given scope, and ignores call parameters.
 */
package di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.functions.Function2
import repository.DocumentRepository
import ui.collectedFees.ReceiptSharing
import ui.collectedFees.repository.CollectedFeeRepository
import ui.common.ExcelExport
import utils.SharePref

class ReceiptSharingDefinition : Function2<Scope, ParametersHolder, Any> {
    /**
     * Every dependency is fetched before the constructor runs, so if any of them is unregistered,
     * resolution throws and no ReceiptSharing is created.
     */
    override fun invoke(single: Scope, it: ParametersHolder): Any {
        val collectedFeeRepository = single.get<CollectedFeeRepository>()
        val documentRepository: DocumentRepository = single.get<DocumentRepository>()
        val excelExport: ExcelExport = single.get<ExcelExport>()
        val sharePref: SharePref = single.get<SharePref>()

        return ReceiptSharing(
            collectedFeeRepository,
            documentRepository,
            excelExport,
            sharePref
        )
    }
}
