/*
 * Binds a speed-control list row by first attaching a SpeedOptionClickListener to each of the six
 * preset labels and three buttons, each paired with the item and a ControlState that names the
 * action. It then reads the item's current tool speed and its recommended-speed state to enable or
 * highlight presets, enable the send button and choose its label. Finally it shows either the
 * get-started pane or the recommended-range pane and fills the latter with the formatted range,
 * translated titles and asset images.
 */
package com.selrimex.toolapp.adapters.viewholders

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.tool.control.BaseViewHolder
import app.tool.control.SpeedOptionClickListener
import app.catalog.BitCatalog
import app.home.items.Item
import app.home.items.SpeedCheck
import app.home.items.StatusItem
import app.view.setVisible
import coil.load
import com.selrimex.toolapp.R
import java.text.NumberFormat
import java.util.Locale

/**
 * Binds a StatusItem.SpeedControl row: six preset speeds, the send/select, get-started and reset
 * buttons, and a pane with the recommended range.
 */
class ToolSpeedControlViewHolder(view: View) : BaseViewHolder<Item>(view) {


    /**
     * Created on first use, which happens only when a recommended range is shown, using the
     * default locale at that moment; in a US English locale 12000 formats as "12,000".
     */
    private val numberFormat: NumberFormat by lazy {
        NumberFormat.getInstance(Locale.getDefault())
    }

    override fun bind(item: Item) {
        // The cast throws ClassCastException for any other Item type, so only SpeedControl items
        // may be bound here; after it the compiler treats item as SpeedControl for the rest of the
        // method.
        item as StatusItem.SpeedControl
        val view = itemView

        // Preset speed selection
        view.findViewById<AppCompatTextView>(R.id.txt_speed_5k).setOnClickListener(
            SpeedOptionClickListener(
                item,
                ControlState.SpeedSelected(5000)
            )
        )
        view.findViewById<AppCompatTextView>(R.id.txt_speed_10k).setOnClickListener(
            SpeedOptionClickListener(
                item,
                ControlState.SpeedSelected(10000)
            )
        )
        view.findViewById<AppCompatTextView>(R.id.txt_speed_15k).setOnClickListener(
            SpeedOptionClickListener(
                item,
                ControlState.SpeedSelected(15000)
            )
        )
        view.findViewById<AppCompatTextView>(R.id.txt_speed_20k).setOnClickListener(
            SpeedOptionClickListener(
                item,
                ControlState.SpeedSelected(20000)
            )
        )
        view.findViewById<AppCompatTextView>(R.id.txt_speed_25k).setOnClickListener(
            SpeedOptionClickListener(
                item,
                ControlState.SpeedSelected(25000)
            )
        )
        view.findViewById<AppCompatTextView>(R.id.txt_speed_30k).setOnClickListener(
            SpeedOptionClickListener(
                item,
                ControlState.SpeedSelected(30000)
            )
        )

        // bottom triggers
        view.findViewById<Button>(R.id.btn_select_speed).setOnClickListener(
            SpeedOptionClickListener(item, ControlState.SelectSpeed)
        )
        view.findViewById<Button>(R.id.btn_get_started).setOnClickListener(
            SpeedOptionClickListener(item, ControlState.GetStarted)
        )
        // The reset button is shown only when a recommended range exists, but its listener is
        // attached in every case.
        view.findViewById<Button>(R.id.btn_reset_speed_check).apply {
            setVisible(item.recommendedSpeed is SpeedCheck.SpeedCheckSelection)
        }.setOnClickListener(
            SpeedOptionClickListener(item, ControlState.ResetSpeed)
        )

        val maxSpeed = (item.recommendedSpeed as? SpeedCheck.SpeedCheckSelection)?.maxSpeed ?: 30_000 // without a recommended range all presets are allowed
        val currentSpeed: Int? = item.status.toolSpeed

        // Enable & select speeds based on tool constraints and current speed
        view.findViewById<AppCompatTextView>(R.id.txt_speed_5k).apply {
            // The 5k preset is never checked against maxSpeed, so it is enabled whenever a current
            // speed is known, even if the recommended maximum is below 5000.
            isEnabled = currentSpeed != null
            isSelected = currentSpeed != null && currentSpeed == 5_000
        }

        view.findViewById<AppCompatTextView>(R.id.txt_speed_10k).apply {
            isEnabled = currentSpeed != null && maxSpeed >= 10_000
            // Highlighting also requires the preset to be within maxSpeed. For example, a current
            // speed of 25000 with a recommended max of 18000 leaves every preset unselected, and
            // only 5k and 10k through 15k stay enabled.
            isSelected = currentSpeed != null && currentSpeed == 10_000 && maxSpeed >= 10_000
        }

        view.findViewById<AppCompatTextView>(R.id.txt_speed_15k).apply {
            isEnabled = currentSpeed != null && maxSpeed >= 15_000
            isSelected = currentSpeed != null && currentSpeed == 15_000 && maxSpeed >= 15_000
        }

        view.findViewById<AppCompatTextView>(R.id.txt_speed_20k).apply {
            isEnabled = currentSpeed != null && maxSpeed >= 20_000
            isSelected = currentSpeed != null && currentSpeed == 20_000 && maxSpeed >= 20_000
        }

        view.findViewById<AppCompatTextView>(R.id.txt_speed_25k).apply {
            isEnabled = currentSpeed != null && maxSpeed >= 25_000
            isSelected = currentSpeed != null && currentSpeed == 25_000 && maxSpeed >= 25_000
        }

        view.findViewById<AppCompatTextView>(R.id.txt_speed_30k).apply {
            isEnabled = currentSpeed != null && maxSpeed >= 30_000
            isSelected = currentSpeed != null && currentSpeed == 30_000 && maxSpeed >= 30_000
        }

        // Set button content based on speed constraints and selection state
        view.findViewById<Button>(R.id.btn_select_speed).apply {
            // A null speed counts as 0 and disables the button. With a max of 18000, a current
            // speed of 15000 enables it with the send label, while 25000 disables it and shows the
            // select label; the label uses the same test as isEnabled.
            isEnabled = (currentSpeed ?: 0) > 0 && (currentSpeed ?: 0) <= maxSpeed
            setText(
                if ((currentSpeed ?: 0) > 0 && (currentSpeed ?: 0) <= maxSpeed) R.string.label_send_speed else
                    R.string.label_select_speed
            )
        }

        // swap out which pane we are showing in the main body
        view.findViewById<LinearLayout>(R.id.view_get_started_holder).apply {
            // The get-started pane is visible only for SpeedCheckEmpty, and the recommended pane
            // below only for SpeedCheckSelection.
            setVisible(item.recommendedSpeed is SpeedCheck.SpeedCheckEmpty)
        }

        view.findViewById<LinearLayout>(R.id.view_recommended_speed_holder).apply {
            setVisible(item.recommendedSpeed is SpeedCheck.SpeedCheckSelection)
        }

        if (item.recommendedSpeed is SpeedCheck.SpeedCheckSelection) {
            // The is-check just above guarantees these explicit casts succeed; this maxSpeed
            // shadows the outer one and holds the same recommended maximum.
            val minSpeed = (item.recommendedSpeed as SpeedCheck.SpeedCheckSelection).minSpeed
            val maxSpeed = (item.recommendedSpeed as SpeedCheck.SpeedCheckSelection).maxSpeed

            // The string resource takes the minimum first and the maximum second, both
            // locale-formatted, so 8000 and 18000 appear as "8,000" and "18,000" in US English.
            view.findViewById<TextView>(R.id.txt_speed_control_sub_desc).text =
                view.context.getString(
                    R.string.message_recommended_rpm,
                    numberFormat.format(minSpeed),
                    numberFormat.format(maxSpeed)
                )

            val material = (item.recommendedSpeed as SpeedCheck.SpeedCheckSelection).material
            val application = (item.recommendedSpeed as SpeedCheck.SpeedCheckSelection).application
            val accessory = (item.recommendedSpeed as SpeedCheck.SpeedCheckSelection).type

            // Titles are catalog keys passed through translate rather than shown directly.
            view.findViewById<AppCompatTextView>(R.id.txt_material).text =
                translate(material.title)
            view.findViewById<AppCompatTextView>(R.id.txt_application).text =
                translate(application.title)
            view.findViewById<AppCompatTextView>(R.id.txt_accessory).text =
                translate(accessory.title)

            // Image: Material
            val imgSrcMaterial = "file:///android_asset/images/${translate(material.image)}.webp"
            // Coil loads the translated image name as a .webp file from the app's assets; the
            // placeholder and error drawables are both light grey, so a missing asset leaves a
            // grey box instead of an empty view.
            view.findViewById<ImageView>(R.id.img_material).apply {
                load(imgSrcMaterial) {
                    crossfade(true)
                    placeholder(ColorDrawable(Color.LTGRAY))
                    error(ColorDrawable(Color.LTGRAY))
                }
            }

            // Image: Application
            val imgSrcApplication =
                "file:///android_asset/images/${translate(application.image)}.webp"
            view.findViewById<ImageView>(R.id.img_application).apply {
                load(imgSrcApplication) {
                    crossfade(true)
                    placeholder(ColorDrawable(Color.LTGRAY))
                    error(ColorDrawable(Color.LTGRAY))
                }
            }

            val imgSrcAccessory = "file:///android_asset/images/${translate(accessory.image)}.webp"
            view.findViewById<ImageView>(R.id.img_accessory).apply {
                load(imgSrcAccessory) {
                    crossfade(true)
                    placeholder(ColorDrawable(Color.LTGRAY))
                    error(ColorDrawable(Color.LTGRAY))
                }
            }


        } else {
            // Without a recommended range, only the description text changes; the titles and
            // images from any earlier binding are left as they were, hidden inside the recommended
            // pane.
            view.findViewById<TextView>(R.id.txt_speed_control_sub_desc)
                .setText(R.string.label_set_rpm_manual)
        }


    }

    /**
     * Resolves a catalog key to a label through BitCatalog using the row's context; it is used
     * both for visible titles and for building asset file names.
     */
    fun translate(string: String) = BitCatalog.resolveLabel(itemView.context, string)

    /**
     * Describes the action that SpeedOptionClickListener reports for the row. SpeedSelected
     * carries the preset rpm, from 5000 to 30000 in steps of 5000, and the three singleton objects
     * stand for the select/send, get-started and reset buttons.
     */
    sealed class ControlState {
        data class SpeedSelected(val speed: Int) : ControlState()
        object SelectSpeed : ControlState()
        object GetStarted : ControlState()
        object ResetSpeed : ControlState()
    }
}
