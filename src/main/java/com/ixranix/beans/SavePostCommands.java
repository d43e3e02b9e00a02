/*
 * Pairs an API command string with a multipart request body. Each instance builds its own
 * MultipartEntity in browser-compatible mode.
 */
package com.ixranix.beans;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class SavePostCommands {
		public String apiCommand = "";
		public MultipartEntity reqEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);

}
