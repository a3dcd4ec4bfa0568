/*
 * Implements the bridge with Google Play in-app billing through IabHelper. It answers the engine
 * with pipe-separated messages through Cocos2dxHelper.nativeCallCFunc. init starts billing setup,
 * and once setup succeeds it queries the inventory and consumes every owned item. A purchase
 * launched by doPayment comes back from the engine as a string, which activityonResult rebuilds
 * into an Intent for IabHelper; the purchase and consume listeners then report buyingSuccess.
 * findPrice stores the requested SKUs and, on the UI thread, queries their details so it can
 * report getPriceSuccess. Many handlers are empty.
 */
package com.zensatra.dnd.sdk.impl;

import android.content.Intent;
import android.util.Log;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.example.android.trivialdrivesample.util.SkuDetails;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zensatra.dnd.helper.DNDHelper;
import com.zensatra.dnd.sdk.AbstractSdk;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxHelper;

public class DefaultSDK extends AbstractSdk {
	
	private static final String TAG = "Default_SDK";
	GoogleApiClient mGoogleApiClient;
	static final int RC_REQUEST = 100001;// 店铺
	// Helper
	IabHelper mHelper;
	// 账号签名公钥
	private static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	/**
	 * Set only by the setup callback; doPayment refuses to launch a purchase until it is true.
	 */
	private Boolean iap_is_ok = false;
	/**
	 * SKU last passed to doPayment; both purchase listeners prefix their messages with it and
	 * compare purchases against it.
	 */
	private String sku;
	/**
	 * Replaced by each findPrice call and read later by getPrice and mQueryFinishedListener.
	 */
	private ArrayList<String> sku_list;
	private ArrayList<String> price_list;
	
	@Override
	public void init() {
		// Setup is asynchronous, so the callback fires later, while DNDHelper.init runs at once
		// whatever the setup result. The static context and activity must already be set.
		mHelper = new IabHelper(context, base64EncodedPublicKey);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				// After a successful setup the inventory is queried, so purchases still owned from
				// earlier sessions get consumed.
				iap_is_ok = result.isSuccess();
				if (iap_is_ok) {
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});
		DNDHelper.init(activity);
		Log.d(TAG, "Setup finished.");
	}

	@Override
	public IabHelper getHelper() {
		return mHelper;
	}

	@Override
	public void doLogout(String str) {
	}

	@Override
	public void doPayment(String sku) {
		// A null or empty SKU is ignored without any log.
		if (sku != null && !sku.equals("")){
			// The request code is the current time in milliseconds cast to int, which keeps only
			// the low 32 bits.
			int requestCode = (int) new Date().getTime();
			Log.d(TAG, "doPayment : "+sku);
			if (iap_is_ok) {
				this.sku =sku;
                mHelper.launchPurchaseFlow(activity, this.sku, requestCode, mPurchaseFinishedListener);
			} else {
				Log.d(TAG, "初始化失败。");
			}
		}

	}

	@Override
	public void showUserCenter(String str) {
	}

	@Override
	public void showWidget(String str) {
	}

	@Override
	public void hideWidget(String str) {
	}

	@Override
	public void exitGame(String str) {
	}


	@Override
	public void selectServer(String str) {
	}

	@Override
	public void share(String str) {
	}

	@Override
	public void giftCode(String str) {
	}

	@Override
	public void payOk(String str) {
	}

	@Override
	public void downloadSuccess(String str) {
	}

	@Override
	public void downloadFail(String str) {
	}

	@Override
	public void activityOnStop(String str) {
	}

	@Override
	public void activityOnDestory(String str) {
		// Nulling the helper makes activityonResult and the inventory listener skip their work
		// after teardown.
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	@Override
	public void activityOnPause(String str) {
	}

	@Override
	public void activityOnResume(String str) {
	}

	@Override
	public void activityOnRestart(String str) {
	}

	@Override
	public void activityonResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void palyerUpgrade(String str) {
		
	}
	
	@Override
	public void activityonResult(String data) {
		Log.d(TAG, "activityonResult:" + data);
		if (mHelper != null) {
			try {
				// 格式: requestCode|||resultCode|||responseCode|||purchaseData|||signature
				String datas[] = data.split("\\|\\|\\|");
				int requestCode = Integer.parseInt(datas[0]);
				int resultCode = Integer.parseInt(datas[1]);

				Intent intentData = new Intent();
				// "-555555" stores the string "ERROR" and "-444444" leaves RESPONSE_CODE out; any
				// other value is stored as given.
				if (datas[2].equals("-555555")) {
					intentData.putExtra("RESPONSE_CODE", "ERROR");
				} else if (datas[2].equals("-444444")) {
					// do nothing
				} else {
					intentData.putExtra("RESPONSE_CODE", datas[2]);
				}

				String dataIntent = "";
				// The literal text "null" stands for no value and becomes an empty extra.
				if (datas[3].equals("null")) {
				} else {
					dataIntent = datas[3];
				}

				String signatureIntent = "";
				if (datas[4].equals("null")) {

				} else {
					signatureIntent = datas[4];
				}

				intentData
						.putExtra("INAPP_PURCHASE_DATA", dataIntent);
				intentData.putExtra("INAPP_DATA_SIGNATURE", signatureIntent);
				Log.d(TAG, "requestCode:" + requestCode + ", resultCode:"
						+ resultCode + ", response_code:" + datas[2]
						+ ", INAPP_PURCHASE_DATA:" + dataIntent
						+ ", INAPP_DATA_SIGNATURE:" + signatureIntent);

				// Hands the rebuilt Intent to IabHelper so it can finish the purchase flow started
				// in doPayment.
				mHelper.handleActivityResult(requestCode, resultCode, intentData);
			} catch (Exception e) {
				e.printStackTrace();
				Log.d(TAG, "****activityonResult Error: "+e.getMessage());
			}
		}
	}

	// Listener：是否拥有可购买的商品
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			Log.d(TAG, "Query inventory finished.");
			if (mHelper != null) {
				if (result.isFailure()) {
					Log.d(TAG, "Failed to query inventory: " + result);
				} else {
					// 消耗所有已拥有的商品
					for (String sku : inventory.getAllOwnedSkus()) {
						// Consumes every owned item, so each can be bought again.
						mHelper.consumeAsync(inventory.getPurchase(sku), mConsumeFinishedListener);
					}
				}
			}
		}
	};
	// Callback：购买结束回调
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) {
				Log.d(TAG, "Error purchasing: " + result);
				// On failure the inventory is queried again, so any item left owned is consumed.
				mHelper.queryInventoryAsync(mGotInventoryListener);
				return;
			} else {

				// The message has the form buyingSuccess|sku|orderId|signature|originalJson. The
				// purchase is consumed only when its SKU equals the one stored by doPayment.
				String kVal = sku + "|" + purchase.getOrderId() + "|" + purchase.getSignature() +"|" +purchase.getOriginalJson();
				Cocos2dxHelper.nativeCallCFunc("buyingSuccess|"+kVal);
				Log.d(TAG,kVal);

				Log.d(TAG, "purchase.getSku():"+purchase.getSku()+", sku:"+sku);
				if (purchase.getSku().equals(sku)) {
					// consume the purchase
					Log.d(TAG, "purchase.getSku():"+purchase.getSku()+", sku:"+sku);
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);

				}
			}
		}
	};
	// Callback：消费商品后回调,这是购买流程的最后一步
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
			// This message is sent before the result is checked, so it goes out whether
			// consumption succeeded or not.
			String kVal = sku + "|" + purchase.getOrderId() + "|" + purchase.getSignature() +"|" +purchase.getOriginalJson();
			Cocos2dxHelper.nativeCallCFunc("buyingSuccess|"+kVal);

			if (result.isSuccess()) {
				if (purchase.getSku().equals(sku)) {
					Log.d(TAG, "支付成功");
				}
			} else {
				Log.d(TAG, "Error while consuming: " + result);
			}
		}
	};
	
	
	// 获取商品
	private void getPrice(){
		 try{
			 mHelper.queryInventoryAsync(true,sku_list,mQueryFinishedListener);
		 }catch(Exception e){
			 Log.d(TAG, "queryInventoryAsync error:"+e.getMessage());
		 }
	}
	
	// 获取商品价格Listener
	IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result,Inventory inventory) {
			Log.d(TAG, "result.getMessage:"+result.getMessage());
			if (result.isFailure()) {
				Log.d(TAG, "Get Price failed:" + result.getMessage());
			} else {
				String prices = "";
				// SKUs without details are skipped. For example, SKUs a and b priced p1 and p2
				// give "a:p1|b:p2|", and the trailing pipe is then trimmed; with none found the
				// message is "getPriceSuccess|".
				for (String sku : sku_list) {
					SkuDetails sdetails = inventory.getSkuDetails(sku);
					if(sdetails != null){
						String price = sdetails.getPrice();
						prices += sku+":"+price+"|";
					}
				}
				if(!prices.equals("")){
					prices = prices.substring(0, prices.length()-1);
				}
				Log.d(TAG, "****getPriceSuccess "+prices);
				Cocos2dxHelper.nativeCallCFunc("getPriceSuccess|"+prices);
			}

		}
	};

	@Override
	public void findPrice(String data) {
		Log.d(TAG, "params:"+data);
		String prices [] = null; 
		try{
			// Example: "a,b" gives two SKUs. Null data throws inside the try, leaves prices null,
			// and nothing is queried.
			prices = data.split(",");
		}catch(Exception e){ }
		if(prices != null){
			sku_list = new ArrayList<String>();
			price_list = new ArrayList<String>();
			for (String string : prices) {
				sku_list.add(string);
			}
			// The query is started on the UI thread rather than the calling thread.
			activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					getPrice();
				}});	
		}
		
	}

	@Override
	public void getAreaCode(String data) {
		// 获得区域信息
		String areaCode = Locale.getDefault().getCountry();
		String language = Locale.getDefault().getLanguage();
		// A value with one dash keeps its second part, so "XX-YY" becomes "YY". The reply has the
		// form getAreaCodeSuccess|COUNTRY|language.
		String areas[] = areaCode.split("-");
		if(areas.length == 2){
			areaCode = areas[1];
		}
		areaCode = areaCode.toUpperCase();
		Cocos2dxHelper.nativeCallCFunc("getAreaCodeSuccess|"+areaCode+"|"+ language.toLowerCase());
	}

	@Override
	public void activityOnStart(String data) {
		
	}

	@Override
	public void boundAccountCallBack(String data) {
		
	}

	@Override
	public void inviteFriends(String data) {
		
	}

	@Override
	public void showBoundAccountDialog(String data) {
		
	}

	@Override
	public void doLogin(String data) {
		// Opens the login page through DNDHelper, which needs init to have passed it the activity
		// first.
		DNDHelper.login();
	}
	
}
