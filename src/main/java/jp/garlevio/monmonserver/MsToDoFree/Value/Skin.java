/*
 * Skin color codes from 0 to 5 (black, white, pink, orange, green, blue), with KEY naming the skin
 * setting.
 */
package jp.garlevio.monmonserver.MsToDoFree.Value;

/**
 * スキン値名前
 * 
 *
 */
public class Skin {
	// Black
	public static final int BLACK = 0;
	// White
	public static final int WHITE = 1;
	// Pink
	public static final int PINK = 2;
	// Orange
	public static final int ORANGE = 3;
	// Green
	public static final int GREEN = 4;
	// Blue
	public static final int BLUE = 5;
	public static final String KEY = "SKIN";
}
