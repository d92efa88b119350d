/*
 * Supplies a Context qualified with @Activity and, when built from an activity, the Activity
 * itself. A module built from a plain Context has no activity, so asking it for the Activity
 * binding throws IllegalArgumentException.
 */
package com.telrolia.framework.inject;

import android.content.Context;

import dagger.Provides;

@dagger.Module
public class AndroidModule {
    
    private Context mContext;
    private android.app.Activity mActivity;
    
    public AndroidModule(android.app.Activity activity){
        mActivity = activity;
        mContext = activity;
    }
    
    public AndroidModule(Context context){
        mContext = context;
    }
    
    @Provides @Activity Context provideActivityContext(){
        return mContext;
    }
    
    @Provides android.app.Activity provideActivity(){
        if(mActivity == null){
            throw new IllegalArgumentException("Can't provide Activity binding");
        }
        
        return mActivity;
    }

}
