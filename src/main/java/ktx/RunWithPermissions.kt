/*
 * Lets a fragment run an action behind runtime permissions. runWithPermissions checks the grant
 * state, and when something is missing it adds a headless PermissionRequestFragment as a child.
 * That fragment launches the system request from onCreate, reports one all-granted flag through
 * onResult and then removes itself. Its fields must be set before the transaction is committed,
 * because onCreate reads them.
 */
package ktx

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import permissions.PermissionOptions

/**
 * Runs callback at once when every permission is granted; otherwise asks the user for the missing
 * ones and runs it when all are granted, or options.onPermissionsDenied when one is refused.
 */
fun Fragment.runWithPermissions(vararg permissions: String, options: PermissionOptions = PermissionOptions(), callback: () -> Unit) {
    // Only permissions not yet granted are requested; if no permissions are passed, the list is
    // empty and callback runs at once.
    val missing = permissions.filter {
        ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED
    }
    if (missing.isEmpty()) {
        callback()
        return
    }
    val request = PermissionRequestFragment()
    request.permissions = missing.toTypedArray()
    request.onResult = { granted -> if (granted) callback() else options.onPermissionsDenied?.invoke() }
    childFragmentManager.beginTransaction().add(request, "runWithPermissions").commitAllowingStateLoss()
}

/** A fragment without a view that asks for the permissions once and then removes itself. */
class PermissionRequestFragment : Fragment() {
    var permissions: Array<String> = emptyArray()
    var onResult: ((Boolean) -> Unit)? = null

    /**
     * Registered in a property initializer, before the fragment is created, as the Activity Result
     * API requires; an empty result map, as on a cancelled request, counts as denied.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
        onResult?.invoke(results.isNotEmpty() && results.values.all { it })
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system without its action: there is nothing left to ask for.
        if (onResult == null) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        else launcher.launch(permissions)
    }
}
