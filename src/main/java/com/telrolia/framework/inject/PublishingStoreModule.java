/*
 * Binds PublishStore to a single GooglePlayStore per object graph, built from the @Activity
 * Context.
 */
package com.telrolia.framework.inject;

import android.content.Context;

import com.telrolia.framework.store.GooglePlayStore;
import com.telrolia.framework.store.PublishStore;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class PublishingStoreModule {
    
    @Provides @Singleton PublishStore providePublishStore(@Activity Context context){
        return new GooglePlayStore(context);
    }

}
