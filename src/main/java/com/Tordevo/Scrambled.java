/*
 * Runs a timed word game in one Android activity: a round deals six letters onto buttons b1..b6,
 * and the player spells words with those buttons or a hardware keyboard. Each accepted letter
 * appears as a tile image and is blanked from its button. ProcessInput handles every input, and
 * Enter hands the word to check_solutions, which scores it against the solutions loaded by
 * create_master_dict and reveals it on the board drawn by update_board. RoundTimer drives both the
 * switch from the loading screen into play and the 120-second countdown, while game_over tears a
 * round down and reveals every answer. Finding every word starts BonusTimer, which turns each
 * remaining second into 10 points, and the best score is kept in SharedPreferences.
 */
package com.Tordevo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Scrambled extends Activity {
    /**
     * Preference file and key for the best score. The menu reads it, and both timers write it when
     * a final score is strictly higher than the stored one.
     */
    public static final String PREFS_NAME = "ScrambledPreferences";
    public static final String HIGH_SCORE = "HighScore";

    /**
     * Background image; the How To Play toggle swaps it according to the screen size class.
     */
    ImageView bg;
    /**
     * Letter tiles for positions 1 to 6 of the word being typed. ProcessInput sets tile k when the
     * word reaches length k, and the empty drawable marks an unused position.
     */
    ImageView l1;
    ImageView l2;
    ImageView l3;
    ImageView l4;
    ImageView l5;
    ImageView l6;
    /**
     * Letter buttons, one per slot of letters. A click sends the character the button shows,
     * tagged B1..B6, so remove_letter blanks exactly that slot.
     */
    Button b1;
    Button b2;
    Button b3;
    Button b4;
    Button b5;
    Button b6;
    TextView txtTime;
    TextView txtScore;
    /**
     * Scrolling feedback column. update_score appends one line per submitted word, and RoundTimer
     * removes the top line every second tick.
     */
    TextView txtRealTime;
    TextView Board;
    /**
     * Enter button, which reads New Game between rounds; ProcessInput uses Started to decide
     * whether a press submits a word or starts a game.
     */
    Button bE;
    Button bD;
    Button bEnd;
    Button bHow;
    Button bScr;
    TextView txtLetters;
    private RoundTimer roundTimer;
    private BonusTimer bonusTimer;
    /**
     * Number of lines the raw dictionary resource must hold. Dict, the temporary array in
     * create_master_dict and every random index are sized by it.
     */
    private final int DICT_LENGTH = 5923;
    boolean offline_mode = false;
    /**
     * Upper-cased word list filled by create_dictionary and searched linearly by inDict and
     * generate_letters.
     */
    String[] Dict = new String[DICT_LENGTH];
    /**
     * Letters still available in the six button slots; a slot used by the current word holds ' '.
     */
    char[] letters = new char[6];
    /**
     * All six letters of the round, aligned slot by slot with letters, so reset_letters can refill
     * every used slot. The Scramble button keeps the two arrays aligned after it shuffles.
     */
    char[] letters_backup = new char[6];
    /**
     * solutions[0..n) are the target words, and correct[i] records whether solutions[i] has been
     * found. Both arrays hold at most 40 entries.
     */
    String[] solutions = new String[40];
    boolean[] correct = new boolean[40];
    Integer Score = 0;
    /**
     * Letters typed so far. Each accepted letter uses up a slot, so the word never grows past six
     * characters.
     */
    String current_word = "";
    /**
     * Count of live entries in solutions. create_master_dict sets it, and add_solution grows it.
     */
    Integer n;
    /**
     * Counts ticks since the last feedback line; see RoundTimer.onTick.
     */
    int count_for_real_time = 0;
    /**
     * True during play, and false while idle, loading or after game_over. RoundTimer uses it to
     * tell the loading hand-off tick from countdown ticks.
     */
    boolean Started = false;
    /**
     * True only while the end-of-round bonus is being counted. BonusTimer ticks do nothing while
     * it is false.
     */
    boolean CountingDown = false;
    /**
     * Seconds left in the round, copied from each RoundTimer tick and then spent one at a time by
     * BonusTimer.
     */
    Integer TimeLeft = 0;
    /**
     * Working string that perm rearranges in place while generate_solutions runs.
     */
    String perm_word;
    boolean two_player = false;

    private final int VISIBLE = View.VISIBLE;
    private final int INVISIBLE = View.INVISIBLE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        // Orientation is chosen before the layout is set: the 480x854 and 480x800 classes get
        // landscape, and every other class gets portrait.
        super.onCreate(savedInstanceState);
        String res = get_phone_from_res();
        // These == tests compare references. They match because get_phone_from_res returns these
        // same string literals, and Java shares one object per literal text.
        if (res == "480x854" || res == "480x800") {
           this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else {
           this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The title bar has to be removed before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        Started = false;
        // InitControls looks up views from the layout, so it needs setContentView to have run
        // already.
        InitControls();
        
        
    }
    
    /**
     * Sorts the display into one of five size classes, testing both width/height orders so that
     * orientation does not matter. The first class takes any screen of at least 854 by 480, so
     * 720x1280 and 600x1024 both report 480x854. The other classes need an exact match, so 480x640
     * falls through to OTHER.
     */
    String get_phone_from_res() {
        Display display = getWindowManager().getDefaultDisplay();
        Integer temp_height = display.getHeight();
        Integer temp_width = display.getWidth();
        
        
        if ((temp_height >= 854 && temp_width >= 480) || (temp_width >= 854 && temp_height >= 480)){
    		return "480x854";
    	}
        else if ((temp_height == 800 && temp_width == 480) || (temp_width == 800 && temp_height == 480)){
  	        	
		 return "480x800";
	}
     else if ((temp_height == 320 && temp_width == 480) || (temp_width == 320 && temp_height == 480)){
		 return "320x480";
	}
     else if ((temp_height == 320 && temp_width == 240) || (temp_width == 320 && temp_height == 240)){
    			 return "320x240";
	}
     else {
    			 return "OTHER";
	}
    }
    
    int get_screen_width() {
    	Display display = getWindowManager().getDefaultDisplay();
        return display.getWidth();
    }
    
    int get_screen_height() {
   	 	Display display = getWindowManager().getDefaultDisplay();
        return display.getHeight();
    }    

    /**
     * Turns hardware keys into ProcessInput calls tagged KEY: letters as upper case, Enter as 'e',
     * Delete as 'd', and any other key as ' '. Outside a round only the menu key does anything, so
     * the keyboard cannot start a new game. super is never called and true is returned for every
     * key, so the activity's default key handling, the back key's included, never runs.
     */
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key opens the menu even outside a round. During a round it also reaches the
            // final else below as ' '.
            MenuBtnClicked();
        }
            
        if (Started) {
            if (keyCode == KeyEvent.KEYCODE_A) {
                ProcessInput('A', "KEY");
            }
            else if (keyCode == KeyEvent.KEYCODE_B) {
                ProcessInput('B', "KEY");
            }
            else if (keyCode == KeyEvent.KEYCODE_C) {
                ProcessInput('C', "KEY");
            }
            else if (keyCode == KeyEvent.KEYCODE_D) {
                ProcessInput('D', "KEY");
            }
            else if (keyCode == KeyEvent.KEYCODE_E) {
                ProcessInput('E', "KEY");
            }
            else if (keyCode == KeyEvent.KEYCODE_F) {
                ProcessInput('F', "KEY");
            }
            else if (keyCode == KeyEvent.KEYCODE_G) {
                ProcessInput('G', "KEY");
            }
            else if (keyCode == KeyEvent.KEYCODE_H) {
                ProcessInput('H', "KEY");
            }
            else if (keyCode == KeyEvent.KEYCODE_I) {
                ProcessInput('I', "KEY");
            }
            else if (keyCode == KeyEvent.KEYCODE_J) {
                ProcessInput('J', "KEY");
            }
            else if (keyCode == KeyEvent.KEYCODE_K) {
                ProcessInput('K', "KEY");
            }
            else if (keyCode == KeyEvent.KEYCODE_L) {
                ProcessInput('L', "KEY");
            }
            else if (keyCode == KeyEvent.KEYCODE_M) {
                ProcessInput('M', "KEY");
            }
            else if (keyCode == KeyEvent.KEYCODE_N) {
                ProcessInput('N', "KEY");
            }
            else if (keyCode == KeyEvent.KEYCODE_O) {
                ProcessInput('O', "KEY");
            }
            else if (keyCode == KeyEvent.KEYCODE_P) {
                ProcessInput('P', "KEY");
            }
            else if (keyCode == KeyEvent.KEYCODE_Q) {
                ProcessInput('Q', "KEY");
            }
            else if (keyCode == KeyEvent.KEYCODE_R) {
                ProcessInput('R', "KEY");
            }
            else if (keyCode == KeyEvent.KEYCODE_S) {
                ProcessInput('S', "KEY");
            }
            else if (keyCode == KeyEvent.KEYCODE_T) {
                ProcessInput('T', "KEY");
            }
            else if (keyCode == KeyEvent.KEYCODE_U) {
                ProcessInput('U', "KEY");
            }
            else if (keyCode == KeyEvent.KEYCODE_V) {
                ProcessInput('V', "KEY");
            }
            else if (keyCode == KeyEvent.KEYCODE_W) {
                ProcessInput('W', "KEY");
            }
            else if (keyCode == KeyEvent.KEYCODE_X) {
                ProcessInput('X', "KEY");
            }
            else if (keyCode == KeyEvent.KEYCODE_Y) {
                ProcessInput('Y', "KEY");
            }
            
            else if (keyCode == KeyEvent.KEYCODE_Z) {
                ProcessInput('Z', "KEY");
            }
            else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                ProcessInput('e', "KEY");
            }
            
            else if (keyCode == KeyEvent.KEYCODE_DEL) {
                ProcessInput('d', "KEY");
            }
            else {
                // ' ' can match a used slot in in_letters, but no letter branch handles it and
                // remove_letter only rewrites a blank. The only effect is a board refresh.
                ProcessInput(' ', "KEY");
            }
          }
        return true;
    }       

    
    /**
     * Single handler for button and key input. from tells remove_letter which slot to blank:
     * B1..B6 name one slot, while KEY and DEL take the first slot holding c. Lower-case 'd' and
     * 'e' serve as commands, and they can never match a letter because dealt letters are upper
     * case.
     */
    void ProcessInput(char c, String from) {
        
        
        
        // A letter is accepted only while some slot still holds it, so each dealt letter can be
        // used once per word. With a single E dealt, pressing E twice adds only one E.
        if (in_letters(c)) {
            // Every branch below has the same shape: append the letter, then set the tile at the
            // new word length. The third accepted letter, for example, lands on l3.
            if (c == 'A') {
                current_word = current_word + "A"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.a);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.a);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.a);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.a);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.a);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.a);
                                break;
                }
            }
            if (c == 'B') {
                current_word = current_word + "B"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.b);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.b);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.b);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.b);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.b);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.b);
                                break;
                }
            }
            if (c == 'C') {
                current_word = current_word + "C"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.c);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.c);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.c);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.c);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.c);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.c);
                                break;
                }
            }
            if (c == 'D') {
                current_word = current_word + "D"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.d);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.d);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.d);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.d);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.d);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.d);
                                break;
                }
            }
            if (c == 'E') {
                current_word = current_word + "E"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.e);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.e);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.e);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.e);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.e);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.e);
                                break;
                }
            }
            if (c == 'F') {
                current_word = current_word + "F"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.f);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.f);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.f);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.f);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.f);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.f);
                                break;
                }
            }
            if (c == 'G') {
                current_word = current_word + "G"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.g);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.g);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.g);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.g);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.g);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.g);
                                break;
                }
            }
            if (c == 'H') {
                current_word = current_word + "H"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.h);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.h);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.h);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.h);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.h);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.h);
                                break;
                }
            }
            if (c == 'I') {
                current_word = current_word + "I"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.i);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.i);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.i);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.i);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.i);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.i);
                                break;
                }
            }
            if (c == 'J') {
                current_word = current_word + "J"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.j);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.j);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.j);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.j);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.j);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.j);
                                break;
                }
            }
            if (c == 'K') {
                current_word = current_word + "K"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.k);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.k);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.k);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.k);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.k);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.k);
                                break;
                }
            }
            if (c == 'L') {
                current_word = current_word + "L"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.l);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.l);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.l);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.l);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.l);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.l);
                                break;
                }
            }
            if (c == 'M') {
                current_word = current_word + "M"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.m);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.m);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.m);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.m);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.m);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.m);
                                break;
                }
            }
            if (c == 'N') {
                current_word = current_word + "N"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.n);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.n);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.n);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.n);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.n);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.n);
                                break;
                }
            }
            if (c == 'O') {
                current_word = current_word + "O"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.o);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.o);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.o);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.o);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.o);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.o);
                                break;
                }
            }
            if (c == 'P') {
                current_word = current_word + "P"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.p);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.p);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.p);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.p);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.p);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.p);
                                break;
                }
            }
            if (c == 'Q') {
                current_word = current_word + "Q"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.q);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.q);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.q);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.q);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.q);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.q);
                                break;
                }
            }
            if (c == 'R') {
                current_word = current_word + "R"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.r);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.r);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.r);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.r);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.r);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.r);
                                break;
                }
            }
            if (c == 'S') {
                current_word = current_word + "S"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.s);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.s);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.s);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.s);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.s);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.s);
                                break;
                }
            }
            if (c == 'T') {
                current_word = current_word + "T"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.t);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.t);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.t);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.t);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.t);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.t);
                                break;
                }
            }
            if (c == 'U') {
                current_word = current_word + "U"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.u);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.u);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.u);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.u);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.u);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.u);
                                break;
                }
            }
            if (c == 'V') {
                current_word = current_word + "V"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.v);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.v);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.v);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.v);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.v);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.v);
                                break;
                }
            }
            if (c == 'W') {
                current_word = current_word + "W"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.w);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.w);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.w);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.w);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.w);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.w);
                                break;
                }
            }
            if (c == 'X') {
                current_word = current_word + "X"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.x);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.x);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.x);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.x);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.x);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.x);
                                break;
                }
            }
            if (c == 'Y') {
                current_word = current_word + "Y"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.y);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.y);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.y);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.y);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.y);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.y);
                                break;
                }
            }
            if (c == 'Z') {
                current_word = current_word + "Z"; 
                switch (current_word.length())
                {
                    case 1:  
                                l1.setImageResource(R.drawable.z);
                                break;
                    case 2: 
                                l2.setImageResource(R.drawable.z);
                                break;
                    case 3:  
                                l3.setImageResource(R.drawable.z);
                                break;
                    case 4:  
                                l4.setImageResource(R.drawable.z);
                                break;
                    case 5:  
                                l5.setImageResource(R.drawable.z);
                                break;
                    case 6:  
                                l6.setImageResource(R.drawable.z);
                                break;
                }
            }
            // The slot is blanked after the tile is drawn, and update_letters then shows a space
            // on that button.
            remove_letter(c, from);
            update_letters();
        }
        
        
        // Delete rebuilds the word instead of undoing one step. It restores all six letters,
        // clears the word and tiles, and replays every letter but the last, so CART becomes CAR by
        // replaying C, A and R through this method. The replays use the DEL tag, so when a letter
        // was dealt twice it may blank a different slot than the one first tapped.
        if (c == 'd') {
            if (current_word.length() > 0) {
                reset_letters();
                String tmp = left(current_word, current_word.length() - 1);
                current_word = "";
                l1.setImageResource(R.drawable.empty);
                l2.setImageResource(R.drawable.empty);
                l3.setImageResource(R.drawable.empty);
                l4.setImageResource(R.drawable.empty);
                l5.setImageResource(R.drawable.empty);
                l6.setImageResource(R.drawable.empty);
                for(int i = 0; i < tmp.length(); ++i) {
                    ProcessInput(tmp.charAt(i), "DEL");
                }
            }
        }
        // Enter submits the word during a round and starts a new game between rounds. Words of one
        // or two letters stay in place and are not scored.
        if (c == 'e') {
            if (Started) {
                if (current_word.length() > 2) {
                    check_solutions(current_word);
                    current_word = "";
                    l1.setImageResource(R.drawable.empty);
                    l2.setImageResource(R.drawable.empty);
                    l3.setImageResource(R.drawable.empty);
                    l4.setImageResource(R.drawable.empty);
                    l5.setImageResource(R.drawable.empty);
                    l6.setImageResource(R.drawable.empty);
                    reset_letters();
                    // The early return skips update_board because win has already redrawn the
                    // board through game_over.
                    if (all_correct()) {
                        win();
                        return;
                    }
                }
            }
            else {
            	PromptGameType();
            }
        }
        if (Started) {
            update_board();
        }
    }
    
    void win() {
        game_over("You win!");
        // Order matters here: game_over clears CountingDown, so AddUpScore must run after it.
        // Hiding bE stops a new game from starting until the bonus count ends, and the
        // bonus timer shows bE again.
        bE.setVisibility(INVISIBLE);
        AddUpScore();
    }
        
    /**
     * Starts the bonus count. The timer spans two minutes with a tick every 50 ms, and each tick
     * trades one second of TimeLeft for 10 points until TimeLeft reaches zero. With 37 seconds
     * left that is 37 ticks, just under two seconds, adding 370 points; even 120 seconds take only
     * about 6 s.
     */
    void AddUpScore() {
                
        CountingDown = true;
        bonusTimer = new BonusTimer(2*60*1000, 50);
        bonusTimer.start();
        
    }
    
    /**
     * Shared teardown for winning, timing out, the End button and the How To Play toggle. Marking
     * every solution correct before update_board reveals all the answers, and this must happen
     * before clear_solutions blanks the words. n is left as it is; the next create_master_dict
     * resets it.
     */
    void game_over(String msg) {
        txtTime.setText(msg);
        txtRealTime.setText("");
        for (int i = 0; i < n; ++i) {
            correct[i] = true;
        }
        update_board();
        Started = false;
        // Clearing this also halts a bonus count in progress, because BonusTimer ticks do nothing
        // while it is false.
        CountingDown = false;
        bE.setText("New Game");
        b1.setText(" ");
        b2.setText(" ");
        b3.setText(" ");
        b4.setText(" ");
        b5.setText(" ");
        b6.setText(" ");
        l1.setImageResource(R.drawable.empty);
        l2.setImageResource(R.drawable.empty);
        l3.setImageResource(R.drawable.empty);
        l4.setImageResource(R.drawable.empty);
        l5.setImageResource(R.drawable.empty);
        l6.setImageResource(R.drawable.empty);
        current_word = "";
        clear_solutions();
        clear_letters();
        bD.setVisibility(INVISIBLE);
        bScr.setVisibility(INVISIBLE);
        bEnd.setVisibility(INVISIBLE);
        // Cancelling here stops the countdown, so onFinish and its high-score check run only when
        // time actually expires.
        roundTimer.cancel();
        
    }
    
    /**
     * Returns true when each of the first n solutions has been found. With n at zero it returns
     * true at once.
     */
    boolean all_correct() {
        for (int i = 0; i < n; ++i) {
            if (!correct[i]) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Blanks both letter arrays, so between rounds no letter can be typed and reset_letters
     * restores only blanks.
     */
    void clear_letters() {
        for (int i  = 0; i < 6; ++i) {
            letters[i] = ' ';
            letters_backup[i] = ' ';
        }
    }
    
    /**
     * Shows a message box whose single Ok button only closes it.
     */
    void Dialog(String Title, String Message) {
        AlertDialog dlgInfo = new AlertDialog.Builder(this).create();
        dlgInfo.setTitle(Title);
        dlgInfo.setMessage(Message);
        dlgInfo.setButton("Ok", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {} });
        dlgInfo.show();
    }
    
    /**
     * Copies each slot of letters onto its button, so used slots show a space.
     */
    void update_letters() {
        b1.setText(String.valueOf(letters[0]));
        b2.setText(String.valueOf(letters[1]));
        b3.setText(String.valueOf(letters[2]));
        b4.setText(String.valueOf(letters[3]));
        b5.setText(String.valueOf(letters[4]));
        b6.setText(String.valueOf(letters[5]));
    }
    
    /**
     * Linear scan of the six slots. Because used slots hold ' ', a space matches whenever at least
     * one letter is in use.
     */
    boolean in_letters(char c) {
        for (int i  = 0; i < 6; ++i) {
            if (letters[i] == c) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * from is compared by reference; the button listeners pass the literals B1..B6, which are the
     * same objects as the literals here. Any other tag, such as KEY or DEL, blanks only the
     * leftmost slot holding c, so with two S's dealt the first one goes. If c is in no slot,
     * nothing changes.
     */
    void remove_letter(char c, String from) {
        if (from == "B1") {
            letters[0] = ' ';
        }
        else if (from == "B2") {
            letters[1] = ' ';
        }
        else if (from == "B3") {
            letters[2] = ' ';
        }
        else if (from == "B4") {
            letters[3] = ' ';
        }
        else if (from == "B5") {
            letters[4] = ' ';
        }
        else if (from == "B6") {
            letters[5] = ' ';
        }
        else 
        {
            for (int i = 0; i < 6; ++i) {
                if (letters[i] == c) {
                    letters[i] = ' ';
                    return;
                }
            }
        }
    }
    
    /**
     * Opens the menu with three buttons: show the stored best score, exit, or close the dialog.
     */
    void MenuBtnClicked() {
        AlertDialog dlgMenu = new AlertDialog.Builder(this).create();
        dlgMenu.setTitle("Menu");
        dlgMenu.setButton("View High Score", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { 
            // The stored value reads as 0 if no high score has been saved yet.
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            Integer highscore = settings.getInt(HIGH_SCORE, 0);
            Dialog("High Score", "Your High Score is " + highscore.toString()); } 
            });
        // System.exit ends the process directly instead of finishing the activity.
        dlgMenu.setButton2("Exit Scrambled", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { System.exit(0); } });
        dlgMenu.setButton3("Return", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {} });
        dlgMenu.show();
    }
    
    /**
     * Binds the views, hides the in-round controls, creates the round timer and wires every
     * button. onCreate calls it once, after the layout is set.
     */
    void InitControls() {
        // n starts at zero so game_over and update_board can run before any round has loaded.
        n = 0;
        l1 = findViewById(R.id.l1);
        l2 = findViewById(R.id.l2);
        l3 = findViewById(R.id.l3);
        l4 = findViewById(R.id.l4);
        l5 = findViewById(R.id.l5);
        l6 = findViewById(R.id.l6);
        bg = findViewById(R.id.bg);
        l1.setImageResource(R.drawable.empty);
        l2.setImageResource(R.drawable.empty);
        l3.setImageResource(R.drawable.empty);
        l4.setImageResource(R.drawable.empty);
        l5.setImageResource(R.drawable.empty);
        l6.setImageResource(R.drawable.empty);

        b1 = findViewById(R.id.b1);
        b2 = findViewById(R.id.b2);
        b3 = findViewById(R.id.b3);
        b4 = findViewById(R.id.b4);
        b5 = findViewById(R.id.b5);
        b6 = findViewById(R.id.b6);
        bE = findViewById(R.id.bEnter);
        bD = findViewById(R.id.bDel);
        bScr = findViewById(R.id.bScr);
        AdView adView = this.findViewById(R.id.adView);
        adView.loadAd(new AdRequest());
        bEnd = findViewById(R.id.btnEnd);
        // On the idle screen End, Delete and Scramble stay hidden; start_round shows them when a
        // round starts.
        bEnd.setVisibility(INVISIBLE);
        bHow = findViewById(R.id.btnHowToPlay);
        bD.setVisibility(INVISIBLE);
        bScr.setVisibility(INVISIBLE);
        txtTime = findViewById(R.id.txtTime);
        Board = findViewById(R.id.txt);
        txtLetters = findViewById(R.id.letters);
        txtScore = findViewById(R.id.txtScore);
        txtRealTime = findViewById(R.id.txtRealTime);
        // The board uses a font loaded from the app's assets.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/font1.otf");
        Board.setTypeface(tf);
        // One timer of 120 s with 1 s ticks serves every round. Start_Loading_Game, start_round
        // and update_score restart it rather than creating a new one.
        roundTimer = new RoundTimer(120000, 1000);

        // Each letter button sends the character it currently shows, so a used slot sends ' ',
        // which ProcessInput accepts without effect.
        b1.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                ProcessInput(b1.getText().charAt(0), "B1");
            }
        });
        b2.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                ProcessInput(b2.getText().charAt(0), "B2");
            }
        });
        b3.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                ProcessInput(b3.getText().charAt(0), "B3");
            }
        });
        b4.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                ProcessInput(b4.getText().charAt(0), "B4");
            }
        });
        b5.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                ProcessInput(b5.getText().charAt(0), "B5");
            }
        });
        b6.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                ProcessInput(b6.getText().charAt(0), "B6");
            }
        });
        bE.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                ProcessInput('e', "ENTER");
            }
        });
        bD.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                ProcessInput('d', "DEL");
            }
        });
        // Toggles between the help screen and the idle game screen, with the button's own text
        // recording which one is showing. Both directions call game_over, so opening help ends any
        // round in progress and reveals its answers first.
        bHow.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                Log.v("DEBUG", bHow.getText().toString());
                String screen_res = get_phone_from_res();
                if (bHow.getText().toString().equals("How To Play")) {                    
                   game_over("How to play");
                   b1.setVisibility(INVISIBLE);
                   b2.setVisibility(INVISIBLE);
                   b3.setVisibility(INVISIBLE);
                   b4.setVisibility(INVISIBLE);
                   b5.setVisibility(INVISIBLE);
                   b6.setVisibility(INVISIBLE);
                   bE.setVisibility(INVISIBLE);
                   bD.setVisibility(INVISIBLE);
                   bEnd.setVisibility(INVISIBLE);
                   bScr.setVisibility(INVISIBLE);
                   l1.setVisibility(INVISIBLE);
                   l2.setVisibility(INVISIBLE);
                   l3.setVisibility(INVISIBLE);
                   l4.setVisibility(INVISIBLE);
                   l5.setVisibility(INVISIBLE);
                   l6.setVisibility(INVISIBLE);
                   txtTime.setVisibility(INVISIBLE);
                   txtScore.setVisibility(INVISIBLE);
                   txtRealTime.setVisibility(INVISIBLE);
                   txtLetters.setVisibility(INVISIBLE);
                   Board.setVisibility(INVISIBLE);
                   // Background chosen by size class, using the same reference comparison against
                   // the literals returned by get_phone_from_res.
                   if (screen_res == "480x854") {
                      bg.setImageResource(R.drawable.normallong1);         
                   }
                   else if (screen_res == "480x800") {
                	         bg.setImageResource(R.drawable.normallong1);
                   }
                   else if (screen_res == "320x480") {
                	         bg.setImageResource(R.drawable.normal);
                   }
                   else if (screen_res == "320x240") {
                	         bg.setImageResource(R.drawable.normal);
                   }
                   else {
                	         bg.setImageResource(R.drawable.normal);
                   }
                   
                   bHow.setText("Back");
                   Dialog("How To Play", "You are given 6 random letters.  Your job is to create as many 3, 4, 5, and 6 letter words as you can before the time runs out.  Your score increases with each word you get right, and decreases for each attempt that is not a real word.");
                }
                else {
                    // Visibility is restored first. game_over below then hides End, Delete and
                    // Scramble again, leaving the letter buttons, tiles, texts and New Game on
                    // screen.
                    b1.setVisibility(VISIBLE);
                    b2.setVisibility(VISIBLE);
                    b3.setVisibility(VISIBLE);
                    b4.setVisibility(VISIBLE);
                    b5.setVisibility(VISIBLE);
                    b6.setVisibility(VISIBLE);
                    bE.setVisibility(VISIBLE);
                    bD.setVisibility(VISIBLE);
                    bEnd.setVisibility(VISIBLE);
                    bScr.setVisibility(VISIBLE);
                    l1.setVisibility(VISIBLE);
                    l2.setVisibility(VISIBLE);
                    l3.setVisibility(VISIBLE);
                    l4.setVisibility(VISIBLE);
                    l5.setVisibility(VISIBLE);
                    l6.setVisibility(VISIBLE);
                    txtTime.setVisibility(VISIBLE);
                    txtScore.setVisibility(VISIBLE);
                    txtRealTime.setVisibility(VISIBLE);
                    txtLetters.setVisibility(INVISIBLE);
                    Board.setVisibility(VISIBLE);
                    game_over("Time: 0");
                    if (screen_res == "480x854") {
                    	bg.setImageResource(R.drawable.bg);
                    } 
                    else if (screen_res == "480x800") {
                    	bg.setImageResource(R.drawable.bg);
                    }
                    else if (screen_res == "320x480") {
                    	bg.setImageResource(R.drawable.bgsmall);
                    }
                    else if (screen_res == "320x240") {
                    	bg.setImageResource(R.drawable.bgsmall);
                    }
                    else {
                    	bg.setImageResource(R.drawable.bgsmall);
                    }
                    // The intro text is set after game_over because game_over's update_board would
                    // otherwise overwrite it.
                    Board.setText("\n You will be given 6 random letters. Try to create \n\n  as many 3, 4, 5, or 6 letter words as possible\n\n with the given letters!\n\n To start a new game press New Game!");
                    bHow.setText("How To Play");
                }
            }
        });
        bEnd.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                EndGameBtn("Are you sure?", "Are you sure you want to end the game?");
            }
        });
        // Shuffles the six slots, blanks included, while keeping letters_backup aligned. tmp first
        // collects the backups of used slots in slot order. After the shuffle, each blank takes
        // the next value from tmp and each letter backs itself up. For example, letters
        // [C,_,T,A,_,S] with backups [C,R,T,A,E,S] give tmp [R,E]; a shuffle to [_,S,A,_,C,T]
        // yields backups [R,S,A,E,C,T], which is still the full set.
        bScr.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                char[] tmp = new char[6];
                int h = 0;
                for (int i = 0; i < 6; ++i) {
                    if (letters[i] == ' ') {
                        tmp[h] = letters_backup[i];
                        ++h;
                    }
                }
                String w = "";
                for (int i = 0; i < 6; ++i) {
                    w += letters[i];
                }
                w = scramble(w);
                for (int i = 0; i < 6; ++i) {
                    letters[i] = w.charAt(i);
                }
                update_letters();
                int j = 0;
                for (int i = 0; i < 6; ++i) {
                    if (letters[i] == ' ') {
                        letters_backup[i] = tmp[j];
                        ++j;
                    }
                    else
                    {
                        letters_backup[i] = letters[i];
                    }
                }
                
            }
        });
    }
    
    /**
     * Asks for confirmation before ending the round, and only Yes calls game_over. This path does
     * no high-score check; only the two timers perform one.
     */
    void EndGameBtn(String Title, String Msg) {
        AlertDialog dlgYesNo = new AlertDialog.Builder(this).create();
        dlgYesNo.setTitle(Title);
        dlgYesNo.setMessage(Msg);
        dlgYesNo.setButton("Yes", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { game_over("Game Ended"); } });
        dlgYesNo.setButton2("No", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { } });
        dlgYesNo.show();
    }
    
    /**
     * Starts loading a new game straight away.
     */
    void PromptGameType() {
         Start_Loading_Game();
    }
    
    void Start_Loading_Game() {
        
        // Score is zeroed when a new game begins loading; start_round later shows it as 0.
        Score = 0;
        Board.setText("\n \n   Loading . . . \n\n   Please be patient.");
        txtTime.setText("Loading...");
        // bE is disabled so a second press during loading cannot start the timer again; start_round
        // enables it again.
        bE.setEnabled(false);
        // How To Play is hidden during loading and shown again by start_round.
        bHow.setVisibility(INVISIBLE);
        // The first tick of this timer calls start_round() to set up the round.
        roundTimer.start();
    }
    
    /**
     * Returns the first length characters of w. length must lie between 0 and w.length().
     */
    String left(String w, int length) {
        return (w.substring(0, length));
    }
    
    /**
     * Returns s with the character at pos replaced by c; pos must be a valid index. For ABCD, pos
     * 1 and X, the result is AXCD.
     */
    static String replaceCharAt(String s, int pos, char c) {
        return s.substring(0,pos) + c + s.substring(pos+1);
    }
    
    /**
     * Returns the characters of s in random order. Splitting on the empty pattern gives
     * one-character pieces, and Arrays.asList wraps the array as a fixed-size list that
     * Collections.shuffle can reorder in place. Joining the pieces keeps the length, so a six-slot
     * string stays six long, blanks included. The local list named letters hides the field, which
     * is left unchanged.
     */
    public static String scramble(String s) {
        String[] scram = s.split("");
        List<String> letters = Arrays.asList(scram);
        Collections.shuffle(letters);
        StringBuilder sb = new StringBuilder(s.length());
        for (String c : letters) {
            sb.append(c);
        }
        return sb.toString();
    }
    
    /**
     * Appends w at index n. Once 40 words are held, further words are dropped without notice.
     */
    void add_solution(String w) {
        if (n < 40) {
            solutions[n] = w;
            ++n;
        }
    }
    
    /**
     * Restores every slot from letters_backup, undoing all the letters used by the current word,
     * and shows the result. Delete and Enter both rely on this.
     */
    void reset_letters() {
        for(int i = 0; i < 6; ++i) {
            letters[i] = letters_backup[i];
        }
        b1.setText(String.valueOf(letters[0]));
        b2.setText(String.valueOf(letters[1]));
        b3.setText(String.valueOf(letters[2]));
        b4.setText(String.valueOf(letters[3]));
        b5.setText(String.valueOf(letters[4]));
        b6.setText(String.valueOf(letters[5]));
    }
    
    /**
     * Deals a round from Dict instead of from a puzzle line. It draws random entries until one has
     * six letters, records that word as a solution, and deals its letters in shuffled order. Dict
     * must already be filled by create_dictionary and must hold at least one six-letter entry.
     */
    void generate_letters() {
        boolean KEEP_SEARCHING = true;
        while(KEEP_SEARCHING) {
            Random randomGenerator = new Random();
            int index = randomGenerator.nextInt(DICT_LENGTH);
            String w = Dict[index].toUpperCase();
            if (w.length() == 6) {
                add_solution(w);
                w = scramble(w);
                for (int i = 0; i < 6; ++i) {
                    letters[i] = w.charAt(i);
                }
                KEEP_SEARCHING = false;
            }
        }
        // The backup is taken after the deal, so letters_backup starts as an exact copy of the
        // shuffled slots.
        update_letters();
        for (int i = 0; i < 6; ++i) {
            letters_backup[i] = letters[i];
        }
    }
    
    /**
     * Scans all 40 slots, not just the first n. equals returns false against a null slot, so unset
     * entries never match.
     */
    boolean in_solution(String w) {
        for(int i = 0; i < 40; ++i) {
            if (w.equals(solutions[i])) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Tries the prefixes of w of length 3, 4, 5 and 6 in that order. It records the first prefix
     * that is in Dict and not yet a solution, then returns true, so each call adds at most one
     * word. For perm_word CARTES it tests CAR, CART, CARTE and CARTES, each with a full linear
     * scan of Dict. w must be at least six characters long.
     */
    boolean inDict(String w) {
        String temp_w = "";
        for (int j = 3; j < 7; ++j) {
            temp_w = left(w, j);
            for (int i = 0; i < DICT_LENGTH; ++i) {
                if (temp_w.equals(Dict[i])) {
                    if (!in_solution(temp_w)) {
                        add_solution(temp_w);
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Moves the character at position length - len to the end and shifts the characters after it
     * one place left, leaving the prefix untouched. For perm_word ABCDEF and len 3, D moves to the
     * end, giving ABCEFD.
     */
    void rotate(int len) {
        int pos = perm_word.length() - len;
        int i;
        char temp = perm_word.charAt(pos);
        for (i = pos + 1; i < perm_word.length(); ++i) {
            perm_word = replaceCharAt(perm_word, i-1, perm_word.charAt(i));
        }
        perm_word = replaceCharAt(perm_word, i-1, temp);
    }
    
    /**
     * Visits every ordering of perm_word's last len characters by rotation. Each of the len passes
     * permutes the last len - 1 characters, tests the current word with inDict, then rotates. len
     * rotations bring the tail back to its starting order, so perm_word is unchanged when the call
     * returns. For six letters inDict runs 1236 times, from T(len) = len × (T(len - 1) + 1) with
     * T(1) = 0.
     */
    void perm(int len) {
        if (len == 1) {
            return;
        }
        for (int i = 0; i < len; ++i) {
            perm(len-1);
            inDict(perm_word);
            rotate(len);
        }
    } 
    /**
     * Joins the six current slots into one word and searches all its orderings for dictionary
     * words through perm. The slots must hold six real letters, Dict must be loaded, and every
     * find goes into solutions through add_solution.
     */
    void generate_solutions() {
        String word = "";
        for (int i = 0; i < 6; ++i) {
            word += letters[i];
        }
        perm_word = word;
        perm(word.length());
    }
    
    
    /**
     * Scores a submitted word: -50 if it is not among the first n solutions, 0 if it was already
     * found, and 50 per letter on the first find. CAT earns 150, and a six-letter word earns 300.
     * The loop does not stop at a match, so every entry equal to word is marked found.
     */
    void check_solutions(String word) {
        int scr = -50;
        for (int i = 0; i < n; ++i) {
            if (word.equals(solutions[i])) {
                if (correct[i]) {
                    scr = 0;
                }
                else {
                    correct[i] = true;
                    scr = solutions[i].length() * 50;
                }
            }
        }
        update_score(scr);
        update_board();
    }
    
    /**
     * Drops the first line of str and rejoins the rest, each line followed by a newline. A single
     * line or an empty string gives the empty string, and "+150\n-50" becomes "-50\n".
     */
    String remove_top_line(String str) {
        String[] list = str.split("\n");
        String new_str = "";
        if (list.length > 1) {
            for (int i = 1; i < list.length; ++i) {
                new_str += list[i] + "\n";
            }
            return new_str;
        }
        return new_str;
    }
    
    /**
     * Logs the change in the feedback column, then applies it to Score with a floor of zero. With
     * Score at 30, a miss of -50 leaves 0, not -20.
     */
    void update_score(Integer num) {
        if (num > 0) {
            txtRealTime.setText(txtRealTime.getText().toString() + "+" + num.toString() + "\n");
        }
        else if (num < 0) {
            txtRealTime.setText(txtRealTime.getText().toString() + num.toString() + "\n");
        }
        else {
            txtRealTime.setText(txtRealTime.getText().toString() + "Already\n  Found\n");
        }
        // Only a six-letter find scores exactly 300, and it restarts the round timer for a full
        // 120 seconds.
        if (num == 300) {
           txtRealTime.setText(txtRealTime.getText().toString() + "Time\n  Reset!\n");
           roundTimer.cancel();
           roundTimer.start();
           TimeLeft = 120;
        }
        
        // Resetting the counter keeps the new feedback line on screen for at least one tick before
        // RoundTimer starts trimming.
        count_for_real_time = 0;
        Score += num;
        if (Score < 0) {
            Score = 0;
        }
        txtScore.setText("Score: " + Score.toString());
    }
    /**
     * Draws the solutions three per row. Each letter takes two characters, either the letter and a
     * space or _ and a space if the word is not yet found. newline starts at 2, so the first word
     * opens a row. Each later word in a row is padded by 2 × (7 - previous length) spaces, which
     * makes every column 14 characters wide; unfound CAT then CART gives "_ _ _ ", 8 spaces, then
     * "_ _ _ _ ".
     */
    void update_board() {
        String text = "";
        int newline = 2;
        for (int i = 0; i < n; ++i) {
            if (newline == 2) {
                text += "\n" + "  ";
                int j = 0;
                for (j = 0; j < solutions[i].length(); ++j) {
                    if (!correct[i]) {
                        text += "_ ";
                    }
                    else {
                        text += solutions[i].charAt(j) + " ";
                    }
                }
                newline = 0;
            }
            else {
                int j = 0;
                for (j = 0; j < 7-solutions[i-1].length(); ++j) {
                    text += "  ";
                }
                for (j = 0; j < solutions[i].length(); ++j) {
                    if (!correct[i]) {
                        text += "_ ";
                    }
                    else {
                        text += solutions[i].charAt(j) + " ";
                    }
                }
                ++newline;
            }
        }
        Board.setText(text);
    }
    /**
     * Sorts solutions[0..n) into ascending String.compareTo order with a selection sort, in which
     * each pass swaps the smallest remaining word into place. The first n entries must be
     * non-null.
     */
    void SelectSort()
    {
      int startScan, index, minIndex;
      String strName;
      int size = n;

      for (startScan = 0; startScan < (size-1); startScan++) {
        minIndex = startScan;
        strName = solutions[startScan];
        for(index = startScan + 1; index < size; index++) {
          if (solutions[index].compareTo(strName) < 0) {
            strName = solutions[index];
            minIndex = index;
          }
        }
        solutions[minIndex] = solutions[startScan];
        solutions[startScan] = strName;
      }
    }
    
    /**
     * Sets all 40 slots to the empty string but leaves n as it is. game_over calls it after the
     * answers have been drawn.
     */
    void clear_solutions() {
        for (int i = 0; i < 40; ++i) {
            solutions[i] = "";
        }
    }
    /**
     * Loads the round's puzzle. It reads every line of the raw dict resource, upper-cases it, and
     * picks one line at random. A line is comma-separated: the first character of each of the
     * first six fields becomes a slot and its backup, and each further field becomes a solution,
     * so n = fields - 6. For example, R,A,C,T,E,S,CAT,CART yields the slots R A C T E S and two
     * solutions, dealt in stored order.
     */
    boolean create_master_dict() {
        String[] temp_dict = new String[DICT_LENGTH];
        try {
            int i = 0;
            InputStream is = getResources().openRawResource(R.raw.dict);
            BufferedReader input = new BufferedReader(new InputStreamReader(is), 8192);
            try {

                String line;
                // The resource must have exactly DICT_LENGTH lines. An extra line would overrun
                // temp_dict, and a short file leaves null entries that the random pick can land
                // on.
                while ((line = input.readLine()) != null) {
                    temp_dict[i] = line.toUpperCase();
                    i++;
                }

            } finally {
                input.close();
            }
        } catch (FileNotFoundException e) {
            // On a read failure it returns before letters, solutions or n change.
            return false;
        } catch (IOException e) {
            return false;
        }
        Random randomGenerator = new Random();
        int index = randomGenerator.nextInt(DICT_LENGTH);
        String[] fields = temp_dict[index].toUpperCase().split(",");
        
        // Each chosen line needs at least six fields, and at most 46 fields, because solutions
        // holds 40 words and these entries bypass add_solution's cap.
        for (int j = 0; j < 6; ++j) {
            letters[j] = fields[j].charAt(0);
            letters_backup[j] = fields[j].charAt(0);
        }
        n = fields.length - 6;
        for (int j = 6; j < fields.length; ++j) {
            Log.v("Debug", "HERE IT IS: " + fields[j]);
            solutions[j - 6] = fields[j];
        }
        
        return true;
        

    }
        
       
    /**
     * Sets up a round once loading has handed off. It clears every found flag, loads a puzzle,
     * draws the letters and the blank board, re-enables Enter, shows the in-round controls, then
     * restarts the round timer for a fresh 120 seconds. It runs from RoundTimer's first tick after
     * Started is set.
     */
    void start_round() {
        bE.setText("Enter");
        bEnd.setVisibility(VISIBLE);
        // All 40 flags are cleared, not just n of them, because the new puzzle's n is not known
        // until create_master_dict runs.
        for (int i = 0; i < 40; ++i) {
            correct[i] = false;
        }
        create_master_dict();
        update_letters();
        update_board();
        txtScore.setText("Score: 0");
        bE.setEnabled(true);
        bD.setVisibility(VISIBLE);
        bScr.setVisibility(VISIBLE);
        bHow.setVisibility(VISIBLE);
        roundTimer.start();
    }
    

    /**
     * Downloads a text resource over HTTP and returns its body with the platform line separator
     * after each line. The connection attempt may take up to 5 s, and each wait for data up to 7
     * s. Any exception is logged and yields the empty string, so a failure and an empty body look
     * the same to the caller. The request blocks the calling thread until the body has been read.
     */
    String executeHttpGet() throws Exception {
    	BufferedReader  in = null;
    	try {
    		HttpParams httpParameters = new BasicHttpParams();
    		int timeoutConnection = 5000;
    		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
    		int timeoutSocket = 7000;
    		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
           

    		HttpClient client = new DefaultHttpClient(httpParameters);
    		HttpGet request = new HttpGet();
    		
    		request.setURI(new URI("http://203.0.113.1/file.txt"));
			
    		
			HttpResponse response = client.execute(request);
			
			in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}
			in.close();

			return sb.toString();
		} catch (Exception e) {
			
			Log.v("DEBUG", e.toString());
			
		} finally {
			// Closing again in finally covers the exception path, where the reader may still be
			// open.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
					Log.v("DEBUG", e.toString());
					return "";
				}
			}
		}
		return "";
    } 
    
    
    
    /**
     * Fills Dict with the upper-cased lines of the same raw dict resource and returns true once
     * every line has been read. An I/O failure returns false and may leave Dict partly filled. The
     * resource may hold at most DICT_LENGTH lines.
     */
    boolean create_dictionary() {
        boolean fileOK = false;
        try {
            int i = 0;
            InputStream is = getResources().openRawResource(R.raw.dict);
            BufferedReader input = new BufferedReader(new InputStreamReader(is), 8192);
            try {

                String line;
                while ((line = input.readLine()) != null) {
                    Dict[i] = line.toUpperCase();
                    i++;
                }

                fileOK = true;
            } finally {
                input.close();
            }
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
        return fileOK;
    }

    
    /**
     * Countdown shared by loading and play. While Started is true its ticks update the clock and
     * trim the feedback column, and its finish ends the round and records a new best score.
     */
    public class RoundTimer extends CountDownTimer {

        public RoundTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // game_over runs first, so the answers are revealed before any high-score dialog
            // appears.
            game_over("Times up!");
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            Integer highscore = settings.getInt(HIGH_SCORE, 0);
            
            // Only a strictly higher score is saved, and commit writes it before the dialog shows.
            if (Score > highscore) {
                SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
                editor.putInt(HIGH_SCORE, Score);
                editor.commit();
                Dialog("New High Score!", "Congratulations!  You beat your previous high score of " + highscore + "!  Your new high score is " + Score + "!");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (Started)
            {
                // Feedback trimming: count_for_real_time cycles 0, 1, 0, 1, so the top feedback
                // line is removed every second tick, about every 2 s, unless update_score resets
                // the count.
                if (count_for_real_time >= 1) {
                    txtRealTime.setText(remove_top_line(txtRealTime.getText().toString().trim()));
                    count_for_real_time = -1;
                }
                // The cast applies before the division, and values up to 120000 fit in an int.
                // 119600 ms shows as 119.
                int seconds = (int) millisUntilFinished / 1000;
                TimeLeft = seconds;
                txtTime.setText("Time Left: " + seconds);
                ++count_for_real_time;
            }
            else {
                // The first tick after Start_Loading_Game is not a countdown tick; it hands off
                // from the "Loading" screen. The timer is cancelled, Started is set, and
                // start_round() starts this same timer again, so the round gets a fresh 120 s.
                // Started must be set before start_round() so later ticks take the branch above.
                roundTimer.cancel();
                Started = true;
                start_round();
            }
        }
    }
    
    /**
     * Counts the end-of-round bonus. Its 50 ms ticks do work only while CountingDown is true, and
     * the count stops itself once TimeLeft reaches zero.
     */
    public class BonusTimer extends CountDownTimer {

        public BonusTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        /**
         * All of the work happens in onTick. If game_over clears CountingDown first, the remaining
         * ticks are ignored until the two-minute span ends.
         */
        @Override
        public void onFinish() {
            
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (CountingDown)
            {
                
                TimeLeft = TimeLeft - 1;
                txtTime.setText("Time Left: " + TimeLeft.toString());
                txtRealTime.setText("+10");
                Score = Score + 10;
                txtScore.setText("Score: " + Score.toString());
                
                // At zero the count ends: New Game is shown again, and the final score, bonus
                // included, is compared with the stored best score.
                if (TimeLeft <= 0) {
                    CountingDown = false;
                    bonusTimer.cancel();
                    txtRealTime.setText("");
                    txtTime.setText("Great  Job!");
                    bE.setVisibility(VISIBLE);
                    
                        
                        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                        Integer highscore = settings.getInt(HIGH_SCORE, 0);
                        
                        if (Score > highscore) {
                            SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
                            editor.putInt(HIGH_SCORE, Score);
                            editor.commit();
                            Dialog("New High Score!", "Congratulations!  You beat your previous high score of " + highscore + "!  Your new high score is " + Score + "!");
                        }
                    
                }
            }
        }
    }
    
    

}
