/*
 * Binds an observable list to a RecyclerView. setAdapter keeps the current ObservableAdapter when
 * it already shows the same list, item layout and header. Otherwise it builds a new adapter from
 * an ItemBinding, using a default binding when none is given, attaches it, and adds a vertical
 * LinearLayoutManager only when the view has none.
 */
package com.ixranix.adapter;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * This class defines adapter binding to bind data with
 * {@link ObservableAdapter}
 *
 */
public class BindingAdapter
{
    public static <T> void setAdapter(RecyclerView recyclerView, ObservableList<T> items, ItemBinding<T> itemBinding, int layoutId, Object onItemClickListener, Object onBindListener, Integer headerLayout, String itemWithCategories)
    {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof ObservableAdapter)
        {
            ObservableAdapter oldAdapter = (ObservableAdapter)adapter;
            // The same list instance, layout id and header reference mean nothing has changed, so
            // no new adapter is created.
            if (oldAdapter.getItems() == items && oldAdapter.getLayoutId() == layoutId && oldAdapter.getHeaderLayout() == headerLayout)
            {
                return;
            }
        }
        // A null list leaves whatever adapter is already set in place.
        if (items == null)
        {
            return;
        }
        if (itemBinding == null)
        {
            // 3 and 4 are the generated binding variable ids for the item and its click listener
            itemBinding = ItemBinding.of(3, layoutId, onItemClickListener == null ? 0 : 4, onItemClickListener);
        }
        adapter = new ObservableAdapter<T>(recyclerView.getContext(), items, itemBinding);
        // A header id of zero or below is treated as no header.
        if (headerLayout != null && headerLayout > 0)
        {
            ((ObservableAdapter)adapter).setHeaderLayout(headerLayout);
        }
        recyclerView.setAdapter(adapter);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // A layout manager that is already set on the view is left untouched.
        if (layoutManager == null)
        {
            RecyclerView.LayoutManager lm = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(lm);
        }

    }
}
