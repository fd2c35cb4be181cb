/*
 * Robolectric tests play the Scrambled activity the way a player would: they click its views, send
 * it key events and advance the main looper's clock, then check its fields, views, dialogs and
 * saved high score. Rounds are random, so the tests read each round's tiles and solutions from the
 * activity instead of using fixed words. Where a test needs a particular kind of round, it starts
 * new rounds until one fits. Each test builds its own activity through start() or newGame(). The
 * last test reads the raw round list that tools/MakeDict.java writes.
 */
package com.Tordevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import com.google.ads.AdView;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The tests depend on work posted to the main thread running only when tick() advances the
 * simulated clock; for example, "Loading..." is still shown right after New Game is clicked.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrambledTest {

    // ---- helpers: play as a player does ----

    static Scrambled start() {
        // setup() takes the activity through create, start, resume and visible, so views and
        // listeners exist once this returns.
        return Robolectric.buildActivity(Scrambled.class).setup().get();
    }

    static void tick(long millis) {
        // Advances the simulated clock and runs every main-looper task that falls due; tick(1000)
        // runs one countdown step, so the clock goes from 119 to 118.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Scrambled newGame() {
        Scrambled game = start();
        // The round only loads after a delay, with Enter disabled until then; the one-second tick
        // brings the board up with the clock at 119.
        game.bE.performClick();
        tick(1000);
        return game;
    }

    static void key(Scrambled game, int keyCode) {
        // Calls onKeyDown directly, skipping key dispatch and focus, so the activity gets the key
        // whatever view is focused.
        game.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    static void type(Scrambled game, String word) {
        for (char c : word.toCharArray()) {
            // KEYCODE_A to KEYCODE_Z are consecutive, so 'C' maps to KEYCODE_A + 2; only uppercase
            // letters map correctly, and the game's tiles are uppercase.
            key(game, KeyEvent.KEYCODE_A + (c - 'A'));
        }
    }

    static void enter(Scrambled game, String word) {
        type(game, word);
        key(game, KeyEvent.KEYCODE_ENTER);
    }

    static String sortedLetters(String s) {
        // Drops blank tiles and sorts, so two tile sets compare as multisets whatever their order;
        // "B A C" becomes "ABC".
        char[] c = s.replace(" ", "").toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

    static int image(ImageView view) {
        // Gives the resource id the drawable was created from, so it can be compared with
        // R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static int letterImage(Scrambled game, char c) {
        // Letter images are drawables named by the lowercase letter, so 'Q' looks up the drawable
        // named q; getIdentifier returns 0 if there is none.
        return game.getResources().getIdentifier(String.valueOf(Character.toLowerCase(c)), "drawable", game.getPackageName());
    }

    static AlertDialog latestDialog() {
        // Returns the most recently shown dialog, or null if none has been shown; one test depends
        // on that null.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // tick(0) runs tasks that are already due without moving the clock, so work posted by the
        // button's handler has finished.
        tick(0);
    }

    static int highScore(Scrambled game) {
        // Reads the same preferences file and key the game writes, with 0 when nothing was ever
        // saved.
        return game.getSharedPreferences(Scrambled.PREFS_NAME, Context.MODE_PRIVATE).getInt(Scrambled.HIGH_SCORE, 0);
    }

    static List<String> solutions(Scrambled game) {
        // Only the first n entries of solutions belong to the current round.
        return Arrays.asList(game.solutions).subList(0, game.n);
    }

    /**
     * Checks letters as a multiset: each letter of the word uses up one tile by blanking it, so no
     * tile is used twice. With tiles "AABCDE", "BAA" passes, but "BBA" fails at the second B.
     */
    static boolean spells(String tiles, String word) {
        StringBuilder left = new StringBuilder(tiles);
        for (char c : word.toCharArray()) {
            int at = left.indexOf(String.valueOf(c));
            if (at < 0) {
                return false;
            }
            left.setCharAt(at, ' ');
        }
        return true;
    }

    // ---- what the player does ----

    @Test
    public void startOpensIdleScreenAndNewGameLoadsARound() {
        Scrambled game = start();
        assertEquals("New Game", game.bE.getText().toString());
        assertEquals("How To Play", game.bHow.getText().toString());
        assertEquals(View.INVISIBLE, game.bD.getVisibility());
        assertEquals(View.INVISIBLE, game.bScr.getVisibility());
        assertEquals(View.INVISIBLE, game.bEnd.getVisibility());
        // The layout's adView inflates to the AdView stub class.
        assertTrue(game.findViewById(R.id.adView) instanceof AdView);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());

        game.bE.performClick();
        tick(1000);
        String tiles = new String(game.letters);
        assertTrue(tiles, tiles.matches("[A-Z]{6}"));
        assertTrue(game.n > 0);
        for (String word : solutions(game)) {
            // Every solution has at least three letters and can be spelled from the six tiles.
            assertTrue(word, word.length() >= 3 && spells(tiles, word));
        }
    }

    @Test
    public void newGameShowsTheHiddenBoardAndCountsDown() {
        Scrambled game = start();
        game.bE.performClick();
        // Before the delay passes, the round is still loading and Enter cannot be pressed.
        assertEquals("Loading...", game.txtTime.getText().toString());
        assertFalse(game.bE.isEnabled());
        tick(1000);
        assertTrue(game.Started);
        assertEquals("Enter", game.bE.getText().toString());
        assertTrue(game.bE.isEnabled());
        assertEquals(View.VISIBLE, game.bD.getVisibility());
        assertEquals(View.VISIBLE, game.bScr.getVisibility());
        assertEquals(View.VISIBLE, game.bEnd.getVisibility());
        assertEquals("Score: 0", game.txtScore.getText().toString());
        assertEquals(String.valueOf(game.letters[5]), game.b6.getText().toString());
        // The clock starts at 120, and the first one-second step has already run inside newGame's
        // tick.
        assertEquals("Time Left: 119", game.txtTime.getText().toString());
        tick(1000);
        assertEquals("Time Left: 118", game.txtTime.getText().toString());

        String board = game.Board.getText().toString();
        // The board text starts with a line break, hence substring(1), and holds three solutions
        // per line, so it has ceil(n/3) lines; n = 7 gives 3.
        assertEquals((game.n + 2) / 3, board.substring(1).split("\n").length);
        // Each letter of each hidden solution shows as "_ ", so the underscore count equals the
        // total solution length; "CAT" and "ACT" give six.
        assertEquals(String.join("", solutions(game)).replaceAll(".", "_ "), board.replaceAll("[^_]", "").replace("_", "_ "));
    }

    @Test
    public void tappingATileSpellsItIntoTheNextSlot() {
        Scrambled game = newGame();
        char first = game.letters[0];
        char second = game.letters[1];
        // Each tap appends the tile's letter, puts that letter's image in the next empty slot and
        // blanks the tile's text.
        game.b1.performClick();
        game.b2.performClick();
        assertEquals("" + first + second, game.current_word);
        assertEquals(letterImage(game, first), image(game.l1));
        assertEquals(letterImage(game, second), image(game.l2));
        assertEquals(R.drawable.empty, image(game.l3));
        assertEquals(" ", game.b1.getText().toString());
        assertEquals(" ", game.b2.getText().toString());
        assertEquals(String.valueOf(game.letters[2]), game.b3.getText().toString());
    }

    @Test
    public void typingSpellsDeletesAndEntersAWord() {
        Scrambled game = newGame();
        String word = game.solutions[0];
        type(game, word);
        assertEquals(word, game.current_word);
        assertEquals(letterImage(game, word.charAt(2)), image(game.l3));
        // Typing a letter blanks the first tile that held it in letters_backup, the round's
        // original tiles.
        assertEquals(' ', game.letters[new String(game.letters_backup).indexOf(word.charAt(0))]);

        key(game, KeyEvent.KEYCODE_DEL);
        assertEquals(word.substring(0, word.length() - 1), game.current_word);
        enter(game, word.substring(word.length() - 1));
        // A found word scores 50 per letter, so a four-letter word gives 200.
        assertEquals((Integer) (50 * word.length()), game.Score);
        assertEquals("", game.current_word);
    }

    @Test
    public void deleteDropsTheLastLetterAndGivesBackTheSameTiles() {
        Scrambled game = newGame();
        // Rounds are random: take one whose tiles repeat a letter.
        for (int tries = 0; tries < 100 && new String(game.letters).chars().distinct().count() == 6; ++tries) {
            game = newGame();
        }
        String tiles = new String(game.letters);
        assertTrue(tiles, tiles.chars().distinct().count() < 6);
        // Tap the last tile of a repeated letter, so Delete's replay blanks another tile holding it.
        int last = 5;
        // Walks back from the last tile to a later occurrence of a repeated letter; one exists
        // because the check above passed.
        while (tiles.indexOf(tiles.charAt(last)) == last) {
            --last;
        }
        View[] tileButtons = {game.b1, game.b2, game.b3, game.b4, game.b5, game.b6};
        tileButtons[last].performClick();
        tileButtons[last == 0 ? 1 : 0].performClick();
        // Delete rebuilds the word without its last letter. Only the multiset of tiles is checked
        // afterwards, because the blank may land on a different tile holding the same letter.
        game.bD.performClick();
        assertEquals(String.valueOf(tiles.charAt(last)), game.current_word);
        assertEquals(R.drawable.empty, image(game.l2));
        String left = tiles.substring(0, last) + tiles.substring(last + 1);
        assertEquals(sortedLetters(left), sortedLetters(new String(game.letters)));
    }

    @Test
    public void enterScoresANewSolutionShowsItAndTheFeedbackFades() {
        Scrambled game = newGame();
        String word = game.solutions[0];
        type(game, word);
        game.bE.performClick();
        assertEquals("Score: " + 50 * word.length(), game.txtScore.getText().toString());
        // Found words appear letter by letter with spaces, so "CAT" shows as "C A T ".
        assertTrue(game.Board.getText().toString().contains(word.replaceAll("(.)", "$1 ")));
        assertEquals("+" + 50 * word.length(), game.txtRealTime.getText().toString().trim());
        // The "+score" feedback is cleared after three seconds.
        tick(3000);
        assertEquals("", game.txtRealTime.getText().toString());
    }

    @Test
    public void findingTheLastSolutionWinsAndCountsTheBonus() {
        Scrambled game = newGame();
        String first = game.solutions[0];
        for (String word : solutions(game)) {
            enter(game, word);
        }
        // Entering the last solution ends the round at once and hides Enter.
        assertEquals("You win!", game.txtTime.getText().toString());
        assertEquals(View.INVISIBLE, game.bE.getVisibility());
        String board = game.Board.getText().toString();
        assertFalse(board.contains("_"));
        assertTrue(board.contains(first.replaceAll("(.)", "$1 ")));
        int before = game.Score;
        int secondsLeft = game.TimeLeft;
        // The bonus is counted in over time. This tick allows 50 ms for each second left, plus two
        // spare 50 ms steps; with 100 s left that is 5100 ms and 1000 bonus points.
        tick(50L * (secondsLeft + 2));
        assertEquals("Great  Job!", game.txtTime.getText().toString());
        assertEquals(before + 10 * secondsLeft, (int) game.Score);
        assertEquals(View.VISIBLE, game.bE.getVisibility());
        // Any positive score beats the default of 0, so it is saved and the dialog is shown.
        assertEquals((int) game.Score, highScore(game));
        assertEquals("New High Score!", title(latestDialog()));
    }

    @Test
    public void timeUpRevealsTheBoardAndSavesABeatenHighScore() {
        Scrambled game = newGame();
        enter(game, game.solutions[0]);
        int score = game.Score;
        // 121 seconds covers the remaining 119-second countdown with time to spare.
        tick(121000);
        assertEquals("Times up!", game.txtTime.getText().toString());
        assertFalse(game.Started);
        assertFalse(game.Board.getText().toString().contains("_"));
        assertEquals(score, highScore(game));
        assertEquals("New High Score!", title(latestDialog()));
    }

    @Test
    public void scrambleShufflesAndKeepsUsedTilesBlank() {
        Scrambled game = newGame();
        String tiles = new String(game.letters);
        game.b1.performClick();
        String before = new String(game.letters);
        // A shuffle can return the same order, so it is retried up to 50 times.
        for (int tries = 0; tries < 50 && before.equals(new String(game.letters)); ++tries) {
            game.bScr.performClick();
        }
        String after = new String(game.letters);
        assertNotEquals(before, after);
        assertEquals(after, "" + game.b1.getText() + game.b2.getText() + game.b3.getText()
                + game.b4.getText() + game.b5.getText() + game.b6.getText());
        // b1 was tapped, so exactly one tile stays blank through shuffling.
        assertEquals(5, after.replace(" ", "").length());
        assertEquals(sortedLetters(before), sortedLetters(after));
        // Delete still returns the tapped letter after the shuffle, so the full original tile set
        // is back.
        game.bD.performClick();
        assertEquals("", game.current_word);
        assertEquals(sortedLetters(tiles), sortedLetters(new String(game.letters)));
    }

    @Test
    public void endAsksFirstAndYesEndsTheRoundWithoutAHighScore() {
        Scrambled game = newGame();
        enter(game, game.solutions[0]);
        game.bEnd.performClick();
        AlertDialog dialog = latestDialog();
        assertEquals("Are you sure?", title(dialog));
        // The negative button dismisses the confirmation and the round goes on.
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(game.Started);

        game.bEnd.performClick();
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(game.Started);
        assertEquals("Game Ended", game.txtTime.getText().toString());
        assertEquals("New Game", game.bE.getText().toString());
        // A round ended by the player is not saved, even with a positive score.
        assertEquals(0, highScore(game));
    }

    @Test
    public void howToPlayShowsTheRulesAndBackRestoresTheIdleScreen() {
        Scrambled game = start();
        game.bHow.performClick();
        assertEquals("Back", game.bHow.getText().toString());
        assertEquals(View.INVISIBLE, game.b1.getVisibility());
        assertEquals(View.INVISIBLE, game.bE.getVisibility());
        assertEquals(View.INVISIBLE, game.Board.getVisibility());
        // How To Play switches the background to normal, and Back restores bgsmall.
        assertEquals(R.drawable.normal, image(game.bg));
        assertEquals("How To Play", title(latestDialog()));

        game.bHow.performClick();
        assertEquals("How To Play", game.bHow.getText().toString());
        assertEquals(View.VISIBLE, game.b1.getVisibility());
        assertEquals(View.VISIBLE, game.bE.getVisibility());
        assertEquals(View.VISIBLE, game.Board.getVisibility());
        assertEquals(View.INVISIBLE, game.bD.getVisibility());
        assertEquals(R.drawable.bgsmall, image(game.bg));
        // On return, the board holds the rules text instead of a round.
        assertTrue(game.Board.getText().toString().startsWith("\n You will be given 6 random letters."));
    }

    @Test
    public void menuShowsTheHighScoreReturnsAndExits() {
        Scrambled game = start();
        key(game, KeyEvent.KEYCODE_MENU);
        AlertDialog menu = latestDialog();
        assertEquals("Menu", title(menu));
        press(menu, AlertDialog.BUTTON_POSITIVE);
        // The menu's positive button opens a second dialog that shows the saved high score.
        assertEquals("Your High Score is 0", shadowOf(latestDialog()).getMessage().toString());

        key(game, KeyEvent.KEYCODE_MENU);
        menu = latestDialog();
        press(menu, AlertDialog.BUTTON_NEUTRAL);
        // The neutral button only closes the menu.
        assertFalse(menu.isShowing());

        key(game, KeyEvent.KEYCODE_MENU);
        int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        // Replaces the security manager so that System.exit can be caught: checkExit records the
        // status and throws, which keeps the JVM alive. checkPermission allows every other check.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            press(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        } catch (SecurityException expected) {
            // System.exit was called and stopped here.
        } finally {
            // Restored in finally, so the replacement never outlives this test.
            System.setSecurityManager(previous);
        }
        assertEquals(0, status[0]);
    }

    // ---- the game rules ----

    @Test
    public void scoringRules() {
        Scrambled game = newGame();
        List<String> words = solutions(game);
        String tiles = new String(game.letters);
        String wrong = null;
        // Goes through all 216 ordered triples of tile positions: i = 11 gives positions (0, 1,
        // 5), and i = 43 gives (1, 1, 1), which is rejected. It keeps the first triple of distinct
        // positions that is not a solution.
        for (int i = 0; i < 216 && wrong == null; ++i) {
            int a = i / 36;
            int b = i / 6 % 6;
            int c = i % 6;
            String w = "" + tiles.charAt(a) + tiles.charAt(b) + tiles.charAt(c);
            if (a != b && b != c && a != c && !words.contains(w)) {
                wrong = w;
            }
        }
        // A wrong word at 0 leaves the score at 0.
        enter(game, wrong);
        assertEquals((Integer) 0, game.Score);
        // The penalty is shown as -50, but the score does not go below 0.
        assertEquals("-50", game.txtRealTime.getText().toString().trim());

        // A word under three letters is ignored and kept.
        String word = words.get(0);
        // A two-letter entry is ignored and kept, so typing the rest completes the word.
        enter(game, word.substring(0, 2));
        assertEquals(word.substring(0, 2), game.current_word);
        assertEquals((Integer) 0, game.Score);
        enter(game, word.substring(2));
        int found = 50 * word.length();
        assertEquals((Integer) found, game.Score);

        // A repeat scores nothing; a wrong word then costs 50.
        enter(game, word);
        assertEquals((Integer) found, game.Score);
        assertTrue(game.txtRealTime.getText().toString().contains("Already\n  Found"));
        enter(game, wrong);
        // With a positive score, a wrong word takes off the full 50.
        assertEquals((Integer) (found - 50), game.Score);
    }

    @Test
    public void aNewSixLetterWordRestartsTheClock() {
        Scrambled game = newGame();
        tick(10000);
        // Ten seconds after the one-second start, the clock shows 109.
        assertEquals("Time Left: 109", game.txtTime.getText().toString());
        // The test relies on the last solution having six letters; MakeDict orders solutions by
        // length, and every round includes its own six-letter word.
        enter(game, game.solutions[game.n - 1]);
        assertEquals((Integer) 120, game.TimeLeft);
        assertTrue(game.txtRealTime.getText().toString().contains("Time\n  Reset!"));
        tick(1000);
        assertEquals("Time Left: 119", game.txtTime.getText().toString());
    }

    @Test
    public void aHighScoreIsKeptWhenNotBeatenOnTimeUpAndOnWin() {
        Scrambled game = newGame();
        // commit() writes synchronously, so the stored 100000 is in place before the round ends.
        game.getSharedPreferences(Scrambled.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(Scrambled.HIGH_SCORE, 100000).commit();
        enter(game, game.solutions[0]);
        tick(121000);
        assertEquals("Times up!", game.txtTime.getText().toString());
        assertEquals(100000, highScore(game));
        // When the high score is not beaten, no dialog is shown.
        assertNull(latestDialog());

        game.bE.performClick();
        tick(1000);
        for (String word : solutions(game)) {
            enter(game, word);
        }
        // 125 steps of 50 ms covers a bonus for up to 123 seconds left.
        tick(50L * 125);
        assertEquals("Great  Job!", game.txtTime.getText().toString());
        assertEquals(100000, highScore(game));
        assertNull(latestDialog());
    }

    @Test
    public void harmlessMistakesChangeNothing() {
        Scrambled game = start();
        // Before any round starts, tapping a tile does nothing.
        game.b1.performClick();
        assertEquals("", game.current_word);

        game.bE.performClick();
        tick(1000);
        String tiles = new String(game.letters);
        game.bD.performClick();
        key(game, KeyEvent.KEYCODE_1);
        assertEquals("", game.current_word);
        // Delete with an empty word and a key that is not a letter leave both the word and the
        // tiles unchanged.
        assertEquals(tiles, new String(game.letters));

        game.b1.performClick();
        // A tile that has already been used is blank, so a second tap adds nothing.
        game.b1.performClick();
        assertEquals(String.valueOf(tiles.charAt(0)), game.current_word);
        assertEquals(R.drawable.empty, image(game.l2));

        game.bEnd.performClick();
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // Once the round has ended, taps are ignored and the slots stay empty.
        game.b2.performClick();
        assertEquals("", game.current_word);
        assertEquals(R.drawable.empty, image(game.l1));
    }

    @Test
    @Config(qualifiers = "w480dp-h854dp")
    public void aLargeDisplayAsksForLandscape() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, start().getRequestedOrientation());
    }

    @Test
    public void theRoundListHoldsPlayableRounds() throws Exception {
        Scrambled game = start();
        int lines = 0;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(game.getResources().openRawResource(R.raw.dict)))) {
            for (String line = in.readLine(); line != null; line = in.readLine(), ++lines) {
                String[] fields = line.split(",");
                String tiles = String.join("", Arrays.copyOf(fields, 6));
                // Each line holds six one-letter tile fields followed by the solutions; 46 is 6
                // plus MakeDict's limit of 40 solutions.
                assertTrue(line, tiles.matches("[a-z]{6}") && fields.length > 6 && fields.length <= 46);
                for (int i = 6; i < fields.length; ++i) {
                    assertTrue(line, fields[i].length() >= 3 && fields[i].length() <= 6 && spells(tiles, fields[i]));
                }
            }
        }
        // Must equal MakeDict.LINES.
        assertEquals(5923, lines);
    }
}
