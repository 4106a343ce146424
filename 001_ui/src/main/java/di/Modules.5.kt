/*
 * Registers Koin viewModel factories for notice, chat-tool, doubt, award and certificate screens;
 * each extension adds one definition to its receiving Module, and every get() resolves a
 * constructor argument by type when the view model is requested.
 */
package di

import androidx.savedstate.SavedState
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import ui.awards.studentAwards.StudentAwardsViewModel
import ui.certificate.CertificateMakerViewModel
import ui.chatTools.broadcast.BroadcastMessageViewModel
import ui.chatTools.reports.ReportedMessagesViewModel
import ui.chatTools.settings.ChatSettingsViewModel
import ui.chatTools.waiting.WaitingInboxViewModel
import ui.doubts.DoubtsInboxViewModel
import ui.doubts.StudentDoubtsViewModel
import ui.notices.responses.NoticeResponsesViewModel
import ui.notices.scheduled.ScheduledNoticesViewModel
import ui.notices.student.StudentNoticeStripViewModel

/**
 * The SavedState comes from parameters the caller passes at injection, so requesting this view
 * model without them makes the destructuring fail.
 */
internal fun Module.noticeResponsesViewModel() {
    viewModel { (bundle: SavedState) ->
        NoticeResponsesViewModel(bundle, get(), get(), get())
    }
}

internal fun Module.scheduledNoticesViewModel() {
    viewModel {
        ScheduledNoticesViewModel(get(), get())
    }
}

internal fun Module.studentNoticeStripViewModel() {
    viewModel {
        StudentNoticeStripViewModel(get(), get(), get(), get())
    }
}

/**
 * A missing binding for any argument type shows up when the view model is requested, not when the
 * module loads.
 */
internal fun Module.waitingInboxViewModel() {
    viewModel { WaitingInboxViewModel(get(), get(), get()) }
}

internal fun Module.chatSettingsViewModel() {
    viewModel { ChatSettingsViewModel(get(), get()) }
}

internal fun Module.reportedMessagesViewModel() {
    viewModel { ReportedMessagesViewModel(get(), get()) }
}

internal fun Module.broadcastMessageViewModel() {
    viewModel { BroadcastMessageViewModel(get(), get(), get(), get(), get()) }
}

internal fun Module.studentDoubtsViewModel() {
    viewModel { StudentDoubtsViewModel(get(), get(), get(), get(), get()) }
}

internal fun Module.doubtsInboxViewModel() {
    viewModel { DoubtsInboxViewModel(get(), get(), get(), get()) }
}

internal fun Module.studentAwardsViewModel() {
    viewModel { (bundle: SavedState) ->
        StudentAwardsViewModel(bundle, get(), get(), get())
    }
}

/**
 * As with the other bundle-taking definitions, the caller supplies the SavedState and the graph
 * supplies the six remaining arguments.
 */
internal fun Module.certificateMakerViewModel() {
    viewModel { (bundle: SavedState) ->
        CertificateMakerViewModel(
            bundle, get(), get(), get(), get(), get(), get()
        )
    }
}
