package com.Tordevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import com.google.ads.AdView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrambledTest {

    static void tick(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startOpensIdleScreenAndNewGameLoadsARound() {
        Scrambled game = Robolectric.buildActivity(Scrambled.class).setup().get();
        assertEquals("New Game", game.bE.getText().toString());
        assertEquals("How To Play", game.bHow.getText().toString());
        assertEquals(View.INVISIBLE, game.bD.getVisibility());
        assertEquals(View.INVISIBLE, game.bScr.getVisibility());
        assertEquals(View.INVISIBLE, game.bEnd.getVisibility());
        assertTrue(game.findViewById(R.id.adView) instanceof AdView);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());

        game.bE.performClick();
        assertEquals("Loading...", game.txtTime.getText().toString());
        assertFalse(game.bE.isEnabled());
        tick(1000);
        assertTrue(game.Started);
        assertEquals("Enter", game.bE.getText().toString());
        assertEquals(View.VISIBLE, game.bD.getVisibility());
        String tiles = new String(game.letters);
        assertTrue(tiles, tiles.matches("[A-Z]{6}"));
        assertTrue(game.n > 0);
        for (int i = 0; i < game.n; ++i) {
            assertTrue(game.solutions[i], spells(tiles, game.solutions[i]));
        }
        assertTrue(game.Board.getText().toString().contains("_ _ _ "));
    }

    static boolean spells(String tiles, String word) {
        StringBuilder left = new StringBuilder(tiles);
        for (char c : word.toCharArray()) {
            int at = left.indexOf(String.valueOf(c));
            if (at < 0) {
                return false;
            }
            left.setCharAt(at, ' ');
        }
        return word.length() >= 3;
    }
}
