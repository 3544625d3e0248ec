/*
 * Presenter for the interactive prompt screen that keeps its context and view and is connected to
 * the view when it is created. Only getInstance builds one, and it passes the new presenter back
 * to the view through setPresenter.
 */
package com.galdarix.uhome.starbox.device.interactive.presenter;

import android.content.Context;

import com.galdarix.uhome.starbox.device.interactive.view.IinterPromptView;
import com.galdarix.uhome.starbox.device.interactive.view.InterPromptView;

public class InterPromptPresenter implements IinterPromptPresenter {

    private Context mContext;
    private final IinterPromptView mView;
    private InterPromptPresenter(Context context , IinterPromptView view) {
        this.mContext = context;
        this.mView = view;
    }

    public static InterPromptPresenter getInstance(Context context,InterPromptView view){
        InterPromptPresenter presenter = new InterPromptPresenter(context ,view);
        view.setPresenter(presenter);
        return presenter;
    }


}
