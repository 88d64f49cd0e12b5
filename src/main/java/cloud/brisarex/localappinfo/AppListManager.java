/*
 * Keeps app-wide static lists for display: a map from configured package names to match modes, the
 * apps built from that map (localApps), and the device's user-installed apps (installedApps).
 * readConfigFile fills the map from a serialized file or, failing that, from a resource array,
 * then fires the listener, which loads localApps and hands them to an AppsLoadedListener.
 * loadLocalApps needs the map filled first, and loadInstalledApps calls it before scanning so
 * configured apps can be merged into the installed list. Both loaders fill their list only once
 * and return early while it has entries.
 */
package cloud.brisarex.localappinfo;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.text.TextUtils;

import app.common.AppResources;
import app.core.util.SettingsHolder;
import app.core.util.SerializeUtils;
import app.core.util.StorageUtils;
import lib.common.util.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class AppListManager {
	/**
	 * The unversioned file is only ever deleted, by resetConfigFile; the saved selection is read
	 * from the _ver_1 file.
	 */
	private static final String CONF_FILE_NAME = "/local_info.conf";
	private static final String CONF_FILE_NAME_VER1 = "/local_info_ver_1.conf";
	/**
	 * Match modes stored as map values: MODE_EXACT compares the whole package name, MODE_CONTAINS
	 * matches a substring; filterApp applies them.
	 */
	private static final int MODE_EXACT = 1;
	private static final int MODE_CONTAINS = 2;
	/**
	 * Built during class initialisation, so SettingsHolder must hold a context before this class
	 * is first used.
	 */
	private final static String confFilePath = StorageUtils.getStoragePath(SettingsHolder.getContext()) + CONF_FILE_NAME;
	private final static String confFilePathVer1 = StorageUtils.getStoragePath(SettingsHolder.getContext()) + CONF_FILE_NAME_VER1;
	// 保存已选中的packageName
	public static Map<String, Integer> selectedPackages = new HashMap<String, Integer>();

	// 保存手机内置的已选应用
	public static List<AppInfo> localApps = new CommonArrayList();

	// 手机已安装的应用
	public static List<AppInfo> installedApps = new CommonArrayList();

	/**
	 * Fired at the end of every readConfigFile run, after selectedPackages has been set.
	 */
	public interface LoadCallback {
		public void onLoaded();
	}

	// 加载本地手动配置文件的回调监听器
	private static LoadCallback listener;

	/**
	 * Reads on the calling thread; refreshConfigAsync runs the same work on the shared executor.
	 */
	static void refreshConfig() {
		readConfigFile();
	}

	public static void clearListener() {
		listener = null;
	}

	/**
	 * A null source leaves target untouched; the AppInfo objects are shared, not copied, and a
	 * CommonArrayList target re-sorts after each add.
	 */
	public static void copyList(List<AppInfo> source, List<AppInfo> target) {
		if (source == null) {
			return;
		}
		if (target == null) {
			target = new ArrayList<AppInfo>();
		} else {
			target.clear();
		}
		for (AppInfo appInfo : source) {
			target.add(appInfo);
		}
	}

	// 重置文件
	private static void resetConfigFile() {
		// Creates the storage directory when missing and deletes the unversioned config file;
		// errors are printed and ignored.
		try {
			File file = new File(confFilePath);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same checks as AppInfoLoader.createAppInfo, plus filterApp, which returns null for a package
	 * configured with MODE_EXACT so that package is not listed twice once localApps is merged in.
	 */
	private static AppInfo buildAppInfo(ApplicationInfo info, PackageManager pm) {
		AppInfo appInfo = null;
		try {
			appInfo = new AppInfo();
			appInfo.name = info.loadLabel(pm).toString();
			appInfo.icon = info.loadIcon(pm);
			appInfo.packageName = info.packageName;
			if (TextUtils.isEmpty(appInfo.name) || TextUtils.isEmpty(appInfo.packageName) || appInfo.icon == null) {
				appInfo = null;
				return null;
			}
			appInfo = filterApp(appInfo);
		} catch (OutOfMemoryError e) {
			appInfo = null;
		}
		return appInfo;
	}

	/**
	 * If the package is not installed, getApplicationInfo throws before any AppInfo is created and
	 * null is returned. No empty-label check or filterApp is applied here.
	 */
	private static AppInfo loadAppInfo(String pkg, int mode) {
		AppInfo appInfo = null;
		try {
			PackageManager pm = SettingsHolder.getContext().getPackageManager();
			final ApplicationInfo applicationInfo = pm.getApplicationInfo(pkg, 0);
			if (null == applicationInfo) {
				return null;
			}
			appInfo = new AppInfo();
			appInfo.icon = applicationInfo.loadIcon(pm);
			appInfo.packageName = pkg;
			appInfo.name = applicationInfo.loadLabel(pm).toString();
			final PackageInfo packageInfo = pm.getPackageInfo(pkg, 0);
			appInfo.versionName = packageInfo.versionName;
			appInfo.versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appInfo;
	}

	/**
	 * Loads on the caller's thread, then reports localApps even when the list is empty.
	 */
	public static void getLocalApps(final AppsLoadedListener callback) {
		loadLocalApps();
		if (localApps != null && callback != null) {
			callback.onAppsLoaded(localApps);
		}
	}

	/**
	 * Unlike getLocalApps, the callback is skipped when the installed list ends up empty.
	 */
	public static void getInstalledApps(final AppsLoadedListener callback) {
		loadInstalledApps();
		if (installedApps != null && installedApps.size() > 0) {
			if (callback != null) {
				callback.onAppsLoaded(installedApps);
			}
		}
	}

	/**
	 * The listener also fires on this worker thread, so an AppsLoadedListener passed to
	 * setListener is called off the main thread.
	 */
	public static void refreshConfigAsync() {
		ThreadUtils.getExecutor().execute(new Runnable() {
			public void run() {
				AppListManager.refreshConfig();
			}
		});
	}

	// read config list from file
	private synchronized static void readConfigFile() {
		SelectedAppsPackageName config = null;
		try {
			// Runs on every read, so the old unversioned file is gone before the versioned one is
			// tried.
			resetConfigFile();
			final File versionFile = new File(confFilePathVer1);
			if (!versionFile.getParentFile().exists()) {
				versionFile.getParentFile().mkdirs();
			}
			if (versionFile.exists()) {
				// A failed read or cast is caught below and leaves config null, which falls back
				// to the resource defaults.
				config = (SelectedAppsPackageName) SerializeUtils.readObject(new File(confFilePathVer1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// config file is empty
		if (config == null || config.mAppsPack == null) {
			// Adds into the current map instead of replacing it.
			loadDefaultConfig();
		} else {
			// 已经有配置文件，拿配置文件里面的包名
			selectedPackages = config.mAppsPack;
		}
		// localApps is not cleared here, so if it already has entries the listener's getLocalApps
		// reports that existing list.
		if (listener != null) {
			listener.onLoaded();
		}
	}

	/**
	 * 加载手机已安装的应用
	 */
	public synchronized static void loadInstalledApps() {
		// A non-empty list is returned as is, so apps installed later appear only after
		// installedApps is cleared.
		if (installedApps.size() > 0) {
			return;
		}
		// Configured apps are loaded first so they can be merged in at the end.
		if (localApps.size() == 0) {
			loadLocalApps();
		}
		installedApps.clear();
		PackageManager pm = SettingsHolder.getContext().getPackageManager();
		List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

		for (int i = 0; i < apps.size(); i++) {
			ApplicationInfo appInfo = apps.get(i);
			AppInfo info = null;
			// 不加载系统应用（已更新的系统应用除外）
			if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				info = buildAppInfo(appInfo, pm);
			} else {
				if ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
					info = buildAppInfo(appInfo, pm);
				}
			}
			if (info != null) {
				installedApps.add(info);
			}
		}

		// installedApps is a CommonArrayList, so addAll(0, ...) re-sorts the whole list afterwards
		// and the configured apps end up placed by label, not at the front.
		if (localApps != null && localApps.size() != 0)
			installedApps.addAll(0, localApps);
	}

	/**
	 * 加载手机已安装的应用，程序内置的
	 */

	public synchronized static void loadLocalApps() {
		// With an empty selectedPackages map the list stays empty, and later calls try again.
		if (localApps.size() > 0) {
			return;
		}
		localApps.clear();
		// Every key is looked up as an exact package name whatever its mode; packages that are not
		// found are skipped.
		Iterator<Entry<String, Integer>> it = selectedPackages.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Integer> entry = it.next();
			String key = entry.getKey();
			Integer mode = entry.getValue();
			AppInfo appInfo = loadAppInfo(key, mode);
			if (appInfo != null) {
				localApps.add(appInfo);
			}
		}
	}

	// load config from resources
	private static void loadDefaultConfig() {
		// Each entry of the outer array points to an inner typed array of the form [package,
		// mode]. Inner arrays with fewer than two items are skipped, and a missing mode value
		// falls back to MODE_EXACT.
		int ids = AppResources.array.local_app_info_ids;
		TypedArray arr = SettingsHolder.getContext().getResources().obtainTypedArray(ids);
		int len = arr.length();
		for (int i = 0; i < len; i++) {
			int appInfoId = arr.getResourceId(i, 0);
			TypedArray info = SettingsHolder.getContext().getResources().obtainTypedArray(appInfoId);
			if (info.length() < 2) {
				info.recycle();
				continue;
			}
			String pkg = info.getString(0);
			int mode = info.getInt(1, MODE_EXACT);// 默认是完全匹配
			info.recycle();
			// put replaces an earlier mode for the same package, and nothing is removed.
			selectedPackages.put(pkg, mode);
		}
		arr.recycle();
	}

	/**
	 * The first entry that matches decides the result: an exact match returns null and a contains
	 * match returns info unchanged. Entries that do not match, or carry another mode, are passed
	 * over, and info is returned if nothing matches. Example: with {"com.a" → MODE_EXACT}, "com.a"
	 * gives null and "com.ab" is kept; with {"com.a" → MODE_CONTAINS}, "com.ab" is kept and the
	 * loop stops.
	 */
	private static AppInfo filterApp(AppInfo info) {
		if (info == null) {
			return null;
		}
		Iterator<Entry<String, Integer>> it = selectedPackages.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Integer> entry = it.next();
			String key = entry.getKey();
			Integer mode = entry.getValue();
			switch (mode) {
				case MODE_CONTAINS : {
					if (info.packageName != null && !info.packageName.contains(key)) {
						continue;
					}
					break;
				}
				case MODE_EXACT : {
					if (info.packageName != null && !info.packageName.equals(key)) {
						continue;
					}
					info = null;
					break;
				}
				default:
					continue;
			}
			break;
		}
		return info;
	}

	/**
	 * 根据应用程序的包名启动应用程序
	 */
	public static void launchApp(String packageName) {
		// Takes the first activity in the package that answers ACTION_MAIN. If that one is not
		// exported nothing starts; any failure, such as an unknown package, is printed and
		// swallowed.
		try {
			PackageManager pm = SettingsHolder.getContext().getPackageManager();
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.setPackage(pi.packageName);
			List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);
			if (apps == null || apps.size() == 0) {
				return;
			}
			// 获取可调用的Activity
			ResolveInfo ri = apps.iterator().next();
			if (ri != null) {
				String packageNameApp = ri.activityInfo.packageName;
				boolean exported = ri.activityInfo.exported;
				if (!exported) {
					return;
				}
				String className = ri.activityInfo.name;

				Intent intent = new Intent(Intent.ACTION_MAIN);
				ComponentName cn = new ComponentName(packageNameApp, className);
				intent.setComponent(cn);
				// NEW_TASK is needed to start an activity from a context that is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				SettingsHolder.getContext().startActivity(intent);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces any earlier listener; the next readConfigFile run ends by calling
	 * getLocalApps(callback), until clearListener removes it.
	 */
	public static void setListener(final AppsLoadedListener callback) {
		listener = new LoadCallback() {

			@Override
			public void onLoaded() {
				getLocalApps(callback);
			}
		};
	}
}
