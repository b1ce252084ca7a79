/*
 * Looks up every view of fragment_legal once, at construction, and keeps it in a field, so later
 * reads cost nothing. Each field is non-null, so a missing id throws while the binding is built.
 * The alias fields let callers treat the consent boxes by position rather than by document.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.selrimex.toolapp.R

/** The views of fragment_legal by their ids (there is no view binding generator here). */
class LegalFragmentBinding(@JvmField val root: View) {
    @JvmField val imgLegalHeader: ImageView = root.findViewById(R.id.img_legal_header)
    @JvmField val txtTitle: TextView = root.findViewById(R.id.txt_title)
    @JvmField val checkboxTou: CheckBox = root.findViewById(R.id.checkbox_tou)
    @JvmField val txtTou: TextView = root.findViewById(R.id.txt_tou)
    @JvmField val checkboxPp: CheckBox = root.findViewById(R.id.checkbox_pp)
    @JvmField val txtPp: TextView = root.findViewById(R.id.txt_pp)
    @JvmField val btnFinish: Button = root.findViewById(R.id.btn_finish)
    @JvmField val progressLoadLegal: ProgressBar = root.findViewById(R.id.progress_load_legal)

    /** The boxes in layout order: terms of use, then privacy policy. */
    @JvmField val firstCheckBox: CheckBox = checkboxTou
    /**
     * These are the same CheckBox objects, not copies, so state set through either name shows
     * under the other.
     */
    @JvmField val secondCheckBox: CheckBox = checkboxPp

    companion object {
        /**
         * Inflates with no parent, so the root's layout_ attributes are not applied until it is
         * attached to a parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = LegalFragmentBinding(inflater.inflate(R.layout.fragment_legal, null, false))
    }
}
