package login

import androidx.lifecycle.ViewModel
import com.selrimex.toolapp.repos.CommonSettingsRepo
import com.selrimex.toolapp.ui.fragments.login.ArgsFrom

/** The login choice: skipping is remembered for this run of the app. */
class LoginViewModel(private val commonSettingsRepo: CommonSettingsRepo) : ViewModel() {
    fun updateFrom(from: ArgsFrom) {
        commonSettingsRepo.setLoginSkipped(from == ArgsFrom.SKIP)
    }
}
