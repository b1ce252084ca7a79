package app.tool.control;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.selrimex.toolapp.adapters.viewholders.ToolSpeedControlViewHolder;

import app.home.items.StatusItem;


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

    /**
     * The form the speed-control row builds it in: the action itself, given its option index.
     */
    public SpeedOptionClickListener(StatusItem.SpeedControl speedControl, ToolSpeedControlViewHolder.ControlState state) {
        this(speedControl, state instanceof ToolSpeedControlViewHolder.ControlState.SpeedSelected
                ? ((ToolSpeedControlViewHolder.ControlState.SpeedSelected) state).getSpeed() / 5000 - 1
                : state == ToolSpeedControlViewHolder.ControlState.ResetSpeed.INSTANCE ? 6
                : state == ToolSpeedControlViewHolder.ControlState.SelectSpeed.INSTANCE ? 7 : 8);
    }

    @Override
    public final void onClick(View view) {
        // Each branch sends exactly one action and returns. A new option needs its own case here,
        // otherwise it falls into the default.
        switch (this.option) {
            case 0:
                StatusItem.SpeedControl speedControl = this.item;
                Intrinsics.checkNotNullParameter(speedControl, "$item");
                speedControl.onAction.invoke(new ToolSpeedControlViewHolder.ControlState.SpeedSelected(5000));
                return;
            case 1:
                StatusItem.SpeedControl speedControl2 = this.item;
                Intrinsics.checkNotNullParameter(speedControl2, "$item");
                speedControl2.onAction.invoke(new ToolSpeedControlViewHolder.ControlState.SpeedSelected(10000));
                return;
            case 2:
                StatusItem.SpeedControl speedControl3 = this.item;
                Intrinsics.checkNotNullParameter(speedControl3, "$item");
                speedControl3.onAction.invoke(new ToolSpeedControlViewHolder.ControlState.SpeedSelected(15000));
                return;
            case 3:
                StatusItem.SpeedControl speedControl4 = this.item;
                Intrinsics.checkNotNullParameter(speedControl4, "$item");
                speedControl4.onAction.invoke(new ToolSpeedControlViewHolder.ControlState.SpeedSelected(20000));
                return;
            case 4:
                StatusItem.SpeedControl speedControl5 = this.item;
                Intrinsics.checkNotNullParameter(speedControl5, "$item");
                speedControl5.onAction.invoke(new ToolSpeedControlViewHolder.ControlState.SpeedSelected(25000));
                return;
            case 5:
                StatusItem.SpeedControl speedControl6 = this.item;
                Intrinsics.checkNotNullParameter(speedControl6, "$item");
                speedControl6.onAction.invoke(new ToolSpeedControlViewHolder.ControlState.SpeedSelected(30000));
                return;
            case 6:
                StatusItem.SpeedControl speedControl7 = this.item;
                Intrinsics.checkNotNullParameter(speedControl7, "$item");
                speedControl7.onAction.invoke(ToolSpeedControlViewHolder.ControlState.ResetSpeed.INSTANCE);
                return;
            case 7:
                StatusItem.SpeedControl speedControl8 = this.item;
                Intrinsics.checkNotNullParameter(speedControl8, "$item");
                speedControl8.onAction.invoke(ToolSpeedControlViewHolder.ControlState.SelectSpeed.INSTANCE);
                return;
            // Any index outside 0 to 7, negative ones included, ends up here.
            default:
                StatusItem.SpeedControl speedControl9 = this.item;
                Intrinsics.checkNotNullParameter(speedControl9, "$item");
                speedControl9.onAction.invoke(ToolSpeedControlViewHolder.ControlState.GetStarted.INSTANCE);
                return;
        }
    }
}
