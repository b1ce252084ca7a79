/*
 * Round-trips dialog specs through a real Parcel inside a Bundle, as fragment arguments travel. It
 * checks equality, the actions, the first detail line, the alignment and the custom layout against
 * resolved resources.
 */
package com.selrimex.toolapp.constants

import android.app.Application
import android.os.Bundle
import android.os.Parcel
import android.view.View
import com.selrimex.toolapp.R
import com.selrimex.toolapp.ui.components.alert.SelrimexDialogSpec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A spec reaches SelrimexDialogFragment inside its arguments: texts, details, buttons and layout come back whole. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogSpecsTest {
    private fun throughArguments(spec: SelrimexDialogSpec): SelrimexDialogSpec {
        val parcel = Parcel.obtain()
        // Writing and reading the Bundle forces each spec through its Parcelable code, which an
        // in-memory Bundle copy would skip.
        Bundle().apply { putParcelableArray("spec", arrayOf(spec)) }.writeToParcel(parcel, 0)
        // Reading starts where writing ended unless the position is rewound to 0.
        parcel.setDataPosition(0)
        // Without the spec's class loader, the Bundle cannot unparcel an app class.
        val args = Bundle.CREATOR.createFromParcel(parcel).apply { classLoader = SelrimexDialogSpec::class.java.classLoader }
        return args.getParcelableArray("spec")!![0] as SelrimexDialogSpec
    }

    @Test
    fun specsSurviveTheDialogArguments() {
        val context = RuntimeEnvironment.getApplication()
        val noTools = throughArguments(DialogSpecs.noToolsFound)
        assertEquals(DialogSpecs.noToolsFound, noTools)
        // Actions keep their order, each with its code and its resolved label.
        assertEquals(listOf(2 to context.getString(R.string.label_rescan), 1 to context.getString(android.R.string.cancel)),
            noTools.actionSpecs.map { it.actionCode to it.label.resolve(context) })
        // Only the text before the first <br/> is compared, which is the bullet prefix and the
        // first detail string.
        assertEquals("&#8226; " + context.getString(R.string.message_connection_lost_details_0),
            noTools.messageDetails!!.resolve(context).substringBefore("<br/>"))

        assertEquals(View.TEXT_ALIGNMENT_CENTER, throughArguments(DialogSpecs.confirmSpeed).messageDetailsAlignment)
        assertEquals(R.layout.viewholder_est_time_info, throughArguments(DialogSpecs.toolEstBatteryModal).customLayout!!.customLayout)
    }
}
