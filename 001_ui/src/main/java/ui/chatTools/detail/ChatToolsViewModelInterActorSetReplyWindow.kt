package ui.chatTools.detail

internal suspend fun setReplyWindow(
    viewModel: ChatToolsViewModel,
    minutes: Int,
    interActor: ChatToolsViewModelInterActor
) {
    // The collector handles every emitted state in turn.
    viewModel.toolsRepository
        .setReplyWindow(viewModel.conversationId, minutes)
        .collect(ChatToolsViewModelInterActorSetReplyWindowCollector<Any?>(viewModel, minutes, interActor))
}
