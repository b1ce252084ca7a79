/*
 * Click listener that turns a fixed option index into a speed-control action and hands it to the
 * item's onAction callback. Indexes 0 to 5 send a SpeedSelected of 5000 to 30000 in steps of 5000,
 * 6 sends ResetSpeed, 7 sends SelectSpeed, and any other index sends GetStarted.
 */
package app.tool.control;

import android.view.View;

import com.selrimex.toolapp.adapters.viewholders.ToolSpeedControlViewHolder;

import app.home.items.StatusItem;


public final class SpeedOptionClickListener implements View.OnClickListener {
    /**
     * Index chosen when the listener is built; onClick reads it on every tap.
     */
    public final int option;
    public final StatusItem.SpeedControl item;

    public SpeedOptionClickListener(StatusItem.SpeedControl item, int option) {
        this.option = option;
        this.item = item;
    }

    /**
     * The form the speed-control row builds it in: the action itself, given its option index.
     */
    public SpeedOptionClickListener(StatusItem.SpeedControl item, ToolSpeedControlViewHolder.ControlState state) {
        // Speeds map back by integer division, e.g. 15000 gives 15000/5000-1 = 2, which onClick
        // turns into SpeedSelected(15000) again; 12000 rounds down to index 1 and so to 10000.
        // ResetSpeed gives 6, SelectSpeed 7, and every other state 8.
        this(item, state instanceof ToolSpeedControlViewHolder.ControlState.SpeedSelected
                ? ((ToolSpeedControlViewHolder.ControlState.SpeedSelected) state).getSpeed() / 5000 - 1
                : state == ToolSpeedControlViewHolder.ControlState.ResetSpeed.INSTANCE ? 6
                : state == ToolSpeedControlViewHolder.ControlState.SelectSpeed.INSTANCE ? 7 : 8);
    }

    @Override
    public final void onClick(View view) {
        // Each tap on a speed option builds a new SpeedSelected object.
        switch (this.option) {
            case 0:
                item.onAction.invoke(new ToolSpeedControlViewHolder.ControlState.SpeedSelected(5000));
                return;
            case 1:
                item.onAction.invoke(new ToolSpeedControlViewHolder.ControlState.SpeedSelected(10000));
                return;
            case 2:
                item.onAction.invoke(new ToolSpeedControlViewHolder.ControlState.SpeedSelected(15000));
                return;
            case 3:
                item.onAction.invoke(new ToolSpeedControlViewHolder.ControlState.SpeedSelected(20000));
                return;
            case 4:
                item.onAction.invoke(new ToolSpeedControlViewHolder.ControlState.SpeedSelected(25000));
                return;
            case 5:
                item.onAction.invoke(new ToolSpeedControlViewHolder.ControlState.SpeedSelected(30000));
                return;
            case 6:
                item.onAction.invoke(ToolSpeedControlViewHolder.ControlState.ResetSpeed.INSTANCE);
                return;
            case 7:
                item.onAction.invoke(ToolSpeedControlViewHolder.ControlState.SelectSpeed.INSTANCE);
                return;
            // Covers 8 and any index outside 0 to 7.
            default:
                item.onAction.invoke(ToolSpeedControlViewHolder.ControlState.GetStarted.INSTANCE);
                return;
        }
    }
}
