/*
 * Provides integer code constants grouped in hex ranges, a few colour values and three static maps
 * that turn codes into digit or letter characters. initShuffledMaps fills the maps in a random
 * order and initFixedMaps in a set order. Both put exactly the same keys, so whichever ran last
 * decides every mapping. Every field is public and static, so all callers in the process share the
 * same maps and flags.
 */
package cn.org.bjca.signet.coss.component.core.codec;

import android.graphics.Color;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class CodeMapTables {


	/**
	 * Keyed by af to aE (0x30020000 to 0x30020019), one entry per letter.
	 */
	public static final Map<Integer,Character> upperCaseMap = new HashMap<Integer,Character>();
	/**
	 * Keyed by V to ae (0x30010001 to 0x3001000A). After either init method it holds the same
	 * digit order as numericMap.
	 */
	public static final Map<Integer,Character> digitMap = new HashMap<Integer,Character>();

	/**
	 * Keyed by n to w (0x20001000 to 0x20001009).
	 */
	public static final Map<Integer,Character> numericMap = new HashMap<Integer,Character>();

	public static final int f = 0x20000000;
	public static final int g = f + 4;
	public static final int h = 0x21000000;
	public static final int i = h + 1;
	public static final int j = h + 2;
	public static final int k = h + 3;
	public static final int l = h + 4;
	public static final int m = h + 5;

	public static final int n = 0x20001000;
	public static final int o = n + 1;
	public static final int p = n + 2;
	public static final int q = n + 3;
	public static final int r = n + 4;
	public static final int s = n + 5;
	public static final int t = n + 6;
	public static final int u = n + 7;
	public static final int v = n + 8;
	public static final int w = n + 9;

	public static final int x = 0x20002000;
	public static final int y = x + 1;
	public static final int z = x + 2;
	public static final int A = 0x20030006;
	public static final int B = A + 1;
	public static final int C = A - 1;

	public static final int D = 0x40000001;
	public static final int E = D + 1;

	public static final int F = 0x30000002;
	public static final int G = 0x10000000;
	public static final int H = 0x1001000A;
	public static final int I = H + 1;
	public static final int J = H + 2;

	public static final int M = 0x30000000;
	public static final int N = M + 3;
	public static final int O = M + 4;
	public static final int P = M + 5;
	public static final int Q = M + 6;
	public static final int R = M + 7;
	public static final int S = M + 8;
	public static final int T = M + 9;
	/**
	 * M + 16 is 0x30000010, so it does not continue the M + 3 to M + 9 run.
	 */
	public static final int U = M + 16;
	public static final int V = 0x30010001;
	public static final int W = V + 1;
	public static final int X = V + 2;
	public static final int Y = V + 3;
	public static final int Z = V + 4;
	public static final int aa = V + 5;
	public static final int ab = V + 6;
	public static final int ac = V + 7;
	public static final int ad = V + 8;
	public static final int ae = V + 9;
	/**
	 * af to aE are 26 consecutive codes, matching the 26 letters that both init methods place in
	 * upperCaseMap.
	 */
	public static final int af = 0x30020000;
	public static final int ag = af + 1;
	public static final int ah = af + 2;
	public static final int ai = af + 3;
	public static final int aj = af + 4;
	public static final int ak = af + 5;
	public static final int al = af + 6;
	public static final int am = af + 7;
	public static final int an = af + 8;
	public static final int ao = af + 9;
	public static final int ap = af + 10;
	public static final int aq = af + 11;
	public static final int ar = af + 12;
	public static final int as = af + 13;
	public static final int at = af + 14;
	public static final int au = af + 15;
	public static final int av = af + 16;
	public static final int aw = af + 17;
	public static final int ax = af + 18;
	public static final int ay = af + 19;
	public static final int az = af + 20;
	public static final int aA = af + 21;
	public static final int aB = af + 22;
	public static final int aC = af + 23;
	public static final int aD = af + 24;
	public static final int aE = af + 25;

	public static final int aF = 0x50000001;

	/**
	 * These are computed by Color.parseColor when the class is initialised. The eight-digit form
	 * used for aH puts an alpha byte in front of the RGB value.
	 */
	public static final int aG = Color.parseColor("#E9E9E9");

	public static final int aH = Color.parseColor("#997C7C7C");

	public static final int aI = -1;
	public static final int aJ = Color.parseColor("#EEEEEE");

	// Keyboard background, the dialog backdrop and the colour of a pressed key.
	public static final int keyboardBackgroundColor = aG;
	public static final int dialogBackgroundColor = aH;
	public static final int inputBackgroundColor = aJ;
	/**
	 * These flags are mutable shared state, and neither init method reads or sets them.
	 */
	public static boolean passwordVisible = false;

	public static boolean shuffleDone = false;
	public static boolean fixedDone = false;
	public static String trueFlag;
	public static String falseFlag;

	static {
		// The two flags are assigned once, when the class loads. They are not final, so any code
		// can reassign them.
		trueFlag = "true";
		falseFlag = "false";
	}

	/**
	 * The digit maps share one random order, so numericMap and digitMap agree position by
	 * position. The letters are shuffled separately with their own SecureRandom.
	 */
	public static void initShuffledMaps() {
		char[] numbers = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

		// Each position is swapped with one drawn from the whole array, so the result is always a
		// permutation in which every digit appears exactly once.
		SecureRandom random = new SecureRandom();
		for (int i = 0; i < numbers.length; i++) {
			int j = random.nextInt(numbers.length);
			char temp = numbers[i];
			numbers[i] = numbers[j];
			numbers[j] = temp;
		}
		// put overwrites any earlier entry for the same key, so a later call replaces the previous
		// order without clearing the maps first.
		for (int i = 0; i < 10; i++) {
			numericMap.put(n + i, numbers[i]);
			digitMap.put(V + i, numbers[i]);
		}

		char[] letter = { 'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p',
				'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', 'z', 'x', 'c',
				'v', 'b', 'n', 'm' };
		SecureRandom random2 = new SecureRandom();
		for (int i = 0; i < letter.length; i++) {
			int j = random2.nextInt(letter.length);
			char temp = letter[i];
			letter[i] = letter[j];
			letter[j] = temp;
		}
		for (int i = 0; i < 26; i++) {
			upperCaseMap.put(af + i, letter[i]);
		}

	}

	/**
	 * This layout has no randomness: digits run 1 to 9 and then 0, and letters follow the array
	 * order.
	 */
	public static void initFixedMaps() {

		char[] numbers = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0' };
		// Worked example: i = 0 puts '1' at n (0x20001000) and at V (0x30010001); i = 9 puts '0'
		// at w (0x20001009) and at ae (0x3001000A).
		for (int i = 0; i < 10; i++) {
			numericMap.put(n + i, numbers[i]);
			digitMap.put(V + i, numbers[i]);
		}

		char[] letters = { 'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p',
				'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', 'z', 'x', 'c',
				'v', 'b', 'n', 'm' };
		// af + 0 maps to 'q', and af + 25 (0x30020019) maps to 'm'.
		for (int i = 0; i < 26; i++) {
			upperCaseMap.put(af + i, letters[i]);
		}
	}
}
