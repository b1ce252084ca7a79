/*
 * Builds a grid of store logos for a store list item, rebuilding the container's children on every
 * bind. Stores are grouped into rows, each row gets a fixed height in pixels, and Coil loads each
 * logo asynchronously from app assets. Each logo also gets a click listener that carries its
 * store.
 */
package app.tool.control;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import catalog.CatalogRepository;
import app.home.items.BitFinderStores;
import app.home.items.WhereToBuyStore;
import app.home.items.Item;
import coil.request.ImageRequest;
import coil.Coil;
import util.DisplayDensity;

import com.selrimex.toolapp.R;

import java.util.List;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class StoreViewHolder extends BaseViewHolder {
    /**
     * Resolved through Koin only when first read.
     */
    public final Lazy<CatalogRepository> repository = org.koin.java.KoinJavaComponent.inject(CatalogRepository.class);

    public StoreViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(Item boundItem) {
        BitFinderStores item = (BitFinderStores) boundItem;
        // Clearing the container on the next line matters because holders are recycled; without
        // it, a rebind would append a second set of rows.
        Context context = itemView.getContext();
        ((LinearLayout) itemView.findViewById(R.id.store_layout)).removeAllViews();
        // Stores are laid out two per row
        for (List<WhereToBuyStore> storeRow : CollectionsKt.chunked(item.stores, 2)) {
            LinearLayout layout = new LinearLayout(context);
            Intrinsics.checkNotNullExpressionValue(context, "context");
            Number number = 80;
            Intrinsics.checkNotNullParameter(number, "dp");
            // The density is cached once in DisplayDensity, with 0 meaning not yet set.
            if (DisplayDensity.density == 0.0f) {
                DisplayDensity.density = context.getResources().getDisplayMetrics().density;
            }
            // Converts 80 dp to pixels and truncates, so at density 2.75 this gives 220 pixels.
            int rowHeight = (int) (number.floatValue() * DisplayDensity.density);
            // Each row spans the full width.
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
            for (WhereToBuyStore store : storeRow) {
                ImageView view = new ImageView(context);
                // A width of 0 with weight 1 splits the row equally. With five stores the rows
                // hold 2, 2 and 1, and the last logo alone takes the full width.
                view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // The logo is looked up by the store's image name as a .webp file under the
                // images/stores assets folder.
                String imageUrl = "file:///android_asset/images/stores/" + store.image + ".webp";
                Context loaderContext = view.getContext();
                Intrinsics.checkNotNullExpressionValue(loaderContext, "context");
                coil.ImageLoader loader = Coil.imageLoader(loaderContext);
                Context requestContext = view.getContext();
                Intrinsics.checkNotNullExpressionValue(requestContext, "context");
                ImageRequest.Builder builder = new ImageRequest.Builder(requestContext);
                builder.data(imageUrl);
                builder.target(view);
                loader.enqueue(builder.build());
                // Kind 0, this holder and the store decide what the click does.
                view.setOnClickListener(new ClickDispatcher(this, store, 0));
                layout.addView(view);
            }
            ((LinearLayout) itemView.findViewById(R.id.store_layout)).addView(layout);
        }
    }
}
