/*
 * Builds a single-choice list from two parallel string arrays, language codes and display names,
 * which must have the same order and length. The row whose code equals the stored language is
 * checked. A click passes the code at that position to LocaleHelper.changeLanguage.
 */
package cloud.brisarex.more.localization;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cloud.brisarex.activity.ToolbarBaseActivity;

import com.belnedex.gamebooster.R;

import java.util.Arrays;

import app.settings.LocaleHelper;

/**
 * Lists the app's languages with the stored one checked. Picking another stores it and
 * recreates this screen in it (LocaleHelper.changeLanguage).
 */
public class LanguageSelectorActivity extends ToolbarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_selector_activity);
        setTitle(R.string.language_title);

        final String[] codes = getResources().getStringArray(R.array.language_codes);
        String[] names = getResources().getStringArray(R.array.language_names);
        ListView listView = findViewById(R.id.lv_language);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // indexOf gives -1 when the stored code is not in the codes array; then no row is checked.
        int current = Arrays.asList(codes).indexOf(LocaleHelper.getCurrentLanguage());
        if (current >= 0) {
            listView.setItemChecked(current, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on the arrays lining up: the row at position 2 shows names[2] and stores
                // codes[2]. Picking the already checked language still calls changeLanguage.
                LocaleHelper.changeLanguage(LanguageSelectorActivity.this, codes[position]);
            }
        });
    }
}
