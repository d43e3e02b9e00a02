/*
 * Middle level of the category tree: each entry sits in a HubpagecategoryModel list and holds its
 * own list of Subcategory1Model entries. It reads the keys "subhubpagecategory" and
 * "subhubpagecategoryname", the same keys as the leaf level.
 */
package com.ixranix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubcategoryModel {
    @SerializedName("subhubpagecategory")
    @Expose
    private String subhubpagecategory;
    @SerializedName("subhubpagecategoryname")
    @Expose
    private String subhubpagecategoryname;
    /**
     * Kept as the raw string from the response; this class never compares or parses it.
     */
    @SerializedName("leveltocheck")
    @Expose
    private String leveltocheck;

    public String getLeveltocheck() {
        return leveltocheck;
    }

    public void setLeveltocheck(String leveltocheck) {
        this.leveltocheck = leveltocheck;
    }


    @SerializedName("subsubcategory")
    @Expose


    private String subsubcategory;
    /**
     * Uses the same JSON key, "subcategorylist", as HubpagecategoryModel. Gson chooses the element
     * type from this field's declared generic type, so here each entry becomes a
     * Subcategory1Model. The list starts as null and stays null when the key is missing.
     */
    @SerializedName("subcategorylist")
    @Expose


    private List<Subcategory1Model> subcategorylist = null;

    public String getSubsubcategory() {
        return subsubcategory;
    }

    public void setSubsubcategory(String subsubcategory) {
        this.subsubcategory = subsubcategory;
    }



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

    public List<Subcategory1Model> getSubcategorylist() {
        return subcategorylist;
    }

    public void setSubcategorylist(List<Subcategory1Model> subcategorylist) {
        this.subcategorylist = subcategorylist;
    }




}
