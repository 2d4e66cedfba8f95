/*
 * Builds a settings form whose rows come from JavaScript models. A "setListItems" entry replaces
 * the rows, with each map's "type" choosing an avatar selector or a text input, and a
 * "setOnImageCropped" entry stores a JS callback. The view method "openCropView" pushes a
 * CropViewController modal for a file and registers this controller as its listener.
 * onCropImageComplete then sends the cropped image to the stored callback as Base64 JPEG, or calls
 * the callback with no argument on failure. Model creation, view-type lookup and binding all route
 * rows by the same two type strings.
 */
package yapl.android.navigation.views.settings;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.canhub.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.Yapl;
import yapl.android.managers.navigation.NavigationManager;
import yapl.android.misc.YaplFileManager;
import yapl.android.navigation.views.BaseViewController;
import yapl.android.navigation.views.expensepage.models.GenericAvatarSelectorListItem;
import yapl.android.navigation.views.expensepage.models.GenericInputFieldListItem;
import yapl.android.navigation.views.expensepage.viewholders.GenericAvatarSelectorViewHolder;
import yapl.android.navigation.views.expensepage.viewholders.GenericInputFieldViewHolder;
import yapl.android.navigation.views.listpages.models.BaseListItem;
import yapl.js.jscnative.JSCFunction;

public class UserDetailsFormViewController extends BaseViewController
        implements CropImageView.OnCropImageCompleteListener {

    private RecyclerView recyclerView;
    /**
     * The adapter reads this list directly, so setListItems clears and refills it in place instead
     * of replacing it.
     */
    private List<BaseListItem> listItems = new ArrayList<>();
    private JSCFunction onImageCropped;

    @Override
    public String getName() {
        return "UserDetailsFormView";
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        setupRecyclerView(view);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean setViewModel(final Map<String, Object> model) {
        // Only the first matching key is handled per call, and models the base class accepts never
        // reach the keys below.
        if (super.setViewModel(model)) {
            return true;
        } else if (model.containsKey("setListItems")) {
            this.setListItems((List<Map<String, Object>>)model.get("setListItems"));
        } else if (model.containsKey("setOnImageCropped")) {
            onImageCropped = (JSCFunction)model.get("setOnImageCropped");
        } else {
            return false;
        }

        return true;
    }

    @Override
    public Object invokeViewMethod(final String methodName, final Map<String, Object> args) {
        // The method name is matched case-insensitively, and the "filename" argument is used as
        // the avatar path. Any other name logs an alert and returns FALSE.
        if ("openCropView".equalsIgnoreCase(methodName)) {
            openCropView((String)args.get("filename"));
        } else {
            Yapl.logAlert(String.format("Unable to invoke method named: %s", methodName));
            return Boolean.FALSE;
        }

        return Boolean.TRUE;
    }

    @Override
    public void onCropImageComplete(final CropImageView view, final CropImageView.CropResult result) {
        // Both failure paths still call the callback, with no argument, so the JS side learns that
        // the crop has ended.
        if (result.getError() != null) {
            Yapl.logAlert(String.format("Cropping failed. Error: %s", result.getError().getMessage()));
            Yapl.callJSFunction(onImageCropped);
            return;
        }
        if (result.getBitmap() == null) {
            Yapl.logAlert("Cropping failed - Crop image is null");
            Yapl.callJSFunction(onImageCropped);
            return;
        }

        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The cropped bitmap is re-encoded here as JPEG at quality 50. Base64.DEFAULT wraps its
        // output with line breaks, so the receiver must accept wrapped text.
        result.getBitmap().compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        Yapl.callJSFunction(onImageCropped, Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.user_details_form_controller_view;
    }

    private void openCropView(final String avatarPath) {
        // The JS-supplied path is turned into a URI that the cropper can load.
        final Uri avatarUri = YaplFileManager.getUriWithPath(avatarPath);
        // Passing this controller as the listener routes the crop result back to
        // onCropImageComplete.
        final CropViewController cropViewController = CropViewController.newInstanceWithImage(avatarUri, this);
        NavigationManager.getInstance().pushModalView(cropViewController);
    }

    private void setListItems(final List<Map<String, Object>> listItems) {
        // If an item has an unknown type, createModelForListItem throws before
        // notifyDataSetChanged is reached, and the items added before it stay in the list.
        this.listItems.clear();

        for (final Map<String, Object> item: listItems) {
            this.listItems.add(createModelForListItem(item));
        }

        adapter.notifyDataSetChanged();
    }

    private BaseListItem createModelForListItem(final Map<String, Object> listItem) {
        final String type = (String)listItem.get("type");

        // This switch matches the type exactly and throws a NullPointerException for a missing
        // type. The adapter, by contrast, compares type strings ignoring case.
        switch (type) {
            case ITEMS.GENERIC.AVATAR_SELECTOR:
                return new GenericAvatarSelectorListItem(listItem);
            case ITEMS.GENERIC.INPUT_FIELD:
                return new GenericInputFieldListItem(listItem);
            default:
                throw new RuntimeException("Unable to handle model of type " + type);
        }
    }

    private void updateGenericInputField(final GenericInputFieldViewHolder holder, final GenericInputFieldListItem item) {
        holder.getTitleTextView().setText(item.getTitle());
        holder.getEditText().setText(item.getText());
        // The model's callback is handed to the holder so that text edits flow back to JS, and the
        // shared row styling is applied afterwards.
        holder.setOnTextChangedCallback(item.getOnTextChangedCallback());

        AccountSettingsStyler.INSTANCE.styleRow(holder);
    }

    private void updateGenericAvatarSelectorField(
            final GenericAvatarSelectorViewHolder holder, final GenericAvatarSelectorListItem item) {
        // The avatar path, both callbacks and the default avatar are copied from the model onto
        // the recycled holder on every bind.
        holder.setAvatarFilePath(item.getAvatar());
        holder.setOnAvatarTapCallback(item.getOnAvatarTapCallback());
        holder.setOnImageRemovedCallback(item.getOnImageRemovedCallback());
        holder.setDefaultAvatar(item.getDefaultAvatar());
    }

    private void setupRecyclerView(final View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        // The fixed-size flag lets the RecyclerView skip re-measuring itself when its rows change.
        recyclerView.setHasFixedSize(true);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * This field is initialized when the controller is constructed, so it already exists when
     * setupRecyclerView and setListItems use it. It reads the listItems field directly.
     */
    private final RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            // The viewType values come from getItemViewType; for example,
            // "generic.avatar_selector" maps to 1, which inflates the avatar row layout.
            switch (viewType) {
                case VIEW_TYPES.INPUT_FIELD:
                    return new GenericInputFieldViewHolder(
                            inflater.inflate(R.layout.generic_input_field_row, parent, false));
                case VIEW_TYPES.AVATAR_SELECTOR:
                    return new GenericAvatarSelectorViewHolder(
                            inflater.inflate(R.layout.settings_avatar_selector_row, parent, false));
                default:
                    throw new RuntimeException("Unable to find proper view holder for view type " + viewType);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The casts below depend on getItemViewType having produced a holder of the matching
            // class for this position.
            final BaseListItem listItem = listItems.get(position);

            if (ITEMS.GENERIC.INPUT_FIELD.equalsIgnoreCase(listItem.getType())) {
                updateGenericInputField((GenericInputFieldViewHolder)holder, (GenericInputFieldListItem)listItem);
            } else if (ITEMS.GENERIC.AVATAR_SELECTOR.equalsIgnoreCase(listItem.getType())) {
                updateGenericAvatarSelectorField((GenericAvatarSelectorViewHolder)holder, (GenericAvatarSelectorListItem)listItem);
            } else {
                throw new RuntimeException("Unable to find proper handler for cell of type " + listItem.getType());
            }
        }

        @Override
        public int getItemViewType(final int position) {
            // An unrecognized type throws here before any row is created or bound.
            final BaseListItem listItem = listItems.get(position);

            if (ITEMS.GENERIC.INPUT_FIELD.equalsIgnoreCase(listItem.getType())) {
                return VIEW_TYPES.INPUT_FIELD;
            } else if (ITEMS.GENERIC.AVATAR_SELECTOR.equalsIgnoreCase(listItem.getType())) {
                return VIEW_TYPES.AVATAR_SELECTOR;
            } else {
                throw new RuntimeException("Unable to find proper handler for cell of type " + listItem.getType());
            }
        }

        @Override
        public int getItemCount() {
            return listItems.size();
        }
    };

    /**
     * These strings are matched against the "type" key of each item map sent from JS.
     */
    private static final class ITEMS {
        private static final class GENERIC {
            private static final String INPUT_FIELD = "generic.input_field";
            private static final String AVATAR_SELECTOR = "generic.avatar_selector";
        }
    }

    /**
     * These are the integer view types the adapter uses to pick a row layout, 0 for input fields
     * and 1 for avatar selectors.
     */
    static final class VIEW_TYPES {
        private static final int INPUT_FIELD = 0;
        private static final int AVATAR_SELECTOR = 1;
    }
}
