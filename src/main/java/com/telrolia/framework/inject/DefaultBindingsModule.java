/*
 * Provides an activity's default objects: a loading dialog, a GameView backed by a
 * TelroliaWebViewClient, and a share action provider. The web view client's URL interception
 * manager draws on the publishing store and on a login provider. Every factory takes the @Activity
 * Context, so the graph also needs a module such as AndroidModule that binds that Context and the
 * Activity. PublishingStoreModule is pulled in through includes to supply PublishStore.
 */
package com.telrolia.framework.inject;

import android.content.Context;
import android.widget.ShareActionProvider;

import com.telrolia.framework.auth.LoginProvider;
import com.telrolia.framework.dialog.BaseLoadingGameDialog;
import com.telrolia.framework.dialog.LoadingGameDialog;
import com.telrolia.framework.helpers.TelroliaShareActionProvider;
import com.telrolia.framework.helpers.TelroliaWebViewClient;
import com.telrolia.framework.helpers.webview.BaseUrlLoadIntercepManager;
import com.telrolia.framework.helpers.webview.UrlLoadInterceptManager;
import com.telrolia.framework.store.PublishStore;
import com.telrolia.framework.widget.GameView;

import dagger.Provides;

@dagger.Module(
        includes = { PublishingStoreModule.class }
       )
public class DefaultBindingsModule {
    
    @Provides BaseLoadingGameDialog provideLoadingDialog(@Activity Context context){
        return new LoadingGameDialog(context);
    }
    
    @Provides GameView provideGameView(@Activity Context context, TelroliaWebViewClient webViewClient){
        return new GameView(context, webViewClient);
    }
    
    @Provides TelroliaWebViewClient provideWebViewClient(@Activity Context context, 
            UrlLoadInterceptManager interceptManager){
        return new TelroliaWebViewClient(context, interceptManager);
    }
    
    @Provides UrlLoadInterceptManager provideInterceptManager(@Activity Context context,
            PublishStore store, LoginProvider loginProvider) {
        return new BaseUrlLoadIntercepManager(context, store, loginProvider);
    }
    
    @Provides ShareActionProvider provideShareActionProvider(@Activity Context context){
        return new TelroliaShareActionProvider(context);
    }
    
    // The host activity doubles as the login provider. Injection therefore throws
    // ClassCastException for any activity that does not implement LoginProvider.
    @Provides LoginProvider provideLoginProvider(android.app.Activity activity){
        if(!(activity instanceof LoginProvider)){
            throw new ClassCastException("Activity should implement interface " + LoginProvider.class.getSimpleName());
        }
        
        return (LoginProvider)activity;
    }

}
