/*
 * A background thread that fetches category lists from the server API and replaces the categories
 * stored locally. run posts an empty parameter map and parses the reply as a JSON array. It then
 * clears tbl_categories and stores each "categorylist" entry as a swirl row and each
 * "hubpagecategorylist" entry as a hubsite row. Nested subcategory lists are flattened into
 * strings joined with "@". Any exception ends the run after printing a stack trace.
 */
package com.ixranix.utilities;

import android.app.Activity;
import android.content.ContentValues;
import android.util.Log;

import com.ixranix.R;
import com.ixranix.RootFragment;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GetCategoryList extends Thread {

	Activity thisActivity;
	String status = "", mesasge = "", response = "";
	DatabaseConnection dbConnect;

	public GetCategoryList(Activity activity) {
		thisActivity = activity;
	}

	@Override
	public void run() {
		super.run();

		HashMap<String, String> registration_data = new HashMap<String, String>();
		// Without a connection nothing happens, and the rows already stored stay as they are.
		if (Utilities.haveInternet(thisActivity)) {
			response = Utilities.callPostAPI(thisActivity, thisActivity.getString(R.string.category_api), registration_data);

			// A reply equal to "error", in any letter case, is treated as a failure and nothing is
			// stored.
			if (!response.equalsIgnoreCase("error")) {

				try {
					JSONArray jsonArray = (JSONArray) new JSONTokener(response).nextValue();

					int arrayLength = jsonArray.length();
					ContentValues contentValues;
					// The connection is opened and the old categories deleted only when the array
					// has two or more elements. The inserts below depend on dbConnect being set
					// here.
					if (arrayLength > 1) {
						dbConnect = new DatabaseConnection(thisActivity);
						dbConnect.openDataBase();
						dbConnect.deleteCategory();
					}
					for (int i = 0; i < arrayLength; i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// status is kept across elements, so an element without "status" is
						// handled using the previous element's value, which starts as "".
						if (jsonObject.has("status")) {
							status = jsonObject.getString("status");
						}
						if (status.equals("success")) {

							if (jsonObject.has("categorylist")) {
								JSONArray category_list = jsonObject.getJSONArray("categorylist");
								if (category_list.length() > 0) {
									Log.e("Ixranix ===>", "category_size ===>" + category_list.length());
									for (int len = 0; len < category_list.length(); len++) {
										Log.e("Ixranix ===>","len===>"+ len );
										contentValues = new ContentValues();
										contentValues.clear();
										JSONObject json = category_list.getJSONObject(len);
										if (json.has("category")) {
											contentValues.put("category", json.getString("category"));
										}
										if (json.has("categoryname")) {
											contentValues.put("categoryname", json.getString("categoryname"));
										}
										// For example, {"category":"3","categoryname":"Music"}
										// becomes a row with category 3, categoryname Music and
										// categorytype swirl.
										contentValues.put("categorytype", "swirl");
										dbConnect.insertCategory(contentValues);
										Log.e("v ===>","insert sucessfully category list");
									}
								}
							}

							if (jsonObject.has("hubpagecategorylist")) {
								JSONArray category_list = jsonObject.getJSONArray("hubpagecategorylist");
								if (category_list.length() > 0) {
									for (int len = 0; len < category_list.length(); len++) {
										contentValues = new ContentValues();
										contentValues.clear();
										JSONObject json = category_list.getJSONObject(len);
										if (json.has("hubpagecategory")) {
											contentValues.put("category", json.getString("hubpagecategory"));
										}
										if (json.has("hubpagecategoryname")) {
											contentValues.put("categoryname", json.getString("hubpagecategoryname"));
										}
										if (json.has("subcategory")) {
											contentValues.put("subcategorycheck", json.getString("subcategory"));
										}
										if (json.has("subcategorylist")) {
											JSONArray sub_category_list = json.getJSONArray("subcategorylist");
											if (sub_category_list.length() > 0) {
												// values of each level are joined with "@"
												String SubCateId = "", SubCateName = "", SUBSUBCATGORY = "" , SUBSUBCATGORYLIST = "" , SUBSUBID = "";
												for (int i2 = 0; i2 < sub_category_list.length(); i2++) {
													JSONObject json2 = sub_category_list.getJSONObject(i2);
													if (json2.has("subhubpagecategory")) {
														// Each value is followed by "@", so ids 4 and 7 give
														// "4@7@".
														SubCateId += json2.getString("subhubpagecategory") + "@";
													}
													if (json2.has("subhubpagecategoryname")) {
														SubCateName += json2.getString("subhubpagecategoryname") + "@";
													}
													// The flag is recorded for every subcategory. Only a
													// "Y" flag adds that subcategory's nested names and
													// ids, and these go into one string shared by all
													// subcategories. For example, flags Y and N with two
													// children under the first give subsubcategory
													// "Y@N@" and two entries in subsubcategorylist.
													if (json2.has("subsubcategory")) {
														SUBSUBCATGORY += json2.getString("subsubcategory") + "@";
														if (json2.getString("subsubcategory").equalsIgnoreCase("Y")) {
															JSONArray jarry = json2.getJSONArray("subcategorylist");
															for (int i_subsub = 0; i_subsub < jarry.length(); i_subsub++) {
																SUBSUBCATGORYLIST += jarry.getJSONObject(i_subsub).getString("subhubpagecategoryname") + "@" ;
																SUBSUBID += jarry.getJSONObject(i_subsub).getString("subhubpagecategory") + "@" ;
															}
														}
													}

													RootFragment.logI("subcategory check  :"+ SubCateId );
													RootFragment.logI("subcategoryname check  :"+ SubCateName );

												}
												// These five columns are written only when
												// subcategorylist is non-empty. Otherwise they are
												// left out of the row.
												contentValues.put("subcategory", SubCateId);
												contentValues.put("subcategory_name", SubCateName);
												contentValues.put("subsubcategory", SUBSUBCATGORY);
												contentValues.put("subsubcategorylist", SUBSUBCATGORYLIST);
												contentValues.put("subsubid", SUBSUBID);
											}
										}
										// The hubsite type keeps these rows out of
										// getCategoryList, which selects only swirl rows.
										contentValues.put("categorytype", "hubsite");
										dbConnect.insertCategory(contentValues);
									}
								}
							}
						}
					}
					// The connection is closed only if it was opened above.
					if (arrayLength > 1 && dbConnect != null) {
						dbConnect.close();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
