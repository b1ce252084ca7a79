/*
 * Shows material items in a RecyclerView and diffs each submitted list with a shared callback that
 * matches entries by title and compares their contents by equality. Each row is inflated from one
 * layout into a BaseViewHolder. Binding sets the resolved title, loads an asset image through
 * Coil, and colors the title background and the selection overlay from the item color. It also
 * wires a click that passes the item to the callback given to the constructor.
 */
package app.speedcheck;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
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
import app.tool.control.BaseViewHolder;
import pages.MaterialItem;
import app.tool.control.ClickDispatcher;
import coil.Coil;
import app.view.ViewExpandUtils;

import coil.ImageLoader;

import com.selrimex.toolapp.R;



import coil.request.ImageRequest;

public final class SpeedCheckAdapter extends ListAdapter {
    public final Function1<MaterialItem, Unit> onItemSelected;
    /**
     * Static, so every adapter instance shares one stateless diff callback.
     */
    public static final SpeedCheckDiffCallback DIFF_CALLBACK = new SpeedCheckDiffCallback();
    /**
     * areContentsTheSame compares whole items, areItemsTheSame only titles, so two items with equal
     * titles count as the same entry.
     */
    private static final class SpeedCheckDiffCallback extends DiffUtil.ItemCallback {
        @Override
        public boolean areContentsTheSame(Object oldItem, Object newItem) {
            MaterialItem materialItem = (MaterialItem) oldItem;
            // Relies on MaterialItem's equals, made null-safe through Intrinsics.areEqual; any
            // compared field that differs causes the row to be rebound.
            return Intrinsics.areEqual((MaterialItem) newItem, materialItem);
        }

        @Override
        public boolean areItemsTheSame(Object oldItem, Object newItem) {
            MaterialItem materialItem = (MaterialItem) oldItem;
            return Intrinsics.areEqual(((MaterialItem) newItem).title, materialItem.title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so that its layout params apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_speedcheck, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Holders come from onCreateViewHolder, which always builds a BaseViewHolder, so this cast
        // matches what the adapter creates.
        viewHolder = (BaseViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // When getItem returns null for a position, nothing is bound and the row keeps its
        // previous views and click listener.
        MaterialItem materialItem = (MaterialItem) getItem(position);
        if (materialItem != null) {
            Function1<MaterialItem, Unit> onSelectedItem = onItemSelected;
            Intrinsics.checkNotNullParameter(onSelectedItem, "onSelectedItem");
            int sdkInt = Build.VERSION.SDK_INT;
            Integer noResource = 0;
            // Older platforms get auto-sizing switched off and a fixed text size.
            if (sdkInt < Build.VERSION_CODES.O) {
                AppCompatTextView appCompatTextView = (AppCompatTextView) viewHolder.itemView.findViewById(R.id.txt_title);
                if (sdkInt >= Build.VERSION_CODES.O_MR1) {
                    appCompatTextView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
                } else if (appCompatTextView instanceof androidx.core.widget.AutoSizeableTextView) {
                    appCompatTextView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
                }
                ((AppCompatTextView) viewHolder.itemView.findViewById(R.id.txt_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            }
            TextView titleView = (AppCompatTextView) viewHolder.itemView.findViewById(R.id.txt_title);
            BitCatalog catalog = BitCatalog.INSTANCE;
            Context context = viewHolder.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
            // The title passes through BitCatalog.resolveLabel with the row's context before it is
            // displayed.
            titleView.setText(catalog.resolveLabel(context, materialItem.title));
            Context imageContext = viewHolder.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(imageContext, "itemView.context");
            String imageUrl = "file:///android_asset/images/" + catalog.resolveLabel(imageContext, materialItem.image) + ".webp";
            ImageView imageView = (ImageView) viewHolder.itemView.findViewById(R.id.image);
            Intrinsics.checkNotNullExpressionValue(imageView, "itemView.image");
            Context loaderContext = imageView.getContext();
            Intrinsics.checkNotNullExpressionValue(loaderContext, "context");
            // This is Coil's loader for the context; enqueue loads asynchronously and writes the
            // result into the image view when it is done.
            ImageLoader imageLoader = Coil.imageLoader(loaderContext);
            Context requestContext = imageView.getContext();
            Intrinsics.checkNotNullExpressionValue(requestContext, "context");
            ImageRequest.Builder builder = new ImageRequest.Builder(requestContext);
            builder.data(imageUrl);
            builder.target(imageView);
            // Crossfade fades from the placeholder into the loaded image.
            builder.crossfade(true);
            // An opaque light gray.
            builder.placeholder(new ColorDrawable(Color.LTGRAY));
            // The same gray is shown when loading fails, so a failed load still leaves a gray
            // block.
            builder.error(new ColorDrawable(Color.LTGRAY));
            imageLoader.enqueue(builder.build());
            ((FrameLayout) viewHolder.itemView.findViewById(R.id.view_title_bg)).setBackgroundColor(materialItem.color);
            FrameLayout frameLayout = (FrameLayout) viewHolder.itemView.findViewById(R.id.view_selected_overlay);
            Intrinsics.checkNotNullExpressionValue(frameLayout, "itemView.view_selected_overlay");
            // Passes the item's selected flag to setVisible for the overlay.
            ViewExpandUtils.setVisible(frameLayout, materialItem.selected, 0, 2);
            // The overlay reuses the item's RGB at alpha 127, about half opaque, whatever the
            // item's own alpha is; e.g. color 0xFF3366CC gives 0x7F3366CC.
            int red = Color.red(materialItem.color);
            int green = Color.green(materialItem.color);
            int blue = Color.blue(materialItem.color);
            ((FrameLayout) viewHolder.itemView.findViewById(R.id.view_selected_overlay)).setBackgroundColor(Color.argb(127, red, green, blue));
            // Each bind sets a fresh listener that holds this item, so a recycled row reports the
            // item it now shows.
            viewHolder.itemView.setOnClickListener(new ClickDispatcher(onSelectedItem, materialItem, 3));
        }
    }

    public SpeedCheckAdapter(Function1<? super MaterialItem, Unit> onItemSelected) {
        // ListAdapter diffs each submitted list against the previous one using DIFF_CALLBACK.
        super(DIFF_CALLBACK);
        // The unchecked cast lets a callback typed for a supertype of MaterialItem be stored as
        // Function1<MaterialItem, Unit>; here it is given MaterialItems.
        this.onItemSelected = (Function1<MaterialItem, Unit>) onItemSelected;
    }
}
