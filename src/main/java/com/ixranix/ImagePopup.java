/*
 * Shows one image, loaded from the "url" intent extra, in one of two image views picked by the
 * "from" extra. Tapping the shown image asks for confirmation, then saves it under a fixed folder
 * on external storage and asks the media scanner to index it. The close button and the app back
 * button both finish the activity. init must run after setContentView, because it looks up views
 * in that layout and reads the extras captured in onCreate.
 */
package com.ixranix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ixranix.utilities.DownloadThread;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class ImagePopup extends IxraNix implements View.OnClickListener {
	Activity  thisActivity;
	Resources res;
	ImageView imgPopUp, imgPopUpMax;
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	Bundle extras;
	/**
	 * Starts empty, so the load check in init skips displayImage when no "url" extra was passed or
	 * the extra holds null.
	 */
	String image_url = "";
	String strFrom = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_popup);
		thisActivity = ImagePopup.this;
		res = getResources();
		extras = getIntent().getExtras();
		 init();
	}
	/**
	 * Without a "from" extra, neither view's visibility is changed and the image is loaded into
	 * imgPopUp.
	 */
	public void init(){
		Log.e("DEBUG", "callinggggg ImagePopup==>>");
		imgPopUp = (ImageView)findViewById(R.id.imgPopUp);
		imgPopUpMax = (ImageView)findViewById(R.id.imgPopUpMax);
			if(extras != null){
				if(extras.containsKey("url")){
					image_url = extras.getString("url");
					logI("image url in ImagePopup=="+image_url);
				}
				if(extras.containsKey("from")){
					strFrom = extras.getString("from");
					logI("strFrom in ImagePopup=="+strFrom);
					// The match ignores case, so a "from" of "swirladapter" also selects the
					// larger imgPopUpMax view.
					if(strFrom.equalsIgnoreCase("SwirlAdapter") || strFrom.equalsIgnoreCase("VideoFunctionality")){
						imgPopUp.setVisibility(View.GONE);
						imgPopUpMax.setVisibility(View.VISIBLE);
					}else{
						imgPopUp.setVisibility(View.VISIBLE);
						imgPopUpMax.setVisibility(View.GONE);
					}
				}
				
			}
			
			// Looks up the same view as imgPopUp, so both names refer to one widget.
			ImageView image_view = (ImageView)findViewById(R.id.imgPopUp);
			ImageView imgClose = (ImageView)findViewById(R.id.imgClose);
			imgClose.setOnClickListener(this);
			imgPopUp.setOnClickListener(this);
			imgPopUpMax.setOnClickListener(this);

			// Shows a loading stub until the image arrives, and no_image for an empty URI or a
			// failed load. Caches in memory and on disc. RGB_565 uses 2 bytes per pixel instead of
			// the 4 of ARGB_8888.
			options = new DisplayImageOptions.Builder()
		 	.showStubImage(R.drawable.loading)
		 	.showImageForEmptyUri(R.drawable.no_image)
		 	.showImageOnFail(R.drawable.no_image)
		 	.cacheInMemory(true)
		 	.cacheOnDisc(true)
		 	.bitmapConfig(Bitmap.Config.RGB_565)
		 	.build();
	
	if(image_url != null && !image_url.equals("")){
		// Repeats the test used for visibility, so the image always lands in whichever view was
		// made visible.
		if(strFrom.equalsIgnoreCase("SwirlAdapter") || strFrom.equalsIgnoreCase("VideoFunctionality")){
			imageLoader.displayImage(image_url, imgPopUpMax, options);	
		}else{
			imageLoader.displayImage(image_url, image_view, options);
		}
		
	}

}
	@Override
	public void onClick(View v) {
		 // Both image views lead to the same save prompt. Only the close button ends the activity.
		 switch(v.getId()){
		 case R.id.imgClose:
			 thisActivity.finish();
			
			 break;
		 case R.id.imgPopUp:
			 savePhotoToGallery();
			 break;
		 case R.id.imgPopUpMax:
			 savePhotoToGallery();
			 break;
		 
		 }
	}
	/**
	 * Only the positive button goes on to copyPhotoToGallery. The negative button just closes the
	 * dialog.
	 */
	private void savePhotoToGallery(){
	
    	String message =  getResources().getString(R.string.save_alert);
    	 AlertDialog d = new AlertDialog.Builder(superActivity)
         .setTitle(res.getString(R.string.app_name))
         .setPositiveButton("Yes", new DialogInterface.OnClickListener() 
 		{
            
 			
             public void onClick(DialogInterface dialog, int arg1) 
             {
            	 dialog.cancel();
            	 copyPhotoToGallery();
             }
 		})
 		.setNegativeButton("No", new DialogInterface.OnClickListener() 
 		{
 			
             public void onClick(DialogInterface dialog, int arg1) 
             {
            	 dialog.cancel();
            	 
             }
 		})
         .setMessage(""+message)
         .create();
 			 d.show();
}
	/**
	 * The target name is the last path segment of the URL, taken by File.getName. For example,
	 * ".../img/pic.jpg" is saved as HubSite/pic.jpg under external storage.
	 */
	private void copyPhotoToGallery(){

		String filePath = Environment.getExternalStorageDirectory()+File.separator+"HubSite"+File.separator;
		File files = new File(filePath);
		
		if (!files.exists()) {
			
			logE("file directory not found ====>");
			// mkdir creates only the last directory level, which is enough here because its parent
			// is the external storage root.
			files.mkdir();
			
		}else{
			
			logE("file directory  found ====>");
														}
		File file = new File(filePath+new File(image_url).getName());
		logE("image_url====>"+image_url);

		// When a file of that name already exists, no download starts, even if it came from a
		// different URL with the same last segment.
		if (!file.exists()) {
			logE("file not exit in gallery ====>");

			try {
				
				logI("calling image popup==>"+filePath);
				
				// The download runs on its own thread, so this method goes on to the broadcast
				// without waiting for it.
				DownloadThread thread = new DownloadThread(image_url, file,filePath);
				thread.start();
			  
		   
		} catch (Exception e) {
		e.printStackTrace();
		}
		}else{
			logE("file  exit in gallery ====>");
		}
	      
		// Above API 16, the scan request targets the single saved file. Both inner branches set
		// the same file URI and broadcast it.
		if (Build.VERSION.SDK_INT > 16) {
            final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The media scanner only handles file URIs, and this action is exempt from the
                // file URI exposure check.
                Uri contentUri = Uri.fromFile(file);
                intent.setData(contentUri);
                sendBroadcast(intent);
            } else {
                intent.setData(Uri.fromFile(file));
                sendBroadcast(intent);
            }
        } else {
            // On API 16 and below, the whole external storage root is announced as mounted so that
            // it gets rescanned.
            thisActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
                    .parse("file://" + Environment.getExternalStorageDirectory())));
        }
	}

@Override
public void appBackButtonClicked() {
	// The superclass handling runs first, then this activity closes.
	super.appBackButtonClicked();
	thisActivity.finish();
}
}
