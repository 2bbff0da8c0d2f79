/*
 * Shows a subscription screen with a monthly and a yearly plan and starts a Play Billing purchase
 * when a plan button is tapped. onCreate sets system-bar visibility and theme colors, then fills
 * the price labels from the SkuDetails list the main activity already loaded. onPostCreate
 * connects a BillingClient, and its setup callback reloads the details into skuRetrieveList
 * through retrieveSubs. buyInAppItem needs both that list and the connected client. A finished
 * purchase, or a billing flow that fails to launch, is returned to the caller through setResult,
 * and the activity then finishes.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.common.collect.ImmutableList;
import com.tws.myquran.constanta.StaticConstanta;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.widget.ColorTheme;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxReflectionHelper;

/**
 * The activity is its own click listener for the back image and both plan buttons, and onClick
 * tells them apart by object identity.
 */
public class PremiumActivity extends AppCompatActivity implements View.OnClickListener{

    ImageView backImage;
    Button buttonBulanan,buttonTahunan;
    TextView textBulanan,textTahunan;

    private static final String TAG = "PremiumActivity";

    /**
     * Static, so the contents outlive any one instance and are shared by all of them; each
     * IAPEntity pairs a product id with the numbers given in onCreate.
     */
    public static ArrayList<IAPEntity>iapProducts = new ArrayList<IAPEntity>();
    /**
     * These ids are sent to querySkuDetailsAsync in retrieveSubs, so they must be added in
     * onCreate before initIAP runs from onPostCreate.
     */
    public static List<String> skuList = new ArrayList<String>();

    /**
     * Starts as the main activity's list and is replaced by this activity's own billing query;
     * buyInAppItem does nothing while it is null or empty.
     */
    List<SkuDetails> skuRetrieveList = null;

    private BillingClient billingClient = null;
    private PurchasesUpdatedListener purchasesUpdatedListener = null;

    /**
     * Set true only by a successful setup callback and reset to false when the billing service
     * disconnects.
     */
    boolean isIapSetupFinish = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both preferences default to false, and false means the matching bar is hidden.
        boolean isShowStatusBar = Cocos2dxHelper.getBoolForKey("TAMPILKAN_STATUS_BAR", false,this);
        boolean isShowNavigasi = Cocos2dxHelper.getBoolForKey("TAMPILKAN_NAVIGASI", false,this);


        // Stays empty below KitKat; the reflective call that consumes it is guarded by the same
        // version check.
        Object[] invokeParameter = {};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Log.w("=== ONCREATE ==", " ======= ON CREATE isShowStatusBar "+isShowStatusBar +"   ,isShowNavigasi "+isShowNavigasi);
            // Each constant is read by name through the reflection helper and unboxed, then ORed
            // into one visibility mask below.
            int layoutHideNavigation = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION");
            int layoutFullScreen = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");
            int hideNavigation = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION");
            int fullScreen = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_FULLSCREEN");
            int immersiveSticky = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
            int layoutStable = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE");

            // layoutStable and immersiveSticky are always set; a hidden status bar adds the two
            // fullscreen flags and a hidden navigation bar adds the two hide-navigation flags, so
            // with both hidden all six flags are combined.
            if(isShowStatusBar == false){
                if(isShowNavigasi == true){
                    invokeParameter = new Object[] {layoutStable | layoutFullScreen | fullScreen |immersiveSticky };
                }else{
                    invokeParameter = new Object[] {layoutStable | layoutHideNavigation | layoutFullScreen | hideNavigation | fullScreen |immersiveSticky };
                }

            }else{

                if(isShowNavigasi == true){
                    invokeParameter = new Object[] {layoutStable | immersiveSticky };
                }else{
                    invokeParameter = new Object[] {layoutStable | layoutHideNavigation | hideNavigation | immersiveSticky };
                }

            }
        }
        Log.w("ON SET SCREEN", "==== SHOW STATUS bar : " + isShowStatusBar + "  , SHOW NAVIGASI " + isShowNavigasi);

        // The mask is applied only when at least one bar is hidden; with both shown the decor view
        // keeps its default visibility.
        if(isShowStatusBar == false || isShowNavigasi == false){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Cocos2dxReflectionHelper.<Void>invokeInstanceMethod(this.getWindow().getDecorView(),
                        "setSystemUiVisibility",
                        new Class[] { Integer.TYPE },
                        invokeParameter);
            }
        }


        // The layout must be inflated before any findViewById call below.
        setContentView(R.layout.activity_premium);

        // The stored theme index defaults to 0 when nothing has been saved.
        int currentColorIndex = GlobalVariables.getInstance().getIntegerForKey("currentColorIndex",0,PremiumActivity.this);
        TWSLog.warn("Aktivasi "," COLOR INDEX = "+currentColorIndex);

        // Must be selected before the header tint and changeStatusBarBg read colors, or they would
        // use the previously selected palette.
        ColorTheme.getInstance(this).setSelectedTheme(currentColorIndex);

        backImage = findViewById(R.id.imageBack);
        backImage.setOnClickListener(this);

        View header = findViewById(R.id.layoutHeader);
        // MULTIPLY blends the theme color into the header's existing background drawable rather
        // than replacing it.
        header.getBackground().setColorFilter(ColorTheme.getInstance(this).getThemeColor(this, ColorTheme.ColorThemeIndex.ColorWidgetBackgroundHeader.name()), PorterDuff.Mode.MULTIPLY);

        changeStatusBarBg();

        buttonBulanan = findViewById(R.id.buttonBulanan);
        buttonTahunan = findViewById(R.id.buttonTahunan);
        buttonBulanan.setOnClickListener(this);
        buttonTahunan.setOnClickListener(this);
        textBulanan = findViewById(R.id.textPriceBulanan);
        textTahunan = findViewById(R.id.textPriceTahunan);

        // Each id is added to skuList for the billing query and, with its numbers, to iapProducts.
        skuList.add(StaticConstanta.inAppSubscriptionmonthly2);
        iapProducts.add(new IAPEntity(StaticConstanta.inAppSubscriptionmonthly2,3,15000));
        skuList.add(StaticConstanta.inAppSubscriptionYearly);
        iapProducts.add(new IAPEntity(StaticConstanta.inAppSubscriptionYearly,3,150000));

        int currentLanguageIndex = GlobalVariables.getInstance().getIntegerForKey("language",0,PremiumActivity.this);
        // Language index 1 switches the price labels to the alternative wording; every other value
        // uses the English words.
        boolean isId = (currentLanguageIndex == 1);

        // Prices come from the main activity's cached details so they can show before this
        // activity's own billing connection is ready; without that activity, the price views keep
        // their layout text.
        if(AppActivity.activityIni !=null){
            skuRetrieveList = ((AppActivity) AppActivity.activityIni).skuRetrieveList;

            for(int ix = 0; ix < skuRetrieveList.size(); ++ix){

                SkuDetails skuDetails = skuRetrieveList.get(ix);

                // Matches the literal product ids case-insensitively. The yearly label adds a
                // savings figure that GlobalVariables.getCurrencyArray20 computes from the price
                // string, giving the form "price (Save amount)".
                if(skuDetails.getSku().equalsIgnoreCase("yearly_myquran_150k")){
                    String price = skuDetails.getPrice();
                    price += " ("+(isId?"Hemat ":"Save ")+ GlobalVariables.getCurrencyArray20(skuDetails.getPrice())+")";

                    textTahunan.setText(price);
                }else if(skuDetails.getSku().equalsIgnoreCase("monthly_myquran_15k")){
                    String price = (isId?"Hanya ":"Only ")+skuDetails.getPrice();
                    textBulanan.setText(price);


                }

            }


        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        initIAP();
    }

    @Override
    public void onClick(View v) {

        final View view = v;
        // Click feedback scales the view to 110% over 100 ms, then back to 100% in the end action;
        // the branches below run at once and do not wait for the animation.
        v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100).withEndAction(new Runnable() {
            @Override
            public void run() {
                TWSLog.warn("ZOOM CLICKED","== SCALE END");
                view.animate().scaleX(1f).scaleY(1f).setDuration(100).start();
            }
        }).start();
        if(v.equals(backImage)){

            finish();

        }else if(v.equals(buttonBulanan)){

            buyInAppItem(StaticConstanta.inAppSubscriptionmonthly2);


        }else if(v.equals(buttonTahunan)){

            buyInAppItem(StaticConstanta.inAppSubscriptionYearly);
        }

    }

    @Override
    public void onBackPressed() {
        Log.d("BACK_BUTTON_DOESNT_WORK", "I will never execute and you will never see me :(");
        super.onBackPressed();

    }

    /**
     * The navigation bar color is set only when that bar is shown, on Lollipop or later. The
     * status bar color is always themed on Lollipop or later, even when onCreate hid the bar.
     */
    public void changeStatusBarBg() {
        boolean isShowNavigasi = Cocos2dxHelper.getBoolForKey("TAMPILKAN_NAVIGASI", false,this);
        if(isShowNavigasi){
            int colorNavigasi = ColorTheme.getInstance(this).getThemeColor(this, ColorTheme.ColorThemeIndex.ColorWidgetBackground.name());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(colorNavigasi);
            }

        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = this.getWindow();
            // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
            // required, or setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            int colorStatusBar = ColorTheme.getInstance(this).getThemeColor(this, ColorTheme.ColorThemeIndex.ColorWidgetBackgroundHeader.name());
            window.setStatusBarColor(colorStatusBar);
        }

    }

    /**
     * Looks up the SkuDetails whose id exactly equals iapID and launches the billing flow for it;
     * when no entry matches, the tap does nothing. The purchase outcome arrives later in
     * purchasesUpdatedListener, not here.
     */
    public void buyInAppItem(String iapID){

        // nothing to buy until the subscription details have been loaded
        if(skuRetrieveList == null)return;

        TWSLog.warn("buyInAppItem","====== skuRetrieveList = " +skuRetrieveList.size() +"   = "+iapID);

        if(skuRetrieveList.size() == 0)return;

        SkuDetails skuDetailsToBuy = null;
        for(int ix=0; ix < skuRetrieveList.size(); ++ix){
            if(skuRetrieveList.get(ix).getSku().equals(iapID)){
                skuDetailsToBuy = skuRetrieveList.get(ix);
                break;
            }
        }

        TWSLog.warn(TAG,"=== SKU DETAILS "+skuDetailsToBuy);

        if(skuDetailsToBuy !=null){


            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetailsToBuy)
                    .build();
            // Uses the client built in initIAP. A non-OK launch ends the activity with
            // RESULT_FIRST_USER and puts the debug message in the "result" extra.
            BillingResult responseCode = billingClient.launchBillingFlow(this,flowParams);

            if(responseCode.getResponseCode() != BillingClient.BillingResponseCode.OK){

                Intent intent = new Intent();
                intent.putExtra("result", responseCode.getDebugMessage());
                setResult(RESULT_FIRST_USER, intent);

                finish();
            }

        }

    }

    /**
     * Runs only when StaticConstanta.useInAppPurchase is true. It builds the purchase listener and
     * the client, then starts the asynchronous connection; any exception during setup is only
     * printed.
     */
    public void initIAP(){
        if (StaticConstanta.useInAppPurchase == true) {


            try{


                purchasesUpdatedListener = new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

                        // Every purchase in PURCHASED state that has at least one product id
                        // returns RESULT_OK with the id list's toString in "result", for example
                        // "[x]" for a single id x, and then finishes. Pending purchases are
                        // skipped.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && purchases != null) {
                            for (Purchase purchase : purchases) {


                                if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                        && purchase.getSkus().size()>0){

                                    Intent intent = new Intent();

                                    longLog("== RESULT SKU = "+purchase.getSkus().toString());
                                    intent.putExtra("result", purchase.getSkus().toString());
                                    setResult(RESULT_OK, intent);

                                    finish();
                                }
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

                            // Handle an error caused by a user cancelling the purchase flow.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(PremiumActivity.this, "User Canceled", Toast.LENGTH_LONG).show();
                                }
                            });

                        } else {
                            // Handle any other error codes.

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(PremiumActivity.this,  billingResult.getDebugMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                    }
                };

                // The billing library requires enablePendingPurchases before build; the listener
                // set here receives every purchase update for this client.
                billingClient = BillingClient.newBuilder(this)
                        .setListener(purchasesUpdatedListener)
                        .enablePendingPurchases()
                        .build();


                // The connection is asynchronous, so the refreshed details exist only after setup
                // returns OK and retrieveSubs answers. A non-OK setup leaves skuRetrieveList as
                // onCreate set it.
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                            // The BillingClient is ready, load the subscription details
                            isIapSetupFinish = true;
                            TWSLog.warn("cocos","IAP FINISHED SETUP OK");
                            retrieveSubs();
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        isIapSetupFinish = false;
                        TWSLog.warn("cocos","IAP FINISHED SETUP FAIL");
                    }
                });


            }catch(Exception e){
                e.printStackTrace();
            }

        }
    }

    public void retrieveSubs(){
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("quran_subscription_1")
                                                .setProductType(BillingClient.ProductType.SUBS)
                                                .build()))
                        .build();
        // Queries subscription details for every id in skuList. On OK the returned list replaces
        // skuRetrieveList entirely; on any other result the previous list is kept.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.SUBS).setSkusList(skuList).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {

            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){

                    TWSLog.warn("PremiumActivity","=== RETRIEVE SkuDetails MASUK SINI");
                    skuRetrieveList = skuDetailsList;
                }
            }



        });
    }

    /**
     * Logcat truncates long entries, so the string is logged in 4000-character chunks by
     * recursion; a 9000-character string logs 4000, then 4000, then 1000 characters.
     */
    public static void longLog(String str) {

        if (str.length() > 4000) {
            Log.w("PremiumActivity", str.substring(0, 4000));
            longLog(str.substring(4000));
        } else {
            Log.w("PremiumActivity",str);
        }

    }
}
