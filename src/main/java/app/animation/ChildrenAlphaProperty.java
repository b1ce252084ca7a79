/*
 * Animatable float property that sets one alpha on every direct child of a ViewGroup and stores
 * that value in a view tag so it can be read back.
 */
package app.animation;

import android.util.Property;
import android.view.ViewGroup;

import com.selrimex.toolapp.R;

public class ChildrenAlphaProperty extends Property {
    public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");

    public ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    @Override
    public Object get(Object object) {
        // Reads the value stored by set; a group that was never set reports fully opaque 1.0.
        Float alpha = (Float) ((ViewGroup) object).getTag(R.id.mtrl_internal_children_alpha_tag);
        return alpha != null ? alpha : Float.valueOf(1.0f);

    }

    @Override
    public void set(Object object, Object value) {
        ViewGroup viewGroup = (ViewGroup) object;
        // Unboxes the animated value, so a null value throws here.
        float alpha = (Float) value;
        viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, Float.valueOf(alpha));
        int childCount = viewGroup.getChildCount();
        // Only direct children change; deeper descendants keep their own alpha.
        for (int i = 0; i < childCount; i++) {
            viewGroup.getChildAt(i).setAlpha(alpha);
        }
    }
}
