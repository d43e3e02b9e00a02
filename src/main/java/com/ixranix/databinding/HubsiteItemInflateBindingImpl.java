/*
 * Binds one hub-site list item. It fills an image, a title, two distance labels, a date and a
 * description from a Hubpage model, with the date and description passed through the
 * HomeSwipeFragment viewmodel, and it forwards clicks on the inner layout to that viewmodel. Each
 * setter records its change as a bit in mDirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits under the lock and refreshes only the views whose inputs changed.
 * The constructor must end with invalidateAll so that the first pass sets every view and attaches
 * the click listener.
 */
package com.ixranix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixranix.R;

public class HubsiteItemInflateBindingImpl extends HubsiteItemInflateBinding implements com.ixranix.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views have ids but no bound expressions. They are mapped to slots 8 to 11 of the
        // bindings array so the constructor can pass them to the superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lnrLCR, 8);
        sViewsWithIds.put(R.id.lblLike, 9);
        sViewsWithIds.put(R.id.lblComments, 10);
        sViewsWithIds.put(R.id.view1, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public HubsiteItemInflateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Scans the inflated tree into a 12-slot array, indexes 0 to 11, which the private
        // constructor then reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private HubsiteItemInflateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (com.ixranix.fontviews.TextViewNormal) bindings[10]
            , (com.ixranix.fontviews.TextViewBold) bindings[4]
            , (com.ixranix.fontviews.TextViewNormal) bindings[5]
            , (com.ixranix.fontviews.TextViewBold) bindings[6]
            , (com.ixranix.fontviews.TextViewNormal) bindings[9]
            , (com.ixranix.fontviews.TextViewBold) bindings[7]
            , (com.ixranix.fontviews.TextViewBold) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (android.view.View) bindings[11]
            );
        // Clears the tag on each bound view once mapBindings has located it.
        this.imgHubsite.setTag(null);
        this.lblDate.setTag(null);
        this.lblDescription.setTag(null);
        this.lblKM.setTag(null);
        this.lblMiles.setTag(null);
        this.lblTitle.setTag(null);
        this.lnrInflater.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.ixranix.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones starting value with 0x4 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x4 alone is enough because every mask tested in executeBindings (0x7,
                // 0x5 and 0x4) contains that bit; for example, 0x4 & 0x5 = 0x4, which is nonzero.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 selects the model and id 4 selects the viewmodel. A value of the wrong type throws
        // ClassCastException, and any other id changes nothing and returns false.
        if (3 == variableId) {
            setModel((com.ixranix.model.Hubpage) variable);
        }
        else if (4 == variableId) {
            setViewmodel((com.ixranix.HomeSwipeFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.ixranix.model.Hubpage Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 alone later refreshes the model-only views and the two viewmodel-formatted
            // views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setViewmodel(@Nullable com.ixranix.HomeSwipeFragment Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x2 alone reaches only the date and the description, the two views computed
            // through the viewmodel.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given 0 local observable fields, so a field change never triggers a
        // rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared together under the lock. A setter that runs during this
        // pass sets fresh bits and schedules another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixranix.model.Hubpage model = mModel;
        com.ixranix.HomeSwipeFragment viewmodel = mViewmodel;
        java.lang.String modelDescription = null;
        java.lang.String modelImageurl = null;
        java.lang.String viewmodelGetDecodedModelDescription = null;
        java.lang.String modelCreationdate = null;
        java.lang.String viewmodelGetDateFormatModelCreationdate = null;
        java.lang.String modelMiles = null;
        java.lang.String modelTitle1 = null;
        java.lang.String modelDistanceKm = null;

        // The date and description depend on both inputs, so any of the three bits recomputes
        // them. With a null viewmodel both stay null and the views are cleared even when a model
        // is set. With only the model null, getDecoded and getDateFormat are still called, with
        // null arguments.
        if ((dirtyFlags & 0x7L) != 0) {



                if (model != null) {
                    // read model.description
                    modelDescription = model.getDescription();
                    // read model.creationdate
                    modelCreationdate = model.getCreationdate();
                }


                if (viewmodel != null) {
                    // read viewmodel.getDecoded(model.description)
                    viewmodelGetDecodedModelDescription = viewmodel.getDecoded(modelDescription);
                    // read viewmodel.getDateFormat(model.creationdate)
                    viewmodelGetDateFormatModelCreationdate = viewmodel.getDateFormat(modelCreationdate);
                }
        }
        // These values come from the model only. After setViewmodel alone the flags are 0x2, and
        // 0x2 & 0x5 = 0 skips this block and the image and text updates that follow.
        if ((dirtyFlags & 0x5L) != 0) {



                if (model != null) {
                    // read model.miles
                    modelMiles = model.getMiles();
                    // read model.title1
                    modelTitle1 = model.getTitle1();
                    // read model.distanceKm
                    modelDistanceKm = model.getDistanceKm();
                    // read model.imageurl
                    modelImageurl = model.getImageurl();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            com.ixranix.adapter.ViewBindingAdapter.loadImage(this.imgHubsite, modelImageurl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lblKM, modelDistanceKm);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lblMiles, modelMiles);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lblTitle, modelTitle1);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lblDate, viewmodelGetDateFormatModelCreationdate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lblDescription, viewmodelGetDecodedModelDescription);
        }
        // The listener never changes, so it is attached only on a full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.lnrInflater.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        com.ixranix.model.Hubpage model = mModel;
        // viewmodel
        com.ixranix.HomeSwipeFragment viewmodel = mViewmodel;
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;



        // A click with no viewmodel set does nothing. sourceId is not checked because only one
        // callback exists, and the model is passed on even when null.
        viewmodelJavaLangObjectNull = (viewmodel) != (null);
        if (viewmodelJavaLangObjectNull) {




            viewmodel.openSelectedHubsite(model);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): viewmodel
        flag 2 (0x4L): null
    flag mapping end*/
}
