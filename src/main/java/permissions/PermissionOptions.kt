package permissions

/** What runWithPermissions does when a permission is refused: onPermissionsDenied runs instead of the action. */
class PermissionOptions(val onPermissionsDenied: (() -> Unit)? = null)
