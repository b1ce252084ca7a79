package permissions

/** What withPermissions does when a permission is refused: onPermissionResult gets false. */
class PermissionDialogSpec(val onPermissionResult: (Boolean) -> Unit)
