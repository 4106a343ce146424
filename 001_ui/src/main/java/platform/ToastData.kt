package platform

// -------------------- Data Class --------------------
data class ToastData(
    val message: String,
    val type: ToastType = ToastType.Info,
    val duration: Long = 3000L // default short duration
)
