/*
 * A pickable drop-down menu row with its label and icon type string.
 */
package yapl.android.navigation.views.dropdownmenu.models

class DropDownMenuListItem(val text: String, val iconType: String) : DropDownMenuBaseItem("DropDownCellIdentifier")
