/*
 * Runs one HTTP request on a background thread and reports the result to a CurlListener on the
 * main thread. doInBackground calls sendRequest, which sends a POST with the form body when post
 * is set and a GET otherwise, reads the whole response, and for a 301 or 302 returns the Location
 * header in place of the body. An exception or a null result sets error and errorMsg, and
 * onPostExecute then calls onError in place of onSuccess.
 */
package com.fenvono.api.curl;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class newCurl extends AsyncTask<Void, Integer, String> {
	private final String LOGTAG = "GameLikeApps newCurl";
	private CurlListener callback;
	private boolean debug = false;
	
	private String url;
	private String post;
	private String UA;
	private String get;
	private boolean error;
	private String errorMsg;
	
	public newCurl(CurlListener callback, String url, String post, String UA) {
		this.callback = callback;
		this.url = url;
		this.post = post;
		this.UA = UA;
		this.error = false;
    }

	public void setDebug(boolean debug) {
		this.debug = debug;
	}
	
    @Override
    protected String doInBackground(Void... params) {
    	try {
			this.get = this.sendRequest();
		} catch (IOException e) {
			if (this.debug) Log.d(LOGTAG, "Exception sendRequest: " + e.getMessage());
			this.error = true;
			errorMsg = e.getMessage();
		}
        return this.get;
    }
    
    @Override
    protected void onPostExecute(String result) {
    	// AsyncTask runs onPostExecute only after doInBackground has returned, so error and
    	// errorMsg set on the worker thread are already final here.
    	if (this.error) {
    		this.callback.onError(this.errorMsg);
    	} else {
    		if (this.debug) Log.d(LOGTAG, "Success!");
			if (this.debug) Log.d(LOGTAG, "Result: " + result);
			this.callback.onSuccess(result);
    	}
    }
    public String sendRequest() throws IOException{
    	String result = null;

    	if (this.debug) Log.d(LOGTAG, "sending request");
    	if (this.debug) Log.d(LOGTAG, "URL: " + this.url);
    	if (this.debug) Log.d(LOGTAG, "Post: " + this.post);
    	HttpURLConnection httpConnection = null;
    	try {
			URL url = new URL(this.url);
			httpConnection = (HttpURLConnection) url.openConnection();
			if (this.post != null) {
				httpConnection.setRequestMethod("POST");
			} else {
				httpConnection.setRequestMethod("GET");
			}
			httpConnection.setRequestProperty("User-Agent", this.UA);
			httpConnection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
			if (this.post != null) {
				httpConnection.setDoOutput(true);
			}
			// Redirects are not followed, so a 301 or 302 stays visible and its Location header
			// can be returned below.
			httpConnection.setInstanceFollowRedirects(false);
			httpConnection.setDoInput(true);
			httpConnection.connect();

			if (this.post != null) {
				OutputStream os = httpConnection.getOutputStream();
				os.write(this.post.getBytes());
				os.flush();
				os.close();
			}

			InputStreamReader rd = new InputStreamReader(httpConnection.getInputStream());
			StringBuilder allpage = new StringBuilder();
			int n = 0;

			char[] buffer = new char[40000];
			// read returns -1 at the end of the stream, which ends the loop; a read of 0
			// characters appends nothing and loops again.
			while (n >= 0) {
				n = rd.read(buffer, 0, buffer.length);

				if (n > 0)
					allpage.append(buffer, 0, n);
			}
			rd.close();
			result = allpage.toString();
			int responseCode = httpConnection.getResponseCode();

			// For 302 or 301 the Location header replaces the body, so the caller receives the
			// target URL as its result.
			if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM)
				result = httpConnection.getHeaderField("Location");

		} catch (Exception e) {
			if (this.debug) Log.d(LOGTAG, "Exception e: " + e.toString());
			this.error = true;
			errorMsg = e.getMessage();
		} finally {
			if (httpConnection != null) httpConnection.disconnect();
		}

		// When an exception left result null, this replaces that exception's message with "0", so
		// onError receives "0" for every failure that ends here.
		if (result == null) {
			if (this.debug) Log.d(LOGTAG, "Error: Result is null");
			this.error = true;
			errorMsg = "0";
		}
		
		return result;
	}

}
