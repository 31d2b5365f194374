/*
 * Entry point for sharing to the four SocType networks. share shows the activity's progress
 * indicator and checks connectivity with InetConnection. It then wraps the caller's SocCallback in
 * one that hides progress, sends an optional analytics event and forwards the result, and passes
 * builder and wrapper to a new FB, VK, TW or GP object. The FB case keeps its CallbackManager and
 * the GP case keeps its wrapper, which getFbCallback and getGpCallback return. The class also
 * computes signing-key hashes for the Facebook and VK SDKs.
 */
package com.fenvono.api.soc;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.facebook.CallbackManager;
import com.fenvono.api.BaseActivity;
import com.fenvono.api.config.SocConfig;
import com.fenvono.api.curl.InetConnection;
import com.fenvono.api.curl.InternetListener;
import com.fenvono.api.plugins.API;
import com.fenvono.api.soc.facebook.FB;
import com.fenvono.api.soc.gplus.GP;
import com.fenvono.api.soc.twitter.TW;
import com.fenvono.api.soc.vk.VK;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.vk.sdk.util.VKUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SocAPI extends API {	
	public final static String LOGTAG						= "SocAPI";
	public final static int GP_REQUEST_CODE					= 110;
		
	private SocConfig config;
	private Context context;
	private Tracker tracker;
	private boolean debug;
	/**
	 * Replaced by each GP share and null until the first one.
	 */
	private SocCallback gpCallback;
	/**
	 * Set only in the FB case and null until the first FB share.
	 */
	private CallbackManager callbackManager;
	
	public SocAPI(Context context, SocConfig config) {
		this.context										= context;
		this.config											= config;
	}
	
	public void setTracker(Tracker tracker) {
		this.tracker										= tracker;
	}
	
	public void setDebug(boolean debug) {
		this.debug											= debug;		
	}
	
	public boolean isDebug() {
		return debug;
	}
	
	public SocConfig getConfig() {
		return config;
	}
	
	/**
	 * The constructor's context must be a BaseActivity, or this cast throws ClassCastException on
	 * every use.
	 */
	public BaseActivity getBaseActivity() {
		return (BaseActivity) context;
	}
	
	public String getVKKeyHash() {
		// Returns only the first fingerprint VKUtil gives for this package.
		return VKUtil.getCertificateFingerprint(getBaseActivity(), getBaseActivity().getPackageName())[0];
	}
	
	/**
	 * Hashes each signing certificate with SHA-1 and Base64 and keeps only the last hash; DEFAULT
	 * encoding ends with a newline. Returns null when the package lookup or the digest fails, or
	 * when there are no signatures.
	 */
	public String getFBKeyHash() {
		String KeyHash									 		= null;
	    try {
	        PackageInfo info 					 				= getBaseActivity().getPackageManager().getPackageInfo(
	        													getBaseActivity().getPackageName(), 
	                											PackageManager.GET_SIGNATURES);
	        for (Signature signature : info.signatures) {
	            MessageDigest md									 			= MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	            KeyHash 										= Base64.encodeToString(md.digest(), Base64.DEFAULT);
	        }
	    } catch (PackageManager.NameNotFoundException ignored) {
	    } catch (NoSuchAlgorithmException ignored) {	        
	    }	    
	    return KeyHash;
	}
	
	public void share(final SocType type, final SocCallback callback, final SocBuilder builder) {
		// Both InetConnection's onError and the wrapper callback below hide this progress
		// indicator again.
		getBaseActivity().showProgress();
		new InetConnection(new InternetListener() {
						
			@Override
			public void onError() {
				getBaseActivity().hideProgress();				
				if (callback != null) {
					callback.onError(SocErrors.INTERNET_CONNECTION_FAILED);
				}								
			}
			
			@Override
			public void onSuccess() {				
				// The network objects report only to this wrapper, never straight to the caller's
				// callback, so progress is always hidden before the caller hears the result.
				SocCallback lst											= new SocCallback() {											
					@Override
					public void onSuccess(String postID) {
						getBaseActivity().hideProgress();						
						if (tracker != null) {
							// Only sent when a Tracker was set; the label on success is just the
							// builder's message.
							tracker.send(new HitBuilders.EventBuilder()
						    				.setCategory("sharing on " + type.toString())
							                .setAction("success")
							                .setLabel(builder.getMessage())
							                .build());							
						}
						if (callback != null) {
							callback.onSuccess(postID);
						}				
						System.gc();
						return;
					}
					
					@Override
					public void onError(SocErrors errorMsg) {
						getBaseActivity().hideProgress();						
						if (tracker != null) {
							// For type TW, message Hi and USER_CANCELED, this sends category
							// sharing on TW, action error and label Hi. Error reason:
							// USER_CANCELED.
							tracker.send(new HitBuilders.EventBuilder()
						    				.setCategory("sharing on " + type.toString())
							                .setAction("error")
							                .setLabel(builder.getMessage() + ". Error reason: " + errorMsg.toString())
							                .build());							
						}
						if (callback != null) {
							callback.onError(errorMsg);
						}
						System.gc();	
						return;
					}
				};
													
				if (isDebug()) {
					builder.printBuilder();
				}
				
				if (builder.getBitmap() != null) {
					System.gc();
				}
				
				// A fresh network object is built for every share call.
				switch (type) {
				case FB:
					FB fb 									= new FB(SocAPI.this);
					// Kept so that getFbCallback returns the manager of the latest FB share.
					callbackManager 						= fb.getManager();					
					fb.share(builder, lst);
					break;
				case VK:
					VK vk 									= new VK(SocAPI.this);
					vk.share(builder, lst);	
					break;
				case TW:
					TW tw 									= new TW(SocAPI.this);
					tw.share(builder, lst);	
					break;
				case GP:
					GP gp 									= new GP(SocAPI.this);
					gpCallback 								= lst;
					gp.share(builder, lst);	
					break;
				}
			}
		}).execute();
	}
	
	public CallbackManager getFbCallback() {
		return callbackManager;
	}
	
	public SocCallback getGpCallback() {
		return gpCallback;
	}
	
}
