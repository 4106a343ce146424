/*
 * Shows a list of scheduled notices and handles the user's actions on it through the interActor
 * object. Loading collects the repository's scheduled stream into uiState. Editing hands the
 * chosen notice to the composer screen as a JSON argument. Cancelling takes two steps:
 * confirmCancel stores a target, then cancel acts on that target, clears it whatever the outcome
 * and reloads the list.
 */
package ui.notices.scheduled

import androidx.lifecycle.viewModelScope
import data.network.Status
import data.network.dto.ScheduledNoticeDto
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.NoticeRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.notices_err_cancel
import utils.BaseViewModel

class ScheduledNoticesViewModel(
  private val noticeRepository: NoticeRepository,
  private val navigator: Navigator
) : BaseViewModel<ScheduledNoticesUiState>(ScheduledNoticesUiState()) {

  /**
   * isLoading is set before the launch so it shows at once. Only SUCCESS and FAILURE clear it, and
   * any other status leaves state unchanged. On SUCCESS, null data becomes an empty list.
   */
  private fun load() {
    _uiState.update { it.copy(isLoading = true) }
    viewModelScope.launch {
      noticeRepository.scheduled().collect { r ->
        when (r.status) {
          Status.SUCCESS -> _uiState.update {
            it.copy(isLoading = false, items = r.data.orEmpty())
          }
          Status.FAILURE -> _uiState.update { it.copy(isLoading = false) }
          else -> {}
        }
      }
    }
  }

  val interActor = object : ScheduledNoticesInterActor {
    override val navigator = this@ScheduledNoticesViewModel.navigator
    override fun refresh() = load()
    override fun edit(item: ScheduledNoticeDto) {
      track("ui2_scheduled_notices_edit", item.scheduledId.toString())
      // encodeDefaults = true keeps fields that hold their default values, so the composer
      // receives every field.
      val json = Json { encodeDefaults = true }
      // Produces a single-key object, e.g. {"editScheduled":{...}}, which is passed as the route's
      // parameter string.
      val params = buildJsonObject {
        put("editScheduled", json.encodeToJsonElement(ScheduledNoticeDto.serializer(), item))
      }.toString()
      navigator.navigate(NavigationCommand.To(AppScreens.NoticeComposerScreen.route, params))
    }

    // Passing null dismisses the confirmation by clearing cancelTarget. Only a non-null item is
    // tracked.
    override fun confirmCancel(item: ScheduledNoticeDto?) {
      if (item != null) {
        track("ui2_scheduled_notices_confirm_cancel", item.scheduledId.toString())
      }
      _uiState.update { it.copy(cancelTarget = item) }
    }

    override fun cancel() {
      // Does nothing unless confirmCancel set a target first.
      val target = currentState.cancelTarget ?: return
      track("ui2_scheduled_notices_cancel", target.scheduledId.toString())
      viewModelScope.launch {
        noticeRepository.cancelScheduled(target.scheduledId).collect { r ->
          when (r.status) {
            Status.SUCCESS -> {
              track("ui2_scheduled_notices_cancel_done", target.scheduledId.toString())
              _uiState.update { it.copy(cancelTarget = null) }
              load()
            }
            Status.FAILURE -> {
              track("ui2_scheduled_notices_cancel_failed")
              _uiState.update { it.copy(cancelTarget = null) }
              // The repository's message is preferred, with the localized string used as a
              // fallback.
              Toast.show(
                ToastData(
                  r.message ?: getString(Res.string.notices_err_cancel),
                  ToastType.Error
                )
              )
              load()
            }
            else -> {}
          }
        }
      }
    }
  }
}
