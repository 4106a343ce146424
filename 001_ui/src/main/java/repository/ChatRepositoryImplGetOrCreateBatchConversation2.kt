package repository

// ── Get or Create — Batch Conversation ──────────────────────────────────────

class ChatRepositoryImplGetOrCreateBatchConversation2 {
    /**
     * Hands the response back unchanged, with no mapping or checks.
     */
    suspend operator fun invoke(it: GetOrCreateResponse) = it
}
