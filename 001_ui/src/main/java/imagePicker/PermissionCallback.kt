package imagePicker

/** Receives the answer to an AskPermission request. */
interface PermissionCallback {
    fun onPermissionStatus(permissionType: PermissionType, status: PermissionStatus)
}
