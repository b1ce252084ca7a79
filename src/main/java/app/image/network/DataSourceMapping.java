/*
 * Holds a lookup table from ImageView scale-type ordinals to fixed case numbers, filled once when
 * the class loads.
 */
package app.image.network;

import android.widget.ImageView;

import coil.decode.DataSource;

public final class DataSourceMapping {
   /**
    * The array is sized to the number of scale types, so any ordinal is a valid index. For
    * example, FIT_CENTER gives 2 and CENTER gives 0.
    */
   public static final int[] $SwitchMap$android$widget$ImageView$ScaleType;

   static {
      // This local table is indexed by DataSource positions 0 to 3 and set to 1 to 4.
      int[] dataSourceOrdinals = new int[DataSource.values().length];
      dataSourceOrdinals[0] = 1;
      dataSourceOrdinals[1] = 2;
      dataSourceOrdinals[2] = 3;
      dataSourceOrdinals[3] = 4;
      // Maps ImageView scale types to case numbers 1 to 4; all other scale types stay 0.
      $SwitchMap$android$widget$ImageView$ScaleType = new int[ImageView.ScaleType.values().length];
      $SwitchMap$android$widget$ImageView$ScaleType[ImageView.ScaleType.FIT_START.ordinal()] = 1;
      $SwitchMap$android$widget$ImageView$ScaleType[ImageView.ScaleType.FIT_CENTER.ordinal()] = 2;
      $SwitchMap$android$widget$ImageView$ScaleType[ImageView.ScaleType.FIT_END.ordinal()] = 3;
      $SwitchMap$android$widget$ImageView$ScaleType[ImageView.ScaleType.CENTER_INSIDE.ordinal()] = 4;
   }
}
