/*
 * Builds a form-encoded POST with a new Apache client for each call, with both timeouts set to
 * timeoutMs, and returns the answer's body as text.
 */
package com.dalritec.libs.image;

import android.graphics.Bitmap;
import android.util.Base64;

import com.dalritec.libs.util.SclHttpUtil;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts a text, with a picture when there is one, to an HTTP server.
 */
public class SclUploadImageModel {

	/**
	 * Posts the form content=TEXT (and image=the bitmap as PNG in Base64) and returns the answer's
	 * body.
	 */
	public static String uploadBitmapToHttpServer(String url, String content, Bitmap bitmap, int timeoutMs)
			throws IOException {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("content", content));
		// Without a bitmap the form has only the content field.
		if (bitmap != null) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// PNG is lossless, so the quality of 100 is ignored; the whole PNG is held in memory
			// before it is encoded.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			form.add(new BasicNameValuePair("image", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)));
		}
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, timeoutMs);
		HttpConnectionParams.setSoTimeout(params, timeoutMs);
		HttpPost post = new HttpPost(url);
		// The form is UTF-8 encoded, so Base64's '+', '/' and '=' are sent percent-encoded.
		post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
		// The status code is not checked: the body of an error page is returned like any other.
		return SclHttpUtil.httpEntityToString(new DefaultHttpClient(params).execute(post).getEntity());
	}
}
