package yapl.android.image

/**
 * The outcome of an image load started with loadImage, loadCircleImage or loadTopAlignedImage.
 */
enum class ImageViewLoadImageEvent {
    SUCCESS,
    ERROR
}
