/*
 * Fills the tool preview card of the home list from an electronics status item: a fixed side
 * image, the tool name, signal strength, battery percentage, estimated runtimes and connection
 * state. Every view is set on each bind, including the icon alpha, so a recycled card carries
 * nothing over from the previous item. The one exception is a connection state outside the handled
 * ordinals, which leaves the icon and status text untouched. The usage more button is wired to
 * DispatchClickListener kind 4, which calls the item's estimated time callback.
 */
package app.tool.control;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrimex.toolapp.R;
import com.selrimex.toolapp.models.SelrimexTool;
import com.selrimex.toolapp.ui.components.BatteryDetailView;
import com.selrimex.toolapp.ui.components.SignalDetailView;

import app.home.items.StatusItem;
import app.home.items.Item;
import coil.request.ImageRequest;
import kotlin.text.StringsKt;
import coil.Coil;
import kotlin.jvm.internal.Intrinsics;

public final class ToolPreviewViewHolder extends BaseViewHolder {
    /**
     * Parsed once per holder; every bind loads this same asset image with a crossfade.
     */
    public final Uri imageUri = Uri.parse("file:///android_asset/images/selrimex_side.png");

    public ToolPreviewViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Item boundItem) {
        StatusItem.ElectronicsStatus item = (StatusItem.ElectronicsStatus) boundItem;
        Context context = itemView.getContext();
        ImageView view = (ImageView) itemView.findViewById(R.id.img_tool_preview);
        Intrinsics.checkNotNullExpressionValue(view, "itemView.img_tool_preview");
        Uri uri = imageUri;
        Context loaderContext = view.getContext();
        Intrinsics.checkNotNullExpressionValue(loaderContext, "context");
        coil.ImageLoader loader = Coil.imageLoader(loaderContext);
        Context requestContext = view.getContext();
        Intrinsics.checkNotNullExpressionValue(requestContext, "context");
        ImageRequest.Builder builder = new ImageRequest.Builder(requestContext);
        builder.data(uri);
        builder.target(view);
        builder.crossfade(true);
        loader.enqueue(builder.build());
        AppCompatTextView nameView = (AppCompatTextView) itemView.findViewById(R.id.txt_tool_name);
        String name = item.status.tool.getName();
        // A blank name, such as one made only of spaces, is treated as missing and replaced by the
        // default device name string.
        if (StringsKt.isBlank(name)) {
            name = null;
        }
        nameView.setText(name == null ? context.getString(R.string.label_default_device_name) : name);
        ((SignalDetailView) itemView.findViewById(R.id.view_signal)).setStrength(item.status.signalStrength);
        ((BatteryDetailView) itemView.findViewById(R.id.view_active_battery)).setPercentage(item.status.batteryPercent);
        TextView batteryLifeView = (AppCompatTextView) itemView.findViewById(R.id.txt_battery_life_percent);
        Number number = item.status.batteryPercent;
        String text;
        // The percent is a Number and intValue truncates, so 57.9 shows as 57%; a null percent
        // shows N/A.
        if (number != null) {
            text = number.intValue() + "%";
        } else {
            text = null;
        }
        if (text == null) {
            text = "N/A";
        }
        batteryLifeView.setText(text);

        TextView lightDutyView = (AppCompatTextView) itemView.findViewById(R.id.txt_light_duty_applications_est);
        SelrimexTool tool = item.status.tool;
        Resources resources = itemView.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "itemView.resources");
        // The high estimate goes to light duty and the low estimate to heavy duty. Both receive
        // the same battery percent, which is passed through even when null.
        lightDutyView.setText(tool.estRuntimeHigh(resources, item.status.batteryPercent));
        TextView heavyDutyView = (AppCompatTextView) itemView.findViewById(R.id.txt_heavy_duty_applications_est);
        heavyDutyView.setText(tool.estRuntimeLow(resources, item.status.batteryPercent));
        ((ImageView) itemView.findViewById(R.id.image_ble_connection)).setAlpha(1.0f);

        // The alpha is reset to fully opaque just before this switch, and only connecting,
        // searching and hibernating dim it to 0.2, so a card reused from a dimmed state returns to
        // full opacity. Branches follow the enum's declaration order by ordinal, so reordering the
        // connection states would change the icon and text shown.
        switch (item.status.connectionState.ordinal()) {
            case 0:
                ((ImageView) itemView.findViewById(R.id.image_ble_connection)).setImageResource(R.drawable.ic_bluetooth_disconnected_white);
                ((AppCompatTextView) itemView.findViewById(R.id.txt_tool_status)).setText(R.string.message_disconnected);
                break;
            case 1:
                ((ImageView) itemView.findViewById(R.id.image_ble_connection)).setImageResource(R.drawable.ic_bluetooth_white);
                ((ImageView) itemView.findViewById(R.id.image_ble_connection)).setAlpha(0.2f);
                ((AppCompatTextView) itemView.findViewById(R.id.txt_tool_status)).setText(R.string.message_connecting);
                break;
            case 2:
                ((ImageView) itemView.findViewById(R.id.image_ble_connection)).setImageResource(R.drawable.ic_bluetooth_white);
                ((ImageView) itemView.findViewById(R.id.image_ble_connection)).setAlpha(0.2f);
                ((AppCompatTextView) itemView.findViewById(R.id.txt_tool_status)).setText(R.string.message_searching);
                break;
            case 3:
                ((ImageView) itemView.findViewById(R.id.image_ble_connection)).setImageResource(R.drawable.ic_bluetooth_disconnected_white);
                ((AppCompatTextView) itemView.findViewById(R.id.txt_tool_status)).setText(R.string.message_auth_token_required);
                break;
            case 4:
                ((ImageView) itemView.findViewById(R.id.image_ble_connection)).setImageResource(R.drawable.ic_bluetooth_white);
                ((AppCompatTextView) itemView.findViewById(R.id.txt_tool_status)).setText(R.string.message_connected);
                break;
            case 5:
                ((ImageView) itemView.findViewById(R.id.image_ble_connection)).setImageResource(R.drawable.ic_bluetooth_white);
                ((ImageView) itemView.findViewById(R.id.image_ble_connection)).setAlpha(0.2f);
                ((AppCompatTextView) itemView.findViewById(R.id.txt_tool_status)).setText(R.string.message_hibernating);
                break;
        }
        // When this condition holds and the tool's MAC address is the string 0, the icon and
        // status text are overridden after the switch to mark a dummy tool.
        if (Intrinsics.areEqual("release", "debug") || Intrinsics.areEqual("store", "qatools")) {
            if (Intrinsics.areEqual(item.status.tool.getMacAddress(), "0")) {
                ((ImageView) itemView.findViewById(R.id.image_ble_connection)).setImageResource(R.drawable.ic_bluetooth_disconnected_white);
                ((AppCompatTextView) itemView.findViewById(R.id.txt_tool_status)).setText("Dummy Tool");
            }
        }
        ((ImageView) itemView.findViewById(R.id.btn_usage_more)).setOnClickListener(new DispatchClickListener(item, 4));
    }

    public static final int defaultValue = 0;
}
