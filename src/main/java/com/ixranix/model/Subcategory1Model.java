/*
 * Leaf level of the category tree, one entry per item in a SubcategoryModel list. It uses the same
 * two keys as its parent level for code and name, plus one extra string, categorytocheck. Every
 * field stays null when its key is missing from the JSON entry.
 */
package com.ixranix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Subcategory1Model {
    @SerializedName("subhubpagecategory")
    @Expose
    private String subhubpagecategory;
    @SerializedName("subhubpagecategoryname")
    @Expose
    private String subhubpagecategoryname;

    public String getCategorytocheck() {
        return categorytocheck;
    }

    public void setCategorytocheck(String categorytocheck) {
        this.categorytocheck = categorytocheck;
    }

    /**
     * Declared below its accessors; the placement has no effect on how Gson fills it.
     */
    @SerializedName("categorytocheck")
    @Expose
    private String categorytocheck;

    public String getSubhubpagecategory() {
        return subhubpagecategory;
    }

    public void setSubhubpagecategory(String subhubpagecategory) {
        this.subhubpagecategory = subhubpagecategory;
    }

    public String getSubhubpagecategoryname() {
        return subhubpagecategoryname;
    }

    public void setSubhubpagecategoryname(String subhubpagecategoryname) {
        this.subhubpagecategoryname = subhubpagecategoryname;
    }


}
