/*
 * Feeds a ViewPager with one inflated tile per AppInfo, showing its icon and name. Each tile is
 * its own page key: instantiateItem adds it to the container and returns it, isViewFromObject
 * matches by identity, and destroyItem removes it. Clicks go to the single OnItemClickListener,
 * which receives the tile and can read the package name from its tag.
 */
package com.belnedex.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.belnedex.gamebooster.R;

import java.util.ArrayList;
import java.util.List;

import cloud.brisarex.localappinfo.AppInfo;

/**
 * The home screen's game tiles: icon and name, each tile tagged with its package name.
 */
public class AppPagerAdapter extends PagerAdapter {

    public interface OnItemClickListener {
        void onClick(View v);
    }

    private final Context context;
    /**
     * The adapter's own copy of the apps, replaced whole by setApps.
     */
    private final List<AppInfo> apps = new ArrayList<>();
    private OnItemClickListener listener;

    public AppPagerAdapter(Context context) {
        this.context = context;
    }

    public void setApps(List<AppInfo> list) {
        apps.clear();
        apps.addAll(list);
        // Without this call the pager would keep its old page count and tiles.
        notifyDataSetChanged();
    }

    public AppInfo getApp(int position) {
        return apps.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as changed, so after a data change the pager rebuilds all
        // tiles instead of keeping pages for removed or moved apps.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppInfo app = apps.get(position);
        View tile = LayoutInflater.from(context).inflate(R.layout.item_home_app, container, false);
        ((ImageView) tile.findViewById(R.id.app_icon)).setImageDrawable(app.icon);
        ((TextView) tile.findViewById(R.id.app_name)).setText(app.name);
        tile.setTag(app.packageName);
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the tiles were made still
                // receives their clicks.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        container.addView(tile);
        return tile;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
