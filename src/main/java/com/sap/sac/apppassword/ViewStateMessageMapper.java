/*
 * Maps a ViewState to a user-facing string from the application's resources: ERROR gives the web
 * view loading failure text, and any other state gives the generic catalog error.
 */
package com.sap.sac.apppassword;

import android.app.Application;

import com.sap.epm.fpa.R;
import com.sap.sac.utils.ViewState;

public final class ViewStateMessageMapper implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int kind;
    public final Application application;

    public ViewStateMessageMapper(Application application, int kind) {
        this.kind = kind;
        this.application = application;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        Application application = this.application;
        // A null value is not equal to ERROR, so it yields the generic catalog message. The
        // strings are looked up anew on each call and follow the application's current
        // configuration.
        ViewState viewState = (ViewState) value;
        switch (kind) {
            case 0:
                return viewState == ViewState.ERROR ? application.getString(R.string.ajs_webview_loading_failed_alert_messge) : application.getString(R.string.catalog_error_generic);
            default:
                return viewState == ViewState.ERROR ? application.getString(R.string.ajs_webview_loading_failed_alert_messge) : application.getString(R.string.catalog_error_generic);
        }
    }
}
