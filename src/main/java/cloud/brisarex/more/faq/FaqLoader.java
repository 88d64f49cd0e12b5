/*
 * Builds the fixed list of four FAQ entries from string resources, putting the app name into each
 * question and the support email into answers 3 and 4; a null context gives null.
 */
package cloud.brisarex.more.faq;

import android.content.Context;
import android.content.res.Resources;

import app.common.AppResources;
import app.common.settings.UiResources;

import cloud.brisarex.more.faq.model.FaqItem;

import java.util.ArrayList;
import java.util.List;

public class FaqLoader {
    public static List<FaqItem> loadFaqItems(Context context){
        if (context == null){
            return  null;
        }
        Resources res = context.getResources();
        String name = res.getString(UiResources.getAppNameRes());
        String title = UiResources.getSupportEmail();
        List<FaqItem> faqItems = new ArrayList<>();
        faqItems.add(new FaqItem(res.getString(AppResources.string.question_id_1, name), res.getString(AppResources.string.answer_id_1)));
        faqItems.add(new FaqItem(res.getString(AppResources.string.question_id_2, name), res.getString(AppResources.string.answer_id_2)));
        // title holds UiResources.getSupportEmail(), so answer 3 gets its format arguments in the
        // order email, name, name.
        faqItems.add(new FaqItem(res.getString(AppResources.string.question_id_3, name), res.getString(AppResources.string.answer_id_3, title, name, name)));
        faqItems.add(new FaqItem(res.getString(AppResources.string.question_id_4, name), res.getString(AppResources.string.answer_id_4, title)));
        return faqItems;
    }
}
