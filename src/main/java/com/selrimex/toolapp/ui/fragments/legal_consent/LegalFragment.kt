/*
 * Legal consent screen where the user ticks terms-of-use and privacy-policy boxes, can open either
 * document in a modal, and presses finish to record consent through LegalFragmentViewModel.
 * onCreateView wires the listeners, observes acceptEnabled and consentStatus, and then starts
 * checkConsentStatus, so a consent already given sends the host straight on. onViewCreated hides
 * the controls behind a progress indicator until setLoading(false) is called. The binding is set
 * only in onCreateView, and every other method that touches views relies on that having run first.
 */
package com.selrimex.toolapp.ui.fragments.legal_consent

import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.navigation.fragment.findNavController
import coil.load
import com.selrimex.toolapp.R
import com.selrimex.toolapp.helpers.logThrowable
import com.selrimex.toolapp.models.ConsentStatus
import com.selrimex.toolapp.ui.components.SelrimexNavFragment
import h3.HostActivity
import databinding.LegalFragmentBinding as LegalBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.view.doOnClick
import util.trackEvent
import app.view.setVisible
import app.analytics.AnalyticsEvent

class LegalFragment : SelrimexNavFragment<HostActivity>(true) {
    /**
     * An android_asset file URI, which Coil loads like any other image source.
     */
    private val headerImageUri = Uri.parse("file:///android_asset/images/legal.jpg")

    val viewModel: LegalFragmentViewModel by viewModel()

    /**
     * lateinit, so onLargeFontChanged, setControlsEnabled or setLoading called before onCreateView
     * would throw.
     */
    lateinit var binding: LegalBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Tracked each time the view is created, so a rebuilt view records the screen again.
        trackEvent(AnalyticsEvent.ScreenEvent.RegistrationLegalConsentScreen.instance)
        binding = LegalBinding.inflate(inflater)
        binding.imgLegalHeader.load(headerImageUri){
            crossfade(true)
        }
        // Both document links go to the same modal destination and differ only in documentName;
        // the anchor is always null here.
        binding.txtTou.doOnClick{
            findNavController().navigate(
                R.id.action_legalFragment_to_legalModalFragment,
                bundleOf(documentName to "terms of use", documentAnchor to null)
            )
        }
        binding.txtPp.doOnClick{
            findNavController().navigate(
                R.id.action_legalFragment_to_legalModalFragment,
                bundleOf(documentName to "privacy policy", documentAnchor to null)
            )
        }
        binding.btnFinish.setOnClickListener {
            onFinishClicked()
        }
        // The checkboxes only write into consentModel; whether the controls become enabled comes
        // back through acceptEnabled.
        binding.checkboxTou.setOnCheckedChangeListener { _, isChecked ->
            viewModel.consentModel.termsOfUseConsent = isChecked
        }
        binding.checkboxPp.setOnCheckedChangeListener { _, isChecked ->
            viewModel.consentModel.privacyPolicyConsent = isChecked
        }
        viewModel.acceptEnabled.observe(viewLifecycleOwner){
            setControlsEnabled(it)
            binding.btnFinish.isEnabled = it
        }
        // Only ConsentAccepted acts in this observer; the other statuses are left to
        // LegalConsentObserver registered below.
        viewModel.consentStatus.observe(viewLifecycleOwner){
            when (it) {
                ConsentStatus.ConsentAccepted -> {
                    host?.onConsentFlowFinished()
                }
                ConsentStatus.ConsentRevoked -> {
                }
                ConsentStatus.ConsentRequired -> {
                }
                else -> {

                }
            }
        }
        // Checks both boxes of consent given before, ends loading, and offers retry or logout when the status cannot be loaded.
        viewModel.consentStatus.observe(viewLifecycleOwner, LegalConsentObserver(this, 1))

        // Runs after both observers are registered, so the loaded status reaches each of them.
        viewModel.checkConsentStatus()

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        host?.setStatusBarVisibility(true)
        host?.onLegalScreenStarted()
    }

    private fun onFinishClicked() {
        // Disabling first stops a second tap from starting another flagHasConsented call; both
        // callbacks enable the controls again.
        setControlsEnabled(false)
        viewModel.flagHasConsented(
            { // when successful

                setControlsEnabled(true)
                host?.onConsentFlowFinished()
                // The finish event is tracked only on success, after the host has been told.
                trackEvent(AnalyticsEvent.ActionEvent.LegalConsentFinish.instance)
            },
            { // on error

                logThrowable(it)
                setControlsEnabled(true)
                Toast.makeText(
                    context,
                    R.string.message_consent_error,
                    Toast.LENGTH_SHORT
                ).show()
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Controls start hidden and the progress indicator shown, until the consent status has
        // loaded.
        setLoading(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * Empties the same cache that onDestroyView clears.
     */
    override fun clearViews() {
        viewCache.clear()
    }

    val viewCache = mutableMapOf<Int, View>()

    /**
     * Large fonts shrink the header to 30% of the height, the button text to 14sp and the title's
     * bottom padding to a quarter of margin_default; otherwise the header height comes from a
     * float resource, 18sp and the full margin.
     */
    override fun onLargeFontChanged(large: Boolean) {
        when (large) {
            true -> {
                binding.imgLegalHeader.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    matchConstraintPercentHeight = 0.3f
                }
                with(binding.btnFinish) {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                }
                with(binding.txtTitle) {
                    setPadding(
                        0,
                        0,
                        0,
                        this@LegalFragment.resources.getDimension(R.dimen.margin_default).toInt() / 4
                    )
                }
            }

            false -> {
                binding.imgLegalHeader.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    matchConstraintPercentHeight =
                        ResourcesCompat.getFloat(resources, R.dimen.height_intro_imgs)
                }
                with(binding.btnFinish) {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                }
                with(binding.txtTitle) {
                    setPadding(
                        0,
                        0,
                        0,
                        this@LegalFragment.resources.getDimension(R.dimen.margin_default).toInt()
                    )
                }
            }
        }
    }

    /**
     * All five interactive controls follow the same flag, so the document links are locked
     * together with the checkboxes.
     */
    private fun setControlsEnabled(enabled: Boolean) {
        binding.checkboxTou.isEnabled = enabled
        binding.checkboxPp.isEnabled = enabled
        binding.btnFinish.isEnabled = enabled
        binding.txtTou.isEnabled = enabled
        binding.txtPp.isEnabled = enabled
    }

    /**
     * Public so code outside this class can end loading; the progress indicator is always shown
     * opposite to the controls.
     */
    fun setLoading(loading: Boolean) {
        binding.checkboxTou.setVisible(!loading)
        binding.checkboxPp.setVisible(!loading)
        binding.btnFinish.setVisible(!loading)
        binding.txtTou.setVisible(!loading)
        binding.txtPp.setVisible(!loading)
        binding.progressLoadLegal.setVisible(loading)
    }

    companion object {
        /**
         * Bundle keys under which the modal receives the document to show.
         */
        private const val documentName = "documentName"
        private const val documentAnchor = "documentAnchor"

        /** The finish button's click. */
        @JvmStatic
        fun handleClick(fragment: LegalFragment, view: View) = fragment.onFinishClicked()
    }

    /** LegalConsentObserver's case by status ordinal: 1 accepted before, 2 not loaded, 3 required. */
    object ConsentStatusMapping {
        @JvmField
        val caseByOrdinal = IntArray(ConsentStatus.values().size).also {
            it[ConsentStatus.ConsentAccepted.ordinal] = 1
            it[ConsentStatus.ConsentRevoked.ordinal] = 2
            it[ConsentStatus.ConsentRequired.ordinal] = 3
        }
    }
}
