/*
 * Stores itself in static fields when the process's Application is created, before any activity,
 * service or receiver runs, so static helpers can reach a Context. All four fields are null until
 * onCreate has run.
 */
package com.zalvidor.wavegovcanada;

import android.app.Application;
import android.content.Context;

/**
 * The application object. It publishes itself through static fields, so that code without a
 * Context at hand (the activity's views, the dialogs, the permission checks) can reach one.
 */
public class PocApplication extends Application {
    public static Application application;
    public static Context appContext;
    public static Context instance;
    /** How far the application has come: "created" once onCreate has run. */
    public static String launchState;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        instance = this;
        appContext = getApplicationContext();
        launchState = "created";
    }
}
