package yapl.android.navigation.views.rewardexpense

/**
 * One expense of the reward page: merchant, amount text and the path of its receipt image.
 */
class RewardExpenseSummary(val merchant: String?, val amount: String?, val receiptPath: String?)
