/*
 * Shows a reward summary screen: a list with an inflated header and footer, a trophy image at the
 * top, and one row per merchant taken from a model sent through setViewModel. onViewCreated looks
 * up and wires the views before handing off to the base implementation. After that, a "data" entry
 * fills the texts and replaces the list adapter, and a "showError" entry reveals the error layout.
 */
package yapl.android.navigation.views.rewardexpense;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.me.mobiexpensifyg.adhoc.R;

import yapl.android.image.ImageUtils;
import yapl.android.misc.YaplFileManager;
import yapl.android.navigation.views.BaseViewController;

public class RewardExpenseViewController extends BaseViewController {

    private ListView rewardList;
    private TextView rewardTitle;
    private TextView tableHeader;
    private TextView tableFooter;

    @Override
    public String getName() {
        return "DropDownMenuView";
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        rewardList = view.findViewById(R.id.rewardList);

        View headerLayout = inflater.inflate(R.layout.reward_expense_header, null);
        // The header and footer are attached here, before updateData sets any adapter on the list.
        rewardList.addHeaderView(headerLayout);

        rewardTitle = view.findViewById(R.id.rewardAmount);
        tableHeader = view.findViewById(R.id.tableHeader);

        ((ImageView) view.findViewById(R.id.rewardHeaderImage)).setImageBitmap(ImageUtils.getBitmapFromAssetPath(YaplFileManager.getAssetPathFromUri(YaplFileManager.getUriWithPath("app/img/rewards/reward_trophy.png"))));

        View footerLayout = inflater.inflate(R.layout.reward_expense_footer, null);
        rewardList.addFooterView(footerLayout);

        tableFooter = view.findViewById(R.id.tableFooter);

        super.onViewCreated(view, bundle);
    }
    @Override
    public boolean setViewModel(Map<String, Object> model) {
        // The base class gets the first chance at each model. Only if it declines are "data" and
        // then "showError" checked, so a model carrying both keys only updates the data.
        if (super.setViewModel(model)) {
            return true;
        } else if (model.containsKey("data")) {
            updateData((Map) model.get("data"));
            return true;
        } else if (model.containsKey("showError")) {
            showError();
            return true;
        }
        return false;
    }
    private void updateData(Map<String, Object> data) {
        // The rewardAmount, header and footer keys must all be present, because a missing one
        // throws a NullPointerException at toString.
        rewardTitle.setText(data.get("rewardAmount").toString());
        tableHeader.setText(data.get("header").toString());
        tableFooter.setText(data.get("footer").toString());
        //Set List
        List<String> merchantNames = (List<String>) data.get("merchantNames");
        List<String> expenseAmounts = (List<String>) data.get("expenseAmounts");
        List<String> merchantImages = (List<String>) data.get("imagePaths");
        ArrayList<RewardExpenseSummary> list = new ArrayList<>();
        // The three lists are parallel, with index i of each forming one row; for example, two
        // names give two rows. If amounts or images are shorter than names, the loop throws
        // IndexOutOfBoundsException, and extra entries beyond the names are ignored.
        for(int i = 0; i < merchantNames.size(); i++) {
            list.add(new RewardExpenseSummary(merchantNames.get(i), expenseAmounts.get(i), merchantImages.get(i)));
        }
        // A new adapter is built on each update, so rows from earlier data are replaced rather
        // than merged.
        RewardListAdapter rewardListAdapter = new RewardListAdapter(getContext(), list);
        rewardList.setAdapter(rewardListAdapter);
        rewardListAdapter.notifyDataSetChanged();
    }

    private void showError() {
        // getView is null before the view exists or after it is gone, and in that case the error
        // request is dropped.
        if (getView() == null) { return; }

        getView().findViewById(R.id.error_layout).setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.reward_expense_list;
    }
}
