/*
 * Creates the list factory behind the random-verse widget. Each factory gets a verse string from
 * GlobalVariables.getRandomAyyah, plus the surahRandom and ayyahRandom values read right after it,
 * and is flagged as a random verse. The provider gives each adapter intent a new data URI, so each
 * rebuild gets a new factory.
 */
package org.cocos2dx.cpp.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import org.cocos2dx.cpp.GlobalVariables;
import org.cocos2dx.cpp.TWSLog;

public class RandomWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {

    	TWSLog.warn("RemoteViewsFactory", "onGetViewFactory");
    	
    	ListProvider listProvider = new ListProvider(getApplicationContext(), intent);
    	listProvider.randomString = GlobalVariables.getInstance().getRandomAyyah(this.getApplicationContext());
    	listProvider.surahRandom = GlobalVariables.getInstance().surahRandom;
    	listProvider.ayyahRandom = GlobalVariables.getInstance().ayyahRandom;
    	listProvider.isRandomAyyah = true;
    	
    	
        return (listProvider);
    }

}
