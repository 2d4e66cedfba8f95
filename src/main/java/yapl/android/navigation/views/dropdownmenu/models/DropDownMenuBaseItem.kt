package yapl.android.navigation.views.dropdownmenu.models

/**
 * A row of the drop-down menu; its type ("DropDownHeaderCellIdentifier", "DropDownCellIdentifier"
 * or "DropDownSeparatorCellIdentifier") picks how the adapter shows it.
 */
open class DropDownMenuBaseItem(val type: String)
