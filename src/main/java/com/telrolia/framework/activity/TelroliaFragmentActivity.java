/*
 * Base fragment activity that, in onCreate, builds a Dagger graph from an Android module for
 * itself plus the application's module list, injects its own fields and exposes the graph.
 */
package com.telrolia.framework.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.telrolia.framework.TelroliaApplication;
import com.telrolia.framework.inject.AndroidModule;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

public class TelroliaFragmentActivity extends FragmentActivity{

	private ObjectGraph mObjectGraph;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity's own module comes first, then the application's modules in the order
		// subclasses added them.
		List<Object> modules = new ArrayList<Object>();
		modules.add(new AndroidModule(this));
		// The application must be a TelroliaApplication, or this cast throws.
		TelroliaApplication application = ((TelroliaApplication) this.getApplication());
		modules.addAll(application.getModules());
		mObjectGraph = ObjectGraph.create(modules.toArray());
        // Injection happens after super.onCreate, so @Inject fields are still null during it and
        // are set for subclass code that runs after this method returns.
        mObjectGraph.inject(this);		
	}

    public ObjectGraph getObjectGraph() {
		return mObjectGraph;
	}

    public TelroliaApplication getTelroliaApplication(){
        return (TelroliaApplication) getApplication();
    }
}
