package org.me.mobiexpensifyg;

import java.util.Arrays;
import java.util.List;

/**
 * Fully qualified names of the view controllers ViewManager.createView builds by viewName: a page
 * with viewName "FooView" is an instance of the class listed here whose simple name is
 * FooViewController. List pages ("ListView") and expense pages ("ExpenseView") are built from
 * their delegates instead, and script pages (isJavascriptUI) are YaplFragments.
 */
public final class ViewControllers {

    public static final List<String> VIEW_CONTROLLERS = Arrays.asList(
            "yapl.android.navigation.views.SlidingMenuViewController",
            "yapl.android.navigation.views.TabBarViewController",
            "yapl.android.navigation.views.inbox.InboxViewController",
            "yapl.android.navigation.views.dropdownmenu.DropDownMenuViewController",
            "yapl.android.navigation.views.modals.BottomDrawerModalViewController",
            "yapl.android.navigation.views.modals.CreateGroupPolicyPlanModalViewController",
            "yapl.android.navigation.views.modals.GenericTwoChoiceModalViewController",
            "yapl.android.navigation.views.modals.GenericWarningModalViewController",
            "yapl.android.navigation.views.modals.ValidateCodeModalViewController",
            "yapl.android.navigation.views.steppage.StepPageViewController",
            "yapl.android.navigation.views.cardreplacementstep.CardReplacementStepViewController",
            "yapl.android.navigation.views.twofactorauthentication.TwoFactorAuthenticationSetupViewController",
            "yapl.android.navigation.views.settings.CropViewController",
            "yapl.android.navigation.views.settings.UserDetailsFormViewController",
            "yapl.android.navigation.views.rewardexpense.RewardExpenseViewController"
    );

    private ViewControllers() {
    }
}
