/*
 * Top level of a three-level category tree parsed by Gson. Each category has a code, a name and a
 * subcategory string, plus a list of SubcategoryModel entries, and each of those holds a list of
 * Subcategory1Model entries.
 */
package com.ixranix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HubpagecategoryModel {
    @SerializedName("hubpagecategory")
    @Expose
    private String hubpagecategory;
    @SerializedName("hubpagecategoryname")
    @Expose
    private String hubpagecategoryname;
    @SerializedName("subcategory")
    @Expose
    private String subcategory;

    /**
     * Returns null, not an empty list, when the response had no "subcategorylist" key, so callers
     * check before looping.
     */
    public List<SubcategoryModel> getSubcategorylist() {
        return subcategorylist;
    }

    public void setSubcategorylist(List<SubcategoryModel> subcategorylist) {
        this.subcategorylist = subcategorylist;
    }

    /**
     * Declared after its accessors; Gson maps fields by annotation, not by where they appear, so
     * this order has no effect on parsing.
     */
    @SerializedName("subcategorylist")
    @Expose

    private List<SubcategoryModel>subcategorylist = null;

    public String getHubpagecategory() {
        return hubpagecategory;
    }

    public void setHubpagecategory(String hubpagecategory) {
        this.hubpagecategory = hubpagecategory;
    }

    public String getHubpagecategoryname() {
        return hubpagecategoryname;
    }

    public void setHubpagecategoryname(String hubpagecategoryname) {
        this.hubpagecategoryname = hubpagecategoryname;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

}
