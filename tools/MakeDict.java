/*
 * Reads a word list and keeps lowercase words of three to six letters, grouped under their sorted
 * letters so that anagrams share a key. Then, for each six-letter word in alphabetical order, it
 * builds every sorted subset of three or more of its tiles and collects the words filed under
 * those keys. Rounds with too many solutions are skipped, and the tool fails before writing if it
 * cannot reach the required line count.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Build step: writes the round list read as R.raw.dict. Usage: java MakeDict.java WORDLIST OUTFILE.
 * Each line is a six-letter word's tiles in alphabetical order, then every listed word of 3 to 6
 * letters those tiles spell (each tile at most once), by length then alphabetically. The first
 * 5923 six-letter words, in sorted order, with at most 40 such words give the lines.
 */
public class MakeDict {
    /**
     * ScrambledTest checks the round list for exactly this many lines.
     */
    static final int LINES = 5923;
    /**
     * ScrambledTest allows at most 46 fields per line, which is 6 tiles plus this limit.
     */
    static final int MAX_SOLUTIONS = 40;

    public static void main(String[] args) throws IOException {
        // A TreeSet drops duplicates and iterates alphabetically, which sets both the round order
        // and the order within each byTiles list.
        TreeSet<String> words = new TreeSet<>();
        for (String w : Files.readAllLines(Path.of(args[0]))) {
            if (w.matches("[a-z]{3,6}")) {
                words.add(w);
            }
        }
        Map<String, List<String>> byTiles = new HashMap<>();
        for (String w : words) {
            // "tea", "eat" and "ate" all go under the key "aet".
            byTiles.computeIfAbsent(sorted(w), k -> new ArrayList<>()).add(w);
        }
        List<String> lines = new ArrayList<>();
        for (String w : words) {
            if (lines.size() == LINES) {
                break;
            }
            if (w.length() != 6) {
                continue;
            }
            String tiles = sorted(w);
            TreeSet<String> keys = new TreeSet<>();
            // Each of the 64 masks picks tile positions, and the 42 masks with three or more bits
            // are kept. Because tiles is already sorted, each key comes out sorted and matches
            // byTiles keys. Repeated letters produce the same key more than once, and the set
            // keeps one copy, so no word is listed twice.
            for (int mask = 0; mask < 64; ++mask) {
                if (Integer.bitCount(mask) >= 3) {
                    StringBuilder key = new StringBuilder();
                    for (int i = 0; i < 6; ++i) {
                        if ((mask & (1 << i)) != 0) {
                            key.append(tiles.charAt(i));
                        }
                    }
                    keys.add(key.toString());
                }
            }
            List<String> solutions = new ArrayList<>();
            for (String key : keys) {
                // The full six-tile key always finds the round's own word, so the list is never
                // empty.
                solutions.addAll(byTiles.getOrDefault(key, List.of()));
            }
            if (solutions.size() <= MAX_SOLUTIONS) {
                // The list is sorted again because the gathering order follows the keys
                // alphabetically, not word length.
                solutions.sort(Comparator.comparing(String::length).thenComparing(Comparator.naturalOrder()));
                // split("") turns the tiles into six one-letter fields.
                lines.add(String.join(",", tiles.split("")) + "," + String.join(",", solutions));
            }
        }
        if (lines.size() < LINES) {
            // Thrown before anything is written, so a short list never reaches the output file.
            throw new IllegalStateException("only " + lines.size() + " rounds, " + LINES + " needed");
        }
        Files.createDirectories(Path.of(args[1]).getParent());
        Files.write(Path.of(args[1]), lines);
    }

    static String sorted(String w) {
        // Sorting the letters gives the shared key for anagrams.
        char[] c = w.toCharArray();
        Arrays.sort(c);
        return new String(c);
    }
}
