/*
 * Callback that receives a finished list of AppInfo objects.
 */
package cloud.brisarex.localappinfo;

import java.util.List;

public interface AppsLoadedListener {
	// 应用列表加载完成
	void onAppsLoaded(List<AppInfo> appInfos);
}
