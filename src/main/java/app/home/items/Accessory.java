/*
 * Describes the accessory tiles of a list as a sealed family of four guide kinds. Each kind fixes
 * its own asset image and label string, and the caller supplies only a click handler. The base
 * constructor stores the image, label and handler and binds every tile to the accessory
 * view-holder layout. Each subclass keeps its own copy of the handler and returns it from
 * getOnClick. Its equality, hash and text form rest on that handler alone, so two tiles of one
 * kind are equal exactly when their handlers are equal.
 */
package app.home.items;

import android.net.Uri;

import com.selrimex.toolapp.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract sealed class Accessory extends Item permits Accessory.MultiCompactSawGuide, Accessory.OscillatingGuide, Accessory.RotaryGuide, Accessory.VersaGuide {

    public final Integer badge;

    /**
     * An Android string resource id, not the text itself.
     */
    public final int labelRes;

    /**
     * The handler as stored by the base class. Each subclass also keeps it in its own field of the
     * same name, which hides this one when read through a subclass reference.
     */
    public final Function1<Accessory, Unit> onClick;

    public final Uri imageUri;

    public Accessory(Uri imageUri, int labelRes, Integer badge, Function1 onClick, int mask) {
        super(R.layout.viewholder_accessory, null);
        this.imageUri = imageUri;
        this.labelRes = labelRes;
        // the badge is never set through this constructor
        this.badge = null;
        this.onClick = onClick;
    }

    /**
     * Returns the base-class handler; every subclass overrides this to return its own field, which
     * holds the same object.
     */
    public Function1<Accessory, Unit> getOnClick() {
        return onClick;
    }

    public final static class MultiCompactSawGuide extends Accessory {

        public final Function1<Accessory, Unit> onClick;

        /**
         * The cast narrows the wildcard type. It is unchecked, but a handler that takes any
         * supertype of Accessory accepts every Accessory, so calls through it stay sound.
         */
        public MultiCompactSawGuide(Function1<? super Accessory, Unit> onClick) {
            super(Uri.parse("file:///android_asset/images/accessories/ECOS-Accessory-Multi.jpg"), R.string.label_accessory_guide_multisaw, null, onClick, 4);
            this.onClick = (Function1<Accessory, Unit>) onClick;
        }

        @Override
        public Function1<Accessory, Unit> getOnClick() {
            return onClick;
        }

        /**
         * Compares by handler only, since image and label are constants of the kind. A tile of
         * another kind is never equal, even with the same handler, because the instanceof test
         * fails first.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof MultiCompactSawGuide)) {
                return false;
            }
            return Intrinsics.areEqual(onClick, ((MultiCompactSawGuide) other).onClick);
        }

        /**
         * Matches equals: equal handlers give equal hashes. Tiles of different kinds that share a
         * handler hash alike, and equals still tells them apart.
         */
        public int hashCode() {
            return onClick.hashCode();
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("MultiCompactSawGuide(onClick=").append(onClick).append(')');
            return sb.toString();
        }
    }

    /**
     * Same shape as MultiCompactSawGuide, differing only in image and label.
     */
    public final static class OscillatingGuide extends Accessory {

        public final Function1<Accessory, Unit> onClick;

        public OscillatingGuide(Function1<? super Accessory, Unit> onClick) {
            super(Uri.parse("file:///android_asset/images/accessories/ECOS-Accessory-Oscillating.jpg"), R.string.label_accessory_guide_oscillating, null, onClick, 4);
            this.onClick = (Function1<Accessory, Unit>) onClick;
        }

        @Override
        public Function1<Accessory, Unit> getOnClick() {
            return onClick;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OscillatingGuide)) {
                return false;
            }
            return Intrinsics.areEqual(onClick, ((OscillatingGuide) other).onClick);
        }

        public int hashCode() {
            return onClick.hashCode();
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("OscillatingGuide(onClick=").append(onClick).append(')');
            return sb.toString();
        }
    }

    /**
     * Same shape as MultiCompactSawGuide, differing only in image and label.
     */
    public final static class RotaryGuide extends Accessory {

        public final Function1<Accessory, Unit> onClick;

        public RotaryGuide(Function1<? super Accessory, Unit> onClick) {
            super(Uri.parse("file:///android_asset/images/accessories/ECOS-Accessory-Rotary.jpg"), R.string.label_accessory_guide_rotary, null, onClick, 4);
            this.onClick = (Function1<Accessory, Unit>) onClick;
        }

        @Override
        public Function1<Accessory, Unit> getOnClick() {
            return onClick;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof RotaryGuide)) {
                return false;
            }
            return Intrinsics.areEqual(onClick, ((RotaryGuide) other).onClick);
        }

        public int hashCode() {
            return onClick.hashCode();
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("RotaryGuide(onClick=").append(onClick).append(')');
            return sb.toString();
        }
    }

    /**
     * Same shape as MultiCompactSawGuide, differing only in image and label.
     */
    public final static class VersaGuide extends Accessory {

        public final Function1<Accessory, Unit> onClick;

        public VersaGuide(Function1<? super Accessory, Unit> onClick) {
            super(Uri.parse("file:///android_asset/images/accessories/ECOS-Accessory-Versa.jpg"), R.string.label_accessory_guide_versa, null, onClick, 4);
            this.onClick = (Function1<Accessory, Unit>) onClick;
        }

        @Override
        public Function1<Accessory, Unit> getOnClick() {
            return onClick;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof VersaGuide)) {
                return false;
            }
            return Intrinsics.areEqual(onClick, ((VersaGuide) other).onClick);
        }

        public int hashCode() {
            return onClick.hashCode();
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("VersaGuide(onClick=").append(onClick).append(')');
            return sb.toString();
        }
    }
}
