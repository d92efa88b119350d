/*
 * Adds an application-specific Dagger module to the module list the base application builds, so
 * the main screen activity and app rater service become injection entry points.
 */
package com.telrolia.heroes;

import com.telrolia.framework.TelroliaApplication;
import com.telrolia.framework.activity.AppRaterService_;
import com.telrolia.framework.activity.MainScreenActivity_;
import com.telrolia.framework.inject.DefaultBindingsModule;

import java.util.List;

public class HeroesApplication extends TelroliaApplication {

    @Override
    protected void addApplicationModules(List<Object> modules) {
        // Runs the base class's handling of the list before HeroesModule is appended.
        super.addApplicationModules(modules);
        modules.add(new HeroesModule());
    }

    /**
     * With complete set, Dagger requires every dependency of the entry points to be bound here or
     * by DefaultBindingsModule.
     */
    @dagger.Module(
        complete = true,
            entryPoints = {
                    MainScreenActivity_.class, AppRaterService_.class
        },
        includes = {
                DefaultBindingsModule.class,
        }
    )
    static class HeroesModule { }

}
