package app.speedcheck;

import a7.f_2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.BitCatalog;
import app.holder.SpeedCheckViewHolder;
import app.model.MaterialItem;
import app.tool.control.ClickDispatcher;
import app.util.ArrayUtils;
import app.view.ViewExpandUtils;

import coil.ImageLoader;

import com.bosch.dremelapp.R;

import k7.l_2;

import l7.e_2;

import u1.g_2;

/**
 * Shows material tiles; a tap reports the tapped item through onItemSelected.
 */
public final class SpeedCheckAdapter extends ListAdapter {
    public final l_2<MaterialItem, f_2> onItemSelected;
    public static final SpeedCheckDiffCallback DIFF_CALLBACK = new SpeedCheckDiffCallback();
    /**
     * a compares whole items, b compares only titles, so two items with equal titles count as the
     * same entry.
     */
    private static final class SpeedCheckDiffCallback extends DiffUtil.ItemCallback {
        @Override
        public boolean a(Object o, Object o2) {
            MaterialItem materialItem = (MaterialItem) o;
            return e_2.a((MaterialItem) o2, materialItem);
        }

        @Override
        public boolean b(Object o, Object o2) {
            MaterialItem materialItem = (MaterialItem) o;
            return e_2.a(((MaterialItem) o2).title, materialItem.title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        e_2.e(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_speedcheck, viewGroup, false);
        e_2.d(inflate, "view");
        return new SpeedCheckViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        viewHolder = (SpeedCheckViewHolder) viewHolder;
        e_2.e(viewHolder, "holder");
        MaterialItem materialItem = (MaterialItem) c.f.get(position);
        // A null item binds nothing, so the holder keeps its previous text, image and click
        // listener.
        if (materialItem != null) {
            l_2<MaterialItem, f_2> function1 = onItemSelected;
            e_2.e(function1, "onSelectedItem");
            int sdkInt = Build.VERSION.SDK_INT;
            Integer noResource = 0;
            // Older platforms get auto-sizing switched off and a fixed text size.
            if (sdkInt < 26) {
                AppCompatTextView appCompatTextView = (AppCompatTextView) viewHolder.itemView.findViewById(R.id.txt_title);
                if (sdkInt >= 27) {
                    appCompatTextView.setAutoSizeTextTypeWithDefaults(0);
                } else if (appCompatTextView instanceof l0.b_2) {
                    appCompatTextView.setAutoSizeTextTypeWithDefaults(0);
                }
                ((AppCompatTextView) viewHolder.itemView.findViewById(R.id.txt_title)).setTextSize(2, 14.0f);
            }
            TextView titleView = (AppCompatTextView) viewHolder.itemView.findViewById(R.id.txt_title);
            BitCatalog catalog = BitCatalog.INSTANCE;
            Context context = viewHolder.itemView.getContext();
            e_2.d(context, "itemView.context");
            titleView.setText(catalog.resolveLabel(context, materialItem.title));
            Context imageContext = viewHolder.itemView.getContext();
            e_2.d(imageContext, "itemView.context");
            String imageUrl = "file:///android_asset/images/" + catalog.resolveLabel(imageContext, materialItem.image) + ".webp";
            ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.image);
            e_2.d(imageView, "itemView.image");
            Context loaderContext = imageView.getContext();
            e_2.d(loaderContext, "context");
            ImageLoader imageLoader = ArrayUtils.imageLoader(loaderContext);
            Context requestContext = imageView.getContext();
            e_2.d(requestContext, "context");
            g_2.a_2 builder = new g_2.a_2(requestContext);
            builder.c = imageUrl;
            builder.c(imageView);
            builder.b(true);
            // -3355444 is ARGB 0xFFCCCCCC, an opaque light gray.
            builder.C = new ColorDrawable(-3355444);
            builder.B = noResource;
            builder.A = new ColorDrawable(-3355444);
            builder.z = noResource;
            imageLoader.a(builder.a());
            ((FrameLayout) viewHolder.itemView.findViewById(R.id.view_title_bg)).setBackgroundColor(materialItem.color);
            FrameLayout frameLayout = (FrameLayout) viewHolder.itemView.findViewById(R.id.view_selected_overlay);
            e_2.d(frameLayout, "itemView.view_selected_overlay");
            ViewExpandUtils.setVisible(frameLayout, materialItem.selected, 0, 2);
            // The overlay reuses the item colour at alpha 127, about half opaque; e.g. 0xFF3366CC
            // becomes 0x7F3366CC.
            int red = Color.red(materialItem.color);
            int green = Color.green(materialItem.color);
            int blue = Color.blue(materialItem.color);
            ((FrameLayout) viewHolder.itemView.findViewById(R.id.view_selected_overlay)).setBackgroundColor(Color.argb(127, red, green, blue));
            // Set on every bind so the click reports the item currently bound, not one from an
            // earlier recycle.
            viewHolder.itemView.setOnClickListener(new ClickDispatcher(function1, materialItem, 3));
        }
    }

    public SpeedCheckAdapter(l_2<? super MaterialItem, f_2> function1) {
        super(DIFF_CALLBACK);
        // A listener that accepts any supertype of MaterialItem also accepts MaterialItem, so this
        // unchecked cast holds.
        this.onItemSelected = (l_2<MaterialItem, f_2>) function1;
    }
}
