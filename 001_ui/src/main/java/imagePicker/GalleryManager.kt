package imagePicker

/** Launcher for the image picker; launching does nothing here. */
class GalleryManager(onLaunch: () -> Unit) {
    fun launch() {}
}
