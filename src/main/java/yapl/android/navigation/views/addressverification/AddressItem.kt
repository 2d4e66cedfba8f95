package yapl.android.navigation.views.addressverification

/**
 * The address a user confirms: its fields by name (for example street, city, zip), in the order the
 * script gave them.
 */
class AddressItem(data: Map<String, String>) {
    val fields: LinkedHashMap<String, String> = LinkedHashMap(data)
}
