package ui.home

import data.domain.model.Admin
import data.domain.toDomain
import data.network.DataState
import data.network.Status
import data.network.dto.AdminDto

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

import platform.errorToast
import platform.successToast
import platform.warningToast

import repository.AdsConversions

import utils.adminData
import utils.newLocalDate

/**
 * Applies the result of a subscription refresh to the session state.
 */
internal class SubscriptionCollector(
    private val session: HomeSession,
    private val admin: Admin,
    private val silent: Boolean
) : FlowCollector<DataState<AdminDto>> {
    override suspend fun emit(response: DataState<AdminDto>) {
        when (response.status) {
            // A success with null data changes nothing, so isLoading stays as it was. The server's
            // admin is stored first; falls back to the passed admin when the stored user yields none.
            Status.SUCCESS -> response.data?.let { result ->
                session.sharePref.updateAdmin(result.toDomain())
                val updatedAdmin = session.sharePref.currentUser.adminData ?: admin
                // Log plan conversion for admins
                if (session.sharePref.isAdmin) AdsConversions.onPlan(
                    session.analytics,
                    session.sharePref,
                    updatedAdmin
                )
                // Strict comparisons: expiring today, or exactly reaching maxStudent, still counts
                // as valid.
                val isExpired = updatedAdmin.expiryDate < newLocalDate()
                val isMaxLimitExceed = updatedAdmin.maxStudent < session._state.value.allStudents
                session._state.update {
                    it.copy(
                        isExpired = isExpired,
                        isLimitCrossed = isMaxLimitExceed,
                        isRefreshingSubscription = false,
                        maxStudents = updatedAdmin.maxStudent
                    )
                }
                // Silent refreshes update state without any toast.
                if (!silent) {
                    // Success means the call worked, not that the plan changed; a still-expired or
                    // over-limit plan gets a warning.
                    if (isExpired || isMaxLimitExceed) {
                        warningToast("No subscription update found. Please try again after a few minutes.")
                    } else {
                        successToast("Subscription refreshed successfully")
                    }
                }
            }

            Status.FAILURE -> session._state.update { it.copy(isRefreshingSubscription = false) }.also {
                if (!silent) {
                    errorToast(response.message ?: "Failed to refresh subscription")
                }
            }

            // Loading leaves state untouched; isLoading is cleared only on success with data or on
            // failure.
            Status.LOADING -> {}
        }
    }
}
