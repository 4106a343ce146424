package imagePicker

/** Launcher for taking a photo with the device camera. */
class CameraManager(
    private val onLaunch: () -> Unit,
) {
    /**
     * Runs the callback given at construction; the desktop manager passes an empty lambda.
     */
    fun launch() = onLaunch()
}
