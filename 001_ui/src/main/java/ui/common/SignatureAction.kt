package ui.common

/**
 * Actions available for a captured signature.
 */
enum class SignatureAction {
    /** Wipe the signature. */
    CLEAR,

    /** Accept the signature. */
    COMPLETE,
}
