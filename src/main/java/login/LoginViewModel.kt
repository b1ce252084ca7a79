/*
 * Keeps the login-skipped flag in LiveData backed by CommonSettingsRepo. The first value is read
 * from the repo, and every set writes the value back.
 */
package login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selrimex.toolapp.repos.CommonSettingsRepo

/** The login choice: skipping is remembered for this run of the app. */
class LoginViewModel(private val commonSettingsRepo: CommonSettingsRepo) : ViewModel() {
    /** Whether the login was skipped; a value set here is the settings' skip flag. */
    @JvmField val loginSkipped = object : MutableLiveData<Boolean>(commonSettingsRepo.isLoginSkipped()) {
        override fun setValue(value: Boolean?) {
            super.setValue(value)
            // A null value is stored as false.
            commonSettingsRepo.setLoginSkipped(value == true)
        }
    }
}
