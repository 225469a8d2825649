package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Stand-in for Android's launcher and for the game's Unity scripts: it launches the manifest's
 * launcher activity with the "unity" extra (-Dunity.args), then calls the activity's methods by
 * name, one line of the calls file (-Dcalls) each: `Method arg ...`, `launch` or `install PACKAGE`.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() throws Exception {
        if (System.getProperty("api.nb4") == null) {
            String base = GameServer.start();
            System.setProperty("api.nb4", base + "/nb4");
            System.setProperty("api.nbV2", base + "/nbV2");
        }
        ShadowLog.stream = System.out;
        Activity game = settle(launch(System.getProperty("unity.args")));
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("launch"))
                game = launch(System.getProperty("unity.args"));
            else if (words[0].equals("install"))
                install(words[1]);
            else if (!words[0].isEmpty())
                call(game, words);
            settle(game);
        }
    }

    /** Starts the launcher activity of the manifest with the command line in the "unity" extra. */
    static Activity launch(String unityArgs) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .putExtra("unity", unityArgs));
    }

    static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Calls the method of that name and number of parameters, its arguments converted to their types. */
    static void call(Object target, String... words) throws Exception {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (!method.getName().equals(words[0]) || method.getParameterCount() != words.length - 1)
                    continue;
                Object[] args = new Object[words.length - 1];
                for (int i = 0; i < args.length; i++) {
                    Class<?> parameter = method.getParameterTypes()[i];
                    String word = words[i + 1];
                    args[i] = word.equals("null") ? null : parameter == int.class ? Integer.valueOf(word)
                            : parameter == boolean.class ? Boolean.valueOf(word) : word;
                }
                method.setAccessible(true);
                method.invoke(target, args);
                return;
            }
        }
        throw new NoSuchMethodException(words[0]);
    }

    /**
     * Runs the main looper, moving its clock on, and starts the activities that the game starts,
     * handing their results back, until the log has been quiet for a while (a few seconds at most).
     */
    static Activity settle(Activity game) throws Exception {
        for (int round = 0, quiet = 0, logs = -1; round < 100 && quiet < 10; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(game).getNextStartedActivityForResult()) != null) {
                Activity activity = start(started.intent);
                if (started.requestCode >= 0)
                    shadowOf(game).callOnActivityResult(started.requestCode,
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            quiet = ShadowLog.getLogs().size() == logs ? quiet + 1 : 0;
            logs = ShadowLog.getLogs().size();
            Thread.sleep(50);
        }
        return game;
    }
}
