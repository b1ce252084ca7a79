/*
 * Models the recommended speed for a tool as either a filled selection or an empty case. A
 * selection holds the chosen material, application and type entries with a minimum and maximum
 * speed, and it compares by all five values. The empty case is a single shared instance with no
 * equals of its own.
 */
package app.home.items;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class SpeedCheck {

    /**
     * The marker parameter is ignored; both subclasses pass null.
     */
    public SpeedCheck(DefaultConstructorMarker marker) {
    }

    public static final class SpeedCheckSelection extends SpeedCheck {

        public final SpeedItem application;

        /**
         * Stored as given; nothing here checks that minSpeed is at most maxSpeed.
         */
        public final int maxSpeed;

        public final int minSpeed;

        public final SpeedItem material;

        public final SpeedItem type;

        public SpeedCheckSelection(SpeedItem material, SpeedItem application, SpeedItem type, int minSpeed, int maxSpeed) {
            super((DefaultConstructorMarker) null);
            this.material = material;
            this.application = application;
            this.type = type;
            this.minSpeed = minSpeed;
            this.maxSpeed = maxSpeed;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SpeedCheckSelection)) {
                return false;
            }
            SpeedCheckSelection speedCheckSelection = (SpeedCheckSelection) other;
            if (!Intrinsics.areEqual(this.material, speedCheckSelection.material)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.application, speedCheckSelection.application)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.type, speedCheckSelection.type)) {
                return false;
            }
            if (this.minSpeed != speedCheckSelection.minSpeed) {
                return false;
            }
            return this.maxSpeed == speedCheckSelection.maxSpeed;
        }

        public int hashCode() {
            // Folds the five fields with multiplier 31. If the three items each hash to 0, min
            // 1000 and max 3000 give 1000*31 + 3000 = 34000.
            return (((((((this.material.hashCode() * 31) + this.application.hashCode()) * 31) + this.type.hashCode()) * 31) + this.minSpeed) * 31) + this.maxSpeed;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("SpeedCheckSelection(material=").append(this.material).append(", application=").append(this.application).append(", type=").append(this.type).append(", minSpeed=").append(this.minSpeed).append(", maxSpeed=").append(this.maxSpeed).append(')');
            return sb.toString();
        }
    }

    /**
     * Inherits Object identity equality, so callers compare against INSTANCE. A separately
     * constructed SpeedCheckEmpty is not equal to it.
     */
    public static final class SpeedCheckEmpty extends SpeedCheck {

        public static final SpeedCheckEmpty INSTANCE;

        static {
            SpeedCheckEmpty speedCheckEmpty = new SpeedCheckEmpty();
            INSTANCE = speedCheckEmpty;
        }

        public SpeedCheckEmpty() {
            super((DefaultConstructorMarker) null);
        }
    }
}
