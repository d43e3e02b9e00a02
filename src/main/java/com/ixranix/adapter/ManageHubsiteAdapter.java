/*
 * Shows a user's hubsites from a list of ManageHubsitesData as ListView rows, inflating
 * hubsite_inflate1 and reusing rows through a ViewHolder kept in the view's tag. The from field
 * picks the mode. "own", in any case, shows edit, delete and refresh controls and selects the
 * owner message codes in onClick; any other value hides those controls and selects the alternate
 * codes. getView prefers an image file already saved under DEST_PATH and falls back to the remote
 * URL. It tags each clickable view with its row position, and when a bound row's title equals
 * usershop it clicks that row's offer label once. onClick forwards each click as a Message to the
 * Handler given to the constructor, with the position in arg1.
 */
package com.ixranix.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranix.IxraNix;
import com.ixranix.R;
import com.ixranix.beans.ManageHubsitesData;
import com.ixranix.enumvalues.EnumValue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

// custom adapter class
public class ManageHubsiteAdapter extends BaseAdapter implements View.OnClickListener{
	Activity thisActivity;
	Resources res;
	ArrayList<ManageHubsitesData> lstHubsiteData = new ArrayList<ManageHubsitesData>();
	Handler HlikeComment;
	/**
	 * equalsIgnoreCase is called on this in getView and onClick, so it must not be null.
	 */
	String from = "";
	/**
	 * Page name to open automatically; getView sets it to the empty string after the first row
	 * whose title matches, so the automatic click happens once.
	 */
	String usershop="";
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Directory on external storage where saved hubsite images are looked up by file name.
	 */
	String DEST_PATH=Environment.getExternalStorageDirectory()+ File.separator+"HubpageImages"+File.separator;
	
	LayoutInflater layoutInflate;
	private DisplayImageOptions options;

	public ManageHubsiteAdapter(Activity thisActivity,
			ArrayList<ManageHubsitesData> lstHubsiteData,Handler handler,String from,String usershop) {
		System.out.print("callinggggg ManageHubsiteAdapter==>>");
		
		this.thisActivity = thisActivity;
		res = thisActivity.getResources();
		this.lstHubsiteData = lstHubsiteData;
		this.HlikeComment=handler;
		this.from=from;
		this.usershop=usershop;
		layoutInflate = thisActivity.getLayoutInflater();
		// The same placeholders and memory and disk caching as the other hubsite list, but with no
		// scale type set, so the library default applies.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.loading)
		.showImageForEmptyUri(R.drawable.no_image)
		.showImageOnFail(R.drawable.no_image)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)		
		.build();
	}

	@Override
	public int getCount() {
		return lstHubsiteData.size();
	}

	@Override
	public Object getItem(int position) {
		return lstHubsiteData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read directly, so a list changed without notifyDataSetChanged can make this get throw
		// IndexOutOfBoundsException.
		ManageHubsitesData hubsite_data = lstHubsiteData.get(position);
		ViewHolder holder = null;
		// Inflates and looks up child views only when no row is free for reuse.
		if (convertView == null) 
		{
			holder = new ViewHolder();
			convertView = layoutInflate.inflate(R.layout.hubsite_inflate1, null);

			holder.lnrInflater = (LinearLayout) convertView.findViewById(R.id.lnrInflater);
			holder.lnrEditDelete = (LinearLayout) convertView.findViewById(R.id.lnrEditDelete);
			
			holder.lblTitle = (TextView) convertView.findViewById(R.id.lblTitle);

			holder.lblDescription = (TextView) convertView.findViewById(R.id.lblDescription);
			holder.lblKM = (TextView) convertView.findViewById(R.id.lblKM);
			holder.lblMiles = (TextView) convertView.findViewById(R.id.lblMiles);
			holder.lblDate = (TextView) convertView.findViewById(R.id.lblDate);
			holder.imgEdit = (ImageView) convertView.findViewById(R.id.imgEdit);
			holder.imgDelete = (ImageView) convertView.findViewById(R.id.imgDelete);
			holder.lblManageOffer = (TextView) convertView.findViewById(R.id.lblManageOffer);
			holder.lblMyHubsiteFollowers=(TextView)convertView.findViewById(R.id.lblMyHubsiteFollowers);
			holder.imgHubsite = (ImageView) convertView.findViewById(R.id.imgHubsite);	
			holder.btnRefreshLocation=(Button) convertView.findViewById(R.id.btnRefreshLocation);
			
			convertView.setTag(holder);
		}
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// These views are set on every bind because a recycled row may keep an older state.
		// Edit, delete and refresh act on the owner list, so admin rows do not offer them.
		holder.lnrEditDelete.setVisibility(from.equalsIgnoreCase("own") ? View.VISIBLE : View.GONE);
		holder.btnRefreshLocation.setVisibility(from.equalsIgnoreCase("own") ? View.VISIBLE : View.GONE);
		
		holder.lblDate.setText(hubsite_data.creationdate);
		holder.lblTitle.setText(hubsite_data.pagename);
		// Distance labels are hidden on every bind in this adapter.
		holder.lblKM.setVisibility(View.GONE);
		holder.lblMiles.setVisibility(View.GONE);
		
		// Set visible on every bind so recycled rows show the offer label.
		holder.lblManageOffer.setVisibility(View.VISIBLE);
		IxraNix.logI("1--- hubsite_data adapter : "+DEST_PATH+new File(hubsite_data.imgurl).getName());
		
		// Looks for a local file named after the last path segment of imgurl; an imgurl ending in
		// /shop12.jpg is looked for as DEST_PATH plus "shop12.jpg", and if present it is loaded
		// through a file URI with no network request.
		if(new File(DEST_PATH+new File(hubsite_data.imgurl).getName()).exists())
		{
			IxraNix.logI("1--- file exists.......");
			imageLoader.displayImage("file:///"+DEST_PATH+new File(hubsite_data.imgurl).getName(), holder.imgHubsite,options);
		}
		else
		{
			// With no local copy, the remote URL is loaded, using the placeholder and failure
			// drawables from options.
			imageLoader.displayImage(hubsite_data.imgurl, holder.imgHubsite,options);
		}
		
		// Seven views share this adapter as their listener, and onClick tells them apart by view
		// id.
		holder.lnrInflater.setOnClickListener(this);
		holder.imgDelete.setOnClickListener(this);
		holder.imgEdit.setOnClickListener(this);
		holder.lblManageOffer.setOnClickListener(this);
		holder.lblMyHubsiteFollowers.setOnClickListener(this);
		holder.imgHubsite.setOnClickListener(this);
		holder.btnRefreshLocation.setOnClickListener(this);
		
		// Tagged again on every bind because a recycled view keeps the position of the row it
		// showed before.
		holder.imgDelete.setTag(position);
		holder.imgEdit.setTag(position);
		holder.lnrInflater.setTag(position);
		holder.lblManageOffer.setTag(position);
		holder.lblMyHubsiteFollowers.setTag(position);
		holder.imgHubsite.setTag(position);
		holder.btnRefreshLocation.setTag(position);
		
		// For each list item whose pagename equals usershop a short toast is shown; separately, if
		// this row's title equals usershop, its offer label is clicked and usershop is cleared.
		for (int i = 0; i < lstHubsiteData.size(); i++) 
		{
				String sharedValue=lstHubsiteData.get(i).pagename;
				if (usershop!=null && usershop.equals(sharedValue)) 
				{
					Toast.makeText(thisActivity, "Data matched", Toast.LENGTH_SHORT).show();	
				}
				if(holder.lblTitle.getText().toString().equals(usershop))
				{
					// performClick runs onClick for this row's offer label, whose tag was set
					// above, so the Handler receives a selection message for this position while
					// the row is being bound.
					holder.lblManageOffer.performClick();
					usershop="";
					Toast.makeText(thisActivity, ""+holder.lblDescription.getText().toString(), Toast.LENGTH_SHORT).show();
				}
		}
		
		return convertView;
		
	}

	/**
	 * Child views looked up once per inflated row.
	 */
	class ViewHolder {
		TextView lblTitle, lblDate, lblKM, lblMiles, lblDescription,lblComments,lblLike,lblManageOffer,lblMyHubsiteFollowers;
		ImageView imgHubsite;
		ImageView imgEdit;
		ImageView imgDelete;
		Button btnRefreshLocation;
		LinearLayout lnrInflater,lnrEditDelete;
	}

	/**
	 * Sends no notification; the caller has to call notifyDataSetChanged for the ListView to show
	 * the new list.
	 */
	public void setListAdapter(ArrayList<ManageHubsitesData> lstUser) {
		this.lstHubsiteData = lstUser;
	}

	@Override
	public void onClick(View v)
	{
		// Every case reads the position back from the Integer tag set in getView through toString
		// and parseInt.
		switch(v.getId())
		{
		
		// The refresh button is only visible in "own" mode, so this case comes from owner rows.
		case R.id.btnRefreshLocation:
			Log.e("Click", "img Edit hubsite clicked");
			Message refreshMessage=new Message();
			refreshMessage.what=EnumValue.HUBSITE_REFRESHLOCATION;
			refreshMessage.arg1= Integer.parseInt(v.getTag().toString());
			HlikeComment.sendMessage(refreshMessage);
			break;

		case R.id.imgDelete:
			Log.e("Click", "img Delete hubsite clicked");
			Message message=new Message();
 			message.what=EnumValue.HUBSITE_DELETE;
 			message.arg1= Integer.parseInt(v.getTag().toString());
 			HlikeComment.sendMessage(message);
 			break;
 			
		case R.id.imgEdit:
			Log.e("Click", "img Edit hubsite clicked");
			Message message1=new Message();
 			message1.what=EnumValue.HUBSITE_EDIT;
 			message1.arg1= Integer.parseInt(v.getTag().toString());
 			HlikeComment.sendMessage(message1);
			break;
			
		// A row tap sends DIVERT_SWIRLS in "own" mode and DIVERT_SWIRLS2 in any other mode.
		case R.id.lnrInflater:
			Message message2=new Message();
			
			if(from.equalsIgnoreCase("own"))
 			message2.what=EnumValue.DIVERT_SWIRLS;
			else
			message2.what=EnumValue.DIVERT_SWIRLS2;	
 			message2.arg1= Integer.parseInt(v.getTag().toString());
 			HlikeComment.sendMessage(message2);
 			
 			break;
 			
 			
		// The offer label and the image share this case, so both send the same code for the mode;
		// the automatic click from getView also arrives here.
		case R.id.lblManageOffer:
		case R.id.imgHubsite:
			Message message4=new Message();
			if(from.equalsIgnoreCase("own"))
 			message4.what=EnumValue.HUBSITE_SELECT;
			else
			message4.what=1011;	
 			message4.arg1= Integer.parseInt(v.getTag().toString());
 			HlikeComment.sendMessage(message4);
			 break;
			 
		// Sends HUBSITE_FOLLOWERS in "own" mode and HUBSITE_FOLLOWERS2 otherwise, with the row
		// position.
		case R.id.lblMyHubsiteFollowers:
			
			 IxraNix.logI("my hubsite followers clicked==>");
			 Message message5=new Message();
			if(from.equalsIgnoreCase("own"))
	 			message5.what=EnumValue.HUBSITE_FOLLOWERS;
			else
			message5.what=EnumValue.HUBSITE_FOLLOWERS2;
			
	 			message5.arg1= Integer.parseInt(v.getTag().toString());
	 			HlikeComment.sendMessage(message5);
			 break;
			 
			 
		}
		
	}

	
	/**
	 * Gives press feedback: the select background on ACTION_DOWN (0) and the normal one on
	 * ACTION_UP (1) or ACTION_CANCEL (3).
	 */
	class OnTouchEvent implements android.view.View.OnTouchListener {

		int normal;
		int select;
		int selectColor;
		/**
		 * Colour resource ids; 0, left by the two-argument constructor, means the text colour is
		 * not changed.
		 */
		int normalColor;

		public OnTouchEvent(int n, int s) {
			normal = n;
			select = s;
		}

		public OnTouchEvent(int n, int s, int normalColor, int selectColor) {
			normal = n;
			select = s;
			this.normalColor = normalColor;
			this.selectColor = selectColor;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Button btn = null;

			int Action = event.getAction();

			try {
				// Only a Button gets a text colour change; other views only switch background.
				if(v instanceof Button)
				{
					btn = (Button) v;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (Action == 0) {
				v.setBackgroundResource(select);
				if (btn != null && selectColor != 0) {
					btn.setTextColor(thisActivity.getResources().getColor(
							selectColor));
				}

			} else if (Action == 1 || Action == 3) {

				v.setBackgroundResource(normal);
				if (btn != null && normalColor != 0) {

					btn.setTextColor(thisActivity.getResources().getColor(
							normalColor));
				}
			}

			// Returning false leaves the event unconsumed, so the view's OnClickListener still
			// fires.
			return false;
		}
	}
}
