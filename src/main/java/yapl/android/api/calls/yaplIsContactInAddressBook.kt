/*
 * Answers whether any email address stored in the device contacts equals one fixed address,
 * returning false at once when permission to read contacts is missing. It queries the contacts
 * email table through the app's content resolver, scans the rows until the first match, closes the
 * cursor and returns the Boolean.
 */
package yapl.android.api.calls

import android.content.ContentResolver
import android.database.Cursor
import android.provider.ContactsContract.CommonDataKinds.Email
import yapl.android.Yapl
import yapl.android.YaplPermissionManager
import yapl.android.api.YAPLCommandHandler

class yaplIsContactInAddressBook : YAPLCommandHandler() {
    override fun handleCommand(arguments: Array<Any>?): Any {
        if (!YaplPermissionManager.hasPermission(YaplPermissionManager.PermissionRequest.READ_CONTACT)) {
            Yapl.logInfo("Permission to access contacts denied")
            return false
        }

        var hasLantalixEntryInAddressBook = false
        val contentResolver: ContentResolver = Yapl.getInstance().contentResolver
        // Only one column is projected, so index 0 in the loop is that email value, and the
        // comparison is exact and case-sensitive.
        val projection = arrayOf(Email.DATA)
        val cursor: Cursor = contentResolver.query(Email.CONTENT_URI, projection, null, null, null) as Cursor
        // An empty table makes moveToFirst return false, so the loop is skipped and the result
        // stays false.
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getString(0) == "receipts@vendor.example") {
                    hasLantalixEntryInAddressBook = true
                    break
                }
            } while (cursor.moveToNext())
        }
        cursor.close()

        return hasLantalixEntryInAddressBook
    }
}
