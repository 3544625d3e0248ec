/*
 * View side of the interactive prompt screen, holding the host activity and its assigned
 * presenter. getInstance constructs the view and runs init. The presenter reference arrives later,
 * when InterPromptPresenter.getInstance calls setPresenter.
 */
package com.galdarix.uhome.starbox.device.interactive.view;

import android.app.Activity;

import com.galdarix.uhome.starbox.device.interactive.presenter.InterPromptPresenter;

public class InterPromptView implements IinterPromptView<InterPromptPresenter> {

    private Activity mActivity;
    private InterPromptPresenter presenter;

    public InterPromptView(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void setPresenter(InterPromptPresenter presenter) {
        this.presenter = presenter;
    }

    public static InterPromptView getInstance(Activity activity){
        InterPromptView v = new InterPromptView(activity);
        v.init();
        return v;
    }

    private void init(){

    }

}
