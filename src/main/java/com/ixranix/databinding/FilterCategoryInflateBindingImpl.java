/*
 * Concrete binding for filter_category_inflate. The constructor maps the view tree into four
 * slots, gives slots 1 to 3 to the base class and keeps the root RelativeLayout from slot 0.
 * Changes are recorded as bits in mDirtyFlags: 0x1 marks a new hubmodel and 0x8 a full
 * invalidation, and both paths request a rebind. executeBindings takes and clears the bits, and
 * when either of them is set it shows arrowAlert only if the hubmodel subcategory equals "y"
 * ignoring case. setFiltermodel and setViewmodel only store their value and set no bit.
 */
package com.ixranix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixranix.R;

public class FilterCategoryInflateBindingImpl extends FilterCategoryInflateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only radAlert and txtAlert are listed. The root in slot 0 and arrowAlert in slot 1 are
        // the views whose tags the constructor clears after mapping.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rad_alert, 2);
        sViewsWithIds.put(R.id.txt_alert, 3);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FilterCategoryInflateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 4 covers the root, arrowAlert, radAlert and txtAlert.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FilterCategoryInflateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable object is registered, so onFieldChange has nothing to react to and returns
        // false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.arrowAlert.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces the first binding pass, so arrowAlert gets a visibility even if no hubmodel is
        // ever set. A null hubmodel yields GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The mask is assigned rather than ORed in. Any pending bits are replaced by 0x8,
                // which the 0x9 mask in executeBindings still matches.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts as all ones, so this reports pending work until the first
            // executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 2, 1 and 4 select hubmodel, filtermodel and viewmodel. Any other id returns false,
        // which tells the caller that the variable does not belong to this layout.
        if (2 == variableId) {
            setHubmodel((com.ixranix.model.HubpagecategoryModel) variable);
        }
        else if (1 == variableId) {
            setFiltermodel((com.ixranix.model.Filtermodel) variable);
        }
        else if (4 == variableId) {
            setViewmodel((com.ixranix.HomeSwipeFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1 and notifies under id 2, the same id that setVariable maps to hubmodel.
     */
    public void setHubmodel(@Nullable com.ixranix.model.HubpagecategoryModel Hubmodel) {
        this.mHubmodel = Hubmodel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * No dirty bit is set, so assigning a filtermodel alone never triggers executeBindings.
     */
    public void setFiltermodel(@Nullable com.ixranix.model.Filtermodel Filtermodel) {
        this.mFiltermodel = Filtermodel;
    }
    public void setViewmodel(@Nullable com.ixranix.HomeSwipeFragment Viewmodel) {
        this.mViewmodel = Viewmodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock. A setter that runs during the pass sets
        // fresh bits and schedules another pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixranix.model.HubpagecategoryModel hubmodel = mHubmodel;

        java.lang.String hubmodelSubcategory = null;
        boolean hubmodelSubcategoryEqualsIgnoreCaseY = false;
        int hubmodelSubcategoryEqualsIgnoreCaseYViewVISIBLEViewGONE = 0;

        // 0x9 is 0x1 | 0x8, so this block runs for a new hubmodel or for a full invalidation.
        if ((dirtyFlags & 0x9L) != 0) {



                if (hubmodel != null) {
                    // read hubmodel.subcategory
                    hubmodelSubcategory = hubmodel.getSubcategory();
                }


                // read hubmodel.subcategory.equalsIgnoreCase("y"), false when the subcategory is null
                hubmodelSubcategoryEqualsIgnoreCaseY = hubmodelSubcategory != null && hubmodelSubcategory.equalsIgnoreCase("y");
            // The chosen branch is recorded only in the local copy, as 0x20 for "y" and 0x10
            // otherwise.
            if((dirtyFlags & 0x9L) != 0) {
                if(hubmodelSubcategoryEqualsIgnoreCaseY) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read hubmodel.subcategory.equalsIgnoreCase("y") ? View.VISIBLE : View.GONE
                hubmodelSubcategoryEqualsIgnoreCaseYViewVISIBLEViewGONE = ((hubmodelSubcategoryEqualsIgnoreCaseY) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Example: subcategory "Y" gives View.VISIBLE. A subcategory of "n", or a null one,
            // gives View.GONE.
            this.arrowAlert.setVisibility(hubmodelSubcategoryEqualsIgnoreCaseYViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
