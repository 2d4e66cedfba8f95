/*
 * Shows a task card's flagged transactions as a scrollable inner list, where each row can be
 * marked as confirmed fraud or cleared. updateModel rebuilds listItems from the
 * "flaggedTransactions" entries of modelData and then tells the inner adapter to redraw. The
 * adapter and every row holder read from that same list by position. A button tap looks up the row
 * at its current inner position, and submitTask packs the action, the row's cardID and the row's
 * currentFraudState into a JSON object. That object goes to the controller along with this card's
 * own position in the inbox list.
 */
package yapl.android.navigation.views.inbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.Yapl;
import yapl.android.navigation.views.custom.MaxHeightRecyclerView;

public class InboxAddressPossibleFraudTaskViewHolder extends InboxBaseTaskViewHolder {

    private static String ACTION_CLEAR_FRAUD = "clear_fraud";
    private static String ACTION_CONFIRM_FRAUD = "confirm_fraud";

    /**
     * listItems is shared by the adapter and every RowViewHolder, so any change to it must be
     * followed by a notify call on adapter, or rows will bind from stale indexes.
     */
    private RecyclerViewAdapter adapter;
    private Context context;
    private List<RowModel> listItems;

    public InboxAddressPossibleFraudTaskViewHolder(InboxViewController inboxViewController, View itemView) {
        super(inboxViewController, itemView);

        context = Yapl.getActivity();
        listItems = new ArrayList<RowModel>();
        adapter = new RecyclerViewAdapter();

        final MaxHeightRecyclerView recyclerView = itemView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Lets the inner list scroll inside a scrolling parent: once the list has reached its
        // height cap, a move gesture asks the parent not to intercept. Returning false leaves the
        // normal RecyclerView handling in place.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                boolean maxHeightReached = recyclerView.hasReachedMaxHeight();
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && maxHeightReached) {
                    // For scroll View
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        // Caps the inner list at 38% of the screen height, rounded to whole pixels. For example, a
        // 2000 px tall screen gives a 760 px cap, and rows beyond that scroll inside the card.
        recyclerView.setMaxHeight((int) Math.round(Yapl.getActivity().getScreenSize().y * 0.38));
    }

    @Override
    protected int[] getContentViewLayouts() {
        return new int[] { R.layout.task_component_list };
    }

    @Override
    public void updateModel(Map<String, Object> model) {
        super.updateModel(model);

        // The list is cleared first so that a card recycled for another task does not keep the
        // previous task's rows. The cast below assumes the key holds a list of maps.
        listItems.clear();
        for (Map<String, Object> transactionData : (List<Map<String, Object>>)modelData.get("flaggedTransactions")) {
            listItems.add(new RowModel(transactionData));
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * rowModel may be null, in which case only "action" is put. A JSONException is only logged,
     * and the submit call after the catch still runs with whatever fields were already put.
     */
    private void submitTask(String action, RowModel rowModel) {
        JSONObject value = new JSONObject();
        try {
            value.put("action", action);
            if (rowModel != null) {
                value.put("cardID", rowModel.cardID);
                value.put("currentFraudState", rowModel.currentFraudState);
            }
        }
        catch (JSONException e) {
            Yapl.logAlert("Unable to create submit data for the AddressPossibleFraud task" + e.toString());
        }

        // getAdapterPosition here is the outer card's position in the inbox list, not the position
        // of the tapped row.
        inboxViewController.invokeOnTaskSubmitWithValue(getAdapterPosition(), value);
    }

    /**
     * Values are cast straight from the row map. A missing key gives null, and a value of another
     * type throws ClassCastException.
     */
    private class RowModel {
        String identityInfo;
        String transactionInfo;
        Integer cardID;
        Integer currentFraudState;

        RowModel(Map<String, Object> rowData) {
            this.identityInfo = (String) rowData.get("identityLabel");
            this.transactionInfo = (String) rowData.get("transactionInfoLabel");
            cardID = (Integer) rowData.get("cardID");
            currentFraudState = (Integer) rowData.get("currentFraudState");
        }
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        private TextView identityInfoText;
        private TextView transactionInfoText;

        RowViewHolder(View view) {
            super(view);

            identityInfoText = view.findViewById(R.id.identity_info_text);
            transactionInfoText = view.findViewById(R.id.transaction_info_text);

            Button confirmFraudButton = view.findViewById(R.id.confirm_fraud_button);
            confirmFraudButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Inside RowViewHolder, getAdapterPosition is the row's own position in the
                    // inner list, which is why it indexes listItems directly.
                    submitTask(ACTION_CONFIRM_FRAUD, listItems.get(getAdapterPosition()));
                }
            });

            Button clearFraudButton = view.findViewById(R.id.clear_fraud_button);
            clearFraudButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitTask(ACTION_CLEAR_FRAUD, listItems.get(getAdapterPosition()));
                }
            });
        }

        void updateModel(RowModel rowModel) {
            identityInfoText.setText(rowModel.identityInfo);
            transactionInfoText.setText(rowModel.transactionInfo);
        }
    }

    /**
     * There is only one view type, so every position inflates the same row layout with the
     * activity context taken in the constructor.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter {
        private static final int VIEW_TYPE_ROW = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = layoutInflater.inflate(R.layout.address_possible_fraud_row, parent, false);
            return new RowViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ((RowViewHolder) holder).updateModel(listItems.get(position));
        }

        @Override
        public int getItemCount() {
            return listItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            return VIEW_TYPE_ROW;
        }
    }
}
