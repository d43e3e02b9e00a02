package com.ixranix.model;

/**
 * Gson model of an item of ApiInterface.getCategories and the Filtermodel variable of
 * filter_category_inflate; no caller reads a field of it.
 */
public class Filtermodel {
}
