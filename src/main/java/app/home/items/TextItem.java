/*
 * Button-style list items that show fixed text and may run a click callback. The base class turns
 * a primary flag into one of two button layouts and stores the text and the callback. Each of the
 * four nested subclasses supplies its own string resource, turned into the text model by
 * ViewExpandUtils, and its primary flag. Each subclass also keeps its own onClick field and
 * overrides getOnClick to return it, and its equality and hashing look only at that callback.
 */
package app.home.items;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import com.selrimex.toolapp.R;
import com.selrimex.toolapp.models.SelrimexText;

import app.view.ViewExpandUtils;

public abstract class TextItem extends Item {
    /**
     * Set once from the string resource the subclass passes up; the subclasses' equals never
     * compares it.
     */
    public final SelrimexText text;
    /**
     * Base copy of the callback; each subclass stores the same value in its own field as well.
     */
    public final Function0<Unit> onClick;

    public static final class ConnectTool extends TextItem {
        /**
         * Hides the base field; both hold the same callback because each constructor passes it up
         * and also assigns it here.
         */
        public final Function0<Unit> onClick;

        public ConnectTool() {
            // With no callback, getOnClick returns null.
            super(ViewExpandUtils.toSelrimexText(R.string.title_connect_my_tool), true, null, null);
            this.onClick = null;
        }

        public ConnectTool(Function0<Unit> onClick) {
            // Primary, so it gets the filled button layout.
            super(ViewExpandUtils.toSelrimexText(R.string.title_connect_my_tool), true, onClick, null);
            this.onClick = onClick;
        }

        /**
         * Returns the subclass field, which holds the same value as the base one.
         */
        @Override
        public Function0<Unit> getOnClick() {
            return this.onClick;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ConnectTool)) {
                return false;
            }
            // Only the callback is compared, because every instance of this subclass has the same
            // text.
            return Intrinsics.areEqual(this.onClick, ((ConnectTool) obj).onClick);
        }

        public int hashCode() {
            Function0<Unit> onClick = this.onClick;
            // No callback hashes to 0, so two instances without a callback compare and hash equal.
            if (onClick == null) {
                return 0;
            }
            return onClick.hashCode();
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("ConnectTool(onClick=");
            sb.append(this.onClick);
            sb.append(')');
            return sb.toString();
        }
    }

    public static final class Login extends TextItem {
        public final Function0<Unit> onClick;

        public Login() {
            // Primary, like ConnectTool and SignUp.
            super(ViewExpandUtils.toSelrimexText(R.string.label_login), true, null, null);
            this.onClick = null;
        }

        public Login(Function0<Unit> onClick) {
            super(ViewExpandUtils.toSelrimexText(R.string.label_login), true, onClick, null);
            this.onClick = onClick;
        }

        @Override
        public Function0<Unit> getOnClick() {
            return this.onClick;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Login)) {
                return false;
            }
            // Same callback-only equality as the other button subclasses.
            return Intrinsics.areEqual(this.onClick, ((Login) obj).onClick);
        }

        public int hashCode() {
            Function0<Unit> onClick = this.onClick;
            if (onClick == null) {
                return 0;
            }
            return onClick.hashCode();
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Login(onClick=");
            sb.append(this.onClick);
            sb.append(')');
            return sb.toString();
        }
    }

    public static final class Registration extends TextItem {
        public final Function0<Unit> onClick;

        public Registration() {
            // The only one of the four built as secondary, so it gets the secondary button layout.
            super(ViewExpandUtils.toSelrimexText(R.string.label_register_product), false, null, null);
            this.onClick = null;
        }

        public Registration(Function0<Unit> onClick) {
            super(ViewExpandUtils.toSelrimexText(R.string.label_register_product), false, onClick, null);
            this.onClick = onClick;
        }

        @Override
        public Function0<Unit> getOnClick() {
            return this.onClick;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Registration)) {
                return false;
            }
            // Callback-only equality, as in the sibling subclasses.
            return Intrinsics.areEqual(this.onClick, ((Registration) obj).onClick);
        }

        public int hashCode() {
            Function0<Unit> onClick = this.onClick;
            if (onClick == null) {
                return 0;
            }
            return onClick.hashCode();
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Registration(onClick=");
            sb.append(this.onClick);
            sb.append(')');
            return sb.toString();
        }
    }

    public static final class SignUp extends TextItem {
        public final Function0<Unit> onClick;

        public SignUp() {
            // Primary, using the sign-up string.
            super(ViewExpandUtils.toSelrimexText(R.string.label_sign_up), true, null, null);
            this.onClick = null;
        }

        public SignUp(Function0<Unit> onClick) {
            super(ViewExpandUtils.toSelrimexText(R.string.label_sign_up), true, onClick, null);
            this.onClick = onClick;
        }

        @Override
        public Function0<Unit> getOnClick() {
            return this.onClick;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SignUp)) {
                return false;
            }
            // Callback-only equality, as in the sibling subclasses.
            return Intrinsics.areEqual(this.onClick, ((SignUp) obj).onClick);
        }

        public int hashCode() {
            Function0<Unit> onClick = this.onClick;
            if (onClick == null) {
                return 0;
            }
            return onClick.hashCode();
        }

        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("SignUp(onClick=");
            sb.append(this.onClick);
            sb.append(')');
            return sb.toString();
        }
    }

    // Primary items use the filled button layout, the others the secondary one.
    public TextItem(SelrimexText text, boolean primary, Function0 onClick, DefaultConstructorMarker marker) {
        super(primary ? R.layout.viewholder_button : R.layout.viewholder_secondary_button, null);
        this.text = text;
        this.onClick = onClick;
    }

    /**
     * Base accessor; each subclass shown overrides it to read its own field.
     */
    public Function0<Unit> getOnClick() {
        return this.onClick;
    }
}
