/*
 * Base intent service that builds a Dagger graph from an Android module for itself plus the
 * application's shared modules, then injects its own fields.
 */
package com.telrolia.framework.activity;

import android.app.IntentService;

import com.telrolia.framework.TelroliaApplication;
import com.telrolia.framework.inject.AndroidModule;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

public abstract class DaggerIntentService extends IntentService{

    private ObjectGraph mObjectGraph;

    public DaggerIntentService(String name) {
        super(name);
        // At construction getApplication can still be null, and then no graph is built.
        initObjectGraph();
    }

    protected void initObjectGraph() {
        List<Object> modules = new ArrayList<Object>();
        modules.add(new AndroidModule(this));
        TelroliaApplication application = ((TelroliaApplication) this.getApplication());
        // With no application, mObjectGraph stays null and nothing is injected, so subclasses call
        // initObjectGraph again later, as AppRaterService does per intent.
        if(application != null) {
            modules.addAll(application.getModules());
            mObjectGraph = ObjectGraph.create(modules.toArray());
            mObjectGraph.inject(this);
        }
    }

    public ObjectGraph getObjectGraph() {
        return mObjectGraph;
    }
}
