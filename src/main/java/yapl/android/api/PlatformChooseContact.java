package yapl.android.api;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;

import org.json.JSONObject;

import yapl.android.Yapl;

/**
 * Lets the user pick a contact's email address in the contacts app, and reads the pick.
 */
public class PlatformChooseContact {

    /**
     * Opens the contacts app's email picker; the pick comes back to the activity under
     * CONTACT_PICKER_RESULT.
     */
    public static void chooseContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, Email.CONTENT_URI);
        Yapl.getActivity().startActivityForResult(intent, Yapl.CONTACT_PICKER_RESULT);
    }

    /**
     * The picked contact as the JSON text {"name": ..., "email": ...}, or an empty string when
     * the pick cannot be read.
     */
    public static String getEmailAddress(ContentResolver contentResolver, Intent data) {
        Uri contactUri = data == null ? null : data.getData();
        if (contactUri == null) {
            return "";
        }
        String[] projection = {Email.DISPLAY_NAME, Email.ADDRESS};
        try (Cursor cursor = contentResolver.query(contactUri, projection, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return "";
            }
            JSONObject contact = new JSONObject();
            contact.put("name", cursor.getString(0));
            contact.put("email", cursor.getString(1));
            return contact.toString();
        } catch (Exception e) {
            Yapl.logAlert("Couldn't read the picked contact: " + e.getMessage());
            return "";
        }
    }
}
