package repository

// ── Get or Create — Batch Conversation ──────────────────────────────────────

class GetOrCreateBatchConversationMapper {
    /**
     * Hands the response back unchanged, with no mapping or checks.
     */
    suspend operator fun invoke(it: GetOrCreateResponse) = it
}
