/*
 * Hosts the pairing navigation graph and, based on the launching intent's action, goes straight to
 * the tool-name screen to edit a name or to the pairing screen to verify a connection. Either way,
 * it passes along the tool taken from the intent extra under the same key as the action. Any other
 * action leaves the graph where it opened. The close callback finishes the activity, and so does
 * back in the edit flow.
 */
package com.selrimex.toolapp.ui.activities.pairing

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.navOptions
import com.selrimex.toolapp.R
import com.selrimex.toolapp.models.SelrimexTool
import app.ui.base.ThemedBaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import pairing.PairingCloseListener
import com.selrimex.toolapp.ui.fragments.pairing.PairingViewModel

class PairingActivity : ThemedBaseActivity(), PairingCloseListener {

    private val viewModel by viewModel<PairingViewModel>()
    lateinit var navController: NavController

    /**
     * Super is not called, so back is ignored in every flow except editToolName.
     */
    override fun onBackPressed() {
        if (intent.action == "editToolName") {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pairing)
        navController = findNavController(R.id.nav_host_fragment)
        when (intent.action) {
            "editToolName" -> {
                // If the tool extra is missing, onCreate returns early without navigating, and the
                // graph stays on whatever destination it opened with.
                val tool = intent.extras?.getParcelable<SelrimexTool>("editToolName") ?: return
                val args = bundleOf("tool" to tool, "isEdit" to true)
                // popUpTo the target itself with inclusive set means that an existing copy of this
                // destination, plus everything above it on the back stack, is popped before the
                // new one is pushed, so no second copy stacks up.
                navController.navigate(R.id.toolNameFragment, args, navOptions {
                    popUpTo(R.id.toolNameFragment) {
                        inclusive = true
                    }
                })
            }
            "verifyConnection" -> {
                val tool = intent.extras?.getParcelable<SelrimexTool>("verifyConnection") ?: return
                // The fragment gets the same tool argument as in the edit flow, but with an
                // isVerifyConnection flag instead of isEdit.
                val args = bundleOf("tool" to tool, "isVerifyConnection" to true)
                navController.navigate(R.id.pairingFragment, args, navOptions {
                    popUpTo(R.id.pairingFragment) {
                        inclusive = true
                    }
                })
            }
        }
    }

    override fun close() {
        finish() // close the activity
    }

    override fun onStart() {
        super.onStart()
        applyNavigationBarInset()
    }
}
