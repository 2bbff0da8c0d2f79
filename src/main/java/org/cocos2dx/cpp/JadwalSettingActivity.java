/*
 * Lets the user choose how prayer times are set up, then closes: by device location, by a Kemenag
 * schedule fetched over HTTP for a chosen province and regency, or by local calculation from a
 * city's coordinates and time zone. A menu view and a manual view swap visibility. Three chained
 * spinners for country, province and city are rebuilt through one shared listener, from asset
 * files and a built-in province table. The isKemenag flag, set by the last mode button, steers the
 * listener, populateProvinsi and Save alike. Each successful path writes through GlobalVariables,
 * hides progressView and finishes, and onPostCreate must build the province table before
 * populateProvinsi reads it.
 */
package org.cocos2dx.cpp;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.cocos2dx.cpp.widget.ColorTheme;

import permission.MainActivityPermissionsDispatcher;

/**
 * The activity is its own click listener. The three menu buttons and the Save button all go to
 * onClick, which tells them apart by comparing the clicked view with each button field.
 */
public class JadwalSettingActivity extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Exactly one of these two is visible at a time. onClick swaps them when a mode button is
     * pressed, and onBackPressed uses the visibility of viewManual to decide whether back returns
     * to the menu or closes the screen.
     */
    View viewMenu,viewManual;
    /**
     * Created in onCreate and never cleared, so onClick normally takes the getLocation path.
     * retrieveLocation and the LocationManager path run only if the factory returned null.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    Button buttonAuto,buttonKemenag,buttonKalkulasi,buttonSaveManual;
    Switch switchBar;

    /**
     * The city spinner has no listener. Its position is read only when Save is pressed, by
     * generateJadwalSholatKalkulasi or by getJadwalSholatKemenag.
     */
    Spinner spinnerNegara,spinnerProv,spinnerKota;
    View progressView;

    /**
     * Built by generateCountry before negaraAdapter wraps it, so spinner positions and list
     * indices match and the listener can index this list directly.
     */
    ArrayList<PairValueAja> negaraList;
    ArrayAdapter<PairValueAja> negaraAdapter;
    /**
     * Holds one of three contents: the Kemenag provinces, the fixed list of 33 Indonesian
     * provinces with ids 0 to 32, or single-letter groups for any other country. populateProvinsi
     * chooses among them.
     */
    ArrayAdapter<Provinsi> provinsiAdapter;
    ArrayAdapter<CityEntity> kotaAdapter;
    /**
     * Filled once by generateDataProvinsi from onPostCreate. In Kemenag mode provinsiAdapter is
     * copied from this list in the same order, so a province spinner position can index either
     * one.
     */
    ArrayList<Provinsi>provinsiListKemenag = new ArrayList<>();
    /**
     * Cities of the current non-Indonesian country, read from assets by populateKotaOther. The
     * province spinner then shows their first letters, and populateKotabyPrefix filters this list
     * into the city spinner.
     */
    ArrayList<CityEntity>cityListOther = new ArrayList<>();
    /**
     * Country id of the last country chosen. The calculation-mode province branch compares it with
     * "ID" to choose between numbered province files and letter groups.
     */
    String selectedNegara;
    /**
     * The Kemenag province whose cities are currently in kotaAdapter. getJadwalSholatKemenag reads
     * its kotaList at the city spinner's position, so both must come from the same
     * populateKotaKemenag call.
     */
    Provinsi selectedProv;
    int indexKota;

    /**
     * Starts true, so onPostCreate fills the spinners with Kemenag data before any button is
     * pressed. buttonKalkulasi sets it false and buttonKemenag sets it true again.
     */
    boolean isKemenag = true;

    /**
     * Assigned only inside retrieveLocation. The location listener and the timeout timer use it
     * afterwards to stop updates.
     */
    LocationManager locationManager;

    /**
     * Zero distance and zero time ask the provider for every fix it has. The listener removes
     * itself after the first one, so only a single fix is used.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 0;
    private static final long MIN_TIME_BW_UPDATES = 0;

    /**
     * Scratch values for retrieveLocation's last-known fix. The pair 0,0 is treated as "no fix
     * yet" there.
     */
    double latitude,longitude;
    /**
     * Set true once a fix has been stored. Both 7-second timers read it to decide whether to show
     * the failure toast.
     */
    boolean isAutoSuccess = false;

    /**
     * One listener serves both the country and the province spinner. The branch is chosen by the
     * spinner that fired and by the current mode.
     */
    AdapterView.OnItemSelectedListener spinnerSelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The Kemenag test comes first, so in Kemenag mode a province change never reaches the
            // calculation branch further down.
            if(isKemenag && parent == spinnerProv)
            {
                // Position indexes the Kemenag table directly, since provinsiAdapter was filled
                // from it in the same order.
                selectedProv = provinsiListKemenag.get(position);

                Log.w("ITEM SELECTED"," ==== "+ selectedProv.namaProvinsi);
                populateKotaKemenag(selectedProv);

            }else if(parent == spinnerNegara)
            {
                // negaraAdapter wraps negaraList, so the position is a valid index here.
                PairValueAja selectedPair = negaraList.get(position);
                selectedNegara = selectedPair.idNegara;
                // Rebuilds the province spinner for this country. For a country other than "ID" in
                // calculation mode, it also loads that country's cities into cityListOther.
                populateProvinsi(selectedPair.idNegara);
                // In Kemenag mode populateProvinsi has already shown the Kemenag cities.
                if(isKemenag)
                {
                    return;
                }

                // This local shadows the selectedProv field, which keeps its Kemenag value. Taking
                // item 0 here fills the city list at once, because resetting the province spinner
                // to 0 may fire no event.
                Provinsi selectedProv = provinsiAdapter.getItem(0);
                // Indonesia uses province ids for the asset files. For example, "Jawa Barat" has
                // id 8 and reads indonesia/8.dat. Other countries group cities by letter, so a
                // province "B" lists every city whose name starts with 'B'.
                if(selectedNegara.equalsIgnoreCase("ID"))
                {
                    populateKotaIndo(selectedProv.id);
                }else
                    {
                        populateKotabyPrefix(selectedProv.namaProvinsi);
                    }
            }
            else if(parent == spinnerProv)
            {
                // A province change in calculation mode. It relies on selectedNegara, which the
                // country branch set earlier.
                Provinsi provSelected = provinsiAdapter.getItem(position);
                if(selectedNegara.equalsIgnoreCase("ID"))
                {
                    populateKotaIndo(provSelected.id);
                }else
                    {
                        populateKotabyPrefix(provSelected.namaProvinsi);
                    }
            }

        }

        // Nothing is cleared when the selection goes away; the last lists stay.
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Log tag used by retrieveLocation.
     */
    String tag = "Jadwal Setting";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to be called before setContentView adds content, otherwise Android
        // throws.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setTitle("");
        setContentView(R.layout.activity_jadwal_setting);


        // A transparent background lets whatever lies behind the layout show through.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The fused client needs no permission to create; permission is checked only when
        // getLocation asks for a fix.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        viewMenu = findViewById(R.id.layoutMain);
        viewManual = findViewById(R.id.layoutManual);
        // The screen starts on the menu; the manual view opens only from one of the two mode
        // buttons.
        viewMenu.setVisibility(View.VISIBLE);
        viewManual.setVisibility(View.GONE);


        // This must run before negaraAdapter is built, because the adapter is built on negaraList.
        generateCountry();
        negaraAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, negaraList);
        // Province and city adapters start empty. onPostCreate fills them in Kemenag mode, and
        // later the spinner listener or the mode buttons refill them.
        kotaAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);
        provinsiAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item);

        kotaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        negaraAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinsiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerNegara = findViewById(R.id.spinnerNegara);
        spinnerNegara.setAdapter(negaraAdapter);
        spinnerProv = findViewById(R.id.spinnerProv);
        spinnerProv.setAdapter(provinsiAdapter);
        spinnerKota = findViewById(R.id.spinnerKota);
        spinnerKota.setAdapter(kotaAdapter);

        // Only country and province spinners are listened to; each of their changes cascades down
        // to the city list.
        spinnerNegara.setOnItemSelectedListener(spinnerSelectListener);
        spinnerProv.setOnItemSelectedListener(spinnerSelectListener);

        buttonAuto = findViewById(R.id.buttonAuto);
        buttonKalkulasi = findViewById(R.id.buttonKalkulasi);
        buttonKemenag = findViewById(R.id.buttonKemenag);
        buttonAuto.setOnClickListener(this);
        buttonKalkulasi.setOnClickListener(this);
        buttonKemenag.setOnClickListener(this);

        buttonSaveManual = findViewById(R.id.buttonSaveManual);
        buttonSaveManual.setOnClickListener(this);

        switchBar = findViewById(R.id.switch1);
        // Reading with default false and writing back at once stores an explicit value on first
        // run. Each change is stored at once, so the Save that follows sees it.
        boolean isNextSholatBar = GlobalVariables.getBoolForKey("isNextSholatBar",false,this);
        // If no value was stored yet, the default false is used and then written back on the next
        // line.
        switchBar.setChecked(isNextSholatBar);
        GlobalVariables.setBoolForKey("isNextSholatBar",switchBar.isChecked(),this);
        switchBar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalVariables.setBoolForKey("isNextSholatBar",isChecked,JadwalSettingActivity.this);
            }
        });

        progressView = findViewById(R.id.layoutProgress);

        GlobalVariables.getInstance();

        // Theme index stored by other screens, default 0. It is passed to the ColorTheme singleton
        // before that singleton recolours the views.
        int resTheme = GlobalVariables.getIntegerForKey("currentColorIndex",0,this);
        TWSLog.warn("Aktivasi "," COLOR INDEX = "+resTheme);
        ColorTheme.getInstance(this).setSelectedTheme(resTheme);
        // The first child of the content frame is the root view inflated from
        // activity_jadwal_setting, so the theme is applied to this screen's whole layout.
        ViewGroup vgr = findViewById(android.R.id.content);
        vgr = (ViewGroup) vgr.getChildAt(0);
        ColorTheme.getInstance(JadwalSettingActivity.this).changeColorActivity(JadwalSettingActivity.this,vgr);
    }

    @Override
    public void onClick(View v) {
        // Auto mode does not open the manual view. It goes straight to a location lookup that ends
        // in getTimeZone, which saves and closes the screen.
        if(v.equals(buttonAuto))
        {
            if(mFusedLocationClient!=null)
            {
                getLocation();
            }
            else
            {
                retrieveLocation();
            }

            return;
        }
        // Calculation mode: the country spinner is unlocked, and the last saved country index is
        // restored.
        if(v.equals(buttonKalkulasi))
        {
            isKemenag = false;
            spinnerNegara.setEnabled(true);
            viewManual.setVisibility(View.VISIBLE);
            viewMenu.setVisibility(View.GONE);

            // The default 82 is the same position buttonKemenag locks the country spinner to.
            // buttonSaveManual writes this key on every Save, in both modes.
            int indexConutry = GlobalVariables.getIntegerForKey("java_negara_index",82,this);
            spinnerNegara.setSelection(indexConutry);
            // The country may already be at this index, then no selection event rebuilds the lists.
            spinnerSelectListener.onItemSelected(spinnerNegara, null, indexConutry, indexConutry);

            return;
        }

        if(v.equals(buttonKemenag))
        {
            // Kemenag mode fixes the country at position 82 and disables the spinner. If this
            // changes the position, a later selection event runs the country branch, finds
            // isKemenag true, and simply rebuilds the Kemenag provinces again.
            spinnerNegara.setSelection(82);
            spinnerNegara.setEnabled(false);
            // populateProvinsi reads the flag, so it has to be set before the call below.
            isKemenag = true;
            // The country may already be at 82, then no selection event rebuilds the lists.
            populateProvinsi("ID");
            viewManual.setVisibility(View.VISIBLE);
            viewMenu.setVisibility(View.GONE);

            return;
        }

        if(v.equals(buttonSaveManual))
        {
            // The country position is stored before building the schedule, so the next
            // calculation-mode start reopens on the same country.
            int indexConutry = spinnerNegara.getSelectedItemPosition();
            GlobalVariables.setIntegerForKey("java_negara_index",indexConutry,this);
            generateJadwalSholat();

            return;
        }

    }

    @Override
    public void onBackPressed() {
        // Back returns from the manual view to the menu first, and only closes the screen from the
        // menu.
        if(progressView.getVisibility() == View.VISIBLE)
        {
            return;
        }
        if(viewManual.getVisibility() == View.VISIBLE)
        {
            viewManual.setVisibility(View.GONE);
            viewMenu.setVisibility(View.VISIBLE);


        }else {
            super.onBackPressed();
        }
    }

    /**
     * Dispatches on the mode of the last button pressed. The flag starts true, so it goes to
     * Kemenag if no mode button was used.
     */
    public void generateJadwalSholat()
    {
        if(isKemenag)
        {
            getJadwalSholatKemenag();
        }else{
            generateJadwalSholatKalkulasi();
        }

    }

    /**
     * Works entirely from the selected city's strings. A missing city, missing coordinates or a
     * malformed number throws into the empty catch, and then nothing is saved and the screen stays
     * open.
     */
    public void generateJadwalSholatKalkulasi()
    {
        CityEntity selectedCity = (CityEntity) spinnerKota.getSelectedItem();

        try {
            // Coordinates are parsed as float and kept in the singleton, then also written to
            // storage under "latitude" and "longitude" for later runs.
            GlobalVariables.getInstance().latitude = Float.valueOf(selectedCity.latitude);
            GlobalVariables.getInstance().longitude = Float.valueOf(selectedCity.longitude);
            GlobalVariables.setFloatForKey("latitude", (float) GlobalVariables.getInstance().latitude, this);
            GlobalVariables.setFloatForKey("longitude", (float) GlobalVariables.getInstance().longitude, this);
            // Looks up the city's zone name in timezones.dat and stores the offset in whole hours,
            // converted by an int cast.
            GlobalVariables.getInstance().timeZoneVal = (int)getTimezoneOffset(selectedCity.timezone);
            GlobalVariables.setIntegerForKey("timeZoneVal", GlobalVariables.getInstance().timeZoneVal, this);


            // The calculation reads the values stored above, so it must come after them. The
            // screen is then closed.
            GlobalVariables.calculateJadwalSholat(this);

            progressView.setVisibility(View.GONE);

            finish();
        }catch (Exception e)
        {

        }


    }

    /**
     * onPostCreate runs after onCreate and onStart, so the adapters exist here. The Kemenag table
     * is built before populateProvinsi copies it into the province spinner.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        generateDataProvinsi();
        if(isKemenag)
        {
            populateProvinsi("ID");
        }
    }

    /**
     * Two requests in a row: this one posts the province and regency names, and the page it
     * returns contains a schedule link that prosesWidget then loads. If selectedProv is null, no
     * request is made.
     */
    void getJadwalSholatKemenag()
    {
        Log.w("ITEM SELECTED"," ==== 2 "+(selectedProv != null));
        // The progress view stays up until the request fails or prosesWidget has parsed the page.
        // While it is visible, onBackPressed ignores back.
        progressView.setVisibility(View.VISIBLE);
        if(selectedProv != null)
        {
            String prov = selectedProv.namaProvinsi;
            // The city spinner position indexes the province's kotaList. This holds because
            // populateKotaKemenag copied that list in order into kotaAdapter.
            String kabko = selectedProv.kotaList.get(spinnerKota.getSelectedItemPosition()).cityName;

            // The form fields "prov_" and "kabko_" carry the Kemenag province and regency names
            // exactly as spelled in generateDataProvinsi.
            List<Pair<String,String>> params = new ArrayList<>();
            params.add(new Pair<String, String>("prov_",prov));
            params.add(new Pair<String, String>("kabko_",kabko));
            // The chosen names are also stored under KEMENAG_ keys, before the request is sent.
            GlobalVariables.setStringForKey("KEMENAG_prov_",prov,this);
            GlobalVariables.setStringForKey("KEMENAG_kabko_",kabko,this);
            PostAsync postAsync = new PostAsync(GlobalVariables.kemenagWidgetBase(this) + "jadwalshalat.php", params, new AsyncTaskInterface<String>() {
                @Override
                public void onPostTask(String result) {

                    Log.w("ITEM SELECTED"," ==== 3 ");
                    // The link is found by its prefix, the widget base plus "jadwalshalat/", and
                    // ends at the next double quote.
                    String startOfWidgetLink = GlobalVariables.kemenagWidgetBase(JadwalSettingActivity.this) + "jadwalshalat/";
                    int indexStart = result == null ? -1 : result.indexOf(startOfWidgetLink);
                    int indexEnd = indexStart < 0 ? -1 : result.indexOf("\"",indexStart);
                    // No answer, or an answer without the link, leaves the panel open.
                    if(indexEnd < 0)
                    {
                        progressView.setVisibility(View.GONE);
                        return;
                    }

                    // Example: if the page holds ...href="Bjadwalshalat/x" with B as the base,
                    // indexStart points at B and indexEnd at the closing quote, so widgetURL is
                    // "Bjadwalshalat/x" without quotes.
                    String widgetURL = result.substring(indexStart,indexEnd);
                    Log.w("ITEM SELECTED"," ==== 3.a "+ widgetURL);
                    prosesWidget(widgetURL);
                }
            });
            postAsync.execute();
        }
    }

    /**
     * Loads the schedule page found by getJadwalSholatKemenag and hands its text to
     * GlobalVariables.prosesWaktuKemenag. The URL is stored under JADWAL_SHOLAT_URL before the
     * request is sent, so it is kept even if the load fails.
     */
    public void prosesWidget(String urlStr)
    {
        Log.w("ITEM SELECTED"," ==== 4 prosesWidget");
        GlobalVariables.setStringForKey("JADWAL_SHOLAT_URL",urlStr,JadwalSettingActivity.this);

        PostAsync postAsync = new PostAsync(urlStr, null, new AsyncTaskInterface<String>() {
            @Override
            public void onPostTask(String result) {

                Log.w("ITEM SELECTED"," ==== 4 prosesWidget ONPOST");
                String resultProses = "";
                try {
                    GlobalVariables.getInstance();

                    // If conversion throws, nothing below it runs. The progress view is then
                    // hidden and the activity stays open.
                    resultProses = GlobalVariables.prosesWaktuKemenag(result);
                    // The processed text and the day of the month it was fetched on (1 to 31, from
                    // Calendar.DATE) are stored together.
                    GlobalVariables.setStringForKey("JADWAL_SHOLAT_NOW",resultProses,JadwalSettingActivity.this);
                    GlobalVariables.setIntegerForKey("JADWAL_SHOLAT_DATE",Calendar.getInstance().get(Calendar.DATE),JadwalSettingActivity.this);
                    TWSLog.warn("CALCULATE JADWAL","==== KEMENAG ==== "+resultProses);
                    // The stored "isKemenag" flag is set to true only on this path.
                    GlobalVariables.setBoolForKey("isKemenag",true,JadwalSettingActivity.this);

                    progressView.setVisibility(View.GONE);
                    finish();



                }catch (Exception e)
                {
                    e.printStackTrace();
                    progressView.setVisibility(View.GONE);
                }

                // This log runs in both the success and the failure case; after a failure,
                // resultProses is still empty.
                Log.w("=========","====== "+resultProses);
            }
        });
        postAsync.execute();
    }

    /**
     * Fills the city spinner for one Indonesian province from assets/indonesia/<id>.dat. Each line
     * is split on commas into name, latitude and longitude. Every city gets the zone from
     * getTimeZone(idProv), so id 21 gives "Asia/Jayapura" for all its cities. A missing file is
     * logged and leaves the list empty.
     */
    void populateKotaIndo(int idProv)
    {
        // Cleared first so cities from the previous province never mix in, even when the file
        // cannot be opened.
        kotaAdapter.clear();
        BufferedReader reader = null;
        String line;

        try {



            String assetName ="indonesia/"+idProv+".dat";
            reader = new BufferedReader(
                    new InputStreamReader(getAssets().open(assetName)));
            while((line=reader.readLine()) !=null)
            {
                String[] cols = line.split(",");
                kotaAdapter.add(new CityEntity("ID",cols[0],cols[1],cols[2],getTimeZone(idProv)));
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {

                }

            }
        }

        kotaAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the province's regencies in order. Spinner positions must match kotaList indices,
     * because getJadwalSholatKemenag looks the name up by position.
     */
    void populateKotaKemenag(Provinsi provSelected)
    {
        kotaAdapter.clear();

        for(int i=0;i<provSelected.kotaList.size();i++)
        {
            kotaAdapter.add(provSelected.kotaList.get(i));
        }
        kotaAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the province spinner for a country and resets it to the first entry. Kemenag mode
     * ignores idNegara and also fills the cities. In calculation mode, "ID" gives a fixed province
     * list and any other country gives letter groups.
     */
    void populateProvinsi(String idNegara)
    {
        provinsiAdapter.clear();
        if(isKemenag)
        {
            for(int i=0;i<provinsiListKemenag.size();i++)
            {
                provinsiAdapter.add(provinsiListKemenag.get(i));
            }
            // The first province and its cities are taken right away, because the spinner may not
            // fire onItemSelected for position 0.
            selectedProv = provinsiAdapter.getItem(0);
            populateKotaKemenag(selectedProv);
        }
        else {
            if(idNegara.equalsIgnoreCase("ID"))
            {
                // These ids, 0 to 32, are also the asset file names read by populateKotaIndo and
                // the indices getTimeZone(int) maps to zones, so order and numbering must stay in
                // step with both.
                provinsiAdapter.add(new Provinsi(0,"Aceh"));
                provinsiAdapter.add(new Provinsi(1,"Bali"));
                provinsiAdapter.add(new Provinsi(2,"Bangka-Belitung"));
                provinsiAdapter.add(new Provinsi(3,"Banten"));
                provinsiAdapter.add(new Provinsi(4,"Bengkulu"));
                provinsiAdapter.add(new Provinsi(5,"DKI Jakarta"));
                provinsiAdapter.add(new Provinsi(6,"Gorontalo"));
                provinsiAdapter.add(new Provinsi(7,"Jambi"));
                provinsiAdapter.add(new Provinsi(8,"Jawa Barat"));
                provinsiAdapter.add(new Provinsi(9,"Jawa Tengah"));
                provinsiAdapter.add(new Provinsi(10,"Jawa Timur"));
                provinsiAdapter.add(new Provinsi(11,"Kalimantan Barat"));
                provinsiAdapter.add(new Provinsi(12,"Kalimantan Selatan"));
                provinsiAdapter.add(new Provinsi(13,"Kalimantan Tengah"));
                provinsiAdapter.add(new Provinsi(14,"Kalimantan Timur"));
                provinsiAdapter.add(new Provinsi(15,"Kepulauan Riau"));
                provinsiAdapter.add(new Provinsi(16,"Lampung"));
                provinsiAdapter.add(new Provinsi(17,"Maluku"));
                provinsiAdapter.add(new Provinsi(18,"Maluku Utara"));
                provinsiAdapter.add(new Provinsi(19,"Nusa Tenggara Barat"));
                provinsiAdapter.add(new Provinsi(20,"Nusa Tenggara Timur"));
                provinsiAdapter.add(new Provinsi(21,"Papua"));
                provinsiAdapter.add(new Provinsi(22,"Papua Barat"));
                provinsiAdapter.add(new Provinsi(23,"Riau"));
                provinsiAdapter.add(new Provinsi(24,"Sulawesi Barat"));
                provinsiAdapter.add(new Provinsi(25,"Sulawesi Selatan"));
                provinsiAdapter.add(new Provinsi(26,"Sulawesi Tengah"));
                provinsiAdapter.add(new Provinsi(27,"Sulawesi Tenggara"));
                provinsiAdapter.add(new Provinsi(28,"Sulawesi Utara"));
                provinsiAdapter.add(new Provinsi(29,"Sumatra Barat"));
                provinsiAdapter.add(new Provinsi(30,"Sumatra Selatan"));
                provinsiAdapter.add(new Provinsi(31,"Sumatra Utara"));
                provinsiAdapter.add(new Provinsi(32,"Yogyakarta"));



            }
            else
            {
                // The country's cities have to be loaded before the letter groups can be built
                // from them.
                populateKotaOther(idNegara);


                Log.w("POPULATE PROVINSI","START POPULATE Kota SIZE = "+cityListOther.size());
                // Group the cities of other countries by their first letter
                String inital = "";
                for(int i=0;i<cityListOther.size();i++)
                {
                    char iniChar = cityListOther.get(i).cityName.charAt(0);
                    // A linear search of the growing string of initials skips letters already
                    // seen.
                    int index = inital.indexOf(iniChar);
                    if(index < 0)
                    {
                        inital += Character.toString(iniChar);
                    }
                }

                for(int i=0;i<inital.length();i++)
                {
                    // The one-argument constructor leaves id at 0. The calculation branch only
                    // uses the name of these entries, through its first letter.
                    provinsiAdapter.add(new Provinsi(inital.charAt(i)+""));
                }
            }
        }
        // Reset to the first entry. The callers fill the cities for entry 0 themselves, because
        // this call may fire no event when the position is already 0.
        spinnerProv.setSelection(0);
        provinsiAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the cities whose name starts with the same character as the group name. The comparison
     * is case-sensitive, and only the first character of the prefix counts.
     */
    void populateKotabyPrefix(String prefix)
    {
        kotaAdapter.clear();
        for(int i=0;i<cityListOther.size();i++)
        {
            char ini = cityListOther.get(i).cityName.charAt(0);
            if(ini == prefix.charAt(0))
            {
                kotaAdapter.add(cityListOther.get(i));
            }
        }
        kotaAdapter.notifyDataSetChanged();
    }

    /**
     * Reads assets/cities/<idNegara>.dat into cityListOther. Columns are name, latitude,
     * longitude, country id and zone name, so cols[3] goes first to match the constructor. A
     * missing file is logged and leaves the list empty.
     */
    void populateKotaOther(String idNegara)
    {
        cityListOther.clear();
        BufferedReader reader = null;
        String line;

        try {
            String assetName ="cities/"+idNegara+".dat";
            reader = new BufferedReader(
                    new InputStreamReader(getAssets().open(assetName)));
            while((line=reader.readLine()) !=null)
            {
                String[] cols = line.split(",");
                cityListOther.add(new CityEntity(cols[3],cols[0],cols[1],cols[2],cols[4]));
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {

                }

            }
        }
    }

    /**
     * Builds negaraList from assets/country.dat, one "id,name" pair per line. If the file cannot
     * be read, the list stays empty and the country spinner has no entries.
     */
    public void generateCountry()
    {
        negaraList = new ArrayList<>();
        BufferedReader reader = null;
        String line;

        try {

            String assetName ="country.dat";
            reader = new BufferedReader(
                    new InputStreamReader(getAssets().open(assetName)));
            while((line=reader.readLine()) !=null)
            {
                String[] cols = line.split(",");
                negaraList.add(new PairValueAja(cols[0],cols[1]));
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {

                }

            }
        }
    }

    /**
     * Scans assets/timezones.dat for a line whose first column equals tName, ignoring case, and
     * returns its second column as hours. A line such as "Asia/Jakarta,7" gives 7.0. No match
     * gives 0, and a malformed number throws out to the caller.
     */
    float getTimezoneOffset(String tName)
    {
        BufferedReader reader = null;
        float result = 0;
        try {
            boolean isTDataFound = false;
            String assetName ="timezones.dat";
            reader = new BufferedReader(
                    new InputStreamReader(getAssets().open(assetName)));
            String line;
            // readLine runs before the found flag is tested, so one more line is read after a
            // match; the result does not change.
            while((line=reader.readLine()) !=null && !isTDataFound)
            {
                String[] cols = line.split(",");

                if(cols[0].equalsIgnoreCase(tName))
                {
                    isTDataFound = true;
                    result = Float.valueOf(cols[1]);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {

                }

            }
        }

        return result;
    }

    /**
     * Receives fixes requested by retrieveLocation. The first fix saves the coordinates, marks
     * success, stops further updates, and then goes to getTimeZone, which computes and closes the
     * screen.
     */
    private LocationListener loclistener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location)
        {
            TWSLog.warn("ON LOCATION CHANGE", "onLocationChanged "+location.getLatitude()+"|"+location.getLongitude());
            GlobalVariables.getInstance().latitude = location.getLatitude();
            GlobalVariables.getInstance().longitude = location.getLongitude();

            GlobalVariables.setFloatForKey("latitude", (float) GlobalVariables.getInstance().latitude, JadwalSettingActivity.this);
            GlobalVariables.setFloatForKey("longitude", (float) GlobalVariables.getInstance().longitude, JadwalSettingActivity.this);
            isAutoSuccess = true;
            // Updates stop before getTimeZone runs, so a second fix cannot run the save and finish
            // again.
            locationManager.removeUpdates(this);

            getTimeZone();

        }
        // These empty callbacks are part of the LocationListener interface; provider changes are
        // ignored.
        public void onProviderDisabled(String provider)
        {
        }
        public void onProviderEnabled(String provider)
        {
        }
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
        }

    };

    /**
     * Location lookup through LocationManager. A last-known fix is used at once if there is one;
     * otherwise it waits for live updates, with a 7-second timeout. The permission request does
     * not block, so the lookup below runs right away, and any exception lands in the catch at the
     * end.
     */
    public void retrieveLocation()
    {
        TWSLog.warn(tag,"retrieveLocation");
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            TWSLog.warn("LOCATION", "No Permission");
            requestPermission(1);
        }

        // Both values are reset so the 0,0 test below means "no last-known fix was found".
        progressView.setVisibility(View.VISIBLE);
        latitude = 0;
        longitude = 0;
        try {
            locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            TWSLog.warn("Update Location", "isGPSEnabled = "+isGPSEnabled+"   isNetworkEnabled = "+isNetworkEnabled);

            // With neither provider enabled, status -1 is stored and no timer is started.
            // onDestroy later writes 1 to the same key.
            if (!isGPSEnabled && !isNetworkEnabled)
            {
                TWSLog.warn("LOCATION", "GAK ADA YG OPEN");
                GlobalVariables.setIntegerForKey("retrievelocationstatus",-1,this);
            } else {
                // GPS is preferred. The network provider is tried only when GPS is off, never as a
                // fallback when GPS has no fix.
                if (isGPSEnabled) {
                    if (locationManager != null) {
                        Location location =
                                locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();

                        }
                    }

                    // A last-known fix lying exactly at 0,0 counts as none, and live updates are
                    // requested.
                    if (latitude == 0 && longitude == 0) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, loclistener);
                        TWSLog.warn("GPS Enabled", "GPS Enabled");
                    }
                } else if (isNetworkEnabled) {
                    if (locationManager != null) {
                        Location location = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();

                        }
                    }

                    if (latitude == 0 && longitude == 0) {
                        locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, loclistener);
                        TWSLog.warn("Network", "Network");
                    }
                }


                // A single 7-second timeout, started whenever some provider is enabled. It stops
                // live updates and reports failure if no fix was stored by then.
                new CountDownTimer(7000,7000)
                {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        this.cancel();
                        try {
                            // Stopping updates can fail here; any error is swallowed so the
                            // failure toast still shows.
                            locationManager.removeUpdates(loclistener);
                        }catch (Exception e)
                        {

                        }

                        if(!isAutoSuccess)
                        {
                            Toast.makeText(JadwalSettingActivity.this,getString(R.string.auto_fail), Toast.LENGTH_LONG).show();
                            progressView.setVisibility(View.GONE);
                        }
                    }
                }.start();
            }

            // Immediate success from a last-known fix follows the same save steps as the listener,
            // then goes to getTimeZone.
            if(latitude !=0 && longitude!=0)
            {
                GlobalVariables.getInstance().latitude = latitude;
                GlobalVariables.getInstance().longitude = longitude;
                isAutoSuccess = true;

                GlobalVariables.setFloatForKey("latitude", (float) GlobalVariables.getInstance().latitude, this);
                GlobalVariables.setFloatForKey("longitude", (float) GlobalVariables.getInstance().longitude, this);
                getTimeZone();
            }
            else
            {
                // Without a fix, "updateAuto" is set to 0 in the "Cocos2dxPrefsFile" preferences.
                // commit writes synchronously. This also runs while live updates are still
                // pending.
                SharedPreferences settings = getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("updateAuto", 0);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Location lookup through the fused client, using only the cached last location. The timeout
     * timer starts before the permission check, so it runs in both branches.
     */
    private void getLocation()
    {
        new CountDownTimer(7000,7000)
        {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                this.cancel();

                if(!isAutoSuccess)
                {
                    Toast.makeText(JadwalSettingActivity.this,getString(R.string.auto_fail), Toast.LENGTH_LONG).show();
                    progressView.setVisibility(View.GONE);
                }
            }
        }.start();

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            TWSLog.warn("LOCATION", "No Permission");
            requestPermission(1);
        }else
        {
            progressView.setVisibility(View.VISIBLE);

            // addOnSuccessListener with the activity ties the callback to this activity's
            // lifecycle. A null location means no cached fix, and failure is reported at once.
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {

                            if (location != null) {
                                GlobalVariables.getInstance().latitude = location.getLatitude();
                                GlobalVariables.getInstance().longitude = location.getLongitude();
                                GlobalVariables.setFloatForKey("latitude", (float) GlobalVariables.getInstance().latitude, JadwalSettingActivity.this);
                                GlobalVariables.setFloatForKey("longitude", (float) GlobalVariables.getInstance().longitude, JadwalSettingActivity.this);
                                // getTimeZone finishes the activity, but the flag is still set
                                // after it returns, so the pending timer sees success and shows no
                                // toast.
                                getTimeZone();
                                isAutoSuccess = true;
                            }else
                            {
                                Toast.makeText(JadwalSettingActivity.this,getString(R.string.auto_fail), Toast.LENGTH_LONG).show();
                                progressView.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     * Maps modes 0, 1 and 2 to request codes 2, 3 and 9 for the dispatcher; any other mode does
     * nothing. This class calls it only with mode 1. Exceptions are logged and dropped.
     */
    public void requestPermission(int mode)
    {
        try {
            if(mode == 0)
            {
                MainActivityPermissionsDispatcher.askPermission(JadwalSettingActivity.this, 2);
            }
            else if(mode == 1)
            {
                MainActivityPermissionsDispatcher.askPermission(JadwalSettingActivity.this, 3);
            }
            else if(mode ==2)
            {
                MainActivityPermissionsDispatcher.askPermission(JadwalSettingActivity.this, 9);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Uses the device's own zone, not one derived from the coordinates. The offset at the current
     * instant, which includes daylight saving, is converted from milliseconds to hours and
     * rounded. For example, UTC+7 gives 25200000 / 3600000 = 7, and UTC+5:30 gives 5.5, which
     * rounds to 6. It then calculates, hides progress and closes the screen.
     */
    public void getTimeZone()
    {

        TimeZone tz = TimeZone.getDefault();
        GlobalVariables.getInstance().timeZoneVal = (int) Math.round(tz.getOffset(new Date().getTime()) / 3600000d);
        TWSLog.warn("GET TIMEZONE", "=== TimeZone   "+tz.getDisplayName(false, TimeZone.SHORT)+" Timezon id :: " +tz.getID()+"  val : "+GlobalVariables.getInstance().timeZoneVal);
        GlobalVariables.setIntegerForKey("timeZoneVal",GlobalVariables.getInstance().timeZoneVal, this);
        // Math.round on an int widens it to float and gives back the same whole number, so
        // "timeZone" always equals "timeZoneVal". The zone id is kept separately under
        // "timeZoneOffset".
        GlobalVariables.setIntegerForKey("timeZone", Math.round(GlobalVariables.getInstance().timeZoneVal), this);
        GlobalVariables.setStringForKey("timeZoneOffset", tz.getID(), this);


        // Called only after coordinates and zone are stored, because every caller of getTimeZone
        // saves the coordinates first.
        GlobalVariables.calculateJadwalSholat(this);

        progressView.setVisibility(View.GONE);

        finish();
    }

    /**
     * The switch state is stored again here. "retrievelocationstatus" is always left at 1 when
     * the screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // switchBar is set in onCreate, so it is never null here once the activity was created.
        GlobalVariables.setBoolForKey("isNextSholatBar",switchBar.isChecked(),this);
        GlobalVariables.setIntegerForKey("retrievelocationstatus",1,this);

    }

    /**
     * Builds the fixed Kemenag table: each province with its regencies and cities. Names are sent
     * unchanged as prov_ and kabko_. Entries use the one-argument CityEntity, so they carry
     * country "ID" and no coordinates. It appends without clearing and is called once, from
     * onPostCreate.
     */
    public void generateDataProvinsi()
    {
        Provinsi prov = new Provinsi("ACEH");

        prov.kotaList.add(new CityEntity("KAB. ACEH BARAT"));
        prov.kotaList.add(new CityEntity("KAB. ACEH TIMUR"));
        prov.kotaList.add(new CityEntity("KAB. ACEH UTARA"));
        prov.kotaList.add(new CityEntity("KAB. BENER MERIAH"));
        prov.kotaList.add(new CityEntity("KAB. BIREUEN"));
        prov.kotaList.add(new CityEntity("KAB. GAYO LUES"));
        prov.kotaList.add(new CityEntity("KAB. NAGAN RAYA"));
        prov.kotaList.add(new CityEntity("KAB. PIDIE"));
        prov.kotaList.add(new CityEntity("KAB. PIDIE JAYA"));
        prov.kotaList.add(new CityEntity("KAB. SIMEULUE"));
        prov.kotaList.add(new CityEntity("KOTA BANDA ACEH"));
        prov.kotaList.add(new CityEntity("KAB. ACEH BARAT DAYA"));
        prov.kotaList.add(new CityEntity("KOTA LANGSA"));
        prov.kotaList.add(new CityEntity("KOTA LHOKSEUMAWE"));
        prov.kotaList.add(new CityEntity("KOTA SABANG"));
        prov.kotaList.add(new CityEntity("KOTA SUBULUSSALAM"));



        prov.kotaList.add(new CityEntity("KAB. ACEH BESAR"));
        prov.kotaList.add(new CityEntity("KAB. ACEH JAYA"));
        prov.kotaList.add(new CityEntity("KAB. ACEH SELATAN"));
        prov.kotaList.add(new CityEntity("KAB. ACEH SINGKIL"));
        prov.kotaList.add(new CityEntity("KAB. ACEH TAMIANG"));
        prov.kotaList.add(new CityEntity("KAB. ACEH TENGAH"));
        prov.kotaList.add(new CityEntity("KAB. ACEH TENGGARA"));


        // The order of the adds sets the order of the province spinner in Kemenag mode.
        provinsiListKemenag.add(prov);

        // Each block reuses the prov variable: a new Provinsi is made, filled, and then appended.
        prov = new Provinsi("SUMATERA UTARA");

        prov.kotaList.add(new CityEntity("KAB. ASAHAN"));
        prov.kotaList.add(new CityEntity("KAB. BATUBARA"));
        prov.kotaList.add(new CityEntity("KAB. DAIRI"));
        prov.kotaList.add(new CityEntity("KAB. DELI SERDANG"));
        prov.kotaList.add(new CityEntity("KAB. HUMBANG HASUNDUTAN"));
        prov.kotaList.add(new CityEntity("KAB. KARO"));
        prov.kotaList.add(new CityEntity("KAB. LABUHANBATU"));
        prov.kotaList.add(new CityEntity("KAB. LABUHANBATU SELATAN"));
        prov.kotaList.add(new CityEntity("KAB. LABUHANBATU UTARA"));
        prov.kotaList.add(new CityEntity("KAB. LANGKAT"));
        prov.kotaList.add(new CityEntity("KAB. MANDAILING NATAL"));
        prov.kotaList.add(new CityEntity("KAB. NIAS"));
        prov.kotaList.add(new CityEntity("KAB. NIAS BARAT"));
        prov.kotaList.add(new CityEntity("KAB. NIAS SELATAN"));
        prov.kotaList.add(new CityEntity("KAB. NIAS UTARA"));
        prov.kotaList.add(new CityEntity("KAB. PADANG LAWAS"));
        prov.kotaList.add(new CityEntity("KAB. PADANG LAWAS UTARA"));
        prov.kotaList.add(new CityEntity("KAB. PAKPAK BHARAT"));
        prov.kotaList.add(new CityEntity("KAB. SAMOSIR"));
        prov.kotaList.add(new CityEntity("KAB. SERDANG BEDAGAI"));
        prov.kotaList.add(new CityEntity("KAB. SIMALUNGUN"));
        prov.kotaList.add(new CityEntity("KAB. TAPANULI SELATAN"));
        prov.kotaList.add(new CityEntity("KAB. TAPANULI TENGAH"));
        prov.kotaList.add(new CityEntity("KAB. TAPANULI UTARA"));
        prov.kotaList.add(new CityEntity("KAB. TOBA SAMOSIR"));
        prov.kotaList.add(new CityEntity("KOTA BINJAI"));
        prov.kotaList.add(new CityEntity("KOTA GUNUNGSITOLI"));
        prov.kotaList.add(new CityEntity("KOTA MEDAN"));
        prov.kotaList.add(new CityEntity("KOTA PADANGSIDEMPUAN"));
        prov.kotaList.add(new CityEntity("KOTA PEMATANGSIANTAR"));
        prov.kotaList.add(new CityEntity("KOTA SIBOLGA"));
        prov.kotaList.add(new CityEntity("KOTA TANJUNGBALAI"));
        prov.kotaList.add(new CityEntity("KOTA TEBING TINGGI"));

        provinsiListKemenag.add(prov);

        prov = new Provinsi("SUMATERA BARAT");

        prov.kotaList.add(new CityEntity("KAB. AGAM"));
        prov.kotaList.add(new CityEntity("KAB. DHARMASRAYA"));
        prov.kotaList.add(new CityEntity("KAB. KEPULAUAN MENTAWAI"));
        prov.kotaList.add(new CityEntity("KAB. LIMA PULUH KOTA"));
        prov.kotaList.add(new CityEntity("KAB. PADANG PARIAMAN"));
        prov.kotaList.add(new CityEntity("KAB. PASAMAN"));
        prov.kotaList.add(new CityEntity("KAB. PASAMAN BARAT"));
        prov.kotaList.add(new CityEntity("KAB. PESISIR SELATAN"));
        prov.kotaList.add(new CityEntity("KAB. SIJUNJUNG"));
        prov.kotaList.add(new CityEntity("KAB. SOLOK"));
        prov.kotaList.add(new CityEntity("KAB. SOLOK SELATAN"));
        prov.kotaList.add(new CityEntity("KAB. TANAH DATAR"));
        prov.kotaList.add(new CityEntity("KOTA BUKITTINGGI"));
        prov.kotaList.add(new CityEntity("KOTA PADANG"));
        prov.kotaList.add(new CityEntity("KOTA PADANGPANJANG"));
        prov.kotaList.add(new CityEntity("KOTA PARIAMAN"));
        prov.kotaList.add(new CityEntity("KOTA PAYAKUMBUH"));
        prov.kotaList.add(new CityEntity("KOTA SAWAHLUNTO"));
        prov.kotaList.add(new CityEntity("KOTA SOLOK"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("RIAU");

        prov.kotaList.add(new CityEntity("KAB. BENGKALIS"));
        prov.kotaList.add(new CityEntity("KAB. INDRAGIRI HILIR"));
        prov.kotaList.add(new CityEntity("KAB. INDRAGIRI HULU"));
        prov.kotaList.add(new CityEntity("KAB. KAMPAR"));
        prov.kotaList.add(new CityEntity("KAB. KEPULAUAN MERANTI"));
        prov.kotaList.add(new CityEntity("KAB. KUANTAN SINGINGI"));
        prov.kotaList.add(new CityEntity("KAB. PELALAWAN"));
        prov.kotaList.add(new CityEntity("KAB. ROKAN HILIR"));
        prov.kotaList.add(new CityEntity("KAB. ROKAN HULU"));
        prov.kotaList.add(new CityEntity("KAB. SIAK"));
        prov.kotaList.add(new CityEntity("KOTA DUMAI"));
        prov.kotaList.add(new CityEntity("KOTA PEKANBARU"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("KEPULAUAN RIAU");

        // These island entries come before the province's regencies, so they are listed first in
        // the city spinner.
        prov.kotaList.add(new CityEntity("PULAU TAMBELAN KAB. BINTAN"));
        prov.kotaList.add(new CityEntity("PEKAJANG KAB. LINGGA"));
        prov.kotaList.add(new CityEntity("PULAU SERASAN KAB. NATUNA"));
        prov.kotaList.add(new CityEntity("PULAU MIDAI KAB. NATUNA"));
        prov.kotaList.add(new CityEntity("PULAU LAUT KAB. NATUNA"));


        prov.kotaList.add(new CityEntity("KAB. BINTAN"));
        prov.kotaList.add(new CityEntity("KAB. KARIMUN"));
        prov.kotaList.add(new CityEntity("KAB. KEPULAUAN ANAMBAS"));
        prov.kotaList.add(new CityEntity("KAB. LINGGA"));
        prov.kotaList.add(new CityEntity("KAB. NATUNA"));
        prov.kotaList.add(new CityEntity("KOTA BATAM"));
        prov.kotaList.add(new CityEntity("KOTA TANJUNG PINANG"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("JAMBI");

        prov.kotaList.add(new CityEntity("KAB. SAROLANGUN"));
        prov.kotaList.add(new CityEntity("KAB. TANJUNG JABUNG BARAT"));
        prov.kotaList.add(new CityEntity("KAB. TANJUNG JABUNG TIMUR"));
        prov.kotaList.add(new CityEntity("KAB. TEBO"));
        prov.kotaList.add(new CityEntity("KOTA JAMBI"));
        prov.kotaList.add(new CityEntity("KOTA SUNGAI PENUH"));

        prov.kotaList.add(new CityEntity("KAB. BATANGHARI"));
        prov.kotaList.add(new CityEntity("KAB. BUNGO"));
        prov.kotaList.add(new CityEntity("KAB. KERINCI"));
        prov.kotaList.add(new CityEntity("KAB. MERANGIN"));
        prov.kotaList.add(new CityEntity("KAB. MUARO JAMBI"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("BENGKULU");

        prov.kotaList.add(new CityEntity("KAB. BENGKULU SELATAN"));
        prov.kotaList.add(new CityEntity("KAB. BENGKULU TENGAH"));
        prov.kotaList.add(new CityEntity("KAB. BENGKULU UTARA"));
        prov.kotaList.add(new CityEntity("KAB. KAUR"));
        prov.kotaList.add(new CityEntity("KAB. KEPAHIANG"));
        prov.kotaList.add(new CityEntity("KAB. LEBONG"));
        prov.kotaList.add(new CityEntity("KAB. MUKOMUKO"));
        prov.kotaList.add(new CityEntity("KAB. REJANG LEBONG"));
        prov.kotaList.add(new CityEntity("KAB. SELUMA"));
        prov.kotaList.add(new CityEntity("KOTA BENGKULU"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("SUMATERA SELATAN");

        prov.kotaList.add(new CityEntity("KAB. BANYUASIN"));
        prov.kotaList.add(new CityEntity("KAB. EMPAT LAWANG"));
        prov.kotaList.add(new CityEntity("KAB. LAHAT"));
        prov.kotaList.add(new CityEntity("KAB. MUARA ENIM"));
        prov.kotaList.add(new CityEntity("KAB. MUSI BANYUASIN"));
        prov.kotaList.add(new CityEntity("KAB. MUSI RAWAS"));
        prov.kotaList.add(new CityEntity("KAB. MUSI RAWAS UTARA"));
        prov.kotaList.add(new CityEntity("KAB. OGAN ILIR"));
        prov.kotaList.add(new CityEntity("KAB. OGAN KOMERING ILIR"));
        prov.kotaList.add(new CityEntity("KAB. OGAN KOMERING ULU"));
        prov.kotaList.add(new CityEntity("KAB. OGAN KOMERING ULU SELATAN"));
        prov.kotaList.add(new CityEntity("KAB. OGAN KOMERING ULU TIMUR"));
        prov.kotaList.add(new CityEntity("KAB. PENUKAL ABAB LEMATANG ILIR"));
        prov.kotaList.add(new CityEntity("KOTA LUBUKLINGGAU"));
        prov.kotaList.add(new CityEntity("KOTA PAGAR ALAM"));
        prov.kotaList.add(new CityEntity("KOTA PALEMBANG"));
        prov.kotaList.add(new CityEntity("KOTA PRABUMULIH"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("KEPULAUAN BANGKA BELITUNG");
        prov.kotaList.add(new CityEntity("KAB. BANGKA"));
        prov.kotaList.add(new CityEntity("KAB. BANGKA BARAT"));
        prov.kotaList.add(new CityEntity("KAB. BANGKA SELATAN"));
        prov.kotaList.add(new CityEntity("KAB. BANGKA TENGAH"));
        prov.kotaList.add(new CityEntity("KAB. BELITUNG"));
        prov.kotaList.add(new CityEntity("KAB. BELITUNG TIMUR"));
        prov.kotaList.add(new CityEntity("KOTA PANGKAL PINANG"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("LAMPUNG");

        prov.kotaList.add(new CityEntity("KAB. LAMPUNG TENGAH"));
        prov.kotaList.add(new CityEntity("KAB. LAMPUNG UTARA"));
        prov.kotaList.add(new CityEntity("KAB. LAMPUNG SELATAN"));
        prov.kotaList.add(new CityEntity("KAB. LAMPUNG BARAT"));
        prov.kotaList.add(new CityEntity("KAB. LAMPUNG TIMUR"));
        prov.kotaList.add(new CityEntity("KAB. MESUJI"));
        prov.kotaList.add(new CityEntity("KAB. PESAWARAN"));
        prov.kotaList.add(new CityEntity("KAB. PESISIR BARAT"));
        prov.kotaList.add(new CityEntity("KAB. PRINGSEWU"));
        prov.kotaList.add(new CityEntity("KAB. TULANG BAWANG"));
        prov.kotaList.add(new CityEntity("KAB. TULANG BAWANG BARAT"));
        prov.kotaList.add(new CityEntity("KAB. TANGGAMUS"));
        prov.kotaList.add(new CityEntity("KAB. WAY KANAN"));
        prov.kotaList.add(new CityEntity("KOTA BANDAR LAMPUNG"));
        prov.kotaList.add(new CityEntity("KOTA METRO"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("BANTEN");

        prov.kotaList.add(new CityEntity("KAB. LEBAK"));
        prov.kotaList.add(new CityEntity("KAB. PANDEGLANG"));
        prov.kotaList.add(new CityEntity("KAB. SERANG"));
        prov.kotaList.add(new CityEntity("KAB. TANGERANG"));
        prov.kotaList.add(new CityEntity("KOTA CILEGON"));
        prov.kotaList.add(new CityEntity("KOTA SERANG"));
        prov.kotaList.add(new CityEntity("KOTA TANGERANG"));
        prov.kotaList.add(new CityEntity("KOTA TANGERANG SELATAN"));


        provinsiListKemenag.add(prov);


        prov = new Provinsi("JAWA BARAT");

        prov.kotaList.add(new CityEntity("KAB. BANDUNG"));
        prov.kotaList.add(new CityEntity("KAB. BANDUNG BARAT"));
        prov.kotaList.add(new CityEntity("KAB. BEKASI"));
        prov.kotaList.add(new CityEntity("KAB. BOGOR"));
        prov.kotaList.add(new CityEntity("KAB. CIAMIS"));
        prov.kotaList.add(new CityEntity("KAB. CIANJUR"));
        prov.kotaList.add(new CityEntity("KAB. CIREBON"));
        prov.kotaList.add(new CityEntity("KAB. GARUT"));
        prov.kotaList.add(new CityEntity("KAB. INDRAMAYU"));
        prov.kotaList.add(new CityEntity("KAB. KARAWANG"));
        prov.kotaList.add(new CityEntity("KAB. KUNINGAN"));
        prov.kotaList.add(new CityEntity("KAB. MAJALENGKA"));
        prov.kotaList.add(new CityEntity("KAB. PANGANDARAN"));
        prov.kotaList.add(new CityEntity("KAB. PURWAKARTA"));
        prov.kotaList.add(new CityEntity("KAB. SUBANG"));
        prov.kotaList.add(new CityEntity("KAB. SUKABUMI"));
        prov.kotaList.add(new CityEntity("KAB. SUMEDANG"));
        prov.kotaList.add(new CityEntity("KAB. TASIKMALAYA"));
        prov.kotaList.add(new CityEntity("KOTA BANDUNG"));
        prov.kotaList.add(new CityEntity("KOTA BANJAR"));
        prov.kotaList.add(new CityEntity("KOTA BEKASI"));
        prov.kotaList.add(new CityEntity("KOTA BOGOR"));
        prov.kotaList.add(new CityEntity("KOTA CIMAHI"));
        prov.kotaList.add(new CityEntity("KOTA CIREBON"));
        prov.kotaList.add(new CityEntity("KOTA DEPOK"));
        prov.kotaList.add(new CityEntity("KOTA SUKABUMI"));
        prov.kotaList.add(new CityEntity("KOTA TASIKMALAYA"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("DKI JAKARTA");
        // This province has only two entries; their order here is their order in the city spinner.
        prov.kotaList.add(new CityEntity("KAB. ADMINISTRASI KEPULAUAN SERIBU"));
        prov.kotaList.add(new CityEntity("KOTA JAKARTA"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("JAWA TENGAH");

        prov.kotaList.add(new CityEntity("KAB. BANJARNEGARA"));
        prov.kotaList.add(new CityEntity("KAB. BANYUMAS"));
        prov.kotaList.add(new CityEntity("KAB. BATANG"));
        prov.kotaList.add(new CityEntity("KAB. BLORA"));
        prov.kotaList.add(new CityEntity("KAB. BOYOLALI"));
        prov.kotaList.add(new CityEntity("KAB. BREBES"));
        prov.kotaList.add(new CityEntity("KAB. CILACAP"));
        prov.kotaList.add(new CityEntity("KAB. DEMAK"));
        prov.kotaList.add(new CityEntity("KAB. GROBOGAN"));
        prov.kotaList.add(new CityEntity("KAB. JEPARA"));
        prov.kotaList.add(new CityEntity("KAB. KARANGANYAR"));
        prov.kotaList.add(new CityEntity("KAB. KEBUMEN"));
        prov.kotaList.add(new CityEntity("KAB. KENDAL"));
        prov.kotaList.add(new CityEntity("KAB. KLATEN"));
        prov.kotaList.add(new CityEntity("KAB. KUDUS"));
        prov.kotaList.add(new CityEntity("KAB. MAGELANG"));
        prov.kotaList.add(new CityEntity("KAB. PATI"));
        prov.kotaList.add(new CityEntity("KAB. PEKALONGAN"));
        prov.kotaList.add(new CityEntity("KAB. PEMALANG"));
        prov.kotaList.add(new CityEntity("KAB. PURBALINGGA"));
        prov.kotaList.add(new CityEntity("KAB. PURWOREJO"));
        prov.kotaList.add(new CityEntity("KAB. REMBANG"));
        prov.kotaList.add(new CityEntity("KAB. SEMARANG"));
        prov.kotaList.add(new CityEntity("KAB. SRAGEN"));
        prov.kotaList.add(new CityEntity("KAB. SUKOHARJO"));
        prov.kotaList.add(new CityEntity("KAB. TEGAL"));
        prov.kotaList.add(new CityEntity("KAB. TEMANGGUNG"));
        prov.kotaList.add(new CityEntity("KAB. WONOGIRI"));
        prov.kotaList.add(new CityEntity("KAB. WONOSOBO"));
        prov.kotaList.add(new CityEntity("KOTA MAGELANG"));
        prov.kotaList.add(new CityEntity("KOTA PEKALONGAN"));
        prov.kotaList.add(new CityEntity("KOTA SALATIGA"));
        prov.kotaList.add(new CityEntity("KOTA SEMARANG"));
        prov.kotaList.add(new CityEntity("KOTA SURAKARTA"));
        prov.kotaList.add(new CityEntity("KOTA TEGAL"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("D.I. YOGYAKARTA");

        prov.kotaList.add(new CityEntity("KAB. BANTUL"));
        prov.kotaList.add(new CityEntity("KAB. GUNUNGKIDUL"));
        prov.kotaList.add(new CityEntity("KAB. KULON PROGO"));
        prov.kotaList.add(new CityEntity("KAB. SLEMAN"));
        prov.kotaList.add(new CityEntity("KOTA YOGYAKARTA"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("JAWA TIMUR");

        prov.kotaList.add(new CityEntity("KAB. BANGKALAN"));
        prov.kotaList.add(new CityEntity("KAB. BANYUWANGI"));
        prov.kotaList.add(new CityEntity("KAB. BLITAR"));
        prov.kotaList.add(new CityEntity("KAB. BOJONEGORO"));
        prov.kotaList.add(new CityEntity("KAB. BONDOWOSO"));
        prov.kotaList.add(new CityEntity("KAB. GRESIK"));
        prov.kotaList.add(new CityEntity("KAB. JEMBER"));
        prov.kotaList.add(new CityEntity("KAB. JOMBANG"));
        prov.kotaList.add(new CityEntity("KAB. KEDIRI"));
        prov.kotaList.add(new CityEntity("KAB. LAMONGAN"));
        prov.kotaList.add(new CityEntity("KAB. LUMAJANG"));
        prov.kotaList.add(new CityEntity("KAB. MADIUN"));
        prov.kotaList.add(new CityEntity("KAB. MAGETAN"));
        prov.kotaList.add(new CityEntity("KAB. MALANG"));
        prov.kotaList.add(new CityEntity("KAB. MOJOKERTO"));
        prov.kotaList.add(new CityEntity("KAB. NGANJUK"));
        prov.kotaList.add(new CityEntity("KAB. NGAWI"));
        prov.kotaList.add(new CityEntity("KAB. PACITAN"));
        prov.kotaList.add(new CityEntity("KAB. PAMEKASAN"));
        prov.kotaList.add(new CityEntity("KAB. PASURUAN"));
        prov.kotaList.add(new CityEntity("KAB. PONOROGO"));
        prov.kotaList.add(new CityEntity("KAB. PROBOLINGGO"));
        prov.kotaList.add(new CityEntity("KAB. SAMPANG"));
        prov.kotaList.add(new CityEntity("KAB. SIDOARJO"));
        prov.kotaList.add(new CityEntity("KAB. SITUBONDO"));
        prov.kotaList.add(new CityEntity("KAB. SUMENEP"));
        prov.kotaList.add(new CityEntity("KAB. TRENGGALEK"));
        prov.kotaList.add(new CityEntity("KAB. TUBAN"));
        prov.kotaList.add(new CityEntity("KAB. TULUNGAGUNG"));
        prov.kotaList.add(new CityEntity("KOTA BATU"));
        prov.kotaList.add(new CityEntity("KOTA BLITAR"));
        prov.kotaList.add(new CityEntity("KOTA KEDIRI"));
        prov.kotaList.add(new CityEntity("KOTA MADIUN"));
        prov.kotaList.add(new CityEntity("KOTA MALANG"));
        prov.kotaList.add(new CityEntity("KOTA MOJOKERTO"));
        prov.kotaList.add(new CityEntity("KOTA PASURUAN"));
        prov.kotaList.add(new CityEntity("KOTA PROBOLINGGO"));
        prov.kotaList.add(new CityEntity("KOTA SURABAYA"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("BALI");

        prov.kotaList.add(new CityEntity("KAB. BADUNG"));
        prov.kotaList.add(new CityEntity("KAB. BANGLI"));
        prov.kotaList.add(new CityEntity("KAB. BULELENG"));
        prov.kotaList.add(new CityEntity("KAB. GIANYAR"));
        prov.kotaList.add(new CityEntity("KAB. JEMBRANA"));
        prov.kotaList.add(new CityEntity("KAB. KARANGASEM"));
        prov.kotaList.add(new CityEntity("KAB. KLUNGKUNG"));
        prov.kotaList.add(new CityEntity("KAB. TABANAN"));
        prov.kotaList.add(new CityEntity("KOTA DENPASAR"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("NUSA TENGGARA BARAT");

        prov.kotaList.add(new CityEntity("KAB. BIMA"));
        prov.kotaList.add(new CityEntity("KAB. DOMPU"));
        prov.kotaList.add(new CityEntity("KAB. LOMBOK BARAT"));
        prov.kotaList.add(new CityEntity("KAB. LOMBOK TENGAH"));
        prov.kotaList.add(new CityEntity("KAB. LOMBOK TIMUR"));
        prov.kotaList.add(new CityEntity("KAB. LOMBOK UTARA"));
        prov.kotaList.add(new CityEntity("KAB. SUMBAWA"));
        prov.kotaList.add(new CityEntity("KAB. SUMBAWA BARAT"));
        prov.kotaList.add(new CityEntity("KOTA BIMA"));
        prov.kotaList.add(new CityEntity("KOTA MATARAM"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("NUSA TENGGARA TIMUR");

        prov.kotaList.add(new CityEntity("KAB. ALOR"));
        prov.kotaList.add(new CityEntity("KAB. BELU"));
        prov.kotaList.add(new CityEntity("KAB. ENDE"));
        prov.kotaList.add(new CityEntity("KAB. FLORES TIMUR"));
        prov.kotaList.add(new CityEntity("KAB. KUPANG"));
        prov.kotaList.add(new CityEntity("KAB. LEMBATA"));
        prov.kotaList.add(new CityEntity("KAB. MALAKA"));
        prov.kotaList.add(new CityEntity("KAB. MANGGARAI"));
        prov.kotaList.add(new CityEntity("KAB. MANGGARAI BARAT"));
        prov.kotaList.add(new CityEntity("KAB. MANGGARAI TIMUR"));
        prov.kotaList.add(new CityEntity("KAB. NGADA"));
        prov.kotaList.add(new CityEntity("KAB. NAGEKEO"));
        prov.kotaList.add(new CityEntity("KAB. ROTE NDAO"));
        prov.kotaList.add(new CityEntity("KAB. SABU RAIJUA"));
        prov.kotaList.add(new CityEntity("KAB. SIKKA"));
        prov.kotaList.add(new CityEntity("KAB. SUMBA BARAT"));
        prov.kotaList.add(new CityEntity("KAB. SUMBA BARAT DAYA"));
        prov.kotaList.add(new CityEntity("KAB. SUMBA TENGAH"));
        prov.kotaList.add(new CityEntity("KAB. SUMBA TIMUR"));
        prov.kotaList.add(new CityEntity("KAB. TIMOR TENGAH SELATAN"));
        prov.kotaList.add(new CityEntity("KAB. TIMOR TENGAH UTARA"));
        prov.kotaList.add(new CityEntity("KOTA KUPANG"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("KALIMANTAN BARAT");

        prov.kotaList.add(new CityEntity("KAB. BENGKAYANG"));
        prov.kotaList.add(new CityEntity("KAB. KAPUAS HULU"));
        prov.kotaList.add(new CityEntity("KAB. KAYONG UTARA"));
        prov.kotaList.add(new CityEntity("KAB. KETAPANG"));
        prov.kotaList.add(new CityEntity("KAB. KUBU RAYA"));
        prov.kotaList.add(new CityEntity("KAB. LANDAK"));
        prov.kotaList.add(new CityEntity("KAB. MELAWI"));
        prov.kotaList.add(new CityEntity("KAB. MEMPAWAH"));
        prov.kotaList.add(new CityEntity("KAB. SAMBAS"));
        prov.kotaList.add(new CityEntity("KAB. SANGGAU"));
        prov.kotaList.add(new CityEntity("KAB. SEKADAU"));
        prov.kotaList.add(new CityEntity("KAB. SINTANG"));
        prov.kotaList.add(new CityEntity("KOTA PONTIANAK"));
        prov.kotaList.add(new CityEntity("KOTA SINGKAWANG"));

        provinsiListKemenag.add(prov);

        prov = new Provinsi("KALIMANTAN SELATAN");

        prov.kotaList.add(new CityEntity("KAB. BALANGAN"));
        prov.kotaList.add(new CityEntity("KAB. BANJAR"));
        prov.kotaList.add(new CityEntity("KAB. BARITO KUALA"));
        prov.kotaList.add(new CityEntity("KAB. HULU SUNGAI SELATAN"));
        prov.kotaList.add(new CityEntity("KAB. HULU SUNGAI TENGAH"));
        prov.kotaList.add(new CityEntity("KAB. HULU SUNGAI UTARA"));
        prov.kotaList.add(new CityEntity("KAB. KOTABARU"));
        prov.kotaList.add(new CityEntity("KAB. TABALONG"));
        prov.kotaList.add(new CityEntity("KAB. TANAH BUMBU"));
        prov.kotaList.add(new CityEntity("KAB. TANAH LAUT"));
        prov.kotaList.add(new CityEntity("KAB. TAPIN"));
        prov.kotaList.add(new CityEntity("KOTA BANJARBARU"));
        prov.kotaList.add(new CityEntity("KOTA BANJARMASIN"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("KALIMANTAN TENGAH");

        prov.kotaList.add(new CityEntity("KAB. BARITO SELATAN"));
        prov.kotaList.add(new CityEntity("KAB. BARITO TIMUR"));
        prov.kotaList.add(new CityEntity("KAB. BARITO UTARA"));
        prov.kotaList.add(new CityEntity("KAB. GUNUNG MAS"));
        prov.kotaList.add(new CityEntity("KAB. KAPUAS"));
        prov.kotaList.add(new CityEntity("KAB. KATINGAN"));
        prov.kotaList.add(new CityEntity("KAB. KOTAWARINGIN BARAT"));
        prov.kotaList.add(new CityEntity("KAB. KOTAWARINGIN TIMUR"));
        prov.kotaList.add(new CityEntity("KAB. LAMANDAU"));
        prov.kotaList.add(new CityEntity("KAB. MURUNG RAYA"));
        prov.kotaList.add(new CityEntity("KAB. PULANG PISAU"));
        prov.kotaList.add(new CityEntity("KAB. SUKAMARA"));
        prov.kotaList.add(new CityEntity("KAB. SERUYAN"));
        prov.kotaList.add(new CityEntity("KOTA PALANGKARAYA"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("KALIMANTAN TIMUR");
        prov.kotaList.add(new CityEntity("KAB. BERAU"));
        prov.kotaList.add(new CityEntity("KAB. KUTAI BARAT"));
        prov.kotaList.add(new CityEntity("KAB. KUTAI KARTANEGARA"));
        prov.kotaList.add(new CityEntity("KAB. KUTAI TIMUR"));
        prov.kotaList.add(new CityEntity("KAB. MAHAKAM ULU"));
        prov.kotaList.add(new CityEntity("KAB. PASER"));
        prov.kotaList.add(new CityEntity("KAB. PENAJAM PASER UTARA"));
        prov.kotaList.add(new CityEntity("KOTA BALIKPAPAN"));
        prov.kotaList.add(new CityEntity("KOTA BONTANG"));
        prov.kotaList.add(new CityEntity("KOTA SAMARINDA"));
        prov.kotaList.add(new CityEntity("KAB. BULUNGAN"));
        prov.kotaList.add(new CityEntity("KOTA TARAKAN"));


        provinsiListKemenag.add(prov);

        // Some names here also appear under KALIMANTAN TIMUR. Each province keeps its own list,
        // and the request sends whichever province is selected.
        prov = new Provinsi("KALIMANTAN UTARA");

        prov.kotaList.add(new CityEntity("KAB. BULUNGAN"));
        prov.kotaList.add(new CityEntity("KAB. MALINAU"));
        prov.kotaList.add(new CityEntity("KAB. NUNUKAN"));
        prov.kotaList.add(new CityEntity("KAB. TANA TIDUNG"));
        prov.kotaList.add(new CityEntity("KOTA TARAKAN"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("GORONTALO");

        prov.kotaList.add(new CityEntity("KAB. BOALEMO"));
        prov.kotaList.add(new CityEntity("KAB. BONE BOLANGO"));
        prov.kotaList.add(new CityEntity("KAB. GORONTALO"));
        prov.kotaList.add(new CityEntity("KAB. GORONTALO UTARA"));
        prov.kotaList.add(new CityEntity("KAB. POHUWATO"));
        prov.kotaList.add(new CityEntity("KOTA GORONTALO"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("SULAWESI SELATAN");

        prov.kotaList.add(new CityEntity("KAB. BANTAENG"));
        prov.kotaList.add(new CityEntity("KAB. BARRU"));
        prov.kotaList.add(new CityEntity("KAB. BONE"));
        prov.kotaList.add(new CityEntity("KAB. BULUKUMBA"));
        prov.kotaList.add(new CityEntity("KAB. ENREKANG"));
        prov.kotaList.add(new CityEntity("KAB. GOWA"));
        prov.kotaList.add(new CityEntity("KAB. JENEPONTO"));
        prov.kotaList.add(new CityEntity("KAB. KEPULAUAN SELAYAR"));
        prov.kotaList.add(new CityEntity("KAB. LUWU"));
        prov.kotaList.add(new CityEntity("KAB. LUWU TIMUR"));
        prov.kotaList.add(new CityEntity("KAB. LUWU UTARA"));
        prov.kotaList.add(new CityEntity("KAB. MAROS"));
        prov.kotaList.add(new CityEntity("KAB. PANGKAJENE DAN KEPULAUAN"));
        prov.kotaList.add(new CityEntity("KAB. PINRANG"));
        prov.kotaList.add(new CityEntity("KAB. SIDENRENG RAPPANG"));
        prov.kotaList.add(new CityEntity("KAB. SINJAI"));
        prov.kotaList.add(new CityEntity("KAB. SOPPENG"));
        prov.kotaList.add(new CityEntity("KAB. TAKALAR"));
        prov.kotaList.add(new CityEntity("KAB. TANA TORAJA"));
        prov.kotaList.add(new CityEntity("KAB. TORAJA UTARA"));
        prov.kotaList.add(new CityEntity("KAB. WAJO"));
        prov.kotaList.add(new CityEntity("KOTA MAKASSAR"));
        prov.kotaList.add(new CityEntity("KOTA PALOPO"));
        prov.kotaList.add(new CityEntity("KOTA PAREPARE"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("SULAWESI TENGGARA");

        prov.kotaList.add(new CityEntity("KAB. BOMBANA"));
        prov.kotaList.add(new CityEntity("KAB. BUTON"));
        prov.kotaList.add(new CityEntity("KAB. BUTON SELATAN"));
        prov.kotaList.add(new CityEntity("KAB. BUTON TENGAH"));
        prov.kotaList.add(new CityEntity("KAB. BUTON UTARA"));
        prov.kotaList.add(new CityEntity("KAB. KOLAKA"));
        prov.kotaList.add(new CityEntity("KAB. KOLAKA TIMUR"));
        prov.kotaList.add(new CityEntity("KAB. KOLAKA UTARA"));
        prov.kotaList.add(new CityEntity("KAB. KONAWE"));
        prov.kotaList.add(new CityEntity("KAB. KONAWE KEPULAUAN"));
        prov.kotaList.add(new CityEntity("KAB. KONAWE SELATAN"));
        prov.kotaList.add(new CityEntity("KAB. KONAWE UTARA"));
        prov.kotaList.add(new CityEntity("KAB. MUNA"));
        prov.kotaList.add(new CityEntity("KAB. MUNA BARAT"));
        prov.kotaList.add(new CityEntity("KAB. WAKATOBI"));
        prov.kotaList.add(new CityEntity("KOTA BAU-BAU"));
        prov.kotaList.add(new CityEntity("KOTA KENDARI"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("SULAWESI TENGAH");

        prov.kotaList.add(new CityEntity("KAB. BANGGAI"));
        prov.kotaList.add(new CityEntity("KAB. BANGGAI KEPULAUAN"));
        prov.kotaList.add(new CityEntity("KAB. BANGGAI LAUT"));
        prov.kotaList.add(new CityEntity("KAB. BUOL"));
        prov.kotaList.add(new CityEntity("KAB. DONGGALA"));
        prov.kotaList.add(new CityEntity("KAB. MOROWALI"));
        prov.kotaList.add(new CityEntity("KAB. MOROWALI UTARA"));
        prov.kotaList.add(new CityEntity("KAB. PARIGI MOUTONG"));
        prov.kotaList.add(new CityEntity("KAB. POSO"));
        prov.kotaList.add(new CityEntity("KAB. SIGI"));
        prov.kotaList.add(new CityEntity("KAB. TOJO UNA-UNA"));
        prov.kotaList.add(new CityEntity("KAB. TOLI-TOLI"));
        prov.kotaList.add(new CityEntity("KOTA PALU"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("SULAWESI UTARA");

        prov.kotaList.add(new CityEntity("KAB. BOLAANG MONGONDOW"));
        prov.kotaList.add(new CityEntity("KAB. BOLAANG MONGONDOW SELATAN"));
        prov.kotaList.add(new CityEntity("KAB. BOLAANG MONGONDOW TIMUR"));
        prov.kotaList.add(new CityEntity("KAB. BOLAANG MONGONDOW UTARA"));
        prov.kotaList.add(new CityEntity("KAB. KEPULAUAN SANGIHE"));
        prov.kotaList.add(new CityEntity("KAB. KEPULAUAN SIAU TAGULANDANG BIARO"));
        prov.kotaList.add(new CityEntity("KAB. KEPULAUAN TALAUD"));
        prov.kotaList.add(new CityEntity("KAB. MINAHASA"));
        prov.kotaList.add(new CityEntity("KAB. MINAHASA SELATAN"));
        prov.kotaList.add(new CityEntity("KAB. MINAHASA TENGGARA"));
        prov.kotaList.add(new CityEntity("KAB. MINAHASA UTARA"));
        prov.kotaList.add(new CityEntity("KOTA BITUNG"));
        prov.kotaList.add(new CityEntity("KOTA KOTAMOBAGU"));
        prov.kotaList.add(new CityEntity("KOTA MANADO"));
        prov.kotaList.add(new CityEntity("KOTA TOMOHON"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("SULAWESI BARAT");

        prov.kotaList.add(new CityEntity("KAB. MAJENE"));
        prov.kotaList.add(new CityEntity("KAB. MAMASA"));
        prov.kotaList.add(new CityEntity("KAB. MAMUJU"));
        prov.kotaList.add(new CityEntity("KAB. MAMUJU TENGAH"));
        prov.kotaList.add(new CityEntity("KAB. MAMUJU UTARA"));
        prov.kotaList.add(new CityEntity("KAB. POLEWALI MANDAR"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("MALUKU");

        prov.kotaList.add(new CityEntity("KAB. BURU"));
        prov.kotaList.add(new CityEntity("KAB. BURU SELATAN"));
        prov.kotaList.add(new CityEntity("KAB. KEPULAUAN ARU"));
        prov.kotaList.add(new CityEntity("KAB. MALUKU BARAT DAYA"));
        prov.kotaList.add(new CityEntity("KAB. MALUKU TENGAH"));
        prov.kotaList.add(new CityEntity("KAB. MALUKU TENGGARA"));
        prov.kotaList.add(new CityEntity("KAB. MALUKU TENGGARA BARAT"));
        prov.kotaList.add(new CityEntity("KAB. SERAM BAGIAN BARAT"));
        prov.kotaList.add(new CityEntity("KAB. SERAM BAGIAN TIMUR"));
        prov.kotaList.add(new CityEntity("KOTA AMBON"));
        prov.kotaList.add(new CityEntity("KOTA TUAL"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("MALUKU UTARA");

        prov.kotaList.add(new CityEntity("KAB. HALMAHERA BARAT"));
        prov.kotaList.add(new CityEntity("KAB. HALMAHERA TENGAH"));
        prov.kotaList.add(new CityEntity("KAB. HALMAHERA UTARA"));
        prov.kotaList.add(new CityEntity("KAB. HALMAHERA SELATAN"));
        prov.kotaList.add(new CityEntity("KAB. KEPULAUAN SULA"));
        prov.kotaList.add(new CityEntity("KAB. HALMAHERA TIMUR"));
        prov.kotaList.add(new CityEntity("KAB. PULAU MOROTAI"));
        prov.kotaList.add(new CityEntity("KAB. PULAU TALIABU"));
        prov.kotaList.add(new CityEntity("KOTA TERNATE"));
        prov.kotaList.add(new CityEntity("KOTA TIDORE KEPULAUAN"));


        provinsiListKemenag.add(prov);

        prov = new Provinsi("PAPUA");

        prov.kotaList.add(new CityEntity("KAB. ASMAT"));
        prov.kotaList.add(new CityEntity("KAB. BIAK NUMFOR"));
        prov.kotaList.add(new CityEntity("KAB. BOVEN DIGOEL"));
        prov.kotaList.add(new CityEntity("KAB. DEIYAI"));
        prov.kotaList.add(new CityEntity("KAB. DOGIYAI"));
        prov.kotaList.add(new CityEntity("KAB. INTAN JAYA"));
        prov.kotaList.add(new CityEntity("KAB. JAYAPURA"));
        prov.kotaList.add(new CityEntity("KAB. JAYAWIJAYA"));
        prov.kotaList.add(new CityEntity("KAB. KEEROM"));
        prov.kotaList.add(new CityEntity("KAB. KEPULAUAN YAPEN"));
        prov.kotaList.add(new CityEntity("KAB. LANNY JAYA"));
        prov.kotaList.add(new CityEntity("KAB. MAMBERAMO RAYA"));
        prov.kotaList.add(new CityEntity("KAB. MAMBERAMO TENGAH"));
        prov.kotaList.add(new CityEntity("KAB. MAPPI"));
        prov.kotaList.add(new CityEntity("KAB. MERAUKE"));
        prov.kotaList.add(new CityEntity("KAB. MIMIKA"));
        prov.kotaList.add(new CityEntity("KAB. NABIRE"));
        prov.kotaList.add(new CityEntity("KAB. NDUGA"));
        prov.kotaList.add(new CityEntity("KAB. PANIAI"));
        prov.kotaList.add(new CityEntity("KAB. PEGUNUNGAN BINTANG"));
        prov.kotaList.add(new CityEntity("KAB. PUNCAK"));
        prov.kotaList.add(new CityEntity("KAB. PUNCAK JAYA"));
        prov.kotaList.add(new CityEntity("KAB. SARMI"));
        prov.kotaList.add(new CityEntity("KAB. SUPIORI"));
        prov.kotaList.add(new CityEntity("KAB. TOLIKARA"));
        prov.kotaList.add(new CityEntity("KAB. WAROPEN"));
        prov.kotaList.add(new CityEntity("KAB. YAHUKIMO"));
        prov.kotaList.add(new CityEntity("KAB. YALIMO"));

        // Entries need not be alphabetical; kotaList order alone sets the spinner order and the
        // position lookup.
        prov.kotaList.add(new CityEntity("KOTA JAYAPURA"));

        prov.kotaList.add(new CityEntity("KAB. YAPEN WAROPEN"));



        provinsiListKemenag.add(prov);

        prov = new Provinsi("PAPUA BARAT");

        prov.kotaList.add(new CityEntity("KAB. FAKFAK"));
        prov.kotaList.add(new CityEntity("KAB. KAIMANA"));
        prov.kotaList.add(new CityEntity("KAB. MANOKWARI"));
        prov.kotaList.add(new CityEntity("KAB. MANOKWARI SELATAN"));
        prov.kotaList.add(new CityEntity("KAB. MAYBRAT"));
        prov.kotaList.add(new CityEntity("KAB. PEGUNUNGAN ARFAK"));
        prov.kotaList.add(new CityEntity("KAB. RAJA AMPAT"));
        prov.kotaList.add(new CityEntity("KAB. SORONG"));
        prov.kotaList.add(new CityEntity("KAB. SORONG SELATAN"));
        prov.kotaList.add(new CityEntity("KAB. TAMBRAUW"));
        prov.kotaList.add(new CityEntity("KAB. TELUK BINTUNI"));
        prov.kotaList.add(new CityEntity("KAB. TELUK WONDAMA"));
        prov.kotaList.add(new CityEntity("KOTA SORONG"));


        provinsiListKemenag.add(prov);

    }


    /**
     * Maps a province index from the manual Indonesian list (0 to 32) to a zone name. For example,
     * 5 (DKI Jakarta) gives "Asia/Jakarta", 1 (Bali) gives "Asia/Makassar", and 21 (Papua) gives
     * "Asia/Jayapura". The three groups cover every index from 0 to 32, so the default applies
     * only to other values.
     */
    String getTimeZone(int province)
    {
        String toReturn = "Asia/Jakarta";
        // Provinces (by index in the manual list) on Western Indonesia time
        if(province == 0 || province == 2 || province == 3 || province == 4 || province == 5 || province == 7
                || province == 8 || province == 9 || province == 10 || province == 11 || province == 13
                || province == 15 || province == 16|| province == 23|| province == 29|| province == 30
                || province == 31 || province == 32)
        {
            toReturn = "Asia/Jakarta";
            return toReturn;
        }

        // Provinces on Central Indonesia time
        if(province == 1 || province == 6 || province == 12 || province == 14 || province == 19 || province == 20
                || province == 24|| province == 25 || province == 26 || province == 27|| province == 28 )
        {
            toReturn = "Asia/Makassar";
            return toReturn;
        }

        // Maluku, Maluku Utara, Papua, Papua Barat
        if(province == 17 || province == 18 || province == 21||province == 22 )
        {
            toReturn = "Asia/Jayapura";
            return toReturn;
        }


        return toReturn;
    }

    /**
     * A province entry for the spinners. id is used only for the numbered Indonesian list, and
     * kotaList only for the Kemenag table. toString supplies the label ArrayAdapter shows.
     */
    class Provinsi
    {
        public Provinsi(int id, String namaProvinsi) {
            this.id = id;
            this.namaProvinsi = namaProvinsi;
        }

        /**
         * Used for Kemenag provinces and letter groups; id keeps its default of 0.
         */
        public Provinsi(String namaProvinsi) {
            this.namaProvinsi = namaProvinsi;
        }

        ArrayList<CityEntity>kotaList = new ArrayList<>();
        int id;
        String namaProvinsi;
        @Override
        public String toString()
        {
            return namaProvinsi;
        }
    }

    /**
     * A city entry. Its toString gives the spinner label, and the other fields feed the
     * calculation path.
     */
    class CityEntity
    {

        /**
         * Kemenag entries carry only a name. Latitude, longitude and timezone stay null, so they
         * are usable only on the Kemenag path.
         */
        CityEntity(String cityName)
        {
            countryId = "ID";
            this.cityName = cityName;
        }

        CityEntity(String countryId,String cityName,String latitude,String longitude,String timezone)
        {
            this.countryId = countryId;
            this.cityName = cityName;
            this.latitude = latitude;
            this.longitude = longitude;
            // An empty zone name falls back to "Asia/Jakarta". A null zone name would throw here,
            // since isEmpty is called on it.
            if(timezone.isEmpty())
            {
                this.timezone = "Asia/Jakarta";
            }else {
                this.timezone = timezone;
            }

        }

        String countryId;
        String cityName;
        String latitude;
        String longitude;
        String timezone;
        @Override
        public String toString()
        {
            return cityName;
        }
    }


    /**
     * A country entry from country.dat. The constructor takes the id first to match the file's
     * column order, and toString shows the country name in the spinner.
     */
    class PairValueAja
    {
        String namaNegara;
        String idNegara;

        public PairValueAja(String idNegara,String namaNegara)
        {
            this.namaNegara= namaNegara;
            this.idNegara = idNegara;
        }

        @Override
        public String toString()
        {
            return namaNegara;
        }
    }
}
