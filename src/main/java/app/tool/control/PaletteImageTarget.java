/*
 * Receives a loaded image from Coil, shows it in the row's extra image view, then tints the
 * subtitle background with the image's muted colour. The image is reduced to a 100 by 100 bitmap
 * before Palette analyses it, which bounds the cost of colour extraction. Start and error events
 * leave the row unchanged.
 */
package app.tool.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import coil.target.Target;
import androidx.palette.graphics.Palette;

import com.selrimex.toolapp.R;

import kotlin.jvm.internal.Intrinsics;

public final class PaletteImageTarget implements Target {
    public final ItemViewHolder holder;

    public PaletteImageTarget(ItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onStart(Drawable placeholder) {
    }

    @Override
    public void onError(Drawable error) {
    }

    @Override
    public void onSuccess(Drawable result) {
        Intrinsics.checkNotNullParameter(result, "result");
        ((ImageView) this.holder.itemView.findViewById(R.id.image_extra)).setImageDrawable(result);
        ((ImageView) this.holder.itemView.findViewById(R.id.image_extra)).invalidate();
        Bitmap bitmap;
        if (result instanceof BitmapDrawable) {
            BitmapDrawable drawable = (BitmapDrawable) result;
            int width = 100;
            int height = 100;
            // A bitmap that is already 100 by 100 is reused as is; any other size, such as 200 by
            // 150, is scaled to 100 by 100 with filtering, ignoring the aspect ratio.
            if (width == drawable.getIntrinsicWidth() && height == drawable.getIntrinsicHeight()) {
                bitmap = drawable.getBitmap();
                Intrinsics.checkExpressionValueIsNotNull(bitmap, "bitmap");
            } else {
                bitmap = Bitmap.createScaledBitmap(drawable.getBitmap(), 100, 100, true);
                Intrinsics.checkExpressionValueIsNotNull(bitmap, "Bitmap.createScaledBitma\u2026map, width, height, true)");
            }
        } else {
            // Other drawables are rendered into a fresh bitmap. Their bounds are saved first and
            // restored after drawing, so the drawable shown in the image view keeps its layout.
            Rect bounds = result.getBounds();
            int left = bounds.left;
            int top = bounds.top;
            int right = bounds.right;
            int bottom = bounds.bottom;
            bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            result.setBounds(0, 0, 100, 100);
            result.draw(new Canvas(bitmap));
            result.setBounds(left, top, right, bottom);
            Intrinsics.checkExpressionValueIsNotNull(bitmap, "bitmap");
        }
        // Copies to ARGB_8888 so Palette gets the same pixel format whatever config the source
        // bitmap had.
        Bitmap argbBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        Palette palette = new Palette.Builder(argbBitmap).generate();
        androidx.palette.graphics.Target target = androidx.palette.graphics.Target.MUTED;
        Palette.Swatch swatch = palette.getSwatchForTarget(target);
        // If the image has no muted swatch, the subtitle keeps its previous background, which on a
        // recycled row may come from an earlier image.
        if (swatch == null) {
            return;
        }
        ((TextView) this.holder.itemView.findViewById(R.id.txt_subtitle)).setBackground(new ColorDrawable(swatch.getRgb()));
    }
}
