/*
 * Tells whether the app holds a runtime permission, by asking the given context.
 */
package com.lormero.sdk.core

import android.content.Context
import android.content.pm.PackageManager

object PermissionUtils {
    fun isGranted(context: Context, permission: String): Boolean =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
}
