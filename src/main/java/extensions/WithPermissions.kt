package extensions

import androidx.fragment.app.Fragment
import ktx.runWithPermissions
import permissions.PermissionDialogSpec
import permissions.PermissionOptions

/** runWithPermissions on the fragment, as the tool details' error handlers call it. */
fun withPermissions(fragment: Fragment, vararg permissions: String, options: PermissionDialogSpec, callback: () -> Unit) =
    fragment.runWithPermissions(*permissions, options = PermissionOptions { options.onPermissionResult(false) }, callback = callback)
