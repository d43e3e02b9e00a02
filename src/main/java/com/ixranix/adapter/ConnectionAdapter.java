/*
 * Shows connection rows in an AdapterView and turns taps into either group selection or Handler
 * messages. getView binds each ConnectionData: the avatar via Picasso, blocked and reswirl
 * markers, message text, distance, and like and comment counts. It also tags clickable views with
 * their position so the inner Onclick listener can find the item again. When showCreateGroup is
 * "yes", tapping a row or its select icon toggles isGroupUserSelected and the groupUserCount
 * tally, and the compose fragment's createGroup button opens a MessageDetailView for all selected
 * users. Otherwise a row tap sends a Message whose what code depends on the from string and whose
 * arg1 is the row position.
 */
package com.ixranix.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixranix.MessageComposeFragment;
import com.ixranix.MessageDetailView;
import com.ixranix.R;
import com.ixranix.RootFragment;
import com.ixranix.beans.ConnectionData;
import com.ixranix.enumvalues.EnumValue;
import com.ixranix.utilities.CustomFont;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ConnectionAdapter extends BaseAdapter
{

	LayoutInflater localSwirlItemInflate;
	List<ConnectionData> lstConnectionData;
	Activity context;
	Handler hProfileHandler;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * from picks the handler message code on row taps, and showCreateGroup equal to "yes" turns on
	 * group selection; both default to empty strings, which select the plain tap behaviour.
	 */
	String from = "", showCreateGroup = "";
	String DEST_PATH = Environment.getExternalStorageDirectory() + File.separator + ".IxraNixProfileImages" + File.separator;

	private DisplayImageOptions options;
	CustomFont customFont;
	MessageComposeFragment messageComposeFragment;
	/**
	 * Running count of selections toggled through this adapter since it was created; every toggle
	 * in Onclick raises or lowers it, and getView reads it to decide whether createGroup is shown.
	 */
	int groupUserCount=0;
	/**
	 * Comma-joined names and ids of the selected users, rebuilt each time the Message button is
	 * tapped.
	 */
	String groupUserNames="",groupUserId="";

	/**
	 * Constructor ConnectionAdapter(), leaves the adapter uninitialised
	 */

	public ConnectionAdapter(Activity activity, ArrayList<ConnectionData> list, String s)
	{
	}

	/**
	 * Constructor ConnectionAdapter()
	 */

	public ConnectionAdapter(MessageComposeFragment messageComposeFragment2,String showCreateGroup, Activity  context, List<ConnectionData> lstConnectionData, Handler hProfileHandler,String from)
	{
		System.out.print("callinggggg ConnectionAdapter==>>fffffffffff");
		// This fragment must be non-null whenever showCreateGroup is "yes", because getView and
		// onClick both reach its createGroup button.
		this.messageComposeFragment = messageComposeFragment2;
		this.lstConnectionData = lstConnectionData;
		this.context = context;
		this.showCreateGroup = showCreateGroup;
		this.from = from;
		localSwirlItemInflate = context.getLayoutInflater();
		this.hProfileHandler = hProfileHandler;

		this.options = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading).showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Constructor ConnectionAdapter()
	 */

	public ConnectionAdapter(Activity  context, List<ConnectionData> lstSwirlData, Handler hProfileHandler,String from)
	{
		System.out.print("callinggggg ConnectionAdapter==>>fffffffffff");
		// Here showCreateGroup keeps its empty default and messageComposeFragment stays null, so
		// rows only use the tap-to-handler path.
		this.lstConnectionData = lstSwirlData;
		this.context = context;
		this.from = from;
		localSwirlItemInflate = context.getLayoutInflater();
		this.hProfileHandler = hProfileHandler;

		this.options = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading).showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * getCount of the variable lstConnectionData
	 */

	@Override
	public int getCount()
	{
		return lstConnectionData.size();
	}

	/**
	 * getItem of the position
	 */

	@Override
	public Object getItem(int position)
	{
		// getItem and getItemId both return the position itself, so position 5 yields 5 from each
		// rather than the ConnectionData.
		return position;
	}

	/**
	 * getItemId of the item position
	 */

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * getView of the item with its position
	 */

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		ConnectionData swirlData = lstConnectionData.get(position);
		// A new row is inflated only when no recycled view is offered; otherwise the ViewHolder
		// stored in its tag is reused.
		if(convertView == null)
		{

			holder = new ViewHolder();
			convertView = localSwirlItemInflate.inflate(R.layout.swirl_inflate_new, null);
			holder.lnrInflate = (LinearLayout) convertView.findViewById(R.id.lnrInflate);
			holder.lnrLCR = (LinearLayout) convertView.findViewById(R.id.lnrLCR);
			holder.imgProfile = (ImageView) convertView.findViewById(R.id.imgProfile);
			holder.imgSwirl = (ImageView) convertView.findViewById(R.id.imgSwirl);
			holder.lblName = (TextView) convertView.findViewById(R.id.lblName);

			holder.lbldate = (TextView) convertView.findViewById(R.id.lblDate);
			holder.lblMessage = (TextView) convertView.findViewById(R.id.lblMessage);

			holder.lblKM = (TextView) convertView.findViewById(R.id.lblKM);
			holder.lblMiles = (TextView) convertView.findViewById(R.id.lblMiles);
			holder.lblLike = (TextView) convertView.findViewById(R.id.lblLike);
			holder.lblComments = (TextView) convertView.findViewById(R.id.lblComments);
			holder.lblReswirl_From = (TextView) convertView.findViewById(R.id.lblReswirl_From);

			holder.imgProfile_block = (ImageView) convertView.findViewById(R.id.imgProfile_block);

			holder.lblReSwirl = (TextView) convertView.findViewById(R.id.lblReSwirl);
			holder.lnrInflate = (LinearLayout) convertView.findViewById(R.id.lnrInflate);
			holder.groupUserSelect=(ImageView)convertView.findViewById(R.id.groupUserSelect);

			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// The lnrLCR row is hidden for every connection.
		holder.lnrLCR.setVisibility(View.GONE);
		Picasso.with(context).load(swirlData.avatarimage).into(holder.imgProfile);
		// Visibility is set in every branch because a recycled row keeps whatever the previous
		// item showed.
		if(swirlData.isuserblocked != null)
		{
			if(swirlData.isuserblocked.equalsIgnoreCase("yes"))
			{
				holder.imgProfile_block.setVisibility(View.VISIBLE);
			}else
			{
				holder.imgProfile_block.setVisibility(View.GONE);
			}

		}else
		{
			holder.imgProfile_block.setVisibility(View.GONE);
		}
		if(swirlData.reswirled != null)
		{
			if(swirlData.reswirled.equalsIgnoreCase("yes"))
			{
				// Builds HTML that renders as Reswirled(owner) in orange, with the owner's name in
				// a separate colour.
				String UserNames = "<font color='#000066'>" + swirlData.swirlownername + "</font>";
				holder.lblReswirl_From.setText(Html.fromHtml("<font color='#ff8000'>Reswirled(</font>" + UserNames + "<font color='#ff8000'>)</font>"));
				holder.lblReswirl_From.setVisibility(View.VISIBLE);
			}else
			{
				holder.lblReswirl_From.setVisibility(View.GONE);
			}
		}else
		{
			holder.lblReswirl_From.setVisibility(View.GONE);
		}
		// The attachment image stays hidden, though it is still tagged with the attachment and
		// given a listener.
		holder.imgSwirl.setVisibility(View.GONE);
		// Tags hold the row position so Onclick can map a tapped view back to its item in
		// lstConnectionData.
		holder.lblLike.setTag(position);
		holder.lblReSwirl.setTag(position);
		holder.lblReswirl_From.setTag(position);
		holder.lblComments.setTag(position);
		holder.imgSwirl.setTag(swirlData.swirlattachment);
		holder.imgSwirl.setOnClickListener(new Onclick());
		holder.lblReSwirl.setOnClickListener(new Onclick());
		holder.lblComments.setOnClickListener(new Onclick());
		holder.lblLike.setOnClickListener(new Onclick());

		// In group mode each bind hides, relabels and re-attaches the compose fragment's
		// createGroup button; the count check below then decides its final visibility.
		if(showCreateGroup.equalsIgnoreCase("yes"))
		{
			holder.groupUserSelect.setVisibility(View.VISIBLE);
			messageComposeFragment.createGroup.setVisibility(View.GONE);
			messageComposeFragment.createGroup.setText("Message");
			messageComposeFragment.createGroup.setOnClickListener(new Onclick());

			// A group message needs at least two selected users
			if(groupUserCount>1)
			{
				messageComposeFragment.createGroup.setVisibility(View.VISIBLE);
			}else
			{
				messageComposeFragment.createGroup.setVisibility(View.GONE);
			}
		}
		holder.groupUserSelect.setTag(position);

		holder.groupUserSelect.setOnClickListener(new Onclick(holder));
		// The select icon follows the flag stored on the item, so selections survive row
		// recycling.
		if(swirlData.isGroupUserSelected)
		{
			holder.groupUserSelect.setImageResource(R.drawable.select_group);
		}
		else
		{
			holder.groupUserSelect.setImageResource(R.drawable.unselect_group);
		}

		holder.lblName.setText(swirlData.username);
		holder.lbldate.setText(swirlData.lastactivity);
		// posttype must be non-null here because equalsIgnoreCase is called on it directly; swirl
		// posts get an orange (swirl) prefix before the message.
		if(swirlData.posttype.equalsIgnoreCase("swirl"))
		{
			String UserNames = "<font color='#79A5AF'>" + swirlData.messagecontent + "</font>";
			String PostType = "<font color='#ff8000'>(" + swirlData.posttype + ")</font>";
			holder.lblMessage.setText(Html.fromHtml(PostType + " " + UserNames));
		}else
		{
			holder.lblMessage.setText(swirlData.messagecontent);
		}

		holder.lblKM.setText(swirlData.distance);

		// Miles appear in parentheses, for example "(3)", and the label is blank when the value is
		// null or empty.
		if(swirlData.miles != null && !swirlData.miles.equals(""))
		{
			holder.lblMiles.setText("(" + swirlData.miles + ")");
		}else
		{
			holder.lblMiles.setText("");
		}
		// A likes value of "0" shows Like and any other value shows Unlike, each followed by the
		// count in parentheses; likes must not be null.
		if(swirlData.likes.equals("0"))
		{
			holder.lblLike.setText("Like (" + swirlData.likecount + ")");
		}else
		{
			holder.lblLike.setText("Unlike (" + swirlData.likecount + ")");
		}
		holder.lblComments.setText("Comments (" + swirlData.commentscount + ")");

		holder.lnrInflate.setTag(position);
		// Row taps toggle selection in group mode and notify the handler otherwise; onClick checks
		// the mode again before acting.
		if(showCreateGroup.equalsIgnoreCase("yes"))
		{
			holder.lnrInflate.setOnClickListener(new Onclick(holder));
		}
		else
		{
			holder.lnrInflate.setOnClickListener(new Onclick());
		}
		holder.lblReswirl_From.setOnClickListener(new Onclick());
		return convertView;
	}

	/**
	 * class Onclick implements OnClickListener
	 */

	class Onclick implements View.OnClickListener
	{
		/**
		 * A fresh Message is created before each send, because a Message already sent belongs to
		 * the Handler's queue and cannot be sent again.
		 */
		Message msg = new Message();
		ViewHolder holder;

		public Onclick(ViewHolder holder)
		{
			this.holder = holder;
		}

		public Onclick() {
		}

		@Override
		public void onClick(View v)
		{
			// Dispatches on view id, so one listener class serves every clickable view in a row as
			// well as the compose button.
			switch(v.getId())
			{
				case R.id.groupUserSelect:
					// The tag is read back through toString and parsed, so a position tag of 3
					// becomes index 3.
					int position=Integer.parseInt(v.getTag().toString());
					ConnectionData connectionData=lstConnectionData.get(position);
					// Toggles the flag and keeps the tally in step; selecting two users and then
					// deselecting one leaves groupUserCount at 1.
					if(!connectionData.isGroupUserSelected)
					{
						connectionData.isGroupUserSelected=true;
						groupUserCount=groupUserCount+1;
					}
					else
					{
						connectionData.isGroupUserSelected=false;
						groupUserCount=groupUserCount-1;
					}
					// Redrawing rebinds every visible row, which updates the icons and the
					// createGroup visibility in getView.
					notifyDataSetChanged();
					break;
				case R.id.createGroup:
					// Acts only while the button reads Message, the label getView gives it in
					// group mode.
					if(messageComposeFragment.createGroup.getText().toString().equalsIgnoreCase("Message"))
					{
						groupUserNames="";
						groupUserId="";
						// Collects selected users in list order; with users A and B selected, this
						// gives names "A,B" and their ids in the same order.
						for(int j=0;j<lstConnectionData.size();j++)
						{
							ConnectionData cd=lstConnectionData.get(j);
							if(cd.isGroupUserSelected)
							{
								// Both strings are empty only before the first match, so no
								// leading comma is added.
								if(groupUserNames.equalsIgnoreCase("") && groupUserId.equalsIgnoreCase(""))
								{
									groupUserNames=cd.username;
									groupUserId=cd.user;
								}
								else {
									groupUserNames=groupUserNames+","+cd.username;
									groupUserId=groupUserId+","+cd.user;
								}
							}
						}
						Bundle b;
						MessageDetailView messageDetailView=new MessageDetailView();
						FragmentManager fm;
						// Uses the compose fragment's child manager, so the detail screen is
						// placed into fragment_mainLayout inside that fragment.
						fm = messageComposeFragment.getChildFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						b = new Bundle();
						// The joined ids go under sender and the joined names under from;
						// receiver_avatar stays empty for a group.
						b.putString("sender", groupUserId);
						b.putString("from", groupUserNames);
						b.putString("receiver_avatar", "");
						messageDetailView.setArguments(b);
						ft.replace(R.id.fragment_mainLayout, messageDetailView,"0");
						ft.commit();
					}
					break;
				case R.id.lnrInflate:
					if(showCreateGroup.equalsIgnoreCase("yes"))
					{
						int positionSelect=Integer.parseInt(v.getTag().toString());
						ConnectionData connectionDataSelect=lstConnectionData.get(positionSelect);
						if(!connectionDataSelect.isGroupUserSelected)
						{
							connectionDataSelect.isGroupUserSelected=true;
							groupUserCount=groupUserCount+1;
						}
						else
						{
							connectionDataSelect.isGroupUserSelected=false;
							groupUserCount=groupUserCount-1;
						}
						notifyDataSetChanged();
					}
					else
					{
						// Without group mode, only the row position travels to the owning screen,
						// in arg1.
						msg = new Message();
						msg.arg1 = Integer.parseInt(v.getTag().toString());
						RootFragment.logI("connection adapter from" + from);
						// The handler message code depends on the screen that owns this list
						if(from.equalsIgnoreCase("inbox"))
						{
							// The inbox uses the literal code 105; the other screens use EnumValue
							// constants, and SWIRL_SELECT2 covers any from value not matched
							// above.
							msg.what = 105;
						}else
						{
							if(from.equalsIgnoreCase("profile_connection"))
							{
								msg.what = EnumValue.CONNECTION_SELECTED;
							}else
							{
								if(from.equalsIgnoreCase("hubsite"))
								{
									msg.what = EnumValue.ACT_SWIRL_SELECT2;
								}else
								{
									msg.what = EnumValue.SWIRL_SELECT2;
								}
							}
						}

						hProfileHandler.sendMessage(msg);
					}

					break;
				case R.id.lblReswirl_From:
					// A tap on the reswirl label asks the handler to open a profile for the row in
					// arg1.
					msg = new Message();
					msg.arg1 = Integer.parseInt(v.getTag().toString());
					msg.what = EnumValue.OTHER_USER_PROFILE_CONNECTION;
					hProfileHandler.sendMessage(msg);
					break;
				default:
					break;
			}
		}

	}

	/**
	 * setNewSwirlData
	 */

	public void setNewSwirlData(List<ConnectionData> lstSwirlData)
	{
		// Replaces the list reference only; groupUserCount keeps its value, and the view must be
		// notified separately.
		this.lstConnectionData = lstSwirlData;
	}

	/**
	 * class ViewHolder
	 */
	class ViewHolder
	{
		/**
		 * Views found once per inflated row and reused through the row tag.
		 */
		LinearLayout lnrLCR, lnrInflate;
		TextView lblName, lbldate, lblMessage, lblLike, lblKM, lblMiles, lblComments, lblReSwirl, lblReswirl_From;
		ImageView imgProfile, imgSwirl, imgProfile_block,groupUserSelect;
	}

}
