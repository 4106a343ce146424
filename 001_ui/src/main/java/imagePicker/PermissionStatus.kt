package imagePicker

/** Answer to a permission request; the pickers go on only on GRANTED. */
enum class PermissionStatus {
    GRANTED,
    DENIED
}
