/*
 * Shows an announcement screen built from GlobalVariables.pengumumanJsonObj and can also start an
 * in-app purchase. onCreate binds the views and picks the language, then onPostCreate passes the
 * JSON to refreshData, which fills the title and description and stores the announcement's "id" in
 * the "PENGUMUMAN" preferences. A purchase goes through the shared AppActivity.iapHelper with
 * request code 102, and onActivityResult hands that code back to the helper. The outcome is
 * reported through AppActivity.buyInappResponse, and then the activity closes.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tws.myquran.constanta.StaticConstanta;

import java.io.InputStream;
import java.net.URL;

import org.cocos2dx.cpp.iaputils.IabHelper;
import org.cocos2dx.cpp.iaputils.IabResult;
import org.cocos2dx.cpp.iaputils.Purchase;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeActivity extends Activity implements View.OnClickListener{

	ImageView buttonClose;
	TextView textTitle ;
	boolean isBahasa;

	JSONObject jsonObject; 
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_theme);

		textTitle = (TextView) findViewById(R.id.textTitle);
		Drawable headerBackground = findViewById(R.id.header).getBackground();
		int colorHeader = ContextCompat.getColor(this, R.color.v4_ColorWidgetBackgroundHeader);
		DrawableCompat.setTint(headerBackground, colorHeader);

		buttonClose = (ImageView) findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(this);

		GlobalVariables.setBoolForKey("IS_BUY_FROM_PENGUMUMAN", false, this);
		// A stored language value of 1, which is also the default when nothing is stored, selects
		// Bahasa; any other value selects English for the title.
		isBahasa = (GlobalVariables.getIntegerForKey("language", 1, this)==1);

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState){
		super.onPostCreate(savedInstanceState);

		try {
			TWSLog.warn("Pengumuman", " CREATE ");
			// This runs after onCreate, so textTitle and isBahasa are already set when refreshData
			// reads them.
			refreshData(GlobalVariables.pengumumanJsonObj);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	void refreshData(JSONObject obj) throws JSONException{

		try {
			jsonObject = obj;
			// The initial 1 is always overwritten; if "id" is missing, getInt throws and the catch
			// below closes the activity.
			int idPengumuman  =1;
			// simpan id pengumuman yang sudah ditampilkan
			SharedPreferences cache = getSharedPreferences("PENGUMUMAN", MODE_PRIVATE);
			idPengumuman = jsonObject.getInt("id");
			SharedPreferences.Editor edit = cache.edit();

			edit.putInt("key", idPengumuman);
			edit.apply();


			textTitle.setText(isBahasa?"Pengumuman":"Announcement");
			final String description = jsonObject.getString("description");
			((TextView) findViewById(R.id.textDescription)).setText(description);
			
			View v = findViewById(R.id.LinearLayout1);
			v.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			// Any failure closes the screen instead of showing a half-filled announcement,
			// including a null object, a missing "id" or a missing "description".
			finish();
		}
	}

	@Override
	public void onClick(View v) {

		// The close button is the only view registered with this listener.
		if(v.equals(buttonClose)){
			finish();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Pass on the activity result to the helper for handling
		if (requestCode == 102) {
			// Only code 102 is forwarded because buyInAppItem launches the purchase flow with that
			// same request code.
			AppActivity.iapHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}

	public void buyInAppItem(final String prodid) {
		if(!StaticConstanta.useInAppPurchase){
			return;
		}
		System.out.println("beli item sku : "+prodid);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Clearing the helper's async flag first keeps an earlier unfinished operation
				// from making launchPurchaseFlow throw IabAsyncInProgressException.
				if (AppActivity.iapHelper != null)
					AppActivity.iapHelper.flagEndAsync();
				try {
					AppActivity.iapHelper.launchPurchaseFlow(ThemeActivity.this,prodid,102,
							new IabHelper.OnIabPurchaseFinishedListener() {

						@Override
						public void onIabPurchaseFinished(IabResult result, Purchase info) {

							if (result.isSuccess()) {
								AppActivity.buyInappResponse(0, prodid);
								int i=0;
								IAPEntity product = null;
								// This is a linear search that stops at the first product whose
								// iapId matches. If none matches, product stays null and nothing
								// is consumed.
								while( i<AppActivity.iapProducts.size() &&  product==null){

									if( AppActivity.iapProducts.get(i).iapId.equals(prodid) ){

										product = AppActivity.iapProducts.get(i);
									}
									i++;
								}							

								// item tipe 2 dikonsumsi agar bisa dibeli lagi
								if(product != null && product.iapType == 2){
									try{



										AppActivity.iapHelper.consumeAsync(info, new IabHelper.OnConsumeFinishedListener() {

											@Override
											public void onConsumeFinished(Purchase purchase,
													IabResult result) {
												// Success was already reported as 0 before
												// consuming, so only a failed consume sends a
												// further response, with code 3 and the helper's
												// message.
												if(!result.isSuccess()){
													AppActivity.buyInappResponse(3, result.getMessage());

												}

											}
										});

									}catch(IabHelper.IabAsyncInProgressException e){
										e.printStackTrace();
									}

								} 
								// The activity finishes right after starting the consume and does
								// not wait for its callback.
								finish();

							} else {
								TWSLog.warn("PENGUMUMAN", " == BUY RESPONSE "+result.getResponse()+" :: "+result.getMessage());
								// 7 = item sudah dimiliki
								if(result.getResponse()==7){
									AppActivity.buyInappResponse(0, prodid);
								}else{
									// Every other failure is reported as code 3 with the result's
									// message.
									AppActivity.buyInappResponse(3, result.getMessage());
								}
								finish();
							}
						}
					});

				} catch (IabHelper.IabAsyncInProgressException e) {
					// If the launch is rejected here, no response is sent and the activity stays
					// open.
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Offers two payment routes in a dialog: Play billing for "quran_ina_paid" or a web page
	 * opened in the browser. Either tap dismisses the dialog.
	 */
	public void showDialogTransfer(){

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.buy_dialog);
		ImageView iv = (ImageView) dialog.findViewById(R.id.imagePlayStore);

		iv.setImageResource(R.drawable.google_play);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buyInAppItem("quran_ina_paid");
				dialog.dismiss();
			}
		});

		iv = (ImageView) dialog.findViewById(R.id.imageTransfer);
		iv.setImageResource(R.drawable.bank_transfer);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example:3000/infaq.html"));
				startActivity(browserIntent);
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Downloads the image at the first URL off the UI thread and shows it in the given view on the
	 * UI thread. On any error, or if the data cannot be decoded, the bitmap is null, so the view
	 * is cleared.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap bitmap = null;
			// The try-with-resources block closes the stream even when decoding fails.
			try (InputStream in = new URL(urldisplay).openStream()) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error",  " NAHA NULL "+(e != null ? e.getMessage() : "NULL") );
				e.printStackTrace();
				
				
			}

			return bitmap;
		}

		protected void onPostExecute(Bitmap result) {
			bmImage.setImageBitmap(result);
			bmImage.invalidate();
		}
	}

}
