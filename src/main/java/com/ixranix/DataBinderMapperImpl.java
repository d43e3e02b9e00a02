/*
 * Maps each of three data-bound layouts to its binding class. getDataBinder finds layoutId's index
 * in LAYOUTS, checks that the view's tag equals TAGS at that index, and builds the matching Impl.
 * An unknown layout gives null. getLayoutId runs the same parallel arrays in reverse, and
 * convertBrIdToString indexes BR_NAMES by the local id.
 */
package com.ixranix;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixranix.databinding.FilterCategoryInflateBindingImpl;
import com.ixranix.databinding.HomeSwipeBindingImpl;
import com.ixranix.databinding.HubsiteItemInflateBindingImpl;

/**
 * The app's mapper, as the data-binding compiler would generate it: the binding of each data-bound
 * layout, found by the root's tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * TAGS and LAYOUTS are parallel and ordered like the constructors chosen in getDataBinder, so
     * reordering one breaks the others.
     */
    static final String[] TAGS = {"layout/home_swipe_0", "layout/hubsite_item_inflate_0", "layout/filter_category_inflate_0"};
    static final int[] LAYOUTS = {R.layout.home_swipe, R.layout.hubsite_item_inflate, R.layout.filter_category_inflate};
    static final String[] BR_NAMES = {"_all", "Filtermodel", "hubmodel", "model", "viewmodel"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int i = 0;
        while (i < LAYOUTS.length && LAYOUTS[i] != layoutId) i++;
        if (i == LAYOUTS.length) return null;
        Object tag = view.getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        // substring(7, length-2) strips "layout/" and "_0", so "layout/home_swipe_0" gives
        // "home_swipe".
        if (!TAGS[i].equals(tag)) throw new IllegalArgumentException("The tag for " + TAGS[i].substring(7, TAGS[i].length() - 2) + " is invalid. Received: " + tag);
        if (i == 0) return new HomeSwipeBindingImpl(component, view);
        if (i == 1) return new HubsiteItemInflateBindingImpl(component, view);
        return new FilterCategoryInflateBindingImpl(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Roots made of several views are not mapped, so this returns null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (int i = 0; i < TAGS.length; i++) if (TAGS[i].equals(tag)) return LAYOUTS[i];
        // A tag that matches none of the entries gives 0.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids outside 0 to 4 give null.
        return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
    }
}
