/*
 * Integer image indices for drawing: Board writes the wire and crossing values into its texture
 * map and lists part values in its palette.
 */
package net.talbenix.logicl.core;

public class ImageNumber {

	/**
	 * Returned by getWireTexture for an unrecognized wire char.
	 */
	public final static int BROKEN			= -1;
	
	/**
	 * Board writes 0, the same value, for cells with neither wire nor part.
	 */
	public final static int NONE			= 0;
	/**
	 * Digits tell which sides join, in the order up, down, left, right. Each low image is 1 plus
	 * that 4-bit number, so 1010 (up and left) is 1 + 10 = 11.
	 */
	public final static int WIRE_0000_L		= 1;
	public final static int WIRE_0001_L		= 2;
	public final static int WIRE_0010_L		= 3;
	public final static int WIRE_0011_L		= 4;
	public final static int WIRE_0100_L		= 5;
	public final static int WIRE_0101_L		= 6;
	public final static int WIRE_0110_L		= 7;
	public final static int WIRE_0111_L		= 8;
	
	public final static int WIRE_1000_L		= 9;
	public final static int WIRE_1001_L		= 10;
	public final static int WIRE_1010_L		= 11;
	public final static int WIRE_1011_L		= 12;
	public final static int WIRE_1100_L		= 13;
	public final static int WIRE_1101_L		= 14;
	public final static int WIRE_1110_L		= 15;
	public final static int WIRE_1111_L		= 16;
	
	/**
	 * High images use the same digits offset by 17, so WIRE_1111_H is 17 + 15 = 32.
	 */
	public final static int WIRE_0000_H		= 17;
	public final static int WIRE_0001_H		= 18;
	public final static int WIRE_0010_H		= 19;
	public final static int WIRE_0011_H		= 20;
	public final static int WIRE_0100_H		= 21;
	public final static int WIRE_0101_H		= 22;
	public final static int WIRE_0110_H		= 23;
	public final static int WIRE_0111_H		= 24;
	
	public final static int WIRE_1000_H		= 25;
	public final static int WIRE_1001_H		= 26;
	public final static int WIRE_1010_H		= 27;
	public final static int WIRE_1011_H		= 28;
	public final static int WIRE_1100_H		= 29;
	public final static int WIRE_1101_H		= 30;
	public final static int WIRE_1110_H		= 31;
	public final static int WIRE_1111_H		= 32;
	
	/**
	 * In crossing names the first digit is the vertical line and the second the horizontal one,
	 * and a single line carries its own state letter.
	 */
	public final static int WIRE_CROSS_01_L = 33;
	public final static int WIRE_CROSS_10_L = 34;
	public final static int WIRE_CROSS_01_H = 35;
	public final static int WIRE_CROSS_10_H = 36;
	
	/**
	 * Both lines are drawn, with the letters giving the vertical then the horizontal state.
	 * WIRE_CROSS_11_LL is also used when neither line is complete.
	 */
	public final static int WIRE_CROSS_11_LL = 37;
	public final static int WIRE_CROSS_11_LH = 38;
	public final static int WIRE_CROSS_11_HL = 39;
	public final static int WIRE_CROSS_11_HH = 40;
	
	//parts
	
	public final static int GATE_ALWAYS			= 101;
	
	/**
	 * Gates come in high and low pairs one apart, and Board's palette shows the high image of
	 * each.
	 */
	public final static int GATE_NOT_H			= 102;
	public final static int GATE_NOT_L			= 103;
	
	public final static int GATE_AND_H			= 104;
	public final static int GATE_AND_L			= 105;
	
	public final static int GATE_OR_H			= 106;
	public final static int GATE_OR_L			= 107;
	
	public final static int GATE_XOR_H			= 108;
	public final static int GATE_XOR_L			= 109;
	
	public final static int GATE_NOT_LIGHT_H			= 122;
	public final static int GATE_NOT_LIGHT_L			= 123;
	
	/**
	 * The input and output images continue the same high then low pairing.
	 */
	public final static int IO_INPUT_H			= 151;
	public final static int IO_INPUT_L			= 152;
	public final static int IO_OUTPUT_H			= 153;
	public final static int IO_OUTPUT_L			= 154;
}
