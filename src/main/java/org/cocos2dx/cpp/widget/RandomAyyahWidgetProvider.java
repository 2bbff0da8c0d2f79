/*
 * A home-screen widget that shows a random verse in a list whose items come from
 * RandomWidgetService, and that handles its own button clicks. onUpdate and the refresh branch of
 * onReceive build views the same way. Each one calls updateWidgetListView, applies the stored
 * color theme and the title, and wires five buttons to broadcasts back to this class, each with
 * its own action string. onReceive first lets the base class handle standard widget broadcasts. It
 * then dispatches on those action strings to copy, share, refresh, open the app or open
 * RandomSettingActivity. Copy and share text comes from the static
 * GlobalVariables.randomAyyahWidgetString.
 */
package org.cocos2dx.cpp.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.Toast;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.GlobalVariables;
import org.cocos2dx.cpp.R;
import org.cocos2dx.cpp.TWSLog;

public class RandomAyyahWidgetProvider extends AppWidgetProvider {

	AppWidgetManager appWidgetManager;
	/**
	 * Static and shared by every widget instance, and overwritten with a value from 0 to 999 on
	 * each call to updateWidgetListView.
	 */
	public static int RANDOM_VALUE = 123;

	private static final String refreshClickRandomWidget = "refreshClickRandomWidget";
	private static final String copyClickRandomWidget = "copyClickRandonWidget";
	private static final String shareClickRandomWidget = "shareClickRandomWidget";
	private static final String openClickRandomWidget = "openClickRandomWidget";
	private static final String openSettingRandomWidget = "openSettingRandomWidget";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		final int N = appWidgetIds.length;

		GlobalVariables.getInstance().getSettings2(context); //refresh pengaturan widget
		
		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];

			RemoteViews updateViews = updateWidgetListView(context,
					appWidgetId);

			// The theme index is read from "currentColorIndex", defaulting to 0, and set before
			// changeColor so that the views get the selected theme's colors.
			ColorTheme.getInstance( context).setSelectedTheme(GlobalVariables.getInstance().getIntegerForKey("currentColorIndex", 0, context));
			ColorTheme.getInstance( context).changeColor(context, updateViews, null, R.layout.random_ayyah_app_widget2);

			// A uiLanguage of 0 picks the English title, and any other value picks "Random Ayat".
			if (GlobalVariables.getInstance().uiLanguage == 0) {
				updateViews
						.setTextViewText(R.id.widgetTitle,
								"Random Ayyah");
			} else {
				updateViews
						.setTextViewText(R.id.widgetTitle,
								"Random Ayat");
			}

			updateViews.setOnClickPendingIntent(R.id.imageCopy,getPendingSelfIntent(context, copyClickRandomWidget));
			updateViews.setOnClickPendingIntent(R.id.imageShare,getPendingSelfIntent(context, shareClickRandomWidget));
			updateViews.setOnClickPendingIntent(R.id.imageRefresh,getPendingSelfIntent(context, refreshClickRandomWidget));
			updateViews.setOnClickPendingIntent(R.id.imageOpen,getPendingSelfIntent(context, openClickRandomWidget));
			updateViews.setOnClickPendingIntent(R.id.imageSetting,getPendingSelfIntent(context, openSettingRandomWidget));

			appWidgetManager.updateAppWidget(appWidgetId, updateViews);
			// After the views are replaced, the list is told that its data changed, so its factory
			// reloads the items.
			appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds[i],
					R.id.listViewWidget);

		}

	}

	/**
	 * Builds the widget layout and binds its ListView to RandomWidgetService through an intent
	 * that changes on every call.
	 */
	private RemoteViews updateWidgetListView(Context context, int appWidgetId) {

		// which layout to show on widget
		TWSLog.warn("updateWidgetListView", "appWidgetId:" + appWidgetId);

		RemoteViews remoteViews = new RemoteViews(
				context.getPackageName(),R.layout.random_ayyah_app_widget2);

		// RemoteViews Service needed to provide adapter for ListView
		Intent svcIntent = new Intent(context, RandomWidgetService.class);
		// passing app widget id to that RemoteViews Service
		RANDOM_VALUE = (int) (Math.random() * 1000);
		// Adding the random offset gives the adapter intent a new identity. For example, widget 5
		// with RANDOM_VALUE 371 sends extra 376 and data content:376. The extra therefore holds
		// the offset value, not the real widget id.
		svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId
				+ RANDOM_VALUE);
		// setting a unique Uri to the intent
		svcIntent.setData(Uri.fromParts("content", String.valueOf(appWidgetId
				+ RANDOM_VALUE), null));
		// The whole intent, extras included, is encoded into its data URI, because intent equality
		// compares the data but not the extras.
		svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
		// setRemoteAdapter(int, Intent) needs API 14. On older devices no adapter is attached and
		// the list stays empty.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			remoteViews.setRemoteAdapter(R.id.listViewWidget, svcIntent);
		}

		return remoteViews;
	}

	/**
	 * Every PendingIntent uses request code 0. The intents still stay distinct because their
	 * actions differ. FLAG_IMMUTABLE stops the sender from filling in the intent.
	 */
	protected PendingIntent getPendingSelfIntent(Context context, String action) {
		Intent intent = new Intent(context, getClass());
		intent.setAction(action);

		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_IMMUTABLE);
	}
	

	@Override
	public void onReceive(Context context, Intent intent) {
		// AppWidgetProvider.onReceive routes standard broadcasts such as ACTION_APPWIDGET_UPDATE
		// to onUpdate. The custom button actions fall through to the checks below.
		super.onReceive(context, intent);
		final String action = intent.getAction();
		// Built for every broadcast, but used only by the copy and share branches and the refresh
		// log.
		String text = GlobalVariables.randomAyyahWidgetString
				+ "\nShared via MyQuran \nhttp://link.example/app";

		if (copyClickRandomWidget.equals(action)) {

			// Before API 11 only the text-only clipboard in android.text exists.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(text);
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);

				clipboard.setPrimaryClip(ClipData.newPlainText("Copied Text",
						text));
			}
			Toast.makeText(context, "Copied to Clipboard", Toast.LENGTH_SHORT)
					.show();
		} else if (shareClickRandomWidget.equals(action)) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "MyQuran");
			sendIntent.putExtra(Intent.EXTRA_TEXT, text);
			// NEW_TASK is needed because a receiver's context is not an Activity.
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sendIntent.setType("text/plain");
			context.startActivity(sendIntent);
		} else if (refreshClickRandomWidget.equals(action)) {
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);

			// get all ids
			ComponentName thisWidget = new ComponentName(context,
					RandomAyyahWidgetProvider.class);
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
			// Every instance of this widget is rebuilt. Each call to updateWidgetListView draws a
			// new RANDOM_VALUE, so every widget gets a new adapter intent and so a new factory.
			for (int widgetId : appWidgetIds) {
				RemoteViews updateViews = updateWidgetListView(context, widgetId);

				ColorTheme.getInstance( context).setSelectedTheme(GlobalVariables.getInstance().getIntegerForKey("currentColorIndex", 0, context));
				ColorTheme.getInstance( context).changeColor(context, updateViews, null, R.layout.random_ayyah_app_widget2);

				// A full update replaces the views, so the title and buttons are set again as in onUpdate.
				updateViews.setTextViewText(R.id.widgetTitle, GlobalVariables.getInstance().uiLanguage == 0 ? "Random Ayyah" : "Random Ayat");
				updateViews.setOnClickPendingIntent(R.id.imageCopy,getPendingSelfIntent(context, copyClickRandomWidget));
				updateViews.setOnClickPendingIntent(R.id.imageShare,getPendingSelfIntent(context, shareClickRandomWidget));
				updateViews.setOnClickPendingIntent(R.id.imageRefresh,getPendingSelfIntent(context, refreshClickRandomWidget));
				updateViews.setOnClickPendingIntent(R.id.imageOpen,getPendingSelfIntent(context, openClickRandomWidget));
				updateViews.setOnClickPendingIntent(R.id.imageSetting,getPendingSelfIntent(context, openSettingRandomWidget));

				// update the current widget instance
				appWidgetManager.updateAppWidget(widgetId, updateViews);
			}

			TWSLog.warn("RandomAyyah - onReceive", "refreshClickRandomWidget:" + text);

		} else if (openClickRandomWidget.equals(action)) {

			Intent launchIntent = new Intent(context, AppActivity.class);
			// Passes the extra "selectedWidget" with value 4 to AppActivity.
			launchIntent.putExtra("selectedWidget", 4);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launchIntent);
			TWSLog.warn("RandomAyyah - onReceive", "openClickRandomWidget surah:" + GlobalVariables.randomAyyahWidgetSurahNo + " ayyah:" + GlobalVariables.randomAyyahWidgetAyyahNo);

		} else if (openSettingRandomWidget.equals(action)) {

			Intent randomSettingIntent = new Intent(context,
					RandomSettingActivity.class);
			randomSettingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(randomSettingIntent);

		}

	}

}
