package com.elvavel.biathlete.logic;

//  Interface for listening payments
public interface PurchaseListener {
	// Activating when an item has been purchased
	void onSuccess(String productID, String infoToTracker);
	// Activating when the purchase was canceled by the user
	void onUserCancel(String productID, String infoToTracker);
	// Activating when the item does not match any of the registered products
	void onInvalidProduct(String productID, String infoToTracker);
	// Activating when a purchase error occurs
	void onError(String error, String infoToTracker);
}
