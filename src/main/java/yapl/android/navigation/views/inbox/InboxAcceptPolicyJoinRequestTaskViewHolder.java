/*
 * Shows an inbox task listing pending requests to join policies, with one header per policy,
 * request rows that each have accept and ignore buttons, and an accept-all button below.
 * updateModel flattens the joinRequests map into a single list of header and row models that the
 * inner adapter reads by position. Every button builds a JSON object holding an action, plus the
 * policy ID and email when it acts on a single row, and hands it to the inbox controller along
 * with this task's adapter position. The inner list is capped in height and can scroll inside the
 * outer inbox list.
 */
package yapl.android.navigation.views.inbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.Yapl;
import yapl.android.misc.YAPLUtils;
import yapl.android.navigation.views.custom.MaxHeightRecyclerView;

public class InboxAcceptPolicyJoinRequestTaskViewHolder extends InboxBaseTaskViewHolder {

    /**
     * Action values placed in the submitted JSON; accept_all is sent with no policy ID or email.
     */
    private static String ACTION_ACCEPT = "accept";
    private static String ACTION_REJECT = "reject";
    private static String ACTION_ACCEPT_ALL = "accept_all";

    private Context context;
    /**
     * Flattened list in order: a header, then that policy's request rows, then the next header. It
     * is rebuilt in full on every model update.
     */
    private List<BaseModel> listItems = new ArrayList<>();
    private RecyclerViewAdapter adapter;

    public InboxAcceptPolicyJoinRequestTaskViewHolder(InboxViewController inboxViewController, View itemView) {
        super(inboxViewController, itemView);
        context = Yapl.getActivity();

        adapter = new RecyclerViewAdapter();

        final MaxHeightRecyclerView recyclerView = itemView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Once the nested list reaches its maximum height it must receive move events itself;
        // otherwise the outer list would take the drag and the inner list could not scroll.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean isMaxHeight = recyclerView.hasReachedMaxHeight();

                // Only disallow intercept if we've hit the scroll limit
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    if (isMaxHeight) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Pass the motion event down to the children so buttons work
                return false;
            }
        });

        // This button comes from the submit-button layout listed in getContentViewLayouts; its
        // label is fixed here rather than read from the model.
        Button button = itemView.findViewById(R.id.button);
        button.setText("Accept All");
        YAPLUtils.setTopMargin(button, (int) YAPLUtils.convertDpToPixel(20.0f));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTaskAcceptAll();
            }
        });

        // Cap the list height at 38% of the screen height
        recyclerView.setMaxHeight((int) Math.round(Yapl.getActivity().getScreenSize().y * 0.38));
    }

    @Override
    protected int[] getContentViewLayouts() {
        // The list and button that the constructor looks up come from these two layouts, in this
        // order.
        return new int[] { R.layout.task_component_list, R.layout.task_component_submit_button };
    }

    @Override
    public void updateModel(Map<String, Object> modelUpdate) {
        // The base class refreshes modelData first, and the list is then rebuilt from it.
        super.updateModel(modelUpdate);

        listItems.clear();
        // joinRequests maps each policy ID to an object with policyName and a requests list, and
        // the map's iteration order sets the order of the groups. For two policies with 2 requests
        // and 1 request, the list holds 5 items: header, row, row, header, row.
        Map<String, Object> joinRequests = (Map<String, Object>) modelData.get("joinRequests");
        for (String policyID : joinRequests.keySet()) {
            Map<String, Object> joinRequestData = (Map<String, Object>) joinRequests.get(policyID);
            listItems.add(new HeaderModel(joinRequestData));
            for (Map<String, Object> row : (List<Map<String, Object>>) joinRequestData.get("requests")) {
                // The policy ID comes from the enclosing map key, so a row's submission targets
                // the group it is shown under.
                listItems.add(new RowModel(row, policyID));
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void submitTaskAcceptAll() {
        submitTask(ACTION_ACCEPT_ALL, null);
    }

    private void submitTask(String action, RowModel rowModel) {
        JSONObject jsonObject = new JSONObject();
        // If building the JSON fails, the error is logged and whatever was already put is still
        // submitted.
        try {
            jsonObject.put("action", action);
            if (rowModel != null) {
                jsonObject.put("policyID", rowModel.policyID);
                jsonObject.put("email", rowModel.email);
            }
        } catch (JSONException e) {
            Yapl.logAlert("Unable to create submit data for the AcceptPolicyJoinRequest task" + e.toString());
        }

        // The outer adapter position identifies this task to the inbox controller, and the JSON is
        // the value submitted for it.
        inboxViewController.invokeOnTaskSubmitWithValue(getAdapterPosition(), jsonObject);
    }

    private class RecyclerViewAdapter extends RecyclerView.Adapter {

        private static final int VIEW_TYPE_HEADER = 0;
        private static final int VIEW_TYPE_ROW = 1;

        @Override
        public int getItemViewType(int position) {
            BaseModel listItem = listItems.get(position);
            // Only two view types exist, chosen by isHeader, so onBindViewHolder can cast each
            // holder to its matching class.
            return listItem.isHeader() ? VIEW_TYPE_HEADER : VIEW_TYPE_ROW;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            if (itemType == VIEW_TYPE_HEADER) {
                View itemView = inflater.inflate(R.layout.policy_join_request_header, parent, false);
                return new HeaderViewHolder(itemView);
            } else {
                View itemView = inflater.inflate(R.layout.policy_join_request_row, parent, false);
                return new RowViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BaseModel listItem = listItems.get(position);
            if (listItem.isHeader()) {
                ((HeaderViewHolder) holder).updateModel((HeaderModel) listItem);
            } else {
                ((RowViewHolder) holder).updateModel((RowModel) listItem);
            }
        }

        @Override
        public int getItemCount() {
            return listItems.size();
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView policyNameText;

        HeaderViewHolder(View itemView) {
            super(itemView);
            policyNameText = itemView.findViewById(R.id.policy_name_text);
        }

        void updateModel(HeaderModel model) {
            policyNameText.setText(model.policyName);
        }
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarImage;
        private TextView displayNameText;

        RowViewHolder(View itemView) {
            super(itemView);

            avatarImage = itemView.findViewById(R.id.avatar_image);
            displayNameText = itemView.findViewById(R.id.display_name_text);

            Button acceptButton = itemView.findViewById(R.id.accept_button);
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so a recycled holder submits the row it
                    // currently shows; that item is always a RowModel because only rows use this
                    // holder.
                    submitTask(ACTION_ACCEPT, (RowModel) listItems.get(getAdapterPosition()));
                }
            });

            Button ignoreButton = itemView.findViewById(R.id.ignore_button);
            ignoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitTask(ACTION_REJECT, (RowModel) listItems.get(getAdapterPosition()));
                }
            });
        }

        void updateModel(RowModel model) {
            // The default avatar shows while the image loads and when loading fails, and a loaded
            // image cross-fades in.
            Glide.with(Yapl.getInstance())
                    .load(model.avatarURL)
                    .apply(RequestOptions.fitCenterTransform())
                    .apply(RequestOptions.placeholderOf(R.drawable.avatar_default))
                    .apply(RequestOptions.errorOf(R.drawable.avatar_default))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(avatarImage);

            displayNameText.setText(model.requesterDisplayName);
        }
    }

    private abstract class BaseModel {
        abstract boolean isHeader();
    }

    private class HeaderModel extends BaseModel {

        String policyName;

        HeaderModel(Map<String, Object> modelMap) {
            policyName = (String) modelMap.get("policyName");
        }

        @Override
        boolean isHeader() {
            return true;
        }
    }

    private class RowModel extends BaseModel {

        String avatarURL;
        String requesterDisplayName;
        String email;
        String policyID;

        RowModel(Map<String, Object> modelMap, String policyID) {
            avatarURL = (String) modelMap.get("avatarURL");
            requesterDisplayName = (String) modelMap.get("requesterDisplayName");
            email = (String) modelMap.get("email");
            this.policyID = policyID;
        }

        @Override
        boolean isHeader() {
            return false;
        }
    }
}
