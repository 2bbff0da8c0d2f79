/*
 * Adapts a list of cause-of-revelation entries to an ExpandableListView as header rows only, each
 * titled with the surah number and its name. Theme colors are read once in the constructor, so
 * rows built later keep those colors even if the theme changes. The data list is replaced through
 * setData, and positions map straight to list indexes.
 */
package org.cocos2dx.cpp.asbab;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.GlobalVariables;
import org.cocos2dx.cpp.R;
import org.cocos2dx.cpp.widget.ColorTheme;

public class AsbabAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    /**
     * Starts empty so counts are zero before setData is called; setData keeps the caller's list
     * itself rather than copying it.
     */
    private List<AsbabData> listContent = new ArrayList<AsbabData>();
    private Context context;
    int headerColorBG;
    int childBG;
    int headerText;
    int childText;

    AsbabAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;

        // change color
        headerColorBG = ColorTheme.getInstance(context).getThemeColor
                (context, ColorTheme.ColorThemeIndex.ColorWidgetBackgroundHeader.name());
        headerText = ColorTheme.getInstance(context).getThemeColor
                (context, ColorTheme.ColorThemeIndex.ColorTextLabelHeader.name());
        childText = ColorTheme.getInstance(context).getThemeColor
                (context, ColorTheme.ColorThemeIndex.ColorText.name());
    }

    public void setData(List<AsbabData> listData) {
        listContent = listData;
    }

    @Override
    public int getGroupCount() {
        return listContent.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // No group ever has children; the whole entry is shown from the group row and the click
        // handler.
        return 0;
    }

    @Override
    public AsbabData getGroup(int groupPosition) {
        return listContent.get(groupPosition);
    }

    @Override
    public AsbabData getChild(int groupPosition, int childPosition) {
        // Returns the group's own entry for any child position, because there is no separate child
        // data.
        return listContent.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every id is 0, which matches hasStableIds returning false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderHeader holder = null;

        // A new row is inflated and tinted only when there is no view to recycle; recycled rows
        // keep the tint and text color they got when first built.
        if (convertView == null) {
            holder = new ViewHolderHeader();
            convertView = mInflater.inflate(R.layout.asbab_header, parent, false);
            convertView.findViewById(R.id.header_list_layout).getBackground().setColorFilter(headerColorBG,
                    PorterDuff.Mode.MULTIPLY);

            holder.surahName = (TextView) convertView.findViewById(R.id.headerSurahName);
            holder.surahName.setTextColor(headerText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderHeader) convertView.getTag();
        }
        AsbabData asbab =  getGroup(groupPosition);
        // Example: an entry with surah 2 shows "Surah 2. " followed by the name found under key 2
        // in mapSurah.
        holder.surahName.setText("Surah "+asbab.surah+". "+ GlobalVariables.getInstance().mapSurah.get(asbab.surah).surahName);

        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holder = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.asbab_list, parent, false);
            holder = new ViewHolderChild();
            holder.textDeskripsi = (TextView) convertView.findViewById(R.id.childDeskripsi);

            convertView.setTag(holder);

            holder.textDeskripsi.setTextColor(childText);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }
        AsbabData asbab =  getChild(groupPosition, childPosition);
        holder.textDeskripsi.setText(Html.fromHtml(asbab.deskripsi));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    class ViewHolderHeader {
        TextView surahNumber;
        TextView surahName;
    }

    class ViewHolderChild {
        TextView ayyahNumber;
        TextView textDeskripsi;
    }
}
