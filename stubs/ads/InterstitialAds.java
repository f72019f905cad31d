// Stand-in for the ad network's interstitial ads, which are not rebuilt here. An ad "shown" prints
// a line and closes at once; as on a phone when an ad closes, the game then gets pause() and
// resume() on the render thread.
package ads;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;

public class InterstitialAds {

    public static void show(String placement) {
        System.out.println("Ads: interstitial '" + placement + "' shown and closed");
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                ApplicationListener game = Gdx.app.getApplicationListener();
                game.pause();
                game.resume();
            }
        });
    }
}
