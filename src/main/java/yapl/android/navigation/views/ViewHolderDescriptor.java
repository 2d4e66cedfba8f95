package yapl.android.navigation.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pairs a row layout with the view holder class that binds it. createViewHolder inflates the
 * layout into the list and builds the holder through its public (View) constructor.
 */
public class ViewHolderDescriptor {

    private final int layoutResource;
    private final Class<? extends RecyclerView.ViewHolder> viewHolderClass;

    public ViewHolderDescriptor(int layoutResource, Class<? extends RecyclerView.ViewHolder> viewHolderClass) {
        this.layoutResource = layoutResource;
        this.viewHolderClass = viewHolderClass;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutResource, parent, false);
        try {
            return viewHolderClass.getConstructor(View.class).newInstance(itemView);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to create view holder " + viewHolderClass.getName(), e);
        }
    }
}
