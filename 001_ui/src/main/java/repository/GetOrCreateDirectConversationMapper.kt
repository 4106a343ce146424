package repository

// ── Get or Create — Direct Conversation ─────────────────────────────────────

class GetOrCreateDirectConversationMapper {
    /**
     * Hands the response back unchanged, with no mapping or checks.
     */
    suspend operator fun invoke(it: GetOrCreateResponse) = it
}
