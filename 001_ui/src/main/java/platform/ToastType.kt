package platform

/**
 * Kind of a toast; ToastView picks the icon and colour from it, and Toast maps Error and Warning
 * texts through userError before showing them.
 */
enum class ToastType {
    Error,
    Success,
    Info,
    Warning
}
