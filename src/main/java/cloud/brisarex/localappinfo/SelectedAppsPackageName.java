/*
 * A serializable holder of a single public map; the fixed serialVersionUID lets stored copies be
 * read back while the fields stay unchanged.
 */
package cloud.brisarex.localappinfo;

import java.io.Serializable;
import java.util.Map;

/**
 * The configured packages as AppListManager reads them from local_info_ver_1.conf: package name to
 * match mode (1 exact, 2 contains).
 */
public class SelectedAppsPackageName implements Serializable {
	private static final long serialVersionUID = 1L;

	public Map<String, Integer> mAppsPack;
}
