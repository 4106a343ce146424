/*
 * Backs the staff profile screen by turning stored preferences and the staffId argument into UI
 * state flags, then starting collectors that keep that state current. The flags are written before
 * any coroutine launches, so the timetable check sees the final canTimetable value. Thirteen
 * monthly attendance flows are merged by StaffAttendanceFlow and written as recentMarks by
 * StaffAttendanceCollector. The other collect methods are launched on viewModelScope, and UI
 * actions go through interActor, which receives this instance.
 */
package ui.staff

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus
import navigation.NavigationCommand
import navigation.Navigator
import repository.ChatRepository
import repository.DocumentRepository
import repository.NetworkRepository
import repository.TimetableRepository
import ui.batch.repository.BatchRepository
import ui.staff.repository.StaffRepository
import utils.BaseViewModel
import utils.DateFormat
import utils.DateHelper
import utils.SharePref
import utils.canAccessStaff
import utils.extractInt
import utils.adminData
import utils.staffData

class StaffProfileViewModel(
    bundle: SavedState?,
    internal val staffRepository: StaffRepository,
    internal val networkRepository: NetworkRepository,
    internal val chatRepository: ChatRepository,
    internal val documentRepository: DocumentRepository,
    internal val navigator: Navigator,
    internal val sharePref: SharePref,
    internal val batchRepository: BatchRepository,
    internal val timetableRepository: TimetableRepository
) : BaseViewModel<StaffProfileUiState>(
    StaffProfileUiState(
        isAdmin = sharePref.isAdmin
    )
) {
    internal val staffId = bundle.extractInt("staffId")
    /**
     * Initialized before the init block runs, since property initializers and init run in
     * declaration order.
     */
    val interActor: StaffProfileInterActor = StaffProfileInterActorImpl(this)

    init {

        // Requests back navigation when the current user may not see this staff member; the setup
        // below still runs in that case.
        if (!sharePref.currentUser.canAccessStaff(staffId)) {
            navigator.navigate(NavigationCommand.Back)
        }

        // A stored config is used first, then the config for the admin's institute type, and
        // COACHING when there is no admin data.
        val featureConfig = sharePref.featureConfig
            ?: FeatureConfig.forType(sharePref.currentUser.adminData?.instituteType ?: InstituteType.COACHING)

        _uiState.update { state ->
            state.copy(featureConfig = featureConfig)
        }

        val isAdmin = sharePref.isAdmin
        val personalPerm = sharePref.currentUser.permissions
        // Admins get every flag; other users get each one from the matching personal permission,
        // with canPermissions reusing add.staff.
        _uiState.update { state ->
            state.copy(
                showSalary = isAdmin || personalPerm.view.salary,
                canPaySalary = isAdmin || personalPerm.add.salary,
                canDeleteSalary = isAdmin || personalPerm.delete.salary,
                canEdit = isAdmin || personalPerm.add.staff,
                canDelete = isAdmin || personalPerm.delete.staff,
                canPermissions = isAdmin || personalPerm.add.staff,
                canTimetable = featureConfig.timetableEnabled && featureConfig.subjectsEnabled && canViewTimetable(),
                instituteCode = sharePref.instituteCode.orEmpty()
            )
        }

        analyticsService.setCurrentScreen("ui2_staff_profile")

        viewModelScope.launch {
            val now = currentState.today
            // Current month and the twelve before it, as SQL month strings
            val months = (0..12).map {
                // Stepping back from day 1 avoids month-end clamping; for example, it = 2 gives
                // the first day of the month two before the current one.
                DateHelper.getStringFromDate(
                    LocalDate(now.year, now.month, 1).plus(DatePeriod(months = -it)),
                    DateFormat.MM_YYYY_SQL
                )
            }

            launch {
                // Null monthly results become empty lists so that combine still emits, and
                // recentMarks lists the current month's marks first.
                StaffAttendanceFlow(months.map { month -> staffRepository.collectStaffAttendancesMonthly(staffId, month).map { it.orEmpty() } })
                    .collect(StaffAttendanceCollector(this@StaffProfileViewModel))
            }
            launch { collectStaffById() }
            // Reads the flag set above; when it is false, schedule periods are never collected by
            // this view model.
            if (currentState.canTimetable) {
                launch { collectSchedulePeriods() }
            }
        }

        // This scope does not wait for the month list, so these five collectors start
        // independently of the ones above.
        viewModelScope.launch {
            launch { collectCustomFields() }
            launch { collectBatches() }
            launch { collectSalaries() }
            launch { collectPermission() }
            launch { collectAttendances() }
        }
    }

    internal fun canViewTimetable(): Boolean {
        // Access is denied only when the user is not an admin, lacks view.staff, and is not this
        // staff member; missing staffData never matches.
        if (!sharePref.isAdmin && !sharePref.currentUser.permissions.view.staff && (sharePref.currentUser.staffData?.staffId != staffId)) {
            return false
        }
        return true
    }
}
