/*
 * Checks that CommonArrayList keeps its AppInfo entries in name order without regard to case after
 * add, indexed add, addAll and remove. It runs under plain JUnit because no Android classes are
 * involved.
 */
package cloud.brisarex.localappinfo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonArrayListTest {

    private static AppInfo app(String name) {
        AppInfo info = new AppInfo();
        info.name = name;
        return info;
    }

    private static List<String> names(List<AppInfo> apps) {
        List<String> res = new ArrayList<>();
        for (AppInfo app : apps) {
            res.add(app.name);
        }
        return res;
    }

    @Test
    public void staysInNameOrderIgnoringCaseAfterEachChange() {
        CommonArrayList list = new CommonArrayList();
        AppInfo zeta = app("zeta");
        list.add(zeta);
        list.add(app("Beta"));
        // Asking for index 0 does not keep gamma first; the list re-sorts, so the requested
        // position has no lasting effect.
        list.add(0, app("gamma"));
        list.addAll(Arrays.asList(app("alpha"), app("Delta")));
        // Beta sorts before gamma, which shows case is ignored; a case-sensitive order would put
        // every capitalised name first.
        assertEquals(Arrays.asList("alpha", "Beta", "Delta", "gamma", "zeta"), names(list));

        list.remove(zeta);
        // An index out of range is swallowed and leaves the list as it was.
        list.add(7, app("omega"));
        assertEquals(Arrays.asList("alpha", "Beta", "Delta", "gamma"), names(list));
    }
}
