/*
 * Runs a speed check for the type given at launch: first the speed check fragment, then, on
 * request, the bit finder details for that same type. Each fragment gets the type by reading it
 * again from the launch intent. The details screen goes on the back stack, so back returns to the
 * speed check.
 */
package com.selrimex.toolapp.ui.activities.speed_check

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ui.base.ThemedBaseActivity
import com.selrimex.toolapp.R
import com.selrimex.toolapp.models.SpeedCheckType
import com.selrimex.toolapp.ui.fragments.bit_finder_details.BitFinderDetailsFragment
import com.selrimex.toolapp.ui.fragments.speed_check.SpeedCheckFragment
import speedcheck.BitFinderDetailsHost

class SpeedCheckActivity : ThemedBaseActivity(), BitFinderDetailsHost {

    companion object {

        /**
         * This is how callers launch the screen; the "type" extra it sets is what onCreate and
         * showBitFinderDetails read back.
         */
        fun start(context: Context, type: SpeedCheckType) {
            context.startActivity(Intent(context, SpeedCheckActivity::class.java).apply {
                putExtra("type", type)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speedcheck)
        // as? returns null when the extra is missing or isn't a SpeedCheckType, and that null is
        // passed to the fragment as is.
        val type = intent.extras?.get("type") as? SpeedCheckType
        val fragment = SpeedCheckFragment().apply {
            arguments = Bundle().apply { putSerializable("type", type) }
        }
        // This runs on every onCreate, recreation included, so it replaces whatever fragment the
        // holder had restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_holder, fragment).commit()
    }

    /** Next on the bit finder's accessory page ends the wizard by showing the chosen bit's details. */
    override fun close() = showBitFinderDetails()

    override fun showBitFinderDetails() {
        val type = intent.extras?.get("type") as? SpeedCheckType
        val fragment = BitFinderDetailsFragment().apply {
            arguments = Bundle().apply { putSerializable("type", type) }
        }
        // Using addToBackStack with the "bitfinder" name lets back pop the details and show the
        // speed check fragment again.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_holder, fragment)
            .addToBackStack("bitfinder")
            .commit()
    }
}
