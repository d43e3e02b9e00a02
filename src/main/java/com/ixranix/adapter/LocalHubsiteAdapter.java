/*
 * Shows a list of HubsiteData as ListView rows, inflating one hubsite_inflate layout per row and
 * reusing rows through a ViewHolder kept in the view's tag. getView fills in the date, title,
 * description, distance and like labels and starts an asynchronous image load. It also tags the
 * row, like label and comments label with the row position. Clicks on those three views reach
 * onClick, which turns each into a Message for the Handler given to the constructor, with the
 * position in arg1. The inner OnTouchEvent swaps the row background while it is pressed.
 */
package com.ixranix.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranix.R;
import com.ixranix.RootFragment;
import com.ixranix.beans.HubsiteData;
import com.ixranix.enumvalues.EnumValue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;

// custom adapter class
public class LocalHubsiteAdapter extends BaseAdapter implements View.OnClickListener{
	Activity thisActivity;
	Resources res;
	/**
	 * Replaced by the constructor argument and by setListAdapter; the adapter holds the caller's
	 * list reference, not a copy.
	 */
	ArrayList<HubsiteData> lstHubsiteData = new ArrayList<HubsiteData>();
	/**
	 * Receives every Message built in onClick.
	 */
	Handler HlikeComment;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	String DEST_PATH=Environment.getExternalStorageDirectory()+ File.separator+"HubpageImages"+File.separator;
	
	LayoutInflater layoutInflate;
	private DisplayImageOptions options;

	public LocalHubsiteAdapter(Activity thisActivity,
			ArrayList<HubsiteData> lstHubsiteData,Handler handler) {
		System.out.print("callinggggg LocalHubsiteAdapter==>>");
		
		this.thisActivity = thisActivity;
		res = thisActivity.getResources();
		this.lstHubsiteData = lstHubsiteData;
		this.HlikeComment=handler;
		layoutInflate = thisActivity.getLayoutInflater();
		// Placeholder drawables show while loading, for an empty URI and on failure; images are
		// cached in memory and on disk, stretched to the ImageView and decoded as RGB_565, which
		// has no alpha and uses two bytes per pixel.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.loading)
		.showImageForEmptyUri(R.drawable.no_image)
		.showImageOnFail(R.drawable.no_image)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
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
		// The list is read directly, so a list changed without notifyDataSetChanged can make this
		// get throw IndexOutOfBoundsException.
		HubsiteData hubsite_data = lstHubsiteData.get(position);
		ViewHolder holder = null;
		// A null convertView means no row is free for reuse, so the layout is inflated and its
		// child views are looked up once; recycled rows skip every findViewById call.
		if (convertView == null) 
		{
			holder = new ViewHolder();
			convertView = layoutInflate.inflate(R.layout.hubsite_inflate, null);

			holder.lnrInflater = (LinearLayout) convertView.findViewById(R.id.lnrInflater);
			holder.lnrLCR = (LinearLayout) convertView.findViewById(R.id.lnrLCR);
			
			
			holder.lblTitle = (TextView) convertView.findViewById(R.id.lblTitle);

			holder.lblDescription = (TextView) convertView.findViewById(R.id.lblDescription);
			holder.lblKM = (TextView) convertView.findViewById(R.id.lblKM);
			holder.lblMiles = (TextView) convertView.findViewById(R.id.lblMiles);
			holder.lblDate = (TextView) convertView.findViewById(R.id.lblDate);
			holder.lblComments=(TextView)convertView.findViewById(R.id.lblComments);
			holder.lblLike=(TextView)convertView.findViewById(R.id.lblLike);
			holder.imgHubsite = (ImageView) convertView.findViewById(R.id.imgHubsite);			

			convertView.setTag(holder);
		}
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Set on every bind so a recycled row never shows lnrLCR.
		holder.lnrLCR.setVisibility(View.GONE);
		
		holder.lblDate.setText(hubsite_data.lastActivity);
		holder.lblTitle.setText(hubsite_data.title);
		holder.lblDescription.setText(hubsite_data.description);
		holder.lblKM.setText(hubsite_data.distance_km);
		holder.lblMiles.setText(hubsite_data.miles);
		// like button
		
		// Rows of a list that carries no like state (Hubsites) show no like or comment labels.
		holder.lblLike.setVisibility(hubsite_data.like.equals("") ? View.GONE : View.VISIBLE);
		holder.lblComments.setVisibility(holder.lblLike.getVisibility());
		// A like value of "0" offers Like and any other value offers Unlike; with like "0" and
		// like_count 4 the label reads "Like (4)", with like "1" it reads "Unlike (4)".
		if (hubsite_data.like.equals("0")) {
			holder.lblLike.setText("Like (" + hubsite_data.like_count + ")");
		} else {
			holder.lblLike.setText("Unlike (" + hubsite_data.like_count + ")");
		}
		
		RootFragment.logI("1--- hubsite_data adapter : "+DEST_PATH+new File(hubsite_data.imageurl).getName());
		
		// The load is asynchronous, so the stub drawable shows until the bitmap arrives.
		imageLoader.displayImage(hubsite_data.imageurl, holder.imgHubsite,options);
		
		// A normal resource of 0 clears the background when the touch ends or is cancelled, while
		// bg_select shows during the press.
		holder.lnrInflater.setOnTouchListener(new OnTouchEvent(0, R.drawable.bg_select));
		holder.lnrInflater.setOnClickListener(this);
		holder.lblComments.setOnClickListener(this);
		holder.lblLike.setOnClickListener(this);
		
		
		// Positions are tagged again on every bind because a recycled view still carries the
		// position of the row it showed before, and onClick reads these tags.
		holder.lnrInflater.setTag(position);
		holder.lblLike.setTag(position);
		holder.lblComments.setTag(position);
		return convertView;
		
	}

	/**
	 * Child views found once per inflated row.
	 */
	class ViewHolder {
		TextView lblTitle, lblDate, lblKM, lblMiles, lblDescription,lblComments,lblLike;
		ImageView imgHubsite;
		LinearLayout lnrInflater,lnrLCR;
	}

	/**
	 * Sends no notification; the caller has to call notifyDataSetChanged for the ListView to show
	 * the new list.
	 */
	public void setListAdapter(ArrayList<HubsiteData> lstUser) {
		this.lstHubsiteData = lstUser;
	}

	@Override
	public void onClick(View v) 
	{
		// Each case reads the Integer tag back through toString and parseInt, so the message
		// carries the row position set in getView.
		switch (v.getId())
		{
		
		case R.id.lblComments:
			Message message3=new  Message();
			message3.what=EnumValue.HUBSITE_COMMENTS;
			message3.arg1= Integer.parseInt(v.getTag().toString());
			HlikeComment.sendMessage(message3);
			break;
			
		case R.id.lblLike:
			Message message4=new  Message();
			message4.what=EnumValue.HUBSITE_LIKE;
			message4.arg1= Integer.parseInt(v.getTag().toString());
			HlikeComment.sendMessage(message4);
			break;		
	
			
		case R.id.lnrInflater:
			Message message=new  Message();
			message.what=EnumValue.HUBSITE_SELECT;
			message.arg1= Integer.parseInt(v.getTag().toString());
			message.arg2=10;
			HlikeComment.sendMessage(message);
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
		/**
		 * Colour resource ids; 0, left by the two-argument constructor, means the text colour is
		 * not changed.
		 */
		int selectColor;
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
				// Only a Button gets a text colour change; other views such as the row layout only
				// switch background.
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
			// receives the click.
			return false;
		}
	}
}
