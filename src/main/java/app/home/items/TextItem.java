package app.home.items;

import com.bosch.dremelapp.R;
import com.selrimex.toolapp.models.SelrimexText;

import app.view.ViewExpandUtils;

/**
 * Button row whose text is fixed per subclass. ConnectTool, Login and SignUp use the primary
 * layout; Registration uses the secondary one.
 */
public abstract class TextItem extends Item {
    public final SelrimexText text;
    public final k7.a_2<a7.f_2> onClick;

    public static final class ConnectTool extends TextItem {
        /**
         * Shadows the base onClick with the same object. Read it through getOnClick, which each
         * subclass overrides to return its own field.
         */
        public final k7.a_2<a7.f_2> onClick;

        /**
         * Without a callback the item has no click handler, and both onClick fields stay null.
         */
        public ConnectTool() {
            super(ViewExpandUtils.toSelrimexText(R.string.title_connect_my_tool), true, null, null);
            this.onClick = null;
        }

        public ConnectTool(k7.a_2<a7.f_2> onClick) {
            super(ViewExpandUtils.toSelrimexText(R.string.title_connect_my_tool), true, onClick, null);
            this.onClick = onClick;
        }

        @Override
        public k7.a_2<a7.f_2> getOnClick() {
            return this.onClick;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ConnectTool)) {
                return false;
            }
            // The text is fixed by the type, so only onClick decides equality. Two no-argument
            // instances are equal and both hash to 0.
            return l7.e_2.a(this.onClick, ((ConnectTool) obj).onClick);
        }

        public int hashCode() {
            k7.a_2<a7.f_2> function0 = this.onClick;
            if (function0 == null) {
                return 0;
            }
            return function0.hashCode();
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
        public final k7.a_2<a7.f_2> onClick;

        public Login() {
            // Same shape as ConnectTool; only the label resource differs.
            super(ViewExpandUtils.toSelrimexText(R.string.label_login), true, null, null);
            this.onClick = null;
        }

        public Login(k7.a_2<a7.f_2> onClick) {
            super(ViewExpandUtils.toSelrimexText(R.string.label_login), true, onClick, null);
            this.onClick = onClick;
        }

        @Override
        public k7.a_2<a7.f_2> getOnClick() {
            return this.onClick;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Login)) {
                return false;
            }
            return l7.e_2.a(this.onClick, ((Login) obj).onClick);
        }

        public int hashCode() {
            k7.a_2<a7.f_2> function0 = this.onClick;
            if (function0 == null) {
                return 0;
            }
            return function0.hashCode();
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
        public final k7.a_2<a7.f_2> onClick;

        public Registration() {
            // Passes false, so this is the only subclass that uses the secondary button layout.
            super(ViewExpandUtils.toSelrimexText(R.string.label_register_product), false, null, null);
            this.onClick = null;
        }

        public Registration(k7.a_2<a7.f_2> onClick) {
            super(ViewExpandUtils.toSelrimexText(R.string.label_register_product), false, onClick, null);
            this.onClick = onClick;
        }

        @Override
        public k7.a_2<a7.f_2> getOnClick() {
            return this.onClick;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Registration)) {
                return false;
            }
            return l7.e_2.a(this.onClick, ((Registration) obj).onClick);
        }

        public int hashCode() {
            k7.a_2<a7.f_2> function0 = this.onClick;
            if (function0 == null) {
                return 0;
            }
            return function0.hashCode();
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
        public final k7.a_2<a7.f_2> onClick;

        public SignUp() {
            // Same shape as ConnectTool; only the label resource differs.
            super(ViewExpandUtils.toSelrimexText(R.string.label_sign_up), true, null, null);
            this.onClick = null;
        }

        public SignUp(k7.a_2<a7.f_2> onClick) {
            super(ViewExpandUtils.toSelrimexText(R.string.label_sign_up), true, onClick, null);
            this.onClick = onClick;
        }

        @Override
        public k7.a_2<a7.f_2> getOnClick() {
            return this.onClick;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SignUp)) {
                return false;
            }
            return l7.e_2.a(this.onClick, ((SignUp) obj).onClick);
        }

        public int hashCode() {
            k7.a_2<a7.f_2> function0 = this.onClick;
            if (function0 == null) {
                return 0;
            }
            return function0.hashCode();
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
    public TextItem(SelrimexText text, boolean primary, k7.a_2 onClick, l7.c_2 $constructor_marker) {
        super(primary ? R.layout.viewholder_button : R.layout.viewholder_secondary_button, null);
        this.text = text;
        this.onClick = onClick;
    }

    /**
     * Every shown constructor stores the same object in the base field and in the subclass field.
     */
    public k7.a_2<a7.f_2> getOnClick() {
        return this.onClick;
    }
}
