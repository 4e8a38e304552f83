/*
 * Base dialog for loading indicators. Its setMessage and setLoadingTip do nothing, so subclasses
 * override them to show text in their own layouts.
 */
package com.unicom.wotv.view;

import android.app.Dialog;
import android.content.Context;

public class BaseLoadingDialog extends Dialog{

    private Context context = null;

    public BaseLoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public BaseLoadingDialog(Context context, int theme) {
        super(context, theme);
    }


    public void setMessage(String message){

    }

    public void setLoadingTip(String tip){

    }

}
