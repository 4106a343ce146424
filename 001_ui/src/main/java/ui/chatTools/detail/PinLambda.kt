package ui.chatTools.detail

/**
 * Pins a message and collects the result with [PinCollector].
 */
internal class PinLambda(
    private val viewModel: ChatToolsViewModel,
    private val messageId: Long
)
{

    suspend operator fun invoke()
    {
        // Each emitted state goes to PinCollector, which acts only on success.
        viewModel.toolsRepository.setPin(viewModel.conversationId, messageId)
            .collect(PinCollector(viewModel, messageId))
    }

}
