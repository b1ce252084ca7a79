/*
 * Runs the screen where a tool is named, either a newly paired tool or an existing one being
 * renamed, as chosen by the isChangeName argument. The view model holds the tool, and the text
 * watcher writes each accepted name into it. The done button saves the tool, then closes the host.
 * The close button closes without saving, and disconnects a new tool first.
 */
package com.selrimex.toolapp.ui.fragments.tool_name

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import coil.load
import com.selrimex.toolapp.R
import com.selrimex.toolapp.ui.components.SelrimexNavFragment
import com.selrimex.toolapp.SelrimexApp
import kotlinx.coroutines.launch
import navargs.ToolNameFragmentArgs
import navhost.ClosableHost
import org.koin.androidx.viewmodel.ext.android.viewModel

class ToolNameFragment : SelrimexNavFragment<ClosableHost>() {

    val args: ToolNameFragmentArgs by navArgs()
    val viewModel: ToolNameViewModel by viewModel()
    /**
     * Bundled asset picture; tapping it opens the pairing screen for this tool.
     */
    private val imageUri = Uri.parse("file:///android_asset/images/selrimex_side.png")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_tool_name, container, false)
        view.findViewById<ImageView>(R.id.btn_close).setOnClickListener { cancelPairing() }
        // Must run before the name field is filled below, because tool is lateinit and reading it
        // unset throws.
        viewModel.tool = args.tool

        if (args.isChangeName) {
            view.findViewById<TextView>(R.id.txt_title).setText(R.string.label_change_tool_name)
        }

        view.img_tool_name.load(imageUri) {
            crossfade(true)
        }
        view.img_tool_name.setOnClickListener { pairTool(view) }
        view.btn_done.setOnClickListener {
            lifecycleScope.launch {
                viewModel.saveConnectedTool(args.isChangeName)
                // Only a newly paired tool becomes the app's current tool, and only once the save
                // has finished.
                if (!args.isChangeName) SelrimexApp.currentTool = viewModel.tool
                // When host is null, nothing closes and the screen stays open.
                host?.close()
            }
        }

        // The field is filled before the watcher is attached, so this prefill skips the length
        // check and the done-button update.
        view.edit_txt_tool_name.setText(viewModel.tool.name)
        view.edit_txt_tool_name.addTextChangedListener(ToolNameTextWatcher(view, this))
        return view
    }

    private fun cancelPairing() {
        lifecycleScope.launch {
            // a tool that is only being renamed stays connected
            if (!args.isChangeName) viewModel.repo.disconnect(viewModel.tool)
            host?.close()
        }
    }

    private fun pairTool(view: View) {
        Navigation.findNavController(view)
            .navigate(ToolNameFragmentDirections.associateToolNameFragmentToPairToolFragment(viewModel.tool))
    }
}
