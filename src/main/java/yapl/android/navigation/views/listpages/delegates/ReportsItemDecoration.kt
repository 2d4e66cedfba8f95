/*
 * Spacing of the reports list: the same gaps as the expenses list's.
 */
package yapl.android.navigation.views.listpages.delegates

import androidx.recyclerview.widget.RecyclerView

class ReportsItemDecoration(recyclerView: RecyclerView) : ExpensesItemDecoration()
