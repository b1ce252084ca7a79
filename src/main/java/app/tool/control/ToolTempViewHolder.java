package app.tool.control;

import android.view.View;
import android.widget.ImageView;

import com.selrimex.toolapp.R;
import com.selrimex.toolapp.models.ToolStatus;
import com.selrimex.toolapp.ui.components.TemperatureView;

import app.home.items.Item;
import app.home.items.StatusItem;

public final class ToolTempViewHolder extends BaseViewHolder {
    public static final int viewType = 0;

    /**
     * Maps a Temp ordinal to a 1-based branch number: ordinal 0 gives 1, 1 gives 2, 2 gives 3.
     * Temp must have at least three constants or class initialisation throws.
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

    /**
     * The item must be a StatusItem.TemperatureStatus, or the cast throws.
     */
    @Override
    public void bind(Item item) {
        Integer num;
        Integer num2;
        StatusItem.TemperatureStatus temperatureStatus = (StatusItem.TemperatureStatus) item;
        TemperatureView temperatureView = (TemperatureView) this.itemView.findViewById(R.id.view_active_battery_temp);
        ToolStatus.Temp temp = temperatureStatus.status.batteryTemp;
        // A null temperature gives -1, and any constant past the third gives 0. Both reach
        // animateTemp as null.
        int i = temp == null ? -1 : TempSwitchMap.$SwitchMap$com$selrimex$toolapp$models$ToolStatus$Temp[temp.ordinal()];
        // The first three Temp constants give 27, 90 and 153, each 63 above the last.
        if (i == 1) {
            num = 27;
        } else if (i == 2) {
            num = 90;
        } else if (i != 3) {
            num = null;
        } else {
            num = 153;
        }
        temperatureView.animateTemp(num);
        TemperatureView temperatureView2 = (TemperatureView) this.itemView.findViewById(R.id.view_active_tool_temp);
        ToolStatus.Temp temp2 = temperatureStatus.status.toolTemp;
        int i2 = temp2 == null ? -1 : TempSwitchMap.$SwitchMap$com$selrimex$toolapp$models$ToolStatus$Temp[temp2.ordinal()];
        if (i2 == 1) {
            num2 = 27;
        } else if (i2 == 2) {
            num2 = 90;
        } else if (i2 != 3) {
            num2 = null;
        } else {
            num2 = 153;
        }
        temperatureView2.animateTemp(num2);
        ((ImageView) this.itemView.findViewById(R.id.btn_info)).setOnClickListener(new DispatchClickListener(temperatureStatus, 5));
    }
}
