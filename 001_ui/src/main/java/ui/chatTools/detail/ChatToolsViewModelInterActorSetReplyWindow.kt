/*
 * Sends the chosen reply-window minutes for this conversation and passes each emitted state to the
 * collector.
 */
package ui.chatTools.detail

internal suspend fun applyReplyWindow(
    viewModel: ChatToolsViewModel,
    minutes: Int,
    interActor: ChatToolsInterActor
) {
    viewModel.toolsRepository
        .setReplyWindow(viewModel.conversationId, minutes)
        .collect(ChatToolsViewModelInterActorSetReplyWindowCollector(viewModel, minutes, interActor))
}
