package ui.fee.start

import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import data.localDb.dao.HomeDao
import data.network.Status
import database.LocalDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import platform.ioDispatcher
import repository.NetworkRepository
import utils.SharePref
import utils.adminData
import utils.batchScopeStaffId
import utils.newLocalDate

/**
 * Data for the fee-start nudge: reads the local fee-starter candidate and
 * saves the "fees not kept" opt-out through the network repository.
 */
class FeeStartRepository(
    localDatabase: LocalDatabase,
    private val networkRepository: NetworkRepository,
    private val sharePref: SharePref
) {
    private val dao = localDatabase.ui2HomeDao()

    /**
     * The nudge shows when it is enabled, the admin hasn't opted out, and
     * the current user is an admin or may add fees.
     */
    fun offered(): Boolean {
        val cfg = sharePref.featureConfig ?: return false
        val user = sharePref.currentUser
        val mayFees = sharePref.isAdmin || user.permissions.add.fee
        return cfg.startFeesNudgeEnabled && !cfg.feesNotKept && mayFees
    }

    /**
     * True only while the nudge is also enabled. A missing config counts as false.
     */
    fun notKept(): Boolean = sharePref.featureConfig?.let {
        it.startFeesNudgeEnabled && it.feesNotKept
    } ?: false

    /**
     * The fee-start candidate as of the start of [today], or null when
     * there is none or the nudge isn't offered.
     */
    fun collect(today: LocalDate = newLocalDate()): Flow<FeeStarter?> {
        // When the nudge isn't offered, this emits a single null without querying the dao.
        if (!offered()) return flowOf(null)
        // Midnight at the start of today in the system time zone, as epoch seconds.
        val day = today.atStartOfDayIn(TimeZone.currentSystemDefault()).epochSeconds
        val staffId = sharePref.currentUser.batchScopeStaffId
        // A nonzero withFee maps to null, the same as no row.
        return dao.collectFeeStarter(staffId, day)
            .map { r ->
                if (r == null || r.withFee != 0) null
                else FeeStarter(
                    studentId = r.studentId,
                    relationId = r.relationId,
                    studentName = r.studentName.orEmpty().trim(),
                    batchName = r.batchName.orEmpty().trim(),
                    students = r.students,
                    batches = r.batches
                )
            }
            .flowOn(ioDispatcher)
    }

    /**
     * Saves feesNotKept through the network repository. False if the save failed.
     */
    suspend fun setNotKept(notKept: Boolean): Boolean {
        // With no stored config, defaults for the admin's institute type are saved, falling back
        // to COACHING.
        val type = sharePref.currentUser.adminData?.instituteType
            ?: InstituteType.COACHING
        val current = sharePref.featureConfig ?: FeatureConfig.forType(type)
        // Waits past LOADING emissions and uses the first settled result.
        val saved = networkRepository.upsert(current.copy(feesNotKept = notKept))
            .first { it.status != Status.LOADING }
        if (saved.status != Status.SUCCESS) return false
        // Local settings change only after a successful save.
        sharePref.userSettings = saved.data
        return true
    }
}
