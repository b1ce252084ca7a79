/*
 * Defines the status rows of a tool screen as four item kinds: electronics status, reconnect
 * prompt, speed control and temperature status. Each kind passes its own view-holder layout to the
 * shared base constructor. Each also carries the values its row shows plus the callback the row
 * holds. Equality and hash include the callbacks, so two rows with equal status but different
 * callback objects are unequal.
 */
package app.home.items;

import com.selrimex.toolapp.R;
import com.selrimex.toolapp.adapters.viewholders.ToolSpeedControlViewHolder;

import app.status.ElectronStatus;
import app.status.SpeedControlStatus;
import app.status.TempStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class StatusItem extends Item {

    /**
     * The marker is ignored; only the layout resource id is passed up.
     */
    public StatusItem(int layoutRes, DefaultConstructorMarker marker) {
        super(layoutRes, null);
    }

    public static final class ElectronicsStatus extends StatusItem {

        public final Function0<Unit> onEstTimeMoreClicked;

        public final ElectronStatus status;

        public ElectronicsStatus(ElectronStatus status, Function0<Unit> onEstTimeMoreClicked) {
            super(R.layout.viewholder_electronics_status, null);
            this.status = status;
            this.onEstTimeMoreClicked = onEstTimeMoreClicked;
        }

        /**
         * Compares status first, then the callback, both through the null-safe comparison. Two
         * rows built with the same callback object and equal status are equal.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ElectronicsStatus)) {
                return false;
            }
            ElectronicsStatus electronicsStatus = (ElectronicsStatus) other;
            if (!Intrinsics.areEqual(this.status, electronicsStatus.status)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.onEstTimeMoreClicked, electronicsStatus.onEstTimeMoreClicked)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Status hash times 31 plus callback hash; with status hash 5 and callback hash 7 this
            // gives 5*31 + 7 = 162.
            return (this.status.hashCode() * 31) + this.onEstTimeMoreClicked.hashCode();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("ElectronicsStatus(status=").append(this.status).append(", onEstTimeMoreClicked=").append(this.onEstTimeMoreClicked).append(')');
            return sb.toString();
        }
    }

    /**
     * A row that carries only a callback and no status value.
     */
    public static final class Reconnect extends StatusItem {

        public final Function0<Unit> onReconnectClicked;

        public Reconnect(Function0<Unit> onReconnectClicked) {
            super(R.layout.viewholder_reconnect, null);
            this.onReconnectClicked = onReconnectClicked;
        }

        /**
         * Equality comes down to the callback alone. Two rows built from distinct callback objects
         * that do not override equals are unequal.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Reconnect)) {
                return false;
            }
            return Intrinsics.areEqual(this.onReconnectClicked, ((Reconnect) other).onReconnectClicked);
        }

        public int hashCode() {
            return this.onReconnectClicked.hashCode();
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Reconnect(onReconnectClicked=").append(this.onReconnectClicked).append(')');
            return sb.toString();
        }
    }

    public static final class SpeedControl extends StatusItem {

        /**
         * Takes a ToolSpeedControlViewHolder.ControlState. The constructor narrows the wildcard
         * with an unchecked cast, which is sound because a handler that accepts a supertype
         * accepts every ControlState.
         */
        public final Function1<ToolSpeedControlViewHolder.ControlState, Unit> onAction;

        public final SpeedControlStatus status;

        /**
         * Either a SpeedCheckSelection or a SpeedCheckEmpty. In the empty case equality falls back
         * to identity, so two rows match on this field only when both hold the same empty object.
         */
        public final SpeedCheck recommendedSpeed;

        public SpeedControl(SpeedCheck recommendedSpeed, SpeedControlStatus status, Function1<? super ToolSpeedControlViewHolder.ControlState, Unit> onAction) {
            super(R.layout.viewholder_speed_control, null);
            this.recommendedSpeed = recommendedSpeed;
            this.status = status;
            this.onAction = (Function1<ToolSpeedControlViewHolder.ControlState, Unit>) onAction;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SpeedControl)) {
                return false;
            }
            SpeedControl speedControl = (SpeedControl) other;
            if (!Intrinsics.areEqual(this.recommendedSpeed, speedControl.recommendedSpeed)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.status, speedControl.status)) {
                return false;
            }
            return Intrinsics.areEqual(this.onAction, speedControl.onAction);
        }

        public int hashCode() {
            // Three-field fold with multiplier 31: (r*31 + s)*31 + a. With r=1, s=2 and a=3 this
            // is (31+2)*31 + 3 = 1026.
            return (((this.recommendedSpeed.hashCode() * 31) + this.status.hashCode()) * 31) + this.onAction.hashCode();
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("SpeedControl(recommendedSpeed=").append(this.recommendedSpeed).append(", status=").append(this.status).append(", onAction=").append(this.onAction).append(')');
            return sb.toString();
        }
    }

    public static final class TemperatureStatus extends StatusItem {

        public final Function0<Unit> onTempInfoClicked;

        public final TempStatus status;

        public TemperatureStatus(TempStatus status, Function0<Unit> onTempInfoClicked) {
            super(R.layout.viewholder_temp_status, null);
            this.status = status;
            this.onTempInfoClicked = onTempInfoClicked;
        }

        /**
         * Same pattern as ElectronicsStatus: equal when status and callback are both equal.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof TemperatureStatus)) {
                return false;
            }
            TemperatureStatus temperatureStatus = (TemperatureStatus) other;
            if (!Intrinsics.areEqual(this.status, temperatureStatus.status)) {
                return false;
            }
            return Intrinsics.areEqual(this.onTempInfoClicked, temperatureStatus.onTempInfoClicked);
        }

        public int hashCode() {
            return (this.status.hashCode() * 31) + this.onTempInfoClicked.hashCode();
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("TemperatureStatus(status=").append(this.status).append(", onTempInfoClicked=").append(this.onTempInfoClicked).append(')');
            return sb.toString();
        }
    }
}
