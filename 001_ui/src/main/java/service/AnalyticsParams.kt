package service

/**
 * Firebase Analytics Parameters
 *
 * Custom parameter names for event data.
 * Follow Firebase naming conventions: use snake_case, max 40 characters.
 */
object AnalyticsParams {

    // Screen Parameters
    const val SCREEN_NAME = "screen_name"
    const val SCREEN_CLASS = "screen_class"

    // User Parameters
    const val USER_TYPE = "user_type"

    // Item Parameters
    const val ITEM_ID = "item_id"
    const val ITEM_NAME = "item_name"
    const val CONTENT_TYPE = "content_type"

    // Method Parameters
    const val METHOD = "method"

    // Status Parameters
    const val SUCCESS = "success"
    /**
     * Each value is the recorded parameter key; keep it snake_case and at most 40 characters.
     */
    const val ERROR_MESSAGE = "error_message"

    // Value Parameters
    const val VALUE = "value"
    const val CURRENCY = "currency"
}
