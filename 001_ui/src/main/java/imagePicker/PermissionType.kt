package imagePicker

/** A device permission the pickers ask for. */
enum class PermissionType {
    CAMERA,
    GALLERY
}
