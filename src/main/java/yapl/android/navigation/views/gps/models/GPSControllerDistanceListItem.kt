/*
 * Gives typed access to a script-supplied map for the GPS page's distance row. The BaseListItem
 * properties are read from the top-level map, and the distance and unit are read from its nested
 * "data" map. Every access reads the map again and nothing is cached. A missing key or a value of
 * another type fails at the cast when that property is read.
 */
package yapl.android.navigation.views.gps.models

import yapl.android.navigation.views.listpages.models.BaseListItem

@Suppress("UNCHECKED_CAST")
class GPSControllerDistanceListItem(val model: Map<String,Any>): BaseListItem {
    override val type: String
        get() { return model.get("type") as String }
    override val controllerID: String
        get() { return model.get("controllerID") as String }
    override val isSelectable: Boolean
        get() { return model.get("isSelectable") as Boolean }
    override val isDeletable: Boolean
        get() { return model.get("isDeletable") as Boolean }
    override val isReadonly: Boolean
        get() { return model.get("isReadonly") as Boolean }
    override val data: Map<String, Any>
        get() { return model.get("data") as Map<String,Any> }

    /**
     * Already formatted for display, e.g. "12.4".
     */
    val distanceTraveled: String
        get() { return data["distanceTraveled"] as String }
    val distanceUnit: String
        get() { return data["distanceUnit"] as String }
}
