/*
 * An AppInfo list that re-sorts itself by label after every add, addAll or remove, so index
 * arguments only decide where items go before the sort moves them.
 */
package cloud.brisarex.localappinfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * 
 * Desc:重写ArrayList，增加每次插入/删除数据后的排序功能
 *
 */
public class CommonArrayList extends ArrayList<AppInfo>{

	@Override
	public boolean addAll(Collection<? extends AppInfo> c) {
		boolean res = super.addAll(c);
		Collections.sort(this);
		return res;
	}

	/**
	 * 移除数据源中的某一条数据
	 */
	@Override
	public boolean remove(Object object) {
		boolean res = super.remove(object);
		Collections.sort(this);		
		return res;
	}

	/**
	 * 为数据源中添加一条数据
	 */
	@Override
	public boolean add(AppInfo object) {
		boolean res = super.add(object);
		Collections.sort(this);
		return res;
	}

	@Override
	public boolean addAll(int index, Collection<? extends AppInfo> c) {
		boolean res =  super.addAll(index, c);
		Collections.sort(this);
		return res;
	}

	/**
	 * 为数据源中添加一条数据
	 */
	@Override
	public void add(int index, AppInfo object) {
		// Unlike the other overrides, a failure here, such as an out-of-range index, is printed
		// and swallowed instead of thrown.
		try {
			super.add(index, object);
			Collections.sort(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
