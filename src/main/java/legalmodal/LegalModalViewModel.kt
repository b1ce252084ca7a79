/*
 * Drives the legal document screen through one chain of LiveData. Setting documentKey starts a
 * language lookup, and the first language returned becomes selectedLanguage if none is chosen yet.
 * Each selected language then loads the page. loading and errors merge both streams for the view.
 * The chains run only while observed, so the screen must observe languages for the automatic
 * language choice to happen.
 */
package legalmodal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.home.items.FailureResult
import app.home.items.LoadingResult
import app.home.items.Result
import app.home.items.SuccessResult
import com.bosch.imprintsdk.models.domain.ImprintPage
import com.bosch.imprintsdk.models.domain.LocaleLanguage
import com.selrimex.toolapp.repos.ImprintRepo

/**
 * A legal document (foss, terms of use, privacy policy, imprint, analytics notification) for the
 * chosen country: the languages it is offered in, then its page in the language picked.
 */
class LegalModalViewModel(private val imprintRepo: ImprintRepo) : ViewModel() {
    private val document = MutableLiveData<String>()

    /** The document shown, by its name; setting it loads its languages. */
    var documentKey: String?
        get() = document.value
        set(value) {
            document.value = value
        }

    /** The document's languages; the first, the device's language where offered, is shown until another is picked. */
    val languages: LiveData<Result<List<LocaleLanguage>>> = document.switchMap { imprintRepo.getLanguages(it).asLiveData() }.map { result ->
        (result as? SuccessResult)?.result?.firstOrNull()?.let { if (selectedLanguage.value == null) selectedLanguage.value = it }
        // selectedLanguage is filled only when it is empty, so a language the user picked survives
        // a reload of the languages; the result itself passes through unchanged.
        result
    }

    val selectedLanguage = MutableLiveData<LocaleLanguage>()

    /** Whether the language picker's list is open. */
    val languagesExpanded = MutableLiveData(false)

    /**
     * Reads the document name at the moment a language is picked; a null name is sent as an empty
     * string.
     */
    val imprintPage: LiveData<Result<ImprintPage>> =
        selectedLanguage.switchMap { imprintRepo.getImprintPage(document.value.orEmpty(), it.code).asLiveData() }

    /** Whether the languages or the page are still on their way. */
    val loading: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        // Recomputes from both sources' latest values on any change: true while either one holds a
        // LoadingResult, false once neither does.
        val update = { _: Any? -> value = languages.value is LoadingResult || imprintPage.value is LoadingResult }
        addSource(languages, update)
        addSource(imprintPage, update)
    }

    /** The last failure to load the languages or the page. */
    val errors: LiveData<Exception> = MediatorLiveData<Exception>().apply {
        // Only failures are forwarded, so successes and loading leave the last error in place.
        addSource(languages) { (it as? FailureResult)?.let { failure -> value = failure.exception } }
        addSource(imprintPage) { (it as? FailureResult)?.let { failure -> value = failure.exception } }
    }
}
