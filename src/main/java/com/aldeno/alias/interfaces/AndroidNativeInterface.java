/*
 * Declares the platform services the shared game code calls into: in-app purchases and SKU prices,
 * ads, toasts, social and text sharing, email, and a word-input dialog, each implemented on the
 * native side.
 */
package com.aldeno.alias.interfaces;

/*
 * Interface for Android native communication.
 */
public interface AndroidNativeInterface {
	public boolean buySKU(String sku, int id);
	public void initPurchaseSystem();
	public void showAd();
	public void adWorkaround(int day);
	public void toast(String msg);
	public void shareTW(String message, String url);
	public void shareFB(String name, String caption, String descr, String url);
	public void shareVK(String message, String desc, String url);
	public void shareText(String text);
	public String getSKUPrice(String sku);
	public void sendEmail(String addressTo, String subject, String text );
	public void showWordsInputDialog(String stringToCopy, String title,  String message, String hint );
	}
