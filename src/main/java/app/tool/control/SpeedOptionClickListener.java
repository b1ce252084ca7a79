package app.tool.control;

import android.view.View;

import com.selrimex.toolapp.adapters.viewholders.ToolSpeedControlViewHolder;

import app.home.items.StatusItem;

import l7.e_2;

/**
 * Turns one speed-menu option into an action on the item. The option index is fixed when the
 * listener is created.
 */
public final class SpeedOptionClickListener implements View.OnClickListener {
    public final int option;
    public final StatusItem.SpeedControl item;

    /**
     * Option 0 to 5 select a speed in steps of 5000, so 0 gives 5000 and 5 gives 30000. Option 6
     * resets, 7 opens speed selection, and any other index gives GetStarted.
     */
    public SpeedOptionClickListener(StatusItem.SpeedControl speedControl, int i) {
        this.option = i;
        this.item = speedControl;
    }

    @Override
    public final void onClick(View view) {
        // Each branch sends exactly one action and returns. A new option needs its own case here,
        // otherwise it falls into the default.
        switch (this.option) {
            case 0:
                StatusItem.SpeedControl speedControl = this.item;
                e_2.e(speedControl, "$item");
                speedControl.onAction.A(new ToolSpeedControlViewHolder.ControlState.SpeedSelected(5000));
                return;
            case 1:
                StatusItem.SpeedControl speedControl2 = this.item;
                e_2.e(speedControl2, "$item");
                speedControl2.onAction.A(new ToolSpeedControlViewHolder.ControlState.SpeedSelected(10000));
                return;
            case 2:
                StatusItem.SpeedControl speedControl3 = this.item;
                e_2.e(speedControl3, "$item");
                speedControl3.onAction.A(new ToolSpeedControlViewHolder.ControlState.SpeedSelected(15000));
                return;
            case 3:
                StatusItem.SpeedControl speedControl4 = this.item;
                e_2.e(speedControl4, "$item");
                speedControl4.onAction.A(new ToolSpeedControlViewHolder.ControlState.SpeedSelected(20000));
                return;
            case 4:
                StatusItem.SpeedControl speedControl5 = this.item;
                e_2.e(speedControl5, "$item");
                speedControl5.onAction.A(new ToolSpeedControlViewHolder.ControlState.SpeedSelected(25000));
                return;
            case 5:
                StatusItem.SpeedControl speedControl6 = this.item;
                e_2.e(speedControl6, "$item");
                speedControl6.onAction.A(new ToolSpeedControlViewHolder.ControlState.SpeedSelected(30000));
                return;
            case 6:
                StatusItem.SpeedControl speedControl7 = this.item;
                e_2.e(speedControl7, "$item");
                speedControl7.onAction.A(ToolSpeedControlViewHolder.ControlState.ResetSpeed.INSTANCE);
                return;
            case 7:
                StatusItem.SpeedControl speedControl8 = this.item;
                e_2.e(speedControl8, "$item");
                speedControl8.onAction.A(ToolSpeedControlViewHolder.ControlState.SelectSpeed.INSTANCE);
                return;
            // Any index outside 0 to 7, negative ones included, ends up here.
            default:
                StatusItem.SpeedControl speedControl9 = this.item;
                e_2.e(speedControl9, "$item");
                speedControl9.onAction.A(ToolSpeedControlViewHolder.ControlState.GetStarted.INSTANCE);
                return;
        }
    }
}
