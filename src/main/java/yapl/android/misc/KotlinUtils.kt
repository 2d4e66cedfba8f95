package yapl.android.misc

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import yapl.android.Yapl

object KotlinUtils {

    /**
     * The id of the app drawable with that name, or 0 when there is none.
     */
    fun getDrawableIdentifierFromString(name: String?): Int {
        if (name.isNullOrEmpty()) {
            return 0
        }
        val context = Yapl.getInstance()
        return context.resources.getIdentifier(name, "drawable", context.packageName)
    }

    /**
     * An android.resource:// uri for a resource, for loaders that take uris.
     */
    fun getUriFromResourceID(context: Context, resourceId: Int): Uri {
        val resources = context.resources
        return Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(resources.getResourcePackageName(resourceId))
                .appendPath(resources.getResourceTypeName(resourceId))
                .appendPath(resources.getResourceEntryName(resourceId))
                .build()
    }

    /**
     * Replaces the last occurrence of target, for example replaceLast("a\nb\n", "\n", "") gives
     * "a\nb".
     */
    fun replaceLast(text: String, target: String, replacement: String): String {
        val index = text.lastIndexOf(target)
        if (index < 0) {
            return text
        }
        return text.substring(0, index) + replacement + text.substring(index + target.length)
    }

    /**
     * A TextWatcher that does nothing, for listeners that need only one of its methods.
     */
    open class TextWatcherAdapter : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }
}
