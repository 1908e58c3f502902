/*
 * Wraps the in-app billing helper for the game. initIAP must run first: it creates the helper and
 * starts setup. On success it reports this to the game and queries inventory for the given SKUs,
 * then records whether each SKU is owned and marks the manager initialized. buySKU and getSKUPrice
 * depend on that flag. Purchase results come back only if the activity forwards its results
 * through handleActivityResult, which then fires the purchase listener. dispose releases the
 * helper.
 */
package com.aldeno.alias.android.managers;

import android.app.Activity;
import android.content.Intent;

import com.aldeno.alias.AliasGame;
import com.google.billing.util.IabHelper;
import com.google.billing.util.IabResult;
import com.google.billing.util.Inventory;
import com.google.billing.util.Purchase;
import com.google.billing.util.SkuDetails;

import java.util.ArrayList;
import java.util.Map;

public class AndroidPurchaseManager {
	
	private IabHelper _iahelper;
	private Inventory _inv;
	
	private IabHelper.OnIabPurchaseFinishedListener _purchaseFinishedListener;
	
	private String _sellingKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	private Activity _act;
	private AliasGame _game;
	/**
	 * Becomes true only after a successful inventory query, not after setup alone.
	 */
	private Boolean _initialized;

	public AndroidPurchaseManager(Activity act, AliasGame game)
	{
		this._act=act;
		this._game=game;	
		this._initialized = false;
	}
	
	public void initIAP(ArrayList<String> skus)
	{
		_iahelper = new IabHelper(_act, _sellingKey);
		
		final ArrayList<String> base_skus=skus;
		final IabHelper.QueryInventoryFinishedListener initialInventoryListener=new IabHelper.QueryInventoryFinishedListener() {
			   public void onQueryInventoryFinished(IabResult result, 
			      Inventory inv) {
			   		if (!result.isFailure())
			   		{
			   			Map<String,SkuDetails> sk=inv.getSkus();
			   			for(SkuDetails s:sk.values())
			   			{
			   				// Each SKU in the returned details is marked bought or not bought on
			   				// the game.
			   				_game.setSkuBought(s.getSku(), inv.hasPurchase(s.getSku()));
			   			}
			   			_inv=inv;
			   			_initialized=true;
			   		}
			   }
			};
		
		_iahelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			   public void onIabSetupFinished(IabResult result) 
			   {
			      // On setup failure no inventory is queried, so _initialized stays false and
			      // purchases are never launched.
			      if (!result.isSuccess()) {
			      		_game.setIapInited(false);
			      }
			      else
			      {
			      	_game.setIapInited(true);
			      	_iahelper.queryInventoryAsync(true,base_skus,initialInventoryListener);
			      }
			   }
			});
		_purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			   @Override
			   public void onIabPurchaseFinished(IabResult result, Purchase info) 
			   {
			   		// Results without purchase info are not reported to the game.
			   		if (info!=null)
			   		{
			   			_game.skuBoughtResult(info.getSku(), result.isSuccess());
			   		}
			   }
			};
	}
	
	/**
	 * Always returns false; the real outcome reaches the game later through skuBoughtResult.
	 */
	public Boolean buySKU(String sku,int req_id)
	{
		if (this._initialized)
			_iahelper.launchPurchaseFlow(_act, sku, req_id, _purchaseFinishedListener, "Alias Mobile Pro purchase");
		return false;
	}
	
	public String getSKUPrice(String sku)
	{
		// The ruble sign in the store price is replaced by " руб.", e.g. "100 ₽" becomes "100
		// руб."; before initialization a fixed price string is returned.
		if (this._initialized)
			return _inv.getSkuDetails(sku).getPrice().replace(Character.toString('\u20BD')," руб.");
		else return "100 руб.";
	}
	
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return _iahelper.handleActivityResult(requestCode, resultCode, data);
	}
	
	public void dispose()
	{
		// Any exception from dispose is swallowed, and the helper reference is dropped either way.
		try{
			if (_iahelper!=null)
				_iahelper.dispose();
		}
		catch(Exception e)
		{
			
		}
		_iahelper=null;
	}
}
