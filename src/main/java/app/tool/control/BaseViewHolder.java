package app.tool.control;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.home.items.Item;

/**
 Base view holder that binds an item to its view.

 @see ItemViewHolder
*/
public class BaseViewHolder<T extends Item> extends RecyclerView.ViewHolder {
    /**
     @param view The view used by the specific view holder
    */
    public BaseViewHolder(View view) { super(view); }

    /**
     Binds a specific item to the view holder; subclasses override this.
     @param item The item used for data.
    */
    public void bind(T item) { }
}
