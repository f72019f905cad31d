package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dorrivan.bucketfruit.desktop.DesktopLauncher;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game once for the whole run, as DesktopLauncher.main does, and drives it on the
 * render thread the way a player's clicks do.
 */
public class GameHarness {

    /** The desktop platform, except that exitGame is only recorded so that the run goes on. */
    public static class Platform extends DesktopLauncher {
        public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void exitGame() {
            calls.add("exitGame");
        }
    }

    public static Platform platform;
    public static Screen firstScreen;

    public static synchronized BucketBall start() throws Exception {
        if (platform == null) {
            File[] prefs = new File(System.getProperty("user.home"), ".prefs").listFiles();
            for (int i = 0; prefs != null && i < prefs.length; i++)
                prefs[i].delete();
            platform = new Platform();
            Thread thread = new Thread(() -> DesktopLauncher.start(platform), "game");
            thread.setDaemon(true);
            thread.start();
            long end = System.currentTimeMillis() + 30000;
            while (BucketBall.getInstance().getScreen() == null && System.currentTimeMillis() < end)
                Thread.sleep(50);
            firstScreen = render(() -> BucketBall.getInstance().getScreen());
        }
        return BucketBall.getInstance();
    }

    /** Runs the step on the render thread and waits for it. */
    public static <T> T render(Callable<T> step) throws Exception {
        FutureTask<T> task = new FutureTask<T>(step);
        Gdx.app.postRunnable(task);
        return task.get(20, TimeUnit.SECONDS);
    }

    /** A click at the actor's centre on the window: touchDown, then touchUp. */
    public static void press(Actor actor) throws Exception {
        render(() -> {
            Vector2 point = actor.getStage().stageToScreenCoordinates(
                    actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
            Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
            Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
            return null;
        });
        render(() -> null);
    }

    public static Screen screen() throws Exception {
        return render(() -> BucketBall.getInstance().getScreen());
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
