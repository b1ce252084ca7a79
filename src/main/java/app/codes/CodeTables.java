/*
 * Holds two fixed lookups from small positive integers to strings, built once when the class is
 * initialized and shared by every caller through the static fields. The first maps each index in a
 * contiguous run to a four-character code string, and the second maps each index to one printable
 * ASCII character. Nothing here validates an index: a lookup with a key outside the populated
 * range returns null through Map.get, so callers must handle that case themselves.
 */
package app.codes;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * The class has no instance state, so every piece of data it offers lives in the two static final
 * maps below.
 */
public final class CodeTables {

    /**
     * The shared instance is created before the static block runs, which is harmless because
     * nothing in construction reads the tables. Reading the maps through it or through the class
     * name reaches the same objects.
     */
    public static final CodeTables INSTANCE = new CodeTables();

    // Index (1..89) to four-character code
    public static final Map<Integer, String> codeTable;
    // Index (1..63) to the ASCII characters '!' through '_'
    public static final Map<Integer, String> symbolTable;

    static {
        // The keys run from 1 to 89 with no gaps, and the values appear in ascending string order
        // as the index rises. For example, 16 maps to "1600", 36 maps to "1981" and 37 maps to
        // "2600". Kotlin's mapOf builds a read-only map that keeps this insertion order when
        // iterated. The raw Pair construction means the key type is not checked here, and the int
        // keys are boxed to Integer. A lookup with an Integer finds them, but a lookup with a Long
        // or a String key returns null. Values are not all digits: some end in letters, as "F00Y"
        // and "F03E" do.
        codeTable = MapsKt.mapOf(
                new Pair(1, "0600"),
                new Pair(2, "0601"),
                new Pair(3, "0602"),
                new Pair(4, "0603"),
                new Pair(5, "0607"),
                new Pair(6, "0608"),
                new Pair(7, "0611"),
                new Pair(8, "0612"),
                new Pair(9, "0613"),
                new Pair(10, "0614"),
                new Pair(11, "0615"),
                new Pair(12, "0616"),
                new Pair(13, "0617"),
                new Pair(14, "0618"),
                new Pair(15, "0619"),
                new Pair(16, "1600"),
                new Pair(17, "1601"),
                new Pair(18, "1602"),
                new Pair(19, "1603"),
                new Pair(20, "1604"),
                new Pair(21, "1605"),
                new Pair(22, "1606"),
                new Pair(23, "1607"),
                new Pair(24, "1608"),
                new Pair(25, "1609"),
                new Pair(26, "1610"),
                new Pair(27, "1611"),
                new Pair(28, "1612"),
                new Pair(29, "1613"),
                new Pair(30, "1614"),
                new Pair(31, "1615"),
                new Pair(32, "1616"),
                new Pair(33, "1617"),
                new Pair(34, "1618"),
                new Pair(35, "1619"),
                new Pair(36, "1981"),
                new Pair(37, "2600"),
                new Pair(38, "2601"),
                new Pair(39, "2602"),
                new Pair(40, "2603"),
                new Pair(41, "2604"),
                new Pair(42, "2605"),
                new Pair(43, "2606"),
                new Pair(44, "2607"),
                new Pair(45, "2608"),
                new Pair(46, "2609"),
                new Pair(47, "2610"),
                new Pair(48, "2615"),
                new Pair(49, "3600"),
                new Pair(50, "3601"),
                new Pair(51, "3602"),
                new Pair(52, "3603"),
                new Pair(53, "3604"),
                new Pair(54, "3605"),
                new Pair(55, "3606"),
                new Pair(56, "3607"),
                new Pair(57, "3608"),
                new Pair(58, "3609"),
                new Pair(59, "3610"),
                new Pair(60, "3611"),
                new Pair(61, "3612"),
                new Pair(62, "3613"),
                new Pair(63, "3614"),
                new Pair(64, "3615"),
                new Pair(65, "3616"),
                new Pair(66, "3617"),
                new Pair(67, "3618"),
                new Pair(68, "3619"),
                new Pair(69, "6035"),
                new Pair(70, "6082"),
                new Pair(71, "6800"),
                new Pair(72, "6801"),
                new Pair(73, "6802"),
                new Pair(74, "6803"),
                new Pair(75, "6804"),
                new Pair(76, "6805"),
                new Pair(77, "6806"),
                new Pair(78, "6807"),
                new Pair(79, "6808"),
                new Pair(80, "6809"),
                new Pair(81, "F00Y"),
                new Pair(82, "F012"),
                new Pair(83, "F013"),
                new Pair(84, "F015"),
                new Pair(85, "F016"),
                new Pair(86, "F034"),
                new Pair(87, "F035"),
                new Pair(88, "F03E"),
                new Pair(89, "F03F")
        );
        // Each value is the single character whose ASCII code is 32 plus the index. For example,
        // index 1 gives code 33, which is '!'. Index 33 gives code 65, which is 'A', and index 63
        // gives code 95, which is '_'. The double quote and the backslash are escaped in the
        // literals, yet each entry still holds exactly one character. Because the keys stop at 63,
        // the space character and any code above '_', including the lowercase letters, have no
        // entry. Looking those up returns null.
        symbolTable = MapsKt.mapOf(
                new Pair(1, "!"),
                new Pair(2, "\""),
                new Pair(3, "#"),
                new Pair(4, "$"),
                new Pair(5, "%"),
                new Pair(6, "&"),
                new Pair(7, "'"),
                new Pair(8, "("),
                new Pair(9, ")"),
                new Pair(10, "*"),
                new Pair(11, "+"),
                new Pair(12, ","),
                new Pair(13, "-"),
                new Pair(14, "."),
                new Pair(15, "/"),
                new Pair(16, "0"),
                new Pair(17, "1"),
                new Pair(18, "2"),
                new Pair(19, "3"),
                new Pair(20, "4"),
                new Pair(21, "5"),
                new Pair(22, "6"),
                new Pair(23, "7"),
                new Pair(24, "8"),
                new Pair(25, "9"),
                new Pair(26, ":"),
                new Pair(27, ";"),
                new Pair(28, "<"),
                new Pair(29, "="),
                new Pair(30, ">"),
                new Pair(31, "?"),
                new Pair(32, "@"),
                new Pair(33, "A"),
                new Pair(34, "B"),
                new Pair(35, "C"),
                new Pair(36, "D"),
                new Pair(37, "E"),
                new Pair(38, "F"),
                new Pair(39, "G"),
                new Pair(40, "H"),
                new Pair(41, "I"),
                new Pair(42, "J"),
                new Pair(43, "K"),
                new Pair(44, "L"),
                new Pair(45, "M"),
                new Pair(46, "N"),
                new Pair(47, "O"),
                new Pair(48, "P"),
                new Pair(49, "Q"),
                new Pair(50, "R"),
                new Pair(51, "S"),
                new Pair(52, "T"),
                new Pair(53, "U"),
                new Pair(54, "V"),
                new Pair(55, "W"),
                new Pair(56, "X"),
                new Pair(57, "Y"),
                new Pair(58, "Z"),
                new Pair(59, "["),
                new Pair(60, "\\"),
                new Pair(61, "]"),
                new Pair(62, "^"),
                new Pair(63, "_")
        );
    }
}
