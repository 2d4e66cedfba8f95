/*
 * A drop-down menu separator row that carries nothing beyond its type.
 */
package yapl.android.navigation.views.dropdownmenu.models

class DropDownMenuSeparatorListItem : DropDownMenuBaseItem("DropDownSeparatorCellIdentifier")
