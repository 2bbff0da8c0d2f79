/*
 * Runs queued downloads on the IntentService worker thread: recitation audio one ayah at a time,
 * or translation files one surah at a time. onHandleIntent reads the shared DownloadTask from
 * GlobalVariables and walks its range, skipping items already on disk. For each missing item it
 * builds an encrypted, signed POST request, then streams the response into a file through
 * writeToFile or writeToFileTrans. Progress shows in one ongoing notification and in toasts posted
 * to the main thread, while the static isStillDownloading flag and the IsDownloading key mark a
 * running loop. The downloadCancelled flag in GlobalVariables is polled between items to stop
 * early.
 */
package org.cocos2dx.cpp;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.documentfile.provider.DocumentFile;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.cocos2dx.cpp.iaputils.Base64;
import org.cocos2dx.lib.Cocos2dxHelper;

public class DownloadService extends IntentService {
	public static final int DOWNLOAD_STATUS_FINISH = 1;
	public static final int DOWNLOAD_STATUS_FAIL = -1;
	public static final int DOWNLOAD_STATUS_CANCELLED = 2;
	public static final int DOWNLOAD_STATUS_INPROGRESS = 0;

	public static final String DOWNLOAD_STATUS = "DOWNLOAD_STATUS";
	public static final String DOWNLOAD_PROGRESS = "DOWNLOAD_PROGRESS";
	public static final int DOWNLOAD_DATA = 8344;
	/**
	 * Every createNotification call uses this one id, so each new ayah or surah replaces the
	 * previous notification, and the same id is cancelled when a loop ends.
	 */
	final int NOTIFICATION_ID = 61;

	/**
	 * Created in onCreate, which runs on the main thread, so runnables posted here run on the main
	 * looper rather than on the download worker.
	 */
	Handler mHandler;

	/**
	 * True while a download loop runs and mirrored to the "IsDownloading" key. It is reset after
	 * the loop, whether it ends normally or by an exception.
	 */
	static boolean isStillDownloading;
	/**
	 * Endpoint and credentials are loaded from string resources in onCreate. downloadAudio,
	 * downloadTrans, createSignature and getSecret all read them, so they are null before onCreate
	 * has run.
	 */
	public String URL;
	public String APIKEY;
	public String BEARERTOKEN;
	public String USERAGENT;

	final boolean isUsingFirebase = true;
	public static String pathSeparatorFireBase = "%2F";
	final String pathSeparator = pathSeparatorFireBase;

	private static String tag = "DownloadService";

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler = new Handler();
		URL = getString(R.string.AUDIO_URL);
		APIKEY = getString(R.string.AUDIO_APIKEY);
		BEARERTOKEN = getString(R.string.AUDIO_BEARERTOKEN);
		USERAGENT = getString(R.string.AUDIO_USERAGENT);
	}

	public DownloadService() {
		super("DownloadService");
	}

	/**
	 * A Toast must be shown from the main thread, so the text is posted to mHandler. Any exception
	 * while showing it is ignored and never reaches the download loop.
	 */
	public void showToastText(final String toastText) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					Toast.makeText(DownloadService.this, toastText, Toast.LENGTH_LONG).show();
				}catch (Exception e){

				}
			}
		});
	}

	/**
	 * Makes sure surah 1 ayah 1 exists for the reciter before a range download and fetches it if
	 * missing. Any failure of that fetch is ignored, so the main loop still runs. It then ensures
	 * a .nomedia file in the reciter folder, the Android marker that tells media scanners to skip
	 * a folder.
	 */
	void checkBismillahDownloaded(int reciter){
		if(!GlobalVariables.checkAudio(1,1,reciter,getApplicationContext())){
			try {
				downloadAudio(GlobalVariables.getInstance().listReciter.get(reciter), 1,1, getSecret());
			}catch (Exception e){

			}
		}

		// Uses the same storage choice as writeToFile: the document tree under
		// MyQuran/reciter/<name> when isUsingExternal is set on API 21 or later, otherwise the app
		// folder from GlobalVariables.getFolder.
		if(Cocos2dxHelper.getBoolForKey("isUsingExternal",false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

			DocumentFile documentFile = FileUtil.getDocumentFile(new File("MyQuran"+File.separator+"reciter"+File.separator+ GlobalVariables.getInstance().listReciter.get(reciter)),true,true,getApplicationContext());
			if(documentFile != null && documentFile.findFile(".nomedia") == null)
				documentFile.createFile("thisis/dummy",".nomedia");

		}else {
			final File mediaStorageDir = new File(GlobalVariables.getFolder(getApplicationContext()), "reciter" + File.separator + GlobalVariables.getInstance().listReciter.get(reciter));
			if (!mediaStorageDir.exists()) {
				mediaStorageDir.mkdirs();
			}
			File nomediaFile = new File(mediaStorageDir, ".nomedia");
			if(!nomediaFile.exists())
				try {
					nomediaFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}


	// Will be called asynchronously by Android
	@Override
	protected void onHandleIntent(Intent intent) {

		//Loop cek then download
		DownloadTask task = GlobalVariables.getInstance().downloadTask;
		// The intent itself is unused. The job comes from the DownloadTask held by
		// GlobalVariables, so that task must be set before the service starts; IntentService
		// handles one intent at a time.
		TWSLog.warn("DownloadService","== STARTING SERVICE SURAH : "+task.getSurahAsal());

		// Modes below 3 download audio for an ayah range, and any other mode downloads every
		// translation surah for the index kept in reciterIndex. In audio mode a surahAsal of 0 or
		// less does nothing.
		if(task.getTaskMode() < 3){

			if(task.getSurahAsal() > 0) {
				//check reciter folder

                if(!checkFolder(task.getReciterIndex(),getApplicationContext())) {
                    // The loop does not start when the reciter folder cannot be created, and
                    // IsDownloading is never set in that case.
                    showToastText(getString(R.string.download_error_cannot_create_folder));
                    return;
                }
				try {
					TWSLog.warn(tag, "== STARTING LOOP " + task.getSurahAsal() + " - " + task.getSurahAkhir());
					showToastText(getString(R.string.start_download_message));
                    // Only IOException is caught below. Any other exception escapes, after the
                    // finally block has reset the flags.
                    isStillDownloading = true;
                    GlobalVariables.setBoolForKey("IsDownloading",true,this);

                    checkBismillahDownloaded(task.getReciterIndex());

					// The secret and the reciter name are computed once and reused for every
					// request in the loop.
					String secret = getSecret();
					String reciterName = GlobalVariables.getInstance().listReciter.get(task.getReciterIndex());
					//Looping Check selected surah & download them
					for (int iSurah = task.getSurahAsal(); iSurah <= task.getSurahAkhir(); iSurah++) {
						Surah surah = GlobalVariables.getInstance().mapSurah.get(iSurah);
						// Only the first surah starts at ayyahAsal and only the last ends at
						// ayyahAkhir; surahs in between are taken whole. For example, 2:280 to 3:5
						// fetches 2:280 through 2:totalAyat, then 3:1 through 3:5. When both ends
						// are in the same surah, both bounds apply.
						int ayyahStart = iSurah == task.getSurahAsal() ? task.getAyyahAsal() : 1;
						int ayyahEnd = iSurah == task.getSurahAkhir() ? task.getAyyahAkhir() : surah.totalAyat;

						TWSLog.warn("DownloadService", " == LOOP Surah" + iSurah + ":" + ayyahStart + "-" + ayyahEnd);
						// Cancellation is checked before each ayah. Once it is set, later surahs
						// still iterate but fetch nothing and post no notification, so the loop
						// ends quickly.
						for (int iAyyah = ayyahStart; iAyyah <= ayyahEnd && !GlobalVariables.getInstance().downloadCancelled; iAyyah++) {
							TWSLog.warn("DownloadService","== LOOP "+ iSurah + ":" + iAyyah);
							//create notification
							createNotification(iSurah, iAyyah);

							// Only missing ayahs are fetched. An IOException from downloadAudio
							// leaves both loops and goes to the catch below, so one failed ayah
							// ends the whole range.
							if (!GlobalVariables.checkAudio(iSurah, iAyyah, task.getReciterIndex(), getApplicationContext())) {
								//download each file

								downloadAudio(reciterName, iSurah, iAyyah, secret);
							}
						}
					}

					// The progress notification is removed whether the loop finished or was
					// cancelled.
					NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.cancel(NOTIFICATION_ID);
					//Finish
					if (GlobalVariables.getInstance().downloadCancelled) {
						//cancelled
						showToastText(getString(R.string.cancel_download_message));
						TWSLog.warn(tag, getString(R.string.cancel_download_message));


					} else {
						//finished
                        if(GlobalVariables.getInstance().isReadSceneExists && GlobalVariables.activity != null){
                            GlobalVariables.activity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    GlobalVariables.getInstance().downloadFinish(GlobalVariables.getInstance().downloadTask.getJsonString());
                                }
                            });
                        }
						showToastText("Download Finish");
						TWSLog.warn(tag," == DOWNLOAD FINISHED");
					}


                } catch (IOException e) {
					e.printStackTrace();
					NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.cancel(NOTIFICATION_ID);
					showToastText(getString(R.string.connect_fail));
					TWSLog.warn(tag," == DOWNLOAD FAILED "+ e.getMessage());
				} finally {
					// Runs after the success path, the IOException path and any other exception.
					isStillDownloading = false;
					GlobalVariables.setBoolForKey("IsDownloading",false,this);
				}

            }
		}else{
			//Download translation

            if(!checkFolderTerjemahan(task.getReciterIndex(),getApplicationContext())) {
                showToastText(getString(R.string.download_error_cannot_create_folder));
                return;
            }

			try {
				GlobalVariables.setBoolForKey("IsDownloading",true,this);
				isStillDownloading = true;
				String secret = getSecret();

				showToastText(getString(R.string.start_download_translation));
				// All 114 surahs are checked in order, and cancellation stops the loop before the
				// next surah. Surahs whose .dat file already exists are skipped.
				for(int iSurah = 1 ; iSurah <= 114 && !GlobalVariables.getInstance().downloadCancelled;iSurah++){
					//download each file

					if(!checkFileTerjemahan(task.getReciterIndex(),iSurah,getApplicationContext())){
						Surah surah = GlobalVariables.getInstance().mapSurah.get(iSurah);

						TWSLog.warn("DownloadService", "LOOP " + iSurah );
						//create notification
						createNotification(iSurah,-1);
						// The request index is one less than reciterIndex, and downloadTrans adds
						// one back for the folder. So reciterIndex 2 sends index 1 and writes
						// under trans/2, the same folder checkFileTerjemahan looked in.
						downloadTrans(task.getReciterIndex()-1,iSurah,secret);
					}

				}

				NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(NOTIFICATION_ID);

				if(GlobalVariables.getInstance().downloadCancelled){
					//cancelled
					showToastText(getString(R.string.cancel_download_message));
					TWSLog.warn(tag,getString(R.string.cancel_download_message));
				}
				else {
					showToastText(getString(R.string.download_translation_finish));
				}
			} catch (IOException e) {
				e.printStackTrace();
				NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(NOTIFICATION_ID);

				showToastText(getString(R.string.connect_fail));
				TWSLog.warn(tag," == DOWNLOAD FAILED "+ e.getMessage());
			} finally {
				isStillDownloading = false;
				GlobalVariables.setBoolForKey("IsDownloading",false,this);
			}
        }

	}

	/**
	 * Fetches one ayah for one reciter with a single POST and stores the body with writeToFile.
	 * The JSON names action mp3, the reciter, and an ayah key made of the zeroString forms of
	 * surah and ayah joined together. It is XXTEA-encrypted under the secret and Base64-encoded
	 * into field a, while the createSignature result goes the same way into field r. Network and
	 * file errors reach the caller as IOException.
	 */
	public void downloadAudio(String reciterName,int surat, int ayyat, String secret) throws IOException {

		String strSurah = GlobalVariables.zeroString(surat);
		String strAyyat = GlobalVariables.zeroString(ayyat);

		// Lakukan https long process

		URL url = new URL(URL);

		HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();

		// Delegate data communication to a HttpURLConnection object.
		httpsURLConnection.setReadTimeout(10000); // Milliseconds
		// The read timeout is 10 s and the connect timeout 15 s. A timeout throws an IOException
		// subclass, which ends the calling loop.
		httpsURLConnection.setConnectTimeout(15000); // Milliseconds
		httpsURLConnection.setRequestMethod("POST");
		httpsURLConnection.setDoInput(true);
		httpsURLConnection.setDoOutput(true);

		httpsURLConnection.setRequestProperty("Accept", "audio/mpeg3,text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		httpsURLConnection.setRequestProperty("Content-Encoding", "UTF-8");
		httpsURLConnection.setRequestProperty("User-Agent", USERAGENT);
		httpsURLConnection.setRequestProperty("Authorization", BEARERTOKEN);

		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("\"action\":\"").append("mp3").append("\",");
		sb.append("\"qori\":\"").append(reciterName).append("\",");
		sb.append("\"ayat\":\"").append(strSurah + strAyyat).append("\"");
		sb.append("}");

		String hasil = sb.toString();
		byte[] jsonDataBytes = XXTEA.encrypt(hasil, secret);
		String encryptedJson = Base64.encode(jsonDataBytes);
		byte[] signatureBytes = XXTEA.encrypt(createSignature(Arrays.asList("mp3", reciterName, strSurah + strAyyat)), secret);
		String encryptedSignature = Base64.encode(signatureBytes);

		// Slashes and equals signs in the Base64 text are swapped for @@@ and ###, so ab/c=
		// becomes ab@@@c###. getQuery then URL-encodes the whole value.
		String finalEncryptedJson = encryptedJson.replaceAll("/","@@@").replaceAll("=","###");
		String finalEncryptedSignature = encryptedSignature.replaceAll("/","@@@").replaceAll("=","###");

		List<NameValuePair> parameters = new ArrayList<>();


		parameters.add(new BasicNameValuePair("a", finalEncryptedJson));
		parameters.add(new BasicNameValuePair("r", finalEncryptedSignature));

		// The form body has to be fully written and closed before getInputStream reads the reply.
		OutputStream os = httpsURLConnection.getOutputStream();
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
		writer.write(getQuery(parameters));
		writer.flush();
		writer.close();
		os.close();

		TWSLog.warn("DOWNLOAD_SERVICE", "ERROR ==== START CONNECT " + hasil);
		httpsURLConnection.connect();
		// Response headers are only logged; they do not change what is written.
		Map<String,List<String>> hmap= httpsURLConnection.getHeaderFields();

		for (Map.Entry<String, List<String>> entry : (hmap).entrySet()) {
			TWSLog.warn("DOWNLOAD_SERVICE", "HEADER ====  "+entry.getKey()+"== "+entry.getValue()+" ==");
		}
		TWSLog.warn("DOWNLOAD_SERVICE", "HEADER ====  "+hmap);

		// getInputStream throws for HTTP error statuses, so only a successful body reaches
		// writeToFile. The stream is closed even if writing fails.
		InputStream input = new BufferedInputStream(httpsURLConnection.getInputStream());
		// writeToFile throws when the ayah could not be stored whole, which ends the loop too.
		try {
			writeToFile(surat, ayyat, reciterName,input,getApplicationContext());
		} finally {
			input.close();
		}
	}

	/**
	 * Fetches the translation file for one surah the way downloadAudio fetches an ayah. The JSON
	 * carries action translation, the index given in type and the zeroString surah, and is
	 * encrypted, signed and sent as fields a and r. writeToFileTrans stores the reply in folder
	 * type+1.
	 */
	public void downloadTrans(int type,int surah,String secret) throws IOException {
		// Lakukan https long process

		HttpsURLConnection httpsURLConnection = null;

		URL url = new URL(URL);
		httpsURLConnection = (HttpsURLConnection) url.openConnection();

		// Delegate data communication to a HttpURLConnection object.
		httpsURLConnection.setReadTimeout(10000); // Milliseconds
		httpsURLConnection.setConnectTimeout(15000); // Milliseconds
		httpsURLConnection.setRequestMethod("POST");
		httpsURLConnection.setDoInput(true);
		httpsURLConnection.setDoOutput(true);
		httpsURLConnection.setRequestProperty("Content-Encoding", "UTF-8");
		httpsURLConnection.setRequestProperty("User-Agent", USERAGENT);
		httpsURLConnection.setRequestProperty("Authorization", BEARERTOKEN);

		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("\"action\":\"").append("translation").append("\",");
		sb.append("\"index\":\"").append(type).append("\",");
		sb.append("\"surah\":\"").append(GlobalVariables.zeroString(surah)).append("\"");
		sb.append("}");

		String hasil = sb.toString();
		byte[] jsonDataBytes = XXTEA.encrypt(hasil,secret);
		String encryptedJson = Base64.encode(jsonDataBytes);
		// The signature list holds translation, the index as text and the surah string, so
		// createSignature appends the API key after the first and third entries.
		byte [] signatureBytes = XXTEA.encrypt(createSignature(Arrays.asList("translation",""+type,GlobalVariables.zeroString(surah))),secret);
		String encryptedSignature = Base64.encode(signatureBytes);
		String finalEncryptedJson = encryptedJson.replaceAll("/","@@@").replaceAll("=","###");
		String finalEncryptedSignature = encryptedSignature.replaceAll("/","@@@").replaceAll("=","###");

		List<NameValuePair> parameters = new ArrayList<>();


		parameters.add(new BasicNameValuePair("a", finalEncryptedJson));
		parameters.add(new BasicNameValuePair("r",finalEncryptedSignature));

		OutputStream os = httpsURLConnection.getOutputStream();
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
		writer.write(getQuery(parameters));
		writer.flush();
		writer.close();
		os.close();

		TWSLog.warn("DOWNLOAD_SERVICE", "ERROR ==== START CONNECT " + hasil);
		httpsURLConnection.connect();

		InputStream input = new BufferedInputStream(httpsURLConnection.getInputStream());
		try {
			writeToFileTrans(surah,""+(type+1),input,getApplicationContext());
		} finally {
			input.close();
		}
	}

	/**
	 * Returns false only when the reciter folder under GlobalVariables.getFolder is missing and
	 * mkdirs could not create it. A folder that already exists returns true at once.
	 */
	public static boolean checkFolder(int idReciter,Context context) {
		final File mediaStorageDir = new File(GlobalVariables.getFolder(context), "reciter"+File.separator+ GlobalVariables.getInstance().listReciter.get(idReciter));
		TWSLog.warn(tag," == Folder : "+mediaStorageDir.getAbsolutePath());
		if (!mediaStorageDir.exists()) {
			mediaStorageDir.mkdirs();
			if(!mediaStorageDir.exists()) {
				return false;
			}
			return true;
		}
		return true;
	}

    /**
     * When trans/<idTranslation> is missing this returns mkdirs' result, so a failed create gives
     * false; an existing folder gives true.
     */
    public static boolean checkFolderTerjemahan(int idTranslation,Context context){
        final File mediaStorageDir = new File(GlobalVariables.getFolder(context), "trans"+File.separator+idTranslation);
        if(!mediaStorageDir.exists()){
            return mediaStorageDir.mkdirs();
        }
        return true;
	}

    /**
     * A translation surah counts as present when trans/<idTranslation>/<padded surah>.dat exists.
     */
    public static boolean checkFileTerjemahan(int idTranslation,int surah,Context context){
		final File mediaStorageDir = new File(GlobalVariables.getFolder(context), "trans"+File.separator+(idTranslation));
		String name = GlobalVariables.zeroString(surah) + ".dat";
		File mediaFile = new File(mediaStorageDir, name);
		return mediaFile.exists();
	}

	/**
	 * Copies the stream into <padded surah><padded ayah>.mp3 and adds each chunk to
	 * TOTAL_DOWNLOAD. If the file cannot be stored whole, a partial file is removed and an
	 * IOException is thrown.
	 */
	public static void writeToFile(int surat, int ayyat, String reciterName, InputStream in,Context context) throws IOException {

		TWSLog.warn("writeToFile",""+Build.VERSION.SDK_INT+" WRITE FILE IS USING EXTERNAL="+GlobalVariables.getBoolForKey("isUsingExternal", false,context));

		// With isUsingExternal on API 21 or later, the file goes through the storage access
		// framework under MyQuran/reciter/<name>. Otherwise it is written directly in the app
		// folder from GlobalVariables.getFolder.
		if(GlobalVariables.getBoolForKey("isUsingExternal", false,context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			DocumentFile documentFile = FileUtil.getDocumentFile(new File("MyQuran"+File.separator+"reciter"+File.separator+reciterName),true,true,context);

			if(documentFile != null && documentFile.exists()){
				String name = GlobalVariables.zeroString(surat) + GlobalVariables.zeroString(ayyat)+".mp3";
				// A document with that name that already exists is reused rather than creating a
				// second one.
				DocumentFile audio = documentFile.findFile(name);
				if(audio == null || !audio.exists()){
					audio = documentFile.createFile("audio/mpeg", name);
					if(audio == null)
						throw new IOException("Cannot create " + name);
					TWSLog.warn("writeToFile"," Create FILE "+audio.getName()+" exists = "+audio.exists());
				}

				TWSLog.warn("writeToFile"," FILE "+audio.getName()+" CAN WRITE = "+audio.canWrite());

				if (audio.canWrite()) {
					try {

						ContentResolver contentResolver = context.getContentResolver();

						try (OutputStream out = contentResolver.openOutputStream(audio.getUri())) {

							// The read size of each chunk of up to 100 KB is added to the shared
							// TOTAL_DOWNLOAD counter right after the write, so the counter grows
							// during a file.
							byte data[] = new byte[1024 * 100];
							int count;
							while ((count = in.read(data)) != -1) {
								out.write(data, 0, count);
								GlobalVariables.getInstance().TOTAL_DOWNLOAD += count;
							}
						}

						TWSLog.warn("writeToFile"," SUCCESS size="+audio.getName()+audio.length());
					}catch (Exception e){
						e.printStackTrace();
						audio.delete();
						throw new IOException(e);
					}
				} else {
					throw new IOException("Cannot write " + name);
				}
			} else {
				throw new IOException("No document folder for " + reciterName);
			}
		}else {
			File mediaStorageDir = new File(GlobalVariables.getFolder(context), "reciter" + File.separator + reciterName);
			File mediaFile = new File(mediaStorageDir, GlobalVariables.zeroString(surat) + GlobalVariables.zeroString(ayyat) + ".mp3");
            try {
				// createNewFile returns false for an existing file, and FileOutputStream then
				// replaces its content, so a download overwrites the old ayah file.
				mediaFile.createNewFile();
				try (FileOutputStream out = new FileOutputStream(mediaFile)) {
					byte data[] = new byte[1024 * 100];
					int count;
					while ((count = in.read(data)) != -1) {
						out.write(data, 0, count);
						GlobalVariables.getInstance().TOTAL_DOWNLOAD += count;
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
				// A partial file would count as present in checkAudio and never be fetched again.
				mediaFile.delete();
				throw e;
			}
		}
	}

    /**
     * Stores one translation surah from the stream using a 10 KB buffer. If the folder still does
     * not exist after mkdirs, the stream is not read and the method returns without writing or
     * throwing.
     */
    public static void writeToFileTrans(int surat,String idTranslation, InputStream in,Context context) throws IOException {

        Environment.getExternalStorageState();
        final File mediaStorageDir = new File(GlobalVariables.getFolder(context), "trans" + File.separator + idTranslation);

        // Creates trans/<idTranslation> if needed and writes <padded surah>.dat. These bytes are not
        // counted in TOTAL_DOWNLOAD.
        String name = GlobalVariables.zeroString(surat) + ".dat";
        if(!mediaStorageDir.exists()){
            mediaStorageDir.mkdirs();
        }


        if(mediaStorageDir != null && mediaStorageDir.exists()) {
			File mediaFile = new File(mediaStorageDir, name);
			TWSLog.warn("WRITE2FILE", " Write == " + mediaFile.getAbsolutePath());
			try {
				mediaFile.createNewFile();
				try (FileOutputStream out = new FileOutputStream(mediaFile)) {
					byte data[] = new byte[1024 * 10];
					int count;
					while ((count = in.read(data)) != -1) {
						out.write(data, 0, count);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				// A partial file would count as present in checkFileTerjemahan.
				mediaFile.delete();
				throw e;
			}
		}

	}

	/**
	 * The app's notification channel "jadwalID", used here and by NextSholatNotifService.
	 */
	static void createJadwalChannel(NotificationManager notificationManager){
		// The channel is created only on API 26 and later, and only when missing, so an existing
		// channel keeps its settings. Low importance with no sound or vibration keeps the per-ayah
		// updates quiet.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel("jadwalID") == null) {
			NotificationChannel channel = new NotificationChannel("jadwalID", "Prayer Times", NotificationManager.IMPORTANCE_LOW);
			channel.enableVibration(false);
			channel.setSound(null, null);
			notificationManager.createNotificationChannel(channel);
		}
	}

	/**
	 * Posts or replaces the ongoing progress notification under NOTIFICATION_ID. An ayyah of -1
	 * marks translation mode and leaves the ayah out of the text, so the text reads Downloading
	 * Surah <name> in translation mode and Downloading Surah <name> <ayah label> 7 for ayah 7.
	 * Tapping it opens DialogNotificationActivity with fromNotification and isDownload set.
	 */
	public void createNotification(int iSurah,int ayyah){
		String surahName = GlobalVariables.getInstance().mapSurah.get(iSurah).surahName;
		// API 21 and later get the silhouette small icon; older versions use the launcher icon.
		boolean isHigh = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

		NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		createJadwalChannel(notificationManager);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,"jadwalID")
				.setSmallIcon(isHigh ? R.drawable.icon_siluet : R.mipmap.ic_launcher)
				.setOngoing(true)
				.setContentTitle(getString(R.string.app_name));

		if(ayyah == -1){
            mBuilder.setContentText("Downloading Surah "+surahName+" ");
        }
        else {
            mBuilder.setContentText("Downloading Surah "+surahName+" "+getString(R.string.ayyah)+" " + ayyah);
        }

		Intent resultIntent = new Intent(this,DialogNotificationActivity.class);
		resultIntent.putExtra("fromNotification",true);
		resultIntent.putExtra("isDownload",true);

		// FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with request code
		// 0, and FLAG_IMMUTABLE is required from API 31 on.
		PendingIntent resultPending = PendingIntent.getActivity(this, 0, resultIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		mBuilder.setContentIntent(resultPending);
		mBuilder.setAutoCancel(true);
		mBuilder.getNotification().flags |= Notification.FLAG_NO_CLEAR;

		notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

	/**
	 * Builds a form-encoded body. Pairs with a null name or an empty value are left out, and the
	 * rest are URL-encoded in UTF-8 and joined with &, for example a=X&r=Y.
	 */
	public String getQuery(List<NameValuePair> params) throws UnsupportedEncodingException
	{
		StringBuilder result = new StringBuilder();
		boolean first = true;

		for (NameValuePair pair : params)
			if (pair.getName() != null && pair.getValue().length() > 0) {
				if (first)
					first = false;
				else
					result.append("&");

				result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
				result.append("=");
				result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}

		return result.toString();
	}

	/**
	 * Joins the items in order and appends APIKEY after each odd position (first, third and so
	 * on). For mp3, reciter and ayah key it yields mp3 + APIKEY + reciter + ayah key + APIKEY.
	 */
	public String createSignature(List<String> strings){
		StringBuilder sb = new StringBuilder();
		int indexOf = 1;
		for(String item : strings){
			sb.append(item);
			if(indexOf % 2 == 1){
				sb.append(APIKEY);
			}
			indexOf++;
		}
		return sb.toString();
	}

	/**
	 * Derives the XXTEA key text as the MD5 of USERAGENT followed by APIKEY, encoded with the
	 * platform default charset and written as lowercase hex through BigInteger. BigInteger drops
	 * leading zero digits, so the text is shorter than 32 characters when the digest starts with a
	 * zero nibble.
	 */
	public String getSecret(){

		String secret = USERAGENT+APIKEY;
		MessageDigest m = null;
		String hashText = "";
		try {
			m = MessageDigest.getInstance("MD5");
			byte[] data = secret.getBytes();
			m.update(data,0,data.length);
			BigInteger i = new BigInteger(1,m.digest());
			hashText = i.toString(16);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hashText;
	}
}
