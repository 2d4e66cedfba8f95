/*
 * Shows a modal that loads an image from a URI into a cropper locked to a 1:1 oval frame, with
 * toolbar buttons to cancel, rotate or crop. Callers build it through newInstanceWithImage so the
 * URI and completion listener are stored before onViewCreated hands both to the cropper. Cropping
 * runs asynchronously while the modal is dismissed at once, and the result reaches the caller
 * later through the listener it supplied.
 */
package yapl.android.navigation.views.settings;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.canhub.cropper.CropImageView;
import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.Yapl;
import yapl.android.managers.navigation.NavigationManager;
import yapl.android.navigation.views.BaseViewController;

public class CropViewController extends BaseViewController implements View.OnClickListener {

    private Uri imageURI;
    private CropImageView.OnCropImageCompleteListener onCropImageCompleteListener;
    private CropImageView imageCropperView;

    /**
     * The image URI and listener must be set here, before the view is created, because
     * initImageCropperView reads them only once.
     */
    public static CropViewController newInstanceWithImage(final Uri imageUri, final CropImageView.OnCropImageCompleteListener onCropImageCompleteListener) {
        final CropViewController cropViewController = new CropViewController();

        cropViewController.setImageURI(imageUri);
        cropViewController.setOnCropImageCompleteListener(onCropImageCompleteListener);

        return cropViewController;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The cropper and the toolbar buttons are wired before the base setup runs.
        initImageCropperView(view);
        initToolbar(view);

        super.onViewCreated(view, savedInstanceState);

        // The layout's own toolbar is made visible only after the base setup has run.
        view.findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
    }

    public void setImageURI(final Uri imageURI) {
        this.imageURI = imageURI;
    }

    public void setOnCropImageCompleteListener(final CropImageView.OnCropImageCompleteListener onCropImageCompleteListener) {
        this.onCropImageCompleteListener = onCropImageCompleteListener;
    }

    private void initImageCropperView(final View view) {
        imageCropperView = view.findViewById(R.id.cropImageView);
        imageCropperView.setOnCropImageCompleteListener(onCropImageCompleteListener);
        imageCropperView.setImageUriAsync(imageURI);
        // The ratio is 1:1 and fixed so the user cannot reshape the frame, and together with the
        // OVAL shape this gives a circular crop.
        imageCropperView.setAspectRatio(1, 1);
        imageCropperView.setFixedAspectRatio(true);
        imageCropperView.setShowProgressBar(true);
        imageCropperView.setCropShape(CropImageView.CropShape.OVAL);
    }

    private void initToolbar(final View view) {
        view.findViewById(R.id.toolbar_cancel).setOnClickListener(this);
        view.findViewById(R.id.toolbar_rotate).setOnClickListener(this);
        view.findViewById(R.id.toolbar_crop).setOnClickListener(this);
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.generic_image_cropper_view;
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    @Override
    public boolean shouldFadeIn() {
        return false;
    }

    @Override
    public boolean canBeDismissedWhenPresentedModally() {
        return true;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.toolbar_cancel:
                NavigationManager.getInstance().dismissModal();
                break;
            case R.id.toolbar_crop:
                // This encodes the crop as JPEG at quality 90, and the result goes to the listener
                // attached in initImageCropperView.
                imageCropperView.croppedImageAsync(Bitmap.CompressFormat.JPEG, 90,0, 0, CropImageView.RequestSizeOptions.RESIZE_INSIDE, null);
                // The modal closes without waiting for the asynchronous crop to finish.
                NavigationManager.getInstance().dismissModal();
                break;
            case R.id.toolbar_rotate:
                // Each tap turns the image a further 90 degrees, so four taps bring it back to
                // where it started.
                imageCropperView.rotateImage(90);
                break;
            default:
                Yapl.logAlert("Unkown ID clicked");
                break;
        }
    }

    @Override
    public String getName() {
        return "CropView";
    }

}
