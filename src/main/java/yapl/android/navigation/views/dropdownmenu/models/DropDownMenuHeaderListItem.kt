/*
 * A header row of the drop-down menu that holds only its label text.
 */
package yapl.android.navigation.views.dropdownmenu.models

class DropDownMenuHeaderListItem(val text: String) : DropDownMenuBaseItem("DropDownHeaderCellIdentifier")
