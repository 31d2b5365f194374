/*
 * Shares to Facebook through a login-then-dialog flow. share logs out, registers a login callback
 * on this instance's CallbackManager and starts a read-permission login. On login success, an
 * optional bitmap is uploaded through the activity's HTTP helper, and a returned URL replaces the
 * builder's image. postToWall then builds an Open Graph object and action from the configured
 * namespace, object and action names and shows a ShareDialog that reports to the callback.
 * shareDialog and postLinkToWall use the static lst, which onResume reports as a success and then
 * clears.
 */
package com.fenvono.api.soc.facebook;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.ShareDialog;
import com.fenvono.api.curl.HTTPListener;
import com.fenvono.api.soc.SocAPI;
import com.fenvono.api.soc.SocBuilder;
import com.fenvono.api.soc.SocCallback;
import com.fenvono.api.soc.SocErrors;
import com.fenvono.api.soc.SocNetwork;
import com.fenvono.api.soc.SocType;
import com.fenvono.api.util.Utils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class FB extends SocNetwork {
	/**
	 * Static, so it outlives this instance: shareDialog and postLinkToWall set it, postToWall
	 * clears it, and onResume reports it and clears it.
	 */
	private static SocCallback lst;	
	/**
	 * Holds only public_profile, added once in the constructor.
	 */
	final ArrayList<String> permissions						= new ArrayList<>();	
	private CallbackManager manager;
	/**
	 * Counts preview-failure retries for this instance; each new FB starts at 0, and share never
	 * resets it.
	 */
	int recursion											= 0;
	
	/**
	 * The app ID from SocConfig is set before the SDK is initialized. Each construction makes a
	 * new CallbackManager, which SocAPI keeps.
	 */
	public FB(SocAPI API) {
		super(API);
		FacebookSdk.setApplicationId(API.getConfig().getAppID(SocType.FB));
		FacebookSdk.sdkInitialize(API.getBaseActivity().getApplicationContext());
		manager 											= CallbackManager.Factory.create();
		permissions.add("public_profile");
		recursion 											= 0;
	}
	
	public CallbackManager getManager() {
		return manager;
	}

	@Override
	public void share(final SocBuilder builder, final SocCallback callback) {		
		// Logging out first makes every call, including a retry from the dialog's error callback,
		// run a full new login.
		LoginManager.getInstance().logOut();
		LoginManager.getInstance().registerCallback(manager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            	if (getAPI().isDebug()) {											
            		builder.printBuilder();
            	}
            	
            	if (builder.getBitmap() != null) {
            		if (getAPI().isDebug()) {
            			Log.d(SocAPI.LOGTAG, "Bitmap not null2");	
            		}            		
            		
            		ByteArrayOutputStream bos 										= new ByteArrayOutputStream();
            		// PNG ignores the quality argument of 0, so the upload carries the lossless
            		// image.
            		builder.getBitmap().compress(Bitmap.CompressFormat.PNG, 0, bos);
            		            	  
            		// The body is media= followed by the PNG bytes, Base64 encoded without line
            		// breaks and then passed through Utils.percentEncode.
            		getAPI().getBaseActivity().getHTTP().request(
            				new HTTPListener() {
								@Override
								public void onSuccess(final String value) {
									if (getAPI().isDebug()) {
										Log.d(SocAPI.LOGTAG, "Bitmap uploading, SERVER_RESPONSE:" + value);
									}									
									// Any response containing http is taken as the hosted image
									// URL; other responses and upload errors still post, but with
									// the builder's existing image.
									if (value.contains("http")) {
										builder.setImage(value);
									}
									postToWall(callback, builder);
								}
																		
								@Override
								public void onError(final String error) {						
									postToWall(callback, builder);
								}
																		
								@Override
								public void onInetConnectionFailed() {
									if (callback != null) {								
										callback.onError(SocErrors.INTERNET_CONNECTION_FAILED);							
									}
								}					
							}, 
							getAPI().getBaseActivity().getHTTP().getLink(8),
							"media=" + Utils.percentEncode(Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP))
            		); 
            		
            	} else {
            		if (getAPI().isDebug()) {
            			Log.d(SocAPI.LOGTAG, "Bitmap null");	
            		}            		
            		postToWall(callback, builder);					
				}                
            }
            
            @Override
            public void onCancel() {
            	if (getAPI().isDebug()) {
            		Log.d(SocAPI.LOGTAG, "loginError: onCancel");		
            	}				
            	if (callback != null) {
					callback.onError(SocErrors.USER_CANCELED);
				}
            }
            
            @Override
            public void onError(FacebookException error) {
            	if (getAPI().isDebug()) {
            		Log.d(SocAPI.LOGTAG, "loginError:" + error.getLocalizedMessage());		
            	}				
            	if (callback != null) {
					callback.onError(SocErrors.LOGIN_ERROR);
				}
            }
        });
		// The login callback above runs only after the activity result reaches manager through its
		// onActivityResult; SocAPI exposes manager through getFbCallback.
		LoginManager.getInstance().logInWithReadPermissions(getAPI().getBaseActivity(), permissions);
	}
	
	private void postToWall(final SocCallback lst, final SocBuilder builder) {
		// Clearing the static field keeps onResume from also reporting success, because this share
		// reports through the dialog callback below.
		FB.lst 												= null;		
		
    	// og:type joins the configured namespace and object name with a colon; for example,
    	// namespace app and object article give app:article.
    	ShareOpenGraphObject.Builder objectBuild 			= new ShareOpenGraphObject.Builder()
														.putString("og:type", 
																getAPI().getConfig().getBase(SocType.FB).getString("namespace") +
																":" +
																getAPI().getConfig().getBase(SocType.FB).getString("object")
														);
    	// Empty builder fields are left out of the object; the getters must not return null, since
    	// isEmpty is called on each.
    	if (!builder.getTitle().isEmpty()) {
    		objectBuild.putString("og:title", builder.getTitle());
    	}
    	if (!builder.getMessage().isEmpty()) {
    		objectBuild.putString("og:description", builder.getMessage());
    	}
    	if (!builder.getImage().isEmpty()) {
    		objectBuild.putString("og:image", builder.getImage());
    	}
    	if (!builder.getUrl().isEmpty()) {
    		objectBuild.putString("og:url", builder.getUrl());
    	}	    														
		
		// The action type uses the same namespace prefix with the configured action name. The
		// object is attached under the configured object name, which is also given as the preview
		// property.
		ShareOpenGraphAction action 						= new ShareOpenGraphAction.Builder()
														.setActionType(
																getAPI().getConfig().getBase(SocType.FB).getString("namespace") +
																":" +
																getAPI().getConfig().getBase(SocType.FB).getString("action")
														)
														.putObject(
																getAPI().getConfig().getBase(SocType.FB).getString("object"), 
																objectBuild.build()
														)
														.putBoolean("fb:explicitly_shared", true)														
														.build();
		
        ShareOpenGraphContent content 						= new ShareOpenGraphContent.Builder()        		
				         									.setPreviewPropertyName(getAPI().getConfig().getBase(SocType.FB).getString("object"))
				         									.setAction(action)
				         									.build();
        
        ShareDialog dialog 									= new ShareDialog(getAPI().getBaseActivity());
        // In these callbacks, lst is the method parameter, which shadows the static field of the
        // same name.
        dialog.registerCallback(manager, new FacebookCallback<Sharer.Result>() {

			@Override
			public void onSuccess(Sharer.Result result) {
				if (getAPI().isDebug()) {
            		Log.d(SocAPI.LOGTAG, "onSuccess postID:" + result.getPostId());		
            	}

				if (lst != null) {
					lst.onSuccess(result.getPostId());
				}
			}

			@Override
			public void onError(FacebookException e) {
				if (getAPI().isDebug()) {
            		Log.e(SocAPI.LOGTAG, "SendMessageError:" + e.getLocalizedMessage());		
            	}
				// Preview generation failures are retried with a fresh login, at most twice
				if ((e.getMessage().contains("Failed to generate preview for user")) && recursion < 2) {
					// recursion 0 and 1 each allow a retry, and at 2 the error is reported, so at
					// most three dialogs appear; the retry passes the parameter lst on to share.
					recursion++;
					share(builder, lst);					
				} else {				
					if (lst != null) {
						lst.onError(SocErrors.SEND_MESSAGE_ERROR);
					}
				}
			}

			@Override
			public void onCancel() {
				if (getAPI().isDebug()) {
            		Log.d(SocAPI.LOGTAG, "shareError: onCancel");		
            	}
				if (lst != null) {
					lst.onError(SocErrors.USER_CANCELED);
				}
			}

		});        
        dialog.show(content);
	}
		
	/**
	 * With withAuth, the builder goes through the full login and Open Graph flow; without it, a
	 * plain link dialog is shown. Any bitmap is uploaded first in both cases, and an upload error
	 * still continues without a new image.
	 */
	public void shareDialog(final SocCallback lst, final SocBuilder builder, final boolean withAuth) {		
		if (builder.getBitmap() != null) {
    		ByteArrayOutputStream bos 										= new ByteArrayOutputStream();
    		builder.getBitmap().compress(Bitmap.CompressFormat.PNG, 0, bos);        		            	  
    		getAPI().getBaseActivity().getHTTP().request(new HTTPListener() {
								@Override
								public void onSuccess(final String value) {
									if (value.contains("http")) {
										builder.setImage(value);
									}
									if (withAuth) {
										share(builder, lst);
									} else {										
										postLinkToWall(null, builder);
									}
								}
																		
								@Override
								public void onError(final String error) {
									if (withAuth) {
										share(builder, lst);
									} else {										
										postLinkToWall(null, builder);
									}
								}
																		
								@Override
								public void onInetConnectionFailed() {
									if (lst != null) {								
										lst.onError(SocErrors.INTERNET_CONNECTION_FAILED);							
									}
								}					
							}, 
							getAPI().getBaseActivity().getHTTP().getLink(8),
							"media=" + Utils.percentEncode(Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP))
    		); 
    	
    	} else {
    		if (withAuth) {
				share(builder, lst);
			} else {										
				postLinkToWall(null, builder);
			}					
    	}
		// Stored after the calls above: on the path with no bitmap and no auth, postLinkToWall has
		// already run and cleared the field, so this value stays for onResume.
		FB.lst 													= lst;		
	}
	
	/**
	 * Only non-empty builder fields are set. No callback is registered on this dialog, so its
	 * outcome reaches the caller only through FB.lst and onResume.
	 */
	private void postLinkToWall(final SocCallback lst, final SocBuilder builder) {
		ShareLinkContent.Builder contentBuild					= new ShareLinkContent.Builder();
		if (!builder.getUrl().isEmpty()) {
			contentBuild.setContentUrl(Uri.parse(builder.getUrl()));
		}
		if (!builder.getTitle().isEmpty()) {
			contentBuild.setContentTitle(builder.getTitle());
		}
		if (!builder.getImage().isEmpty()) {
			contentBuild.setImageUrl(Uri.parse(builder.getImage()));
		}
		if (!builder.getMessage().isEmpty()) {
			contentBuild.setContentDescription(builder.getMessage());
		}		
        ShareDialog dialog 									= new ShareDialog(getAPI().getBaseActivity());   
        dialog.show(contentBuild.build());
        FB.lst 												= lst;
	}
	
	/**
	 * Reports a pending share as success with a null post id, whatever the dialog's outcome, and
	 * clears it so later resumes report nothing.
	 */
	public void onResume() {
		if (lst != null) {
			lst.onSuccess(null);
		}
		lst														= null;
	}
		
}
