package com.fenvono.api.curl;

/**
 * One request to the server: with the connection check a failed check reaches
 * onInetConnectionFailed, else newCurl sends the request and its answer reaches the listener.
 */
public class HTTP implements CurlListener {
	private final HTTPListener listener;
	private final String url;
	private final String post;
	private final String UA;
	private boolean debug;

	public HTTP(HTTPListener listener, String url, String post, String UA) {
		this.listener = listener;
		this.url = url;
		this.post = post;
		this.UA = UA;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * Without the check the request goes out at once. With it, InetConnection answers on the
	 * calling thread before anything is sent.
	 */
	public void execute(boolean withInetCheck) {
		if (!withInetCheck) {
			send();
			return;
		}
		new InetConnection(new InternetListener() {
			@Override
			public void onSuccess() {
				send();
			}

			@Override
			public void onError() {
				listener.onInetConnectionFailed();
			}
		}).execute();
	}

	private void send() {
		newCurl curl = new newCurl(this, url, post, UA);
		// The debug flag must be set before execute.
		curl.setDebug(debug);
		curl.execute();
	}

	@Override
	public void onSuccess(String result) {
		listener.onSuccess(result);
	}

	@Override
	public void onError(String error) {
		listener.onError(error);
	}
}
