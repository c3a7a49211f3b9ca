/*
 * Launches the app under Robolectric from the manifest's launcher activity, advances the main
 * looper four seconds, builds whichever activity was started next, and prints the text of every
 * shown TextView on it. A custom runner makes start the one method JUnit runs, both in the outer
 * runner and in the sandbox where Robolectric loads the class again. This is why the class needs
 * no @Test annotation.
 */
package com.peldefen.nefeseturcare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * Not a test: runs the app under Robolectric from the launcher activity the manifest names, lets
 * Splash's 4 s pass and prints the visible texts of the screen that follows.
 * Run with: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(StartApp.Runner.class)
public class StartApp {

    public void start() throws Exception {
        // The database file property is set only when none was given, so a -D option on the
        // command line takes precedence.
        if (System.getProperty("firebase.database.file") == null)
            System.setProperty("firebase.database.file", "stubs/database.json");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Asks the package manager which activity answers MAIN/LAUNCHER for this package and uses
        // the first match. With no match, get(0) throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // The explicit class replaces the package filter, and NEW_TASK is added as a launcher
        // start would carry it.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name).setPackage(null)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity first = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        // Advances the main looper's clock by four seconds, so delayed posts due within that time
        // run, including the launcher activity's timed start of the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(first).getNextStartedActivity();
        // The next screen is built from the started intent itself, so it sees the same extras.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // One more second lets work the new screen posted during setup run before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        print(screen.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and prints non-empty texts in child order.
     */
    private static void print(View view) {
        // A hidden view is skipped together with all its children, since isShown is false for
        // anything under a hidden parent.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }

    /** Runs start() as the one method, under Robolectric. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected List<FrameworkMethod> computeTestMethods() {
            // Replaces the scan for @Test methods, so start runs as the only test method.
            return start(getTestClass().getJavaClass());
        }

        /** The same inside the sandbox, where the class is loaded again. */
        @Override
        protected HelperTestRunner getHelperTestRunner(Class<?> sandboxed) throws InitializationError {
            // Robolectric runs the test through a helper runner on the sandboxed copy of the
            // class, so that runner must also list start, looked up on that copy.
            return new RobolectricTestRunner.HelperTestRunner(sandboxed) {
                @Override
                protected List<FrameworkMethod> computeTestMethods() {
                    return start(getTestClass().getJavaClass());
                }
            };
        }

        static List<FrameworkMethod> start(Class<?> runner) {
            try {
                // getMethod finds only public methods, so start must stay public and take no
                // arguments. Otherwise the runner fails with IllegalStateException.
                return Collections.singletonList(new FrameworkMethod(runner.getMethod("start")));
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
