/*
 * Applies an acknowledged homework status change locally. A non-null fromStatus is passed to
 * updateHomeWorkStatusFrom; a null one calls updateMultipleHomeWorkStatus instead. Either way, the
 * acknowledged lastModified is written before applyDelta(envelope) runs.
 */
package repository

import data.localDb.enumPackage.HomeWorkStatus
import data.network.SyncOnWriteResponse

internal suspend fun NetworkRepositoryImpl.upsertMultipleHomeWorkStatus(
    envelope: SyncOnWriteResponse<data.network.UpsertData>,
    fromStatus: HomeWorkStatus?,
    homeWorkContainerId: Int,
    homeWorkStatus: HomeWorkStatus
): data.network.UpsertData {
    val data = envelope.ack
    if (fromStatus != null) {
        databaseDao.updateHomeWorkStatusFrom(
            homeWorkContainerId,
            data.lastModified,
            fromStatus,
            homeWorkStatus
        )
    } else {
        databaseDao.updateMultipleHomeWorkStatus(
            homeWorkContainerId,
            data.lastModified,
            homeWorkStatus
        )
    }
    applyDelta(envelope)
    return data
}
