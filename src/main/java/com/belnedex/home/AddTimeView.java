/*
 * Declares the calls AddTimeDialog makes on its content view: title, message and button texts, the
 * button listener, the finished state, the loading state and clearing the view.
 */
package com.belnedex.home;

import cloud.brisarex.dialog.Dialogs;

/**
 * What AddTimeDialog uses of its content view; AddTimeViewV2, AddTimeRewardView and
 * AddTimeResultView each provide it.
 */
public interface AddTimeView {
    void setTitleTv(String title);

    void setMsgTvText(String content);

    void setNegativeBtnText(String negativeText);

    void setPositiveBtnText(int resId);

    void setListener(Dialogs.Listener l);

    void updateNegativeDone(String title, String msg);

    void dismissLoading();

    void removeAllViews();
}
