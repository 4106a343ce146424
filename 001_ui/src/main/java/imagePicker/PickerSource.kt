package imagePicker

/** Where GalleryUploadPicker takes photos from when the caller has already chosen. */
enum class PickerSource {
    Camera,
    Gallery
}
