package com.dorrivan.game;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dorrivan.bucketfruit.desktop.DesktopLauncher;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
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

    /** What the game asked of the platform, its sounds and its input, in order. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /** The desktop platform, recording its calls; exitGame is only recorded so that the run goes on. */
    public static class Platform extends DesktopLauncher {
        /**
         * Closing the app would end the one game that every test shares.
         */
        @Override
        public void exitGame() {
            calls.add("exitGame");
        }

        @Override
        public void setGlobalScore(BucketBall.GameMode gameMode, int score) {
            calls.add("setGlobalScore " + gameMode + " " + score);
            // The call is recorded and then passed on, so the real platform code still runs.
            super.setGlobalScore(gameMode, score);
        }

        @Override
        public void showGlobalScores(BucketBall.GameMode gameMode) {
            calls.add("showGlobalScores " + gameMode);
            super.showGlobalScores(gameMode);
        }

        @Override
        public void showAppBrainOnExitAdd() {
            calls.add("showAppBrainOnExitAdd");
            super.showAppBrainOnExitAdd();
        }

        @Override
        public void showInterstitialAd() {
            calls.add("showInterstitialAd");
            super.showInterstitialAd();
        }
    }

    /**
     * Records the named calls as "prefix call argument" and hands every other call to real. Sounds
     * and music come back as recorders of their own, named by their file; a page is not opened.
     */
    static <T> T recorder(Class<T> type, T real, String prefix, String... recorded) {
        List<String> names = Arrays.asList(recorded);
        // A proxy answers every method of the type, so one handler both records calls and forwards
        // them.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            // openURI records its address so that tests can tell which page was asked for.
            if (names.contains(name))
                calls.add(prefix + name + (name.equals("openURI") ? " " + args[0] : ""));
            // The sound gets no real object behind it, so nothing plays. Its calls are recorded as
            // e.g. "vistrel.mp3 play".
            if (name.equals("newSound") || name.equals("newMusic"))
                return recorder(method.getReturnType(), null, ((FileHandle) args[0]).name() + " ", "play", "pause", "stop");
            // openURI never reaches the real Net, so no browser opens during a run.
            if (real != null && !name.equals("openURI"))
                return method.invoke(real, args);
            Class<?> result = method.getReturnType(); // its default value: false, 0 or null
            // A new one-element primitive array holds that type's default, e.g. false for boolean.
            // Objects and void give null.
            return result.isPrimitive() && result != void.class ? Array.get(Array.newInstance(result, 1), 0) : null;
        }));
    }

    public static Platform platform;
    public static Screen firstScreen;

    /**
     * Synchronized, and guarded by platform, so the game starts once however many test classes
     * call this.
     */
    public static synchronized BucketBall start() throws Exception {
        if (platform == null) {
            File[] prefs = new File(System.getProperty("user.home"), ".prefs").listFiles();
            // Saved preferences are cleared, so the run begins with no saved settings, counts or
            // scores.
            for (int i = 0; prefs != null && i < prefs.length; i++)
                prefs[i].delete();
            platform = new Platform();
            // The launcher blocks for the game's whole life, so it gets its own thread. As a
            // daemon, that thread lets the JVM end once the tests finish.
            Thread thread = new Thread(() -> DesktopLauncher.start(platform), "game");
            thread.setDaemon(true);
            thread.start();
            long end = System.currentTimeMillis() + 30000;
            // The wait is for up to 30 s for a first screen. If none comes, the render call below
            // times out instead.
            while (BucketBall.getInstance().getScreen() == null && System.currentTimeMillis() < end)
                Thread.sleep(50);
            firstScreen = render(() -> {
                // The recorders go in on the render thread, between frames, so no frame sees them
                // half installed.
                Gdx.net = recorder(Net.class, Gdx.net, "", "openURI");
                Gdx.audio = recorder(Audio.class, Gdx.audio, "");
                Lwjgl3Window window = ((Lwjgl3Graphics) Gdx.graphics).getWindow();
                // The window sets Gdx.input from its own private field, so the recorder has to go
                // into that field to last.
                Field input = Lwjgl3Window.class.getDeclaredField("input");
                input.setAccessible(true);
                input.set(window, recorder(Lwjgl3Input.class, (Lwjgl3Input) input.get(window), "", "vibrate"));
                Gdx.input = (Lwjgl3Input) input.get(window);
                Assets.load(); // the game's sounds again, now recorded
                // firstScreen is taken here, before any test changes screens.
                return BucketBall.getInstance().getScreen();
            });
        }
        return BucketBall.getInstance();
    }

    /** Runs the step on the render thread and waits for it. */
    public static <T> T render(Callable<T> step) throws Exception {
        FutureTask<T> task = new FutureTask<T>(step);
        // The step runs with the next frame's runnables. An assertion failing inside it comes back
        // from get wrapped in an ExecutionException and fails the test.
        Gdx.app.postRunnable(task);
        return task.get(20, TimeUnit.SECONDS);
    }

    /** A click at the actor's centre on the window: touchDown, then touchUp. */
    public static void press(Actor actor) throws Exception {
        render(() -> {
            // Stage coordinates are turned into window coordinates, with y down from the top, as
            // touch events expect.
            Vector2 point = actor.getStage().stageToScreenCoordinates(
                    actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
            // Pointer 0 and button 0 make a first finger or left click.
            Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
            Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
            return null;
        });
        // A further empty step lets whatever the click posted for the next frame run before press
        // returns.
        render(() -> null);
    }

    public static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
        // The multiplication is done in long, so a large seconds value cannot overflow.
        long end = System.currentTimeMillis() + seconds * 1000L;
        // The condition is checked on the render thread, so it reads the game's state between
        // frames.
        while (!render(condition)) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("waited " + seconds + " s in vain");
            Thread.sleep(50);
        }
    }

    /** The type of the item that falls now, once one does. */
    public static int fallingType() throws Exception {
        BallActor[] items = BucketBall.getInstance().gameScreen.getBallsInfo();
        waitFor(() -> { for (BallActor item : items) if (item.isVisible()) return true; return false; }, 10);
        // The result is -1 if the item landed between the wait and this read.
        return render(() -> { for (BallActor item : items) if (item.isVisible()) return item.getItemType(); return -1; });
    }

    /** Turns the baskets with the right arrow until the basket of this type is in the centre. */
    public static void turnTo(int type) throws Exception {
        GameScreen screen = BucketBall.getInstance().gameScreen;
        // With three baskets, any type reaches the centre within two turns. A third means the
        // turns do nothing.
        for (int turns = 0; render(screen::getCenterBucketColor) != type; turns++) {
            if (turns == 2)
                throw new AssertionError("the baskets do not turn");
            press(screen.btnRightBucketTurn);
            Thread.sleep(600); // a turn blocks the arrows for half a second
        }
    }

    /** Presses Start, catches this many items, then lets the next one fall into a wrong basket. */
    public static void playRound(int catches) throws Exception {
        BucketBall game = BucketBall.getInstance();
        press(game.gameScreen.btnStartGame);
        for (int caught = 0; caught < catches; caught++) {
            turnTo(fallingType());
            // A fresh final copy for the lambda. The score must reach caught + 1, so each round
            // has to start from 0.
            int score = caught + 1;
            waitFor(() -> Assets.currentScore == score, 10);
        }
        // (type + 1) % 3 is always another basket, e.g. type 2 gives basket 0.
        turnTo((fallingType() + 1) % 3);
        waitFor(() -> game.getScreen() == field(game, "scoreScreen"), 10);
    }

    /** Waits for the game to close, and checks that the exit ad showed first. */
    public static void assertExitsAfterTheExitAd() throws Exception {
        waitFor(() -> calls.contains("exitGame"), 5);
        int ad = calls.indexOf("showAppBrainOnExitAdd");
        // The first exit ad must come before the first exitGame.
        if (ad < 0 || ad > calls.indexOf("exitGame"))
            throw new AssertionError("no exit ad before the exit: " + calls);
    }

    public static Screen screen() throws Exception {
        return render(() -> BucketBall.getInstance().getScreen());
    }

    public static void setField(Object owner, String name, Object value) throws Exception {
        // getDeclaredField looks only at the owner's own class, not its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
