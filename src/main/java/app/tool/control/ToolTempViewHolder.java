/*
 * Binds the temperature status row, translating the battery and tool temperature enums into
 * numeric values that are animated on two TemperatureViews, and wires the info button to a
 * dispatch listener.
 */
package app.tool.control;

import android.view.View;
import android.widget.ImageView;

import com.selrimex.toolapp.R;
import com.selrimex.toolapp.models.ToolStatus;
import com.selrimex.toolapp.ui.components.TemperatureView;

import app.home.items.Item;
import app.home.items.StatusItem;

public final class ToolTempViewHolder extends BaseViewHolder {
    /**
     * View type constant for this row.
     */
    public static final int viewType = 0;

    /**
     * Maps an enum ordinal to a branch number: ordinals 0, 1 and 2 give cases 1, 2 and 3, and any
     * later constant keeps the array default 0.
     */
    public static final class TempSwitchMap {
        public static final int[] $SwitchMap$com$selrimex$toolapp$models$ToolStatus$Temp;

        static {
            int[] iArr = new int[ToolStatus.Temp.values().length];
            iArr[0] = 1;
            iArr[1] = 2;
            iArr[2] = 3;
            $SwitchMap$com$selrimex$toolapp$models$ToolStatus$Temp = iArr;
        }
    }

    public ToolTempViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Item item) {
        Integer batteryTempValue;
        Integer toolTempValue;
        StatusItem.TemperatureStatus temperatureStatus = (StatusItem.TemperatureStatus) item;
        TemperatureView batteryTempView = (TemperatureView) this.itemView.findViewById(R.id.view_active_battery_temp);
        ToolStatus.Temp batteryTemp = temperatureStatus.status.batteryTemp;
        // A null temperature gives case -1, which falls through to a null value like any unmapped
        // case.
        int batteryTempCase = batteryTemp == null ? -1 : TempSwitchMap.$SwitchMap$com$selrimex$toolapp$models$ToolStatus$Temp[batteryTemp.ordinal()];
        // Case 1 gives 27, case 2 gives 90, case 3 gives 153, and anything else gives null.
        if (batteryTempCase == 1) {
            batteryTempValue = 27;
        } else if (batteryTempCase == 2) {
            batteryTempValue = 90;
        } else if (batteryTempCase != 3) {
            batteryTempValue = null;
        } else {
            batteryTempValue = 153;
        }
        // The view is animated even with a null value.
        batteryTempView.animateTemp(batteryTempValue);
        TemperatureView toolTempView = (TemperatureView) this.itemView.findViewById(R.id.view_active_tool_temp);
        ToolStatus.Temp toolTemp = temperatureStatus.status.toolTemp;
        // Same mapping as the battery temperature, applied to the tool's temperature.
        int toolTempCase = toolTemp == null ? -1 : TempSwitchMap.$SwitchMap$com$selrimex$toolapp$models$ToolStatus$Temp[toolTemp.ordinal()];
        if (toolTempCase == 1) {
            toolTempValue = 27;
        } else if (toolTempCase == 2) {
            toolTempValue = 90;
        } else if (toolTempCase != 3) {
            toolTempValue = null;
        } else {
            toolTempValue = 153;
        }
        toolTempView.animateTemp(toolTempValue);
        ((ImageView) this.itemView.findViewById(R.id.btn_info)).setOnClickListener(new DispatchClickListener(temperatureStatus, 5));
    }
}
