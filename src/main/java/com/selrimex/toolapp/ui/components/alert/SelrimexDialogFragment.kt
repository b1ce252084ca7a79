/*
 * Shows a SelrimexDialogSpec as a single-instance modal DialogFragment. The companion's show
 * methods refuse to open a second dialog while `activeDialog` is set. They pack the spec into the
 * fragment arguments and record the new instance. One overload also logs an analytics event for
 * known specs and forwards the chosen action code to a callback through the fragment result API.
 * onCreateView rebuilds the title, the messages, the icon, an optional custom layout and one
 * button per action. onDestroy, onCancel and dismissCurrent clear `activeDialog`, each in its own
 * way, so that later show calls succeed.
 */
package com.selrimex.toolapp.ui.components.alert

import app.analytics.AnalyticsEvent
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResultListener
import com.selrimex.toolapp.R
import com.selrimex.toolapp.constants.DialogSpecs
import app.tool.control.ClickDispatcher
import util.convertDpToPixel
import util.settings
import util.trackEvent

// Fragment version of showing the DialogInterface
class SelrimexDialogFragment : DialogFragment() {
    companion object {
        /**
         * Shared by every call site in the process. While it is non-null, both show overloads
         * return false.
         */
        internal var activeDialog: SelrimexDialogFragment? = null

        fun dismissCurrent() {
            activeDialog?.dismiss()
            // Nulled here directly, without waiting for onDestroy, so a show call made right after
            // this returns true.
            activeDialog = null
        }

        fun show(
            targetFragment: Fragment,
            spec: SelrimexDialogSpec,
            onActionClicked: (Int) -> Unit = {}
        ): Boolean {
            // A refused call logs no analytics event and registers no result listener.
            if (activeDialog != null) {
                return false
            }
            // The `when` matches the spec by equality against known specs, and picks the event to
            // log. For unknown specs it yields null, and `?.let` then skips tracking.
            when (spec) {
                DialogSpecs.changeCountry.value -> AnalyticsEvent.ActionEvent.PromptChangeCountry.instance
                DialogSpecs.removeToolSpec -> AnalyticsEvent.ActionEvent.PromptRemoveTool.instance
                DialogSpecs.bluetoothPermissionSpec -> AnalyticsEvent.ActionEvent.PromptBluetoothDisabled.instance
                DialogSpecs.noToolsFound.value -> AnalyticsEvent.ActionEvent.PromptNoToolFound.instance
                DialogSpecs.confirmPairingTimeout.value -> AnalyticsEvent.ActionEvent.PromptPairingTimeout.instance
                DialogSpecs.connectionLostSpec -> AnalyticsEvent.ActionEvent.PromptConnectionLost.instance
                DialogSpecs.disconnectTool.value -> AnalyticsEvent.ActionEvent.PromptDisconnectTool.instance
                DialogSpecs.confirmSpeed.value -> AnalyticsEvent.ActionEvent.PromptConfirmSpeed.instance
                DialogSpecs.confirmSpeedTimeout.value -> AnalyticsEvent.ActionEvent.PromptSpeedTimeout.instance
                DialogSpecs.confirmSpeedSame.value -> AnalyticsEvent.ActionEvent.PromptSpeedReady.instance
                DialogSpecs.connectionFailedSecondApp.value -> AnalyticsEvent.ActionEvent.PromptAnotherDevice.instance
                else -> null
            }?.let(::trackEvent)
            val dialog = SelrimexDialogFragment()
            val args = Bundle()
            // Wrapped in a one-element array under "spec". onCreateView reads element 0 back.
            args.putParcelableArray("spec", arrayOf(spec))
            dialog.arguments = args
            dialog.show(targetFragment.parentFragmentManager, "spec")
            // The listener is registered for request key "SelrimexDialogFragment" and reads the
            // Int "action" from the result bundle. It is tied to targetFragment's lifecycle, and a
            // later registration with the same key replaces this one.
            targetFragment.setFragmentResultListener("SelrimexDialogFragment") { _, bundle ->
                onActionClicked(bundle.getInt("action"))
            }
            activeDialog = dialog
            return true
        }

        /** Shows the spec over the activity's own screens, with no answer to hand back (the host's alerts). */
        fun show(fragmentManager: FragmentManager, spec: SelrimexDialogSpec): Boolean {
            // Unlike the other overload, this one logs no analytics and wires no result listener.
            if (activeDialog != null) return false
            val dialog = SelrimexDialogFragment()
            dialog.arguments = Bundle().apply { putParcelableArray("spec", arrayOf(spec)) }
            dialog.show(fragmentManager, "spec")
            activeDialog = dialog
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME leaves all framing to fragment_dialog. onStart then sets the window
        // width.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Material_Dialog)
    }

    /**
     * Handles setting the content view to that of the Spec, producing the rest of the layout
     * based on the spec components.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dialog, container)

        val specs = arguments?.getParcelableArray("spec")
        // A missing argument, or one that is not a SelrimexDialogSpec, throws here rather than
        // showing an empty dialog.
        val spec = specs?.get(0) as? SelrimexDialogSpec
                ?: throw Exception("Dialog Spec not available... please verify it's passed to this fragment")

        isCancelable = spec.isCancelable
        val title = spec.title
        // From API 24 on, the HTML is parsed in compact mode. Older devices use the deprecated
        // single-argument overload.
        view.findViewById<TextView>(R.id.txt_title).text = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            Html.fromHtml(title.resolve(requireContext()), Html.FROM_HTML_MODE_COMPACT)
        else
            @Suppress("DEPRECATION") Html.fromHtml(title.resolve(requireContext()))

        spec.message?.let { message ->
            view.findViewById<TextView>(R.id.txt_message).text = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                Html.fromHtml(message.resolve(requireContext()), Html.FROM_HTML_MODE_COMPACT)
            else
                @Suppress("DEPRECATION") Html.fromHtml(message.resolve(requireContext()))
        } ?: run {
            view.findViewById<TextView>(R.id.txt_message).visibility = View.GONE
        }

        spec.messageDetails?.let { messageDetails ->
            view.findViewById<TextView>(R.id.txt_message_2).text = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                Html.fromHtml(messageDetails.resolve(requireContext()), Html.FROM_HTML_MODE_COMPACT)
            else
                @Suppress("DEPRECATION") Html.fromHtml(messageDetails.resolve(requireContext()))
            // The alignment is applied only when details exist. A hidden view keeps its layout
            // default.
            view.findViewById<TextView>(R.id.txt_message_2).textAlignment = spec.messageDetailsAlignment
        } ?: run {
            view.findViewById<TextView>(R.id.txt_message_2).visibility = View.GONE
        }

        view.findViewById<ImageView>(R.id.img_dialog).setImageResource(spec.icon)

        spec.customLayout?.let {
            // With attachToRoot set to true, inflate returns the holder view, not the inflated
            // child. So perform receives the holder.
            val customLayout = inflater.inflate(it.customLayout, view.findViewById(R.id.view_custom_layout_holder), true)
            // newInstance needs a public no-argument constructor. When no class is given, nothing
            // runs.
            it.dynamicViewAction?.newInstance()?.perform(customLayout, it.dynamicViewActionArgument)
        }

        val actions = spec.actionSpecs
        // Buttons are appended in list order. Each has 24dp side margins, and every button except
        // the last gets an 8dp bottom margin. With three actions, indices 0 and 1 get the gap and
        // index 2 does not.
        actions.forEachIndexed { index, action ->
            val btn = AppCompatButton(ContextThemeWrapper(context, if (action.isPrimary) R.style.SelrimexButtonPrimary else R.style.SelrimexButtonSecondaryModal), null, R.style.AppTheme)
            btn.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                marginStart = convertDpToPixel(24, requireContext())
                marginEnd = convertDpToPixel(24, requireContext())
                if (index < actions.size - 1) bottomMargin = convertDpToPixel(8, requireContext())
            }
            btn.settings(action.label)
            btn.setOnClickListener(ClickDispatcher(action, this, 1))
            view.findViewById<LinearLayout>(R.id.view_alert).addView(btn)
        }

        return view
    }

    /**
     * Clears the active dialog reference if it still points to this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The instance check stops a dialog that is being torn down from clearing a newer dialog
        // that has already been registered.
        if (activeDialog == this) activeDialog = null
    }

    override fun onStart() {
        super.onStart()
        // The width is the smaller of the screen width minus 40dp and 340dp. At density 3, a
        // 1080px screen gives min(960, 1020) = 960px, and a 1440px screen gives min(1320, 1020) =
        // 1020px.
        val width = minOf(resources.displayMetrics.widthPixels - convertDpToPixel(40, requireContext()), convertDpToPixel(340, requireContext()))
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /* From DialogInterface.OnCancelListener */
    override fun onCancel(dialog: DialogInterface) {
        // This also covers closing by back press or an outside tap, when isCancelable allows it.
        if (activeDialog == this) activeDialog = null
    }
}
