/*
 * A dialog with a spinning LoadingCircleView and a message line. The message may be set before or
 * after the dialog is created, because it is kept in a field and applied once the views exist. The
 * spinner runs only between onStart and onStop.
 */
package cloud.brisarex.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import cloud.base.widget.LoadingCircleView;

import com.belnedex.gamebooster.R;

/**
 * A small dialog with a spinner and an optional message.
 */
public class LoadingDialog extends AppCompatDialog {

    private String message;
    private TextView messageTv;
    private LoadingCircleView loadingView;

    public LoadingDialog(Context context, boolean cancelable) {
        super(context, R.style.RatingDialog);
        // Touching outside never cancels the dialog; back cancels it only when cancelable is true.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        this.message = message;
        applyMessage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        messageTv = findViewById(R.id.loading_msg_tv);
        loadingView = findViewById(R.id.loading_view);
        applyMessage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadingView.startLoading();
    }

    @Override
    protected void onStop() {
        loadingView.stopLoading();
        super.onStop();
    }

    private void applyMessage() {
        // Before onCreate the views are null; the stored message is applied later from onCreate.
        if (messageTv == null) {
            return;
        }
        messageTv.setText(message);
        // A null or empty message hides the text line, so only the spinner shows.
        messageTv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
