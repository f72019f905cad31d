// Stand-in for the Play Games leaderboards, which are not rebuilt here: keeps the best score sent
// to each board for this run and prints a board when it is shown.
package leaderboards;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
    private static final Map<String, Integer> best = new HashMap<String, Integer>();

    public static synchronized void submitScore(String board, int score) {
        best.merge(board, score, Math::max);
    }

    public static synchronized void show(String board) {
        Integer score = best.get(board);
        System.out.println("Leaderboard " + board + ": " + (score == null ? "no score yet" : "best " + score));
    }
}
