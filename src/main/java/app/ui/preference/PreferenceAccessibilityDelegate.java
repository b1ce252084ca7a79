package app.ui.preference;

import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.f0_2;

@Deprecated
public class PreferenceAccessibilityDelegate extends f0_2 {

    public final RecyclerView recyclerView;
    /**
     * Read once after the superclass constructor has run, so calls routed through it always reach
     * the superclass's own delegate rather than preferenceDelegate.
     */
    public final j0.a_2 defaultDelegate = super.e;
    public final j0.a_2 preferenceDelegate = new j0.a_2() {
        @Override
        public void d(View view, k0.b_2 infoCompat) {
            PreferenceAccessibilityDelegate.this.defaultDelegate.d(view, infoCompat);
            RecyclerView.a0_2 holder = RecyclerView.K(view);
            // A view with no holder gives position -1, which is still passed to the adapter
            // lookup; only a non-null Preference is touched.
            int position = holder != null ? holder.e() : -1;
            RecyclerView.e_2 adapter = PreferenceAccessibilityDelegate.this.recyclerView.getAdapter();
            // Adapters of any other type get only the default node info.
            if (adapter instanceof androidx.preference.b_2) {
                Preference preference = ((androidx.preference.b_2) adapter).p(position);
                if (preference != null) {
                    preference.p(infoCompat);
                }
            }
        }

        @Override
        public boolean g(View view, int action, Bundle arguments) {
            return PreferenceAccessibilityDelegate.this.defaultDelegate.g(view, action, arguments);
        }
    };

    public PreferenceAccessibilityDelegate(RecyclerView recyclerView2) {
        super(recyclerView2);
        this.recyclerView = recyclerView2;
    }

    @Override
    public j0.a_2 j() {
        return this.preferenceDelegate;
    }

}
