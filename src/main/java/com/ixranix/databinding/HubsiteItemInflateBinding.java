/*
 * Holds typed references to eleven views of the hubsite_item_inflate layout, mostly text labels in
 * two font styles plus an image and two containers. It also declares two bindable variables, the
 * HomeSwipeFragment and one Hubpage. HomeSwipeBindingImpl passes this layout to
 * BindingAdapter.setAdapter as the row layout of the hub list. The static inflate methods create a
 * row from R.layout.hubsite_item_inflate, bind wraps an existing row, and a concrete subclass
 * implements both variable setters.
 */
package com.ixranix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixranix.HomeSwipeFragment;
import com.ixranix.R;
import com.ixranix.fontviews.TextViewBold;
import com.ixranix.fontviews.TextViewNormal;
import com.ixranix.model.Hubpage;

public abstract class HubsiteItemInflateBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgHubsite;

  @NonNull
  public final TextViewNormal lblComments;

  @NonNull
  public final TextViewBold lblDate;

  @NonNull
  public final TextViewNormal lblDescription;

  @NonNull
  public final TextViewBold lblKM;

  @NonNull
  public final TextViewNormal lblLike;

  @NonNull
  public final TextViewBold lblMiles;

  @NonNull
  public final TextViewBold lblTitle;

  @NonNull
  public final LinearLayout lnrInflater;

  @NonNull
  public final LinearLayout lnrLCR;

  /**
   * This field is typed as a plain View, so callers can use only View methods on it without a
   * cast.
   */
  @NonNull
  public final View view1;

  /**
   * HomeSwipeBindingImpl passes the same fragment to setAdapter together with this layout.
   */
  @Bindable
  protected HomeSwipeFragment mViewmodel;

  /**
   * Holds the Hubpage for one row, of the same type as the items in the fragment's observableList.
   */
  @Bindable
  protected Hubpage mModel;

  /**
   * The subclass supplies these views cast from its mapped bindings array. The parameters are
   * ordered by field name, and that order must match those casts.
   */
  protected HubsiteItemInflateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgHubsite, TextViewNormal lblComments, TextViewBold lblDate,
      TextViewNormal lblDescription, TextViewBold lblKM, TextViewNormal lblLike,
      TextViewBold lblMiles, TextViewBold lblTitle, LinearLayout lnrInflater,
      LinearLayout lnrLCR, View view1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgHubsite = imgHubsite;
    this.lblComments = lblComments;
    this.lblDate = lblDate;
    this.lblDescription = lblDescription;
    this.lblKM = lblKM;
    this.lblLike = lblLike;
    this.lblMiles = lblMiles;
    this.lblTitle = lblTitle;
    this.lnrInflater = lnrInflater;
    this.lnrLCR = lnrLCR;
    this.view1 = view1;
  }

  public abstract void setViewmodel(@Nullable HomeSwipeFragment viewmodel);

  @Nullable
  public HomeSwipeFragment getViewmodel() {
    return mViewmodel;
  }

  public abstract void setModel(@Nullable Hubpage model);

  @Nullable
  public Hubpage getModel() {
    return mModel;
  }

  @NonNull
  public static HubsiteItemInflateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component. A row inflated into a RecyclerView parent normally uses
    // attachToRoot false and lets the adapter attach it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HubsiteItemInflateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot false only supplies layout parameters for the row.
    return ViewDataBinding.<HubsiteItemInflateBinding>inflateInternal(inflater, R.layout.hubsite_item_inflate, root, attachToRoot, component);
  }

  @NonNull
  public static HubsiteItemInflateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a row with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HubsiteItemInflateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root the inflated row gets no layout parameters from a parent.
    return ViewDataBinding.<HubsiteItemInflateBinding>inflateInternal(inflater, R.layout.hubsite_item_inflate, null, false, component);
  }

  public static HubsiteItemInflateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HubsiteItemInflateBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of a row inflated from hubsite_item_inflate, because the binding
    // is resolved by that layout id and then cast.
    return (HubsiteItemInflateBinding)bind(component, view, R.layout.hubsite_item_inflate);
  }
}
