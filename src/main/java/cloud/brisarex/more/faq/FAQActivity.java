/*
 * Shows the FAQ list. FaqLoader builds the items on a background thread while a loading view stays
 * up. The UI thread then shows the list, hands the items to the adapter, and toggles the first
 * visible item through the adapter's selection tracker.
 */
package cloud.brisarex.more.faq;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.common.AppResources;
import lib.common.util.ThreadUtils;

import cloud.brisarex.activity.ToolbarBaseActivity;
import cloud.brisarex.more.faq.model.FaqItem;

import java.util.ArrayList;
import java.util.List;

public class FAQActivity extends ToolbarBaseActivity {

    private CircleLoadingView loadingView = null;
    private RecyclerView recyclerView = null;
    private FaqAdapter adapter = null;
    private List<FaqItem> faqItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.faq_activity);
        initView();
        refreshView();
    }

    private void initView(){
        setTitle(AppResources.string.faq_str);
        loadingView = findViewById(AppResources.id.wl_loading);
        recyclerView = findViewById(AppResources.id.recyler_fqa_list);
        // One vertical column, so items stack like a plain list while each keeps its own height.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        adapter = new FaqAdapter(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
    }

    private void refreshView(){
         ThreadUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Built off the main thread; the field is read only in the UI-thread block below.
                faqItems = FaqLoader.loadFaqItems(FAQActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have closed during loading, and then its views are left
                        // alone.
                        if(isFinishing()){
                            return;
                        }
                        // Swaps the loading view for the list only the first time.
                        if(loadingView.getVisibility() == View.VISIBLE){
                            loadingView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        adapter.setData(faqItems);
                        adapter.notifyDataSetChanged();
                        // Posted so it runs after the list has laid out its children; if none
                        // exist yet, nothing is toggled.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (recyclerView.getChildCount() > 0) {
                                    // Passes the same listener a tap uses, so the first item gets
                                    // the selected icon color.
                                    adapter.selectionTracker.toggle((FaqAdapter.FaqViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(0)), adapter.selectionListener);
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
