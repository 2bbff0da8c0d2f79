/*
 * Supplies TranslationData rows to a list widget. The rows are either given directly or fetched
 * from GlobalVariables for a range described in JSON. getView inflates translation_list_item only
 * when no recycled view is passed in, caches its children in a ViewHolder tag and tints the text
 * with the current theme color. It then shows either a surah header or a numbered verse, depending
 * on the row's surah field. Neither setData overload calls notifyDataSetChanged, so the caller has
 * to refresh the list.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.widget.ColorTheme;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslationAdapter extends BaseAdapter {
    /**
     * The list can become null through setData; getCount treats null as empty.
     */
    private List<TranslationData> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context context;

    TranslationAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setData(List<TranslationData> data) {
        mData = data;
    }

    /**
     * Expects integer keys translation, surahFrom, ayatFrom, surahTo and ayatTo, e.g.
     * {"translation":1,"surahFrom":2,"ayatFrom":1,"surahTo":2,"ayatTo":5}, and replaces the rows
     * with the range GlobalVariables returns for them.
     */
    public void setData(Context context, String jsonString) {
        try {

            JSONObject jsonData = new JSONObject(jsonString);
            int translation = jsonData.getInt("translation");
            int surahFrom = jsonData.getInt("surahFrom");
            int ayatFrom = jsonData.getInt("ayatFrom");
            int surahTo = jsonData.getInt("surahTo");
            int ayatTo = jsonData.getInt("ayatTo");

            mData = GlobalVariables.getInstance().getTranslation(context, translation, surahFrom, ayatFrom, surahTo, ayatTo);


        } catch (JSONException e) {
            // On a missing key or bad JSON, only the trace is printed and the previous rows stay
            // in place.
            e.printStackTrace();
        }

    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id; each row reports 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // This new holder is replaced by the cached tag whenever a recycled view is passed in.
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            view = mInflater.inflate(R.layout.translation_list_item, parent, false);

            holder.desc = view.findViewById(R.id.row_item);
            holder.number = view.findViewById(R.id.row_number);
            holder.textSurah = view.findViewById(R.id.surahName);
            holder.viewSurah = view.findViewById(R.id.layout_surat);
            holder.viewAyyah = view.findViewById(R.id.layout_ayat);
            // Theme colors are set only when a row is inflated, so recycled rows keep the color
            // that applied when they were created.
            holder.desc.setTextColor(ColorTheme.getInstance(context).getThemeColor(context, ColorTheme.ColorThemeIndex.ColorText.name()));
            holder.number.setTextColor(ColorTheme.getInstance(context).getThemeColor(context, ColorTheme.ColorThemeIndex.ColorText.name()));
            holder.textSurah.setTextColor(ColorTheme.getInstance(context).getThemeColor(context, ColorTheme.ColorThemeIndex.ColorText.name()));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TranslationData currentData = mData.get(position);
        // Rows with surah 0 are surah headers, the rest are verses
        if (currentData.surah == 0) {
            holder.viewAyyah.setVisibility(View.GONE);
            holder.viewSurah.setVisibility(View.VISIBLE);
            holder.textSurah.setText(currentData.arti);
        } else {
            holder.viewAyyah.setVisibility(View.VISIBLE);
            holder.viewSurah.setVisibility(View.GONE);
            holder.desc.setText(currentData.arti);
            // Verse numbers get a trailing period, e.g. ayat 7 shows as "7.".
            holder.number.setText(currentData.ayat + ".");

        }

        return view;
    }

    /**
     * Caches a row's child views so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        TextView desc;
        TextView number;
        TextView textSurah;
        View viewSurah;
        View viewAyyah;

    }


}
