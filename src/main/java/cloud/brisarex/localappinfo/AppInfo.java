/*
 * Holds one app's display data (label, package name, icon, version) and a selection flag that
 * starts true. Instances sort by label with case ignored, and copyIcon builds a fresh Drawable
 * from the icon's shared constant state.
 */
package cloud.brisarex.localappinfo;

import android.graphics.drawable.Drawable;

import base.util.log.Logger;

/**
 * 应用信息
 *
 */
public class AppInfo implements Comparable<AppInfo> {
	// 应用名称
	public String name;
	// 应用包名
	public String packageName;
	// 应用Icon
	public Drawable icon;
	// versionName
	public String versionName;
	// versionCode
	public int versionCode;
	// 应用是否被选中
	public boolean selected = true; // 默认全部选中

    /**
     * 按应用名称（忽略大小写）排序，用于本地应用的排序
     */
    public int compareTo(AppInfo appInfo) {
        // A null name on either side throws NullPointerException.
        return name.compareToIgnoreCase(appInfo.name);
    }

	/**
	 * 返回icon的副本
	 */
	public Drawable copyIcon() {
		// Throws NullPointerException when icon is null or its getConstantState returns null.
		return this.icon.getConstantState().newDrawable();
	}
    public void logInfo(){
    	Logger.log(String.format("LocalAppInfo===%s", "mAppName=="+name + ";;mAppPackageName=="+packageName));
    }
}
