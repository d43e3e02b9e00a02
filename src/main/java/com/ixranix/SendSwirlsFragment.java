/*
 * Collects a swirl's text and an optional picture and hands them to PostSwirl with the page id
 * from the arguments; PostSwirl reports back through hSendSwirlHandler. Tapping the attach image
 * opens a chooser that either starts the camera with a FileProvider URI for a new file or opens
 * the gallery. onActivityResult then turns the result into a file path through setAttachment.
 * strAttachmentPath and mCurrentPhotoPath carry state between these calls: the first is what the
 * next post sends, and the second links a camera request to its result. ImageManager keeps the
 * preview bitmap so onDestroy can recycle it.
 */
package com.ixranix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ixranix.task.PostSwirl;
import com.ixranix.utilities.Utilities;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a swirl: the typed text and an optional picture, posted by PostSwirl at the stored current
 * location. Shown by tab 3 of the bottom menu, the slide menu's "SEND A SWIRL" and a hub site's swirl
 * row (arguments "pageid" and "from").
 */
public class SendSwirlsFragment extends RootFragment {

	/**
	 * CAMERA_PIC_REQUEST and SELECT_PICTURE are the request codes onActivityResult tells apart,
	 * while POST_SWIRL is the what PostSwirl sends to hSendSwirlHandler.
	 */
	private static final int CAMERA_PIC_REQUEST = 1337;
	private static final int SELECT_PICTURE = 1;
	private static final String JPEG_FILE_PREFIX = "IMG_";
	private static final String JPEG_FILE_SUFFIX = ".jpg";
	public static final int POST_SWIRL = 120;

	View rootView;
	Activity thisActivity;
	Resources res;
	Bundle extras;
	EditText txtSwirl;
	TextView lblTextCount;
	ImageView imgAttach;
	Button btnPost;
	ImageManager im;
	String strPageId = "", strFrom = "";
	/** Path of the picture to send, "" for none. */
	String strAttachmentPath = "";
	/**
	 * This is set when the camera starts and cleared once its result is used; null means no file
	 * was made for the capture.
	 */
	private String mCurrentPhotoPath;
	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisActivity = getActivity();
		res = getResources();
		im = new ImageManager();
		if (Build.VERSION.SDK_INT >= 8)
			mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
		else
			mAlbumStorageDirFactory = new BaseAlbumDirFactory();
		rootView = inflater.inflate(R.layout.send_swirls, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		extras = getArguments();
		init();
		super.onActivityCreated(savedInstanceState);
	}

	public void init() {
		Log.e("DEBUG", "callinggggg SendSwirlsFragment==>>");
		if (extras != null) {
			// Missing keys keep the "" defaults, so a swirl opened without arguments goes out with
			// an empty page id.
			if (extras.containsKey("pageid"))
				strPageId = extras.getString("pageid");
			if (extras.containsKey("from"))
				strFrom = extras.getString("from");
		}
		logI("pageid==>" + strPageId + " from==>" + strFrom);

		txtSwirl = (EditText) rootView.findViewById(R.id.txtSwirl);
		lblTextCount = (TextView) rootView.findViewById(R.id.lblTextCount);
		imgAttach = (ImageView) rootView.findViewById(R.id.imgAttach);
		btnPost = (Button) rootView.findViewById(R.id.btnPost);

		// The counter starts at 0/160 and mTextEditorWatcher rewrites it on each change. It only
		// displays the length, for example 12/160 after twelve characters.
		lblTextCount.setText("0/160");
		txtSwirl.addTextChangedListener(mTextEditorWatcher);
		imgAttach.setOnClickListener(new OnClick());
		btnPost.setOnClickListener(new OnClick());
		btnPost.setOnTouchListener(new OnTouchEvent(R.drawable.chat_normal, R.drawable.chat_over));
	}

	class OnClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btnPost:
				String strSwirl = txtSwirl.getText().toString().trim();
				// A swirl needs its text or a picture.
				if (strSwirl.length() == 0 && strAttachmentPath.equals("")) {
					Utilities.showAlert(thisActivity, res.getString(R.string.enter_message));
					txtSwirl.requestFocus();
					break;
				}
				// Text alone, a picture alone or both may be sent. The form is not cleared here;
				// the handler clears it only when it hears success.
				new PostSwirl(thisActivity, strSwirl, "", strAttachmentPath, POST_SWIRL,
						hSendSwirlHandler, "image", strPageId).execute();
				break;

			case R.id.imgAttach:
				choosePicture();
				break;
			}
		}
	}

	/**
	 * PostSwirl answers with what POST_SWIRL and the status in obj once its dialog is closed; a sent
	 * swirl clears the form.
	 */
	Handler hSendSwirlHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// String.valueOf keeps a null obj from failing the test. Any other status leaves the
			// text and picture in place for another try.
			if (msg.what == POST_SWIRL && "success".equalsIgnoreCase(String.valueOf(msg.obj))) {
				txtSwirl.setText("");
				strAttachmentPath = "";
				imgAttach.setImageResource(R.drawable.attach_normal);
			}
		}
	};

	private final TextWatcher mTextEditorWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// s is the whole current text, so its length is the full count, not just the change.
			lblTextCount.setText(s.length() + "/160");
		}

		public void afterTextChanged(Editable s) {
		}
	};

	/** Item 0 of arr_browse_photos takes a photo, item 1 picks one from the gallery. */
	private void choosePicture() {
		final String[] items = res.getStringArray(R.array.arr_browse_photos);
		AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
		builder.setTitle(res.getString(R.string.add_change_photo));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				dialog.dismiss();
				if (item == 0) {
					Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					try {
						// The file is made before the camera starts so its path can be remembered;
						// the camera writes into it through the content URI from the
						// "com.ixranix.provider" authority.
						File f = createImageFile();
						mCurrentPhotoPath = f.getAbsolutePath();
						takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
								FileProvider.getUriForFile(thisActivity, "com.ixranix.provider", f));
					} catch (IOException e) {
						e.printStackTrace();
						// If the file can't be made, the camera still starts without EXTRA_OUTPUT,
						// and its result is ignored because the path is null.
						mCurrentPhotoPath = null;
					}
					startActivityForResult(takePictureIntent, CAMERA_PIC_REQUEST);
				} else if (item == 1) {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, SELECT_PICTURE);
				}
			}
		});
		builder.create().show();
	}

	private File createImageFile() throws IOException {
		// The yyyyMMdd_HHmmss pattern makes names sort by time, and createTempFile adds digits
		// between prefix and suffix, so two photos taken in the same second get different names.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File albumF = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			albumF = mAlbumStorageDirFactory.getAlbumStorageDir(getString(R.string.album_name));
			// mkdirs also returns false when the folder already exists, so albumF is dropped only
			// when the folder was neither created nor already present. A null albumF, or storage
			// that is not mounted, makes createTempFile use the default temporary directory.
			if (albumF != null && !albumF.mkdirs() && !albumF.exists())
				albumF = null;
		}
		return File.createTempFile(JPEG_FILE_PREFIX + timeStamp + "_", JPEG_FILE_SUFFIX, albumF);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture leaves the current attachment as it was.
		if (resultCode != Activity.RESULT_OK)
			return;
		if (requestCode == SELECT_PICTURE) {
			Uri selectedImageUri = data.getData();
			String[] PROJECTION = { MediaStore.Images.Media.DATA };
			// The DATA column holds the picture's file path, which setAttachment needs; with no
			// row there is no path, and an alert shows instead.
			Cursor cursor = thisActivity.managedQuery(selectedImageUri, PROJECTION, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				setAttachment(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
			} else {
				Utilities.showAlert(thisActivity, res.getString(R.string.image_path_invalid));
			}
		} else if (requestCode == CAMERA_PIC_REQUEST && mCurrentPhotoPath != null) {
			setAttachment(mCurrentPhotoPath);
			// The path is cleared so a later camera result without a new file cannot reuse it.
			mCurrentPhotoPath = null;
		}
	}

	/** Shows the picture's preview and keeps its path for the next post. */
	private void setAttachment(String path) {
		logE("user_photo_path   " + path);
		strAttachmentPath = path;
		// The shrunk bitmap is both shown and kept in ImageManager under key 1, so picking another
		// picture replaces that map entry.
		Bitmap bmp = Utilities.ShrinkBitmap(thisActivity, path);
		imgAttach.setImageBitmap(bmp);
		im.putBitmap(1, bmp);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// im is made in onCreateView, and the null check covers a fragment destroyed before that
		// ran.
		if (im != null)
			im.recycleBitmaps();
	}

	/**
	 * Holds the preview bitmaps so they can be recycled when the fragment is destroyed.
	 */
	static class ImageManager {
		private HashMap<Integer, Bitmap> mBitmaps = new HashMap<Integer, Bitmap>();

		public void putBitmap(int key, Bitmap bitmap) {
			mBitmaps.put(key, bitmap);
		}

		public void recycleBitmaps() {
			// Null entries are skipped, and the map is emptied afterwards, so a second call does
			// nothing.
			for (Map.Entry<Integer, Bitmap> entry : mBitmaps.entrySet()) {
				if (entry.getValue() != null)
					entry.getValue().recycle();
			}
			mBitmaps.clear();
		}
	}
}
