/*
 * A single shared instance holds one boolean flag per key: digits, the multi-digit keys "00",
 * "000", "600", "601" and "002", letters, "ST" and "*". initKeyState sets every flag to one value,
 * and setKeyShow only ever turns a flag from false to true. A caller can therefore clear all flags
 * with initKeyState(false) and then pass candidate strings to setKeyShow to set just the keys they
 * match. Digit keys are matched by exact string and letter keys by substring. Nothing is
 * synchronized, so all threads share these public fields.
 */
package com.brinora.Util;

public class KeyShowHelper {

	/**
	 * Created eagerly when the class loads; because the constructor is private, this is the only
	 * instance.
	 */
	public static KeyShowHelper instance = new KeyShowHelper();

	/**
	 * Every flag starts true, so setKeyShow has no effect until initKeyState(false) has cleared
	 * the flags.
	 */
	public boolean b_btn600 = true;
	public boolean b_btn1 = true;
	public boolean b_btn2 = true;
	public boolean b_btn3 = true;
	public boolean b_btn601 = true;
	public boolean b_btn4 = true;
	public boolean b_btn5 = true;
	public boolean b_btn6 = true;
	public boolean b_btn00 = true;
	public boolean b_btn000 = true;
	public boolean b_btn7 = true;
	public boolean b_btn8 = true;
	public boolean b_btn9 = true;
	public boolean b_btn0 = true;
	public boolean b_btn002 = true;
	
	public boolean b_btnQ = true;
	public boolean b_btnW = true;
	public boolean b_btnE = true;
	public boolean b_btnR = true;
	public boolean b_btnT = true;
	public boolean b_btnY = true;
	public boolean b_btnU = true;
	public boolean b_btnI = true;
	public boolean b_btnO = true;
	public boolean b_btnP = true;
	public boolean b_btnA = true;
	public boolean b_btnS = true;
	public boolean b_btnD = true;
	public boolean b_btnF = true;
	public boolean b_btnG = true;
	public boolean b_btnH = true;
	public boolean b_btnJ = true;
	public boolean b_btnK = true;
	public boolean b_btnL = true;
	public boolean b_btnST = true;
	
	public boolean b_btnZ = true;
	public boolean b_btnX = true;
	public boolean b_btnC = true;
	public boolean b_btnV = true;
	public boolean b_btnB = true;
	public boolean b_btnN = true;
	public boolean b_btnM = true;
	public boolean b_btnStar = true;

	private KeyShowHelper() {

	}

	/**
	 * Writes the same value to every flag. A key added as a field must also be added here and in
	 * setKeyShow, or it will miss resets.
	 */
	public void initKeyState(boolean state) {
		this.b_btn600 = state;
		this.b_btn1 = state;
		this.b_btn2 = state;
		this.b_btn3 = state;
		this.b_btn601 = state;
		this.b_btn4 = state;
		this.b_btn5 = state;
		this.b_btn6 = state;
		this.b_btn00 = state;
		this.b_btn000 = state;
		this.b_btn7 = state;
		this.b_btn8 = state;
		this.b_btn9 = state;
		this.b_btn0 = state;
		this.b_btn002 = state;
		
		this.b_btnQ = state;
		this.b_btnW = state;
		this.b_btnE = state;
		this.b_btnR = state;
		this.b_btnT = state;
		this.b_btnY = state;
		this.b_btnU = state;
		this.b_btnI = state;
		this.b_btnO = state;
		this.b_btnP = state;
		this.b_btnA = state;
		this.b_btnS = state;
		this.b_btnD = state;
		this.b_btnF = state;
		this.b_btnG = state;
		this.b_btnH = state;
		this.b_btnJ = state;
		this.b_btnK = state;
		this.b_btnL = state;
		this.b_btnST = state;
		
		this.b_btnZ = state;
		this.b_btnX = state;
		this.b_btnC = state;
		this.b_btnV = state;
		this.b_btnB = state;
		this.b_btnN = state;
		this.b_btnM = state;
		this.b_btnStar = state;

	}

	/**
	 * A null or empty string returns with no change. Flags are only ever set to true here and
	 * never cleared.
	 */
	public void setKeyShow(String str, boolean isDigit) {
		if (str == null || str.equals("")) {
			return;
		}

		// Digit mode compares with equals, so "600" sets only b_btn600, not b_btn6 or b_btn0.
		// Since all the digit values differ, one call sets at most one digit flag.
		if (isDigit) {
			if (!this.b_btn0) {
				if (str.equals("0")) {
					this.b_btn0 = true;
				}
			}

			if (!this.b_btn600) {
				if (str.equals("600")) {
					this.b_btn600 = true;
				}
			}

			if (!this.b_btn1) {
				if (str.equals("1")) {
					this.b_btn1 = true;
				}
			}
			if (!this.b_btn2) {
				if (str.equals("2")) {
					this.b_btn2 = true;
				}
			}
			if (!this.b_btn3) {
				if (str.equals("3")) {
					this.b_btn3 = true;
				}
			}

			if (!this.b_btn601) {
				if (str.equals("601")) {
					this.b_btn601 = true;
				}
			}

			if (!this.b_btn4) {
				if (str.equals("4")) {
					this.b_btn4 = true;
				}
			}
			if (!this.b_btn5) {
				if (str.equals("5")) {
					this.b_btn5 = true;
				}
			}
			if (!this.b_btn6) {
				if (str.equals("6")) {
					this.b_btn6 = true;
				}
			}
			

			if (!this.b_btn00) {
				if (str.equals("00")) {
					this.b_btn00 = true;
				}
			}
			if (!this.b_btn000) {
				if (str.equals("000")) {
					this.b_btn000 = true;
				}
			}
			
			if (!this.b_btn7) {
				if (str.equals("7")) {
					this.b_btn7 = true;
				}
			}
			if (!this.b_btn8) {
				if (str.equals("8")) {
					this.b_btn8 = true;
				}
			}
			if (!this.b_btn9) {
				if (str.equals("9")) {
					this.b_btn9 = true;
				}
			}
			if (!this.b_btn002) {
				if (str.equals("002")) {
					this.b_btn002 = true;
				}
			}
		} else {
			// Letter mode uses contains, so one string can set several flags. For example, "STAR"
			// sets S, T, A and R, and also ST because "S" and "T" are adjacent.
			if (!this.b_btnQ) {
				if (str.contains("Q")) {
					this.b_btnQ = true;
				}
			}
			if (!this.b_btnW) {
				if (str.contains("W")) {
					this.b_btnW = true;
				}
			}
			
			if (!this.b_btnE) {
				if (str.contains("E")) {
					this.b_btnE = true;
				}
			}
			
			if (!this.b_btnR) {
				if (str.contains("R")) {
					this.b_btnR = true;
				}
			}
			
			if (!this.b_btnT) {
				if (str.contains("T")) {
					this.b_btnT = true;
				}
			}
			
			if (!this.b_btnY) {
				if (str.contains("Y")) {
					this.b_btnY = true;
				}
			}
			
			if (!this.b_btnU) {
				if (str.contains("U")) {
					this.b_btnU = true;
				}
			}
			if (!this.b_btnI) {
				if (str.contains("I")) {
					this.b_btnI = true;
				}
			}
			if (!this.b_btnO) {
				if (str.contains("O")) {
					this.b_btnO = true;
				}
			}
			if (!this.b_btnP) {
				if (str.contains("P")) {
					this.b_btnP = true;
				}
			}
			if (!this.b_btnA) {
				if (str.contains("A")) {
					this.b_btnA = true;
				}
			}
			if (!this.b_btnS) {
				if (str.contains("S")) {
					this.b_btnS = true;
				}
			}
			if (!this.b_btnD) {
				if (str.contains("D")) {
					this.b_btnD = true;
				}
			}
			if (!this.b_btnF) {
				if (str.contains("F")) {
					this.b_btnF = true;
				}
			}
			
			if (!this.b_btnG) {
				if (str.contains("G")) {
					this.b_btnG = true;
				}
			}
			
			if (!this.b_btnH) {
				if (str.contains("H")) {
					this.b_btnH = true;
				}
			}
			if (!this.b_btnJ) {
				if (str.contains("J")) {
					this.b_btnJ = true;
				}
			}
			if (!this.b_btnK) {
				if (str.contains("K")) {
					this.b_btnK = true;
				}
			}
			if (!this.b_btnL) {
				if (str.contains("L")) {
					this.b_btnL = true;
				}
			}
			
			// Needs "S" directly followed by "T". A string such as "TS" sets S and T but not ST.
			if (!this.b_btnST) {
				if (str.contains("ST")) {
					this.b_btnST = true;
				}
			}
			
			if (!this.b_btnZ) {
				if (str.contains("Z")) {
					this.b_btnZ = true;
				}
			}
			if (!this.b_btnX) {
				if (str.contains("X")) {
					this.b_btnX = true;
				}
			}
			if (!this.b_btnC) {
				if (str.contains("C")) {
					this.b_btnC = true;
				}
			}
			if (!this.b_btnV) {
				if (str.contains("V")) {
					this.b_btnV = true;
				}
			}
			if (!this.b_btnB) {
				if (str.contains("B")) {
					this.b_btnB = true;
				}
			}
			if (!this.b_btnN) {
				if (str.contains("N")) {
					this.b_btnN = true;
				}
			}
			if (!this.b_btnM) {
				if (str.contains("M")) {
					this.b_btnM = true;
				}
			}
			// contains matches a literal "*", not a pattern.
			if (!this.b_btnStar) {
				if (str.contains("*")) {
					this.b_btnStar = true;
				}
			}
		}
	}
}
