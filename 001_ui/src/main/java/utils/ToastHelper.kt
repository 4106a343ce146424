package utils

/**
 * Helper object for showing toasts with common patterns
 */
object ToastHelper {

  // Success toasts

  /**
   * Show toast when item is saved successfully
   */
  fun showSaveSuccess(itemName: String = "Item") {
    "$itemName saved successfully".toast()
  }

  /**
   * Show toast when item is deleted successfully
   */
  fun showDeleteSuccess(itemName: String = "Item") {
    "$itemName deleted successfully".toast()
  }

  /**
   * Show toast when item is updated successfully
   */
  fun showUpdateSuccess(itemName: String = "Item") {
    "$itemName updated successfully".toast()
  }

  /**
   * Show toast when data is synchronized successfully
   */
  fun showSyncSuccess() {
    "Data synchronized successfully".toast()
  }

  // Error toasts

  /**
   * Show toast for sync failure
   */
  fun showSyncError() {
    "Failed to sync data. Please try again.".errorToast()
  }

  /**
   * Show network error toast
   */
  fun showNetworkError() {
    "Network error. Please check your internet connection.".errorToast()
  }

  /**
   * Show permission error toast
   */
  fun showPermissionError(action: String = "perform this action") {
    "You don't have permission to $action".errorToast()
  }

  /**
   * Show validation error toast
   */
  fun showValidationError(field: String) {
    "Please enter valid $field".errorToast()
  }

  /**
   * Show required field error toast
   */
  fun showRequiredFieldError(field: String) {
    "Please enter $field".errorToast()
  }

  // File operation toasts

  /**
   * Show toast when file is uploaded successfully
   */
  fun showFileUploadSuccess() {
    "File uploaded successfully".toast()
  }

  /**
   * Show toast when file upload fails
   */
  fun showFileUploadError() {
    "Failed to upload file. Please try again.".errorToast()
  }

  /**
   * Show toast when export completes
   */
  fun showExportSuccess(fileName: String = "file") {
    "$fileName exported successfully".toast()
  }

  /**
   * Show toast when export fails
   */
  fun showExportError() {
    "Failed to export data. Please try again.".errorToast()
  }

  // Auth toasts

  /**
   * Show session expired error
   */
  fun showSessionExpired() {
    "Session expired. Please login again.".errorToast()
  }

  /**
   * Show server error
   */
  fun showServerError() {
    "Server error. Please try again later.".errorToast()
  }

  // Data toasts

  /**
   * Show data not found error
   */
  fun showDataNotFound(itemName: String = "Data") {
    "$itemName not found".errorToast()
  }

  /**
   * Show operation cancelled info
   */
  fun showOperationCancelled() {
    "Operation cancelled".infoToast()
  }

  /**
   * Show processing info
   */
  fun showProcessingInfo() {
    "Processing your request...".infoToast()
  }

  // System toasts

  /**
   * Show maintenance mode warning
   */
  fun showMaintenanceMode() {
    "Application is under maintenance. Please try again later.".warningToast()
  }

  /**
   * Show update available info
   */
  fun showUpdateAvailable() {
    "New update available. Please update the app.".infoToast()
  }

  /**
   * Show offline mode warning
   */
  fun showOfflineMode() {
    "You are in offline mode. Some features may not be available.".warningToast()
  }

  // Backup/Restore toasts

  /**
   * Show backup success
   */
  fun showBackupSuccess() {
    "Data backup completed successfully".toast()
  }

  /**
   * Show backup error
   */
  fun showBackupError() {
    "Failed to backup data. Please try again.".errorToast()
  }

  /**
   * Show restore success
   */
  fun showRestoreSuccess() {
    "Data restored successfully".toast()
  }

  /**
   * Show restore error
   */
  fun showRestoreError() {
    "Failed to restore data. Please try again.".errorToast()
  }
}
