/*
 * Simulates a grid of wire cells and logic parts one tick at a time, and produces an image index
 * for each cell so the grid can be drawn. Each cell holds a wire state char in wire and at most
 * one part in partsMap. The parts list sets the order in which parts are stepped. An editor picks
 * a palette slot and a direction, then toggles cells through placeParts. update then clears driven
 * wires, lets each part compute and flood its output along connected wire, samples each part's
 * inputs for the next tick, and rebuilds textureMap. Boards can be cut and pasted as
 * sub-rectangles, and saved to or loaded from a DataManager.
 */
package net.talbenix.logicl.core;

import java.util.ArrayList;
import java.util.List;

import net.talbenix.logicl.gate.AlwaysGate;
import net.talbenix.logicl.gate.AndGate;
import net.talbenix.logicl.gate.Input;
import net.talbenix.logicl.gate.NotGate;
import net.talbenix.logicl.gate.NotGateLight;
import net.talbenix.logicl.gate.OrGate;
import net.talbenix.logicl.gate.Output;
import net.talbenix.logicl.gate.XorGate;

import pochi.lib.MyDataBase.DataManager;

/**
 * Editing and update are synchronized on the board instance, while the getters, setInput,
 * getOutput, getCopy, loadData and putData are not.
 */
public class Board {
	//wire state
	public static final char W_NONE		= '-';
	/**
	 * Wire chars are saved exactly as stored, and any char outside these four W_ constants draws
	 * as BROKEN.
	 */
	public static final char W_LOW		= '0'; //low wire
	public static final char W_HIGH		= '1'; //high wire
	public static final char W_CROSS	= '2'; //cross wire
	
	//parts image index
	public static final int PartsImageNums[] = {
			ImageNumber.WIRE_1111_H,
			ImageNumber.WIRE_CROSS_11_HH,
			ImageNumber.GATE_ALWAYS,
			ImageNumber.GATE_NOT_H,
			ImageNumber.GATE_AND_H,
			ImageNumber.GATE_OR_H,
			ImageNumber.GATE_XOR_H,
			ImageNumber.GATE_NOT_LIGHT_H
	};
	
	/**
	 * Gives the part type for each palette slot, aligned with PartsImageNums by index. Slots 0 and
	 * 1 hold 0 because placeParts turns them into a plain or crossing wire instead of a part.
	 * Input and Output are absent, so those parts reach a board only through loadData or copying.
	 */
	private static final int PartsTypeNums[] = {
			0,
			0,
			Parts.PARTS_ALWAYS_GATE,
			Parts.PARTS_NOT_GATE,
			Parts.PARTS_AND_GATE,
			Parts.PARTS_OR_GATE,
			Parts.PARTS_XOR_GATE,
			Parts.PARTS_NOT_LIGHT
	};
	
	private final int width,height;
	/**
	 * Holds parts in placement order, and update steps them in this order. Every entry is also
	 * referenced from its own cell in partsMap, and addParts, removeParts and writeBoard keep the
	 * two in step.
	 */
	private ArrayList<Parts> parts = new ArrayList<Parts>();
	private Parts[][] partsMap;
	private char[][] wire;
	/**
	 * [x][y][0] is an ImageNumber value and [x][y][1] is the part's direction, which is 0 for wire
	 * and empty cells; both are rebuilt at the end of each update.
	 */
	private int[][][] textureMap;
	/**
	 * Palette slot from 0 to 7, used as an index into both PartsImageNums and PartsTypeNums.
	 */
	private int selectedParts = 0;
	private int partsDirection = 0;
	
	public Board(int width, int height) {
		this.width = width;
		this.height = height;
		
		// All grids are indexed [x][y], and every cell starts with no wire, no part and image 0.
		wire = new char[width][height];
		textureMap = new int[width][height][2];
		partsMap = new Parts[width][height];
		for(int x=0; x<width; x++)
			for(int y=0; y<height; y++) {
				wire[x][y] = W_NONE;
				textureMap[x][y][0] = 0;
				textureMap[x][y][1] = 0;
				partsMap[x][y] = null;
			}
	}

	/**
	 * A slot outside PartsTypeNums is ignored and the current selection is kept.
	 */
	public synchronized void setParts(int num) {
		if(num >= 0 && num < PartsTypeNums.length) {
			selectedParts = num;
		}
	}
	
	/**
	 * The direction is not range-checked. A part placed with a direction outside 0..3 matches no
	 * case in updatePartsA or updatePartsB, so it never drives a wire and its inputs stay false.
	 */
	public synchronized void setDirection(int direction) {
		partsDirection = direction;
	}
	
	/**
	 * Toggles a cell. An empty cell gets the selected wire or part, and an occupied cell loses its
	 * wire first or, if it has none, its part. Clicks outside the grid do nothing. Example: with
	 * slot 1 selected, an empty cell becomes W_CROSS, and a second click clears it back to W_NONE.
	 */
	public synchronized void placeParts(int x, int y) {
		if(isRange(x, y)){
			if(isEmpty(x,y)){
				// Slot 0 places a low wire, which turns high only while update drives it.
				if(selectedParts <= 1) {
					wire[x][y] = selectedParts == 0 ? W_LOW : W_CROSS;
				}else {
					addParts(getParts(PartsTypeNums[selectedParts], partsDirection, x, y));
				}
			}else{
				if(wire[x][y] != W_NONE){
					wire[x][y] = W_NONE;
				} else {
					removeParts(x, y);
				}
			}
		}
	}
	
	/**
	 * Returns the palette slot; index PartsImageNums with it to get the image.
	 */
	public int getSelectedParts() {
		return selectedParts;
	}
	
	/**
	 * Returns false and leaves the board unchanged if the cell already holds a part, so the first
	 * of two parts at one position wins. The part's position must lie inside the grid or the array
	 * access throws.
	 */
	private synchronized boolean addParts(Parts p) {
		if(partsMap[p.getX()][p.getY()] == null) {
			parts.add(p);
			partsMap[p.getX()][p.getY()] = p;
			return true;
		}
		return false;
	}
	
	private synchronized boolean removeParts(int x, int y) {
		if(partsMap[x][y] != null) {
			parts.remove(partsMap[x][y]);
			partsMap[x][y] = null;
			return true;
		}
		return false;
	}
	
	/**
	 * The caller must pass an in-range cell, because nothing here checks bounds.
	 */
	public boolean isEmpty(int x, int y) {
		if(partsMap[x][y] == null && wire[x][y] == W_NONE) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the live array that update rewrites, not a snapshot.
	 */
	public int[][][] getTexture() {
		return textureMap;
	}
	
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
	

	/**
	 * Inputs are numbered by scanning rows top to bottom and each row left to right, and in[i]
	 * goes to the i-th Input. Extra values, or Input parts beyond in.length, are left untouched.
	 * Example: Inputs at (4,0) and (1,2) receive in[0] and in[1].
	 */
	public void setInput(boolean in[]) {
		List<Input> list = new ArrayList<Input>();
		for(int y = 0; y<height; y++){
			for(int x = 0; x<width; x++){
				if(partsMap[x][y] != null && partsMap[x][y].getType() == Parts.PARTS_INPUT_IO) {
					list.add((Input) partsMap[x][y]);
				}
			}
		}
		
		for(int i = 0; i < in.length && i < list.size(); i++) {
			list.get(i).setValue(in[i]);
		}
	}
	
	/**
	 * Returns one value per Output part, in the same row-major order as setInput, or an empty
	 * array when the board has none.
	 */
	public boolean[] getOutput() {
		List<Output> list = new ArrayList<Output>();
		for(int y = 0; y<height; y++){
			for(int x = 0; x<width; x++){
				if(partsMap[x][y] != null && partsMap[x][y].getType() == Parts.PARTS_OUTPUT_IO) {
					list.add((Output) partsMap[x][y]);
				}
			}
		}
		
		boolean[] r = new boolean[list.size()];
		for(int i = 0; i < list.size(); i++) {
			r[i] = list.get(i).getValue();
		}
		
		return r;
	}
	
	/**
	 * Clearing W_HIGH first means a wire stays high only if some part drives it during this tick.
	 * In phase A each part steps using the inputs set in the previous call's phase B, and phase B
	 * then samples wires only after every part has driven its output.
	 */
	public synchronized void update() {
		for(int x=0; x<width; x++) {
			for(int y=0; y<height; y++) {
				if(wire[x][y] == Board.W_HIGH) {
					wire[x][y] = Board.W_LOW;
				}
			}
		}
		
		
		for(Parts p : parts){
			updatePartsA(p);
		}
		
		for(Parts p : parts){
			updatePartsB(p);
		}
		
		// When a cell holds both, the wire takes precedence over the part in choosing the image.
		for(int x=0; x<width; x++) {
			for(int y=0; y<height; y++) {
				textureMap[x][y][1] = 0;
				if(wire[x][y] != Board.W_NONE) {
					textureMap[x][y][0] = getWireTexture(x, y);
				}else if(partsMap[x][y] != null) {
					textureMap[x][y][0] = partsMap[x][y].getImage();
					textureMap[x][y][1] = partsMap[x][y].getDirection();
				}else {
					textureMap[x][y][0] = 0;
				}
			}
		}
	}
	
	/**
	 * Output goes to the neighbour the part faces: direction 0 is up (y-1), 1 is down (y+1), 2 is
	 * left (x-1) and 3 is right (x+1). Only a low wire there is driven; a crossing, an already
	 * high wire or an empty cell is not.
	 */
	private void updatePartsA(Parts p) {
		p.update();
		
		if(p.getOut()) {
			switch(p.getDirection()) {
			case 0: if(isRange(p.getX(), p.getY()-1) && (wire[p.getX()][p.getY()-1] == Board.W_LOW)) setHigh(p.getX(), p.getY()-1);break;
			case 1: if(isRange(p.getX(), p.getY()+1) && (wire[p.getX()][p.getY()+1] == Board.W_LOW)) setHigh(p.getX(), p.getY()+1);break;
			case 2: if(isRange(p.getX()-1, p.getY()) && (wire[p.getX()-1][p.getY()] == Board.W_LOW)) setHigh(p.getX()-1, p.getY());break;
			case 3: if(isRange(p.getX()+1, p.getY()) && (wire[p.getX()+1][p.getY()] == Board.W_LOW)) setHigh(p.getX()+1, p.getY());break;
			}
		}
	}
	
	/**
	 * All three inputs are reset first. For each input cell, a high wire gives true and a low wire
	 * leaves false. An empty cell, a cell holding only a part, a crossing, or the board edge gives
	 * getFree().
	 */
	private void updatePartsB(Parts p) {
		p.setInBack(false);
		p.setInRight(false);
		p.setInLeft(false);
		
		switch(p.getDirection()) {
		// When facing up, back is below, left is x-1 and right is x+1.
		case 0:
			if(isRange(p.getX(), p.getY()+1)) {
				if(wire[p.getX()][p.getY()+1] == Board.W_HIGH) {
					p.setInBack(true);
				}else if((wire[p.getX()][p.getY()+1] == Board.W_NONE) || (wire[p.getX()][p.getY()+1] == Board.W_CROSS)) {
					p.setInBack(p.getFree());
				}
			}else{
				p.setInBack(p.getFree());
			}
			if(isRange(p.getX()-1, p.getY())) {
				if(wire[p.getX()-1][p.getY()] == Board.W_HIGH) {
					p.setInLeft(true);
				}else if((wire[p.getX()-1][p.getY()] == Board.W_NONE) || (wire[p.getX()-1][p.getY()] == Board.W_CROSS)) {
					p.setInLeft(p.getFree());
				}
			}else{
				p.setInLeft(p.getFree());
			}
			if(isRange(p.getX()+1, p.getY())) {
				if(wire[p.getX()+1][p.getY()] == Board.W_HIGH) {
					p.setInRight(true);
				}else if((wire[p.getX()+1][p.getY()] == Board.W_NONE) || (wire[p.getX()+1][p.getY()] == Board.W_CROSS)) {
					p.setInRight(p.getFree());
				}
			}else{
				p.setInRight(p.getFree());
			}
			break;
		// When facing down, back is above, and left and right swap to x+1 and x-1.
		case 1:
			if(isRange(p.getX(), p.getY()-1)) {
				if(wire[p.getX()][p.getY()-1] == Board.W_HIGH) {
					p.setInBack(true);
				}else if((wire[p.getX()][p.getY()-1] == Board.W_NONE) || (wire[p.getX()][p.getY()-1] == Board.W_CROSS)) {
					p.setInBack(p.getFree());
				}
			}else{
				p.setInBack(p.getFree());
			}
			if(isRange(p.getX()-1, p.getY())) {
				if(wire[p.getX()-1][p.getY()] == Board.W_HIGH) {
					p.setInRight(true);
				}else if((wire[p.getX()-1][p.getY()] == Board.W_NONE) || (wire[p.getX()-1][p.getY()] == Board.W_CROSS)) {
					p.setInRight(p.getFree());
				}
			}else{
				p.setInRight(p.getFree());
			}
			if(isRange(p.getX()+1, p.getY())) {
				if(wire[p.getX()+1][p.getY()] == Board.W_HIGH) {
					p.setInLeft(true);
				}else if((wire[p.getX()+1][p.getY()] == Board.W_NONE) || (wire[p.getX()+1][p.getY()] == Board.W_CROSS)) {
					p.setInLeft(p.getFree());
				}
			}else{
				p.setInLeft(p.getFree());
			}
			break;
		// When facing left, back is x+1, left is below and right is above.
		case 2:
			if(isRange(p.getX()+1, p.getY())) {
				if(wire[p.getX()+1][p.getY()] == Board.W_HIGH) {
					p.setInBack(true);
				}else if((wire[p.getX()+1][p.getY()] == Board.W_NONE) || (wire[p.getX()+1][p.getY()] == Board.W_CROSS)) {
					p.setInBack(p.getFree());
				}
			}else{
				p.setInBack(p.getFree());
			}
			if(isRange(p.getX(), p.getY()+1)) {
				if(wire[p.getX()][p.getY()+1] == Board.W_HIGH) {
					p.setInLeft(true);
				}else if((wire[p.getX()][p.getY()+1] == Board.W_NONE) || (wire[p.getX()][p.getY()+1] == Board.W_CROSS)) {
					p.setInLeft(p.getFree());
				}
			}else{
				p.setInLeft(p.getFree());
			}
			if(isRange(p.getX(), p.getY()-1)) {
				if(wire[p.getX()][p.getY()-1] == Board.W_HIGH) {
					p.setInRight(true);
				}else if((wire[p.getX()][p.getY()-1] == Board.W_NONE) || (wire[p.getX()][p.getY()-1] == Board.W_CROSS)) {
					p.setInRight(p.getFree());
				}
			}else{
				p.setInRight(p.getFree());
			}
			break;
		// When facing right, back is x-1, right is below and left is above.
		case 3:
			if(isRange(p.getX()-1, p.getY())) {
				if(wire[p.getX()-1][p.getY()] == Board.W_HIGH) {
					p.setInBack(true);
				}else if((wire[p.getX()-1][p.getY()] == Board.W_NONE) || (wire[p.getX()-1][p.getY()] == Board.W_CROSS)) {
					p.setInBack(p.getFree());
				}
			}else{
				p.setInBack(p.getFree());
			}
			if(isRange(p.getX(), p.getY()+1)) {
				if(wire[p.getX()][p.getY()+1] == Board.W_HIGH) {
					p.setInRight(true);
				}else if((wire[p.getX()][p.getY()+1] == Board.W_NONE) || (wire[p.getX()][p.getY()+1] == Board.W_CROSS)) {
					p.setInRight(p.getFree());
				}
			}else{
				p.setInRight(p.getFree());
			}
			if(isRange(p.getX(), p.getY()-1)) {
				if(wire[p.getX()][p.getY()-1] == Board.W_HIGH) {
					p.setInLeft(true);
				}else if((wire[p.getX()][p.getY()-1] == Board.W_NONE) || (wire[p.getX()][p.getY()-1] == Board.W_CROSS)) {
					p.setInLeft(p.getFree());
				}
			}else{
				p.setInLeft(p.getFree());
			}
			break;
		}
	}
	
	
	/**
	 * Flood fill across low wire in four directions. It recurses only into W_LOW cells, and each
	 * is marked high before its neighbours are visited, so no cell is entered twice per tick and
	 * the fill ends. A crossing is jumped in a straight line: low at (3,5), crossing at (3,6) and
	 * low at (3,7) makes (3,7) high, while the crossing keeps '2' and wires left or right of it
	 * are not reached. A second crossing directly after the first stops the signal.
	 */
	private void setHigh(int x, int y) {
		wire[x][y] = W_HIGH;
		if(isRange(x, y+1)) {
			if(wire[x][y+1] == Board.W_LOW) {
				setHigh(x, y+1);
			}else if(wire[x][y+1] == Board.W_CROSS) {
				if(isRange(x, y+2) && wire[x][y+2] == Board.W_LOW) {
					setHigh(x, y+2);
				}
			}
		}
		if(isRange(x, y-1)) {
			if(wire[x][y-1] == Board.W_LOW) {
				setHigh(x, y-1);
			}else if(wire[x][y-1] == Board.W_CROSS) {
				if(isRange(x, y-2) && wire[x][y-2] == Board.W_LOW) {
					setHigh(x, y-2);
				}
			}
		}
		if(isRange(x-1, y)) {
			if(wire[x-1][y] == Board.W_LOW) {
				setHigh(x-1, y);
			}else if(wire[x-1][y] == Board.W_CROSS) {
				if(isRange(x-2, y) && wire[x-2][y] == Board.W_LOW) {
					setHigh(x-2, y);
				}
			}
		}
		if(isRange(x+1, y)) {
			if(wire[x+1][y] == Board.W_LOW) {
				setHigh(x+1, y);
			}else if(wire[x+1][y] == Board.W_CROSS) {
				if(isRange(x+2, y) && wire[x+2][y] == Board.W_LOW) {
					setHigh(x+2, y);
				}
			}
		}
	}
	
	public boolean isRange(int x,int y) {
		if(x >= 0 && y >= 0 && x < width && y < height) {
			return true;
		}
		return false;
	}
	
	/**
	 * Chooses the image from the sides that join this wire. A side joins when the neighbour has
	 * the same wire state, when a neighbour part reports isConnected for its side facing this cell
	 * (numbered like part directions), or when a crossing there is followed by a same-state wire.
	 * Out-of-range sides never join. Image names read up, down, left, right, so a high wire joined
	 * up and right gives WIRE_1001_H.
	 */
	private int getWireTexture(int x, int y) {
		boolean up = false, down = false, left = false, right = false;
		
		// Runs only after the flood fill, when touching wire cells always share a state, so equal
		// states mark cells of the same net.
		if(isRange(x, y-1)) {
			if(wire[x][y-1] != wire[x][y] && !(partsMap[x][y-1] != null && partsMap[x][y-1].isConnected(1))) {
				if(wire[x][y-1] == W_CROSS && isRange(x, y-2)) {
					up = wire[x][y-2] == wire[x][y];
				}
			}else {
				up = true;
			}
		}
		if(isRange(x, y+1)) {
			if(wire[x][y+1] != wire[x][y] && !(partsMap[x][y+1] != null && partsMap[x][y+1].isConnected(0))) {
				if(wire[x][y+1] == W_CROSS && isRange(x, y+2)) {
					down = wire[x][y+2] == wire[x][y];
				}
			}else {
				down = true;
			}
		}
		
		if(isRange(x-1, y)) {
			if(wire[x-1][y] != wire[x][y] && !(partsMap[x-1][y] != null && partsMap[x-1][y].isConnected(3))) {
				if(wire[x-1][y] == W_CROSS && isRange(x-2, y)) {
					left = wire[x-2][y] == wire[x][y];
				}
			}else {
				left = true;
			}
		}
		if(isRange(x+1, y)) {
			right = (wire[x+1][y] == wire[x][y]) || (partsMap[x+1][y] != null && partsMap[x+1][y].isConnected(2));
			if(wire[x+1][y] != wire[x][y] && !(partsMap[x+1][y] != null && partsMap[x+1][y].isConnected(2))) {
				if(wire[x+1][y] == W_CROSS && isRange(x+2, y)) {
					right = wire[x+2][y] == wire[x][y];
				}
			}else {
				right = true;
			}
		}
		
		if(wire[x][y] == W_HIGH) {
			if(up) {
				if(down) {
					if(left) {
						if(right) {
							return ImageNumber.WIRE_1111_H;
						}else {
							return ImageNumber.WIRE_1110_H;
						}
					}else {
						if(right) {
							return ImageNumber.WIRE_1101_H;
						}else {
							return ImageNumber.WIRE_1100_H;
						}
					}
				}else {
					if(left) {
						if(right) {
							return ImageNumber.WIRE_1011_H;
						}else {
							return ImageNumber.WIRE_1010_H;
						}
					}else {
						if(right) {
							return ImageNumber.WIRE_1001_H;
						}else {
							return ImageNumber.WIRE_1000_H;
						}
					}
				}
			}else {
				if(down) {
					if(left) {
						if(right) {
							return ImageNumber.WIRE_0111_H;
						}else {
							return ImageNumber.WIRE_0110_H;
						}
					}else {
						if(right) {
							return ImageNumber.WIRE_0101_H;
						}else {
							return ImageNumber.WIRE_0100_H;
						}
					}
				}else {
					if(left) {
						if(right) {
							return ImageNumber.WIRE_0011_H;
						}else {
							return ImageNumber.WIRE_0010_H;
						}
					}else {
						if(right) {
							return ImageNumber.WIRE_0001_H;
						}else {
							return ImageNumber.WIRE_0000_H;
						}
					}
				}
			}
		}else if(wire[x][y] == W_LOW) {
			if(up) {
				if(down) {
					if(left) {
						if(right) {
							return ImageNumber.WIRE_1111_L;
						}else {
							return ImageNumber.WIRE_1110_L;
						}
					}else {
						if(right) {
							return ImageNumber.WIRE_1101_L;
						}else {
							return ImageNumber.WIRE_1100_L;
						}
					}
				}else {
					if(left) {
						if(right) {
							return ImageNumber.WIRE_1011_L;
						}else {
							return ImageNumber.WIRE_1010_L;
						}
					}else {
						if(right) {
							return ImageNumber.WIRE_1001_L;
						}else {
							return ImageNumber.WIRE_1000_L;
						}
					}
				}
			}else {
				if(down) {
					if(left) {
						if(right) {
							return ImageNumber.WIRE_0111_L;
						}else {
							return ImageNumber.WIRE_0110_L;
						}
					}else {
						if(right) {
							return ImageNumber.WIRE_0101_L;
						}else {
							return ImageNumber.WIRE_0100_L;
						}
					}
				}else {
					if(left) {
						if(right) {
							return ImageNumber.WIRE_0011_L;
						}else {
							return ImageNumber.WIRE_0010_L;
						}
					}else {
						if(right) {
							return ImageNumber.WIRE_0001_L;
						}else {
							return ImageNumber.WIRE_0000_L;
						}
					}
				}
			}
		}else if(wire[x][y] == W_CROSS) {
			// A crossing draws its vertical line only when the cells above and below are both
			// plain wires, taking the state from above. The horizontal line is drawn likewise from
			// left and right, taking the state from the left. Example: above '1', below '1', left
			// '0' and right empty give v=1, h=-1 and WIRE_CROSS_10_H.
			int v = -1, h = -1;
			
			if(isRange(x, y-1)) {
				if(wire[x][y-1] == W_HIGH || wire[x][y-1] == W_LOW) {
					if(wire[x][y-1] == W_HIGH) {
						v = 1;
					}else {
						v = 0;
					}
				}
			}
			if(isRange(x-1, y)) {
				if(wire[x-1][y] == W_HIGH || wire[x-1][y] == W_LOW) {
					if(wire[x-1][y] == W_HIGH) {
						h = 1;
					}else {
						h = 0;
					}
				}
			}
			
			if(isRange(x, y+1)) {
				if(wire[x][y+1] != W_HIGH && wire[x][y+1] != W_LOW) {
					v = -1;
				}
			}else {
				v = -1;
			}
			if(isRange(x+1, y)) {
				if(wire[x+1][y] != W_HIGH && wire[x+1][y] != W_LOW) {
					h = -1;
				}
			}else {
				h = -1;
			}
			
			if(v == 0) {
				if(h == 0) {
					return ImageNumber.WIRE_CROSS_11_LL;
				}else if(h == 1) {
					return ImageNumber.WIRE_CROSS_11_LH;
				}else {
					return ImageNumber.WIRE_CROSS_10_L;
				}
			}else if(v == 1) {
				if(h == 0) {
					return ImageNumber.WIRE_CROSS_11_HL;
				}else if(h == 1) {
					return ImageNumber.WIRE_CROSS_11_HH;
				}else {
					return ImageNumber.WIRE_CROSS_10_H;
				}
			}else {
				if(h == 0) {
					return ImageNumber.WIRE_CROSS_01_L;
				}else if(h == 1) {
					return ImageNumber.WIRE_CROSS_01_H;
				}else {
					// With neither line complete, the crossing still draws as the full low
					// crossing.
					return ImageNumber.WIRE_CROSS_11_LL;
				}
			}
		}else {
			// Reached for a wire char outside the four W_ constants, such as one read by loadData.
			return ImageNumber.BROKEN;
		}
	}
	
	/**
	 * Returns a new board holding the width by height rectangle whose top-left corner is (x,y), or
	 * null if it does not fit. Parts are rebuilt from type and direction at coordinates relative
	 * to the copy, so any other part state is not carried over. The copy's textures stay 0 until
	 * its own update runs.
	 */
	public Board getCopy(int x, int y, int width, int height) {
		if(isRange(x,y) && isRange(x+width-1, y+height-1)) {
			Board b = new Board(width, height);
			for(int i=0; i<width; i++) {
				for(int j=0; j<height; j++) {
					b.wire[i][j] = wire[x+i][y+j];
					if(partsMap[x+i][y+j] != null) {
						b.addParts(getParts(partsMap[x+i][y+j].getType(), partsMap[x+i][y+j].getDirection(), i, j));
					}
				}
			}
			return b;
		}
		return null;
	}
	
	/**
	 * Pastes board with its top-left corner at (x,y), and does nothing if it would overrun the
	 * edge. Every covered cell takes the source's wire char and the source's part or none, so
	 * empty source cells erase what was there. Textures change on the next update.
	 */
	public synchronized void writeBoard(Board board, int x, int y) {
		if(isRange(x,y) && isRange(x+board.width-1, y+board.height-1)) {
			
			for(int i=0; i<board.width; i++) {
				for(int j=0; j<board.height; j++) {
					wire[x+i][y+j] = board.wire[i][j];
					if(partsMap[x+i][y+j] != null){
						parts.remove(partsMap[x+i][y+j]);
						partsMap[x+i][y+j] = null;
					}
					if(board.partsMap[i][j] != null) {
						addParts(getParts(board.partsMap[i][j].getType(), board.partsMap[i][j].getDirection(), x+i, y+j));
					}
				}
			}
		}
	}
	
	/**
	 * Builds a board from width, height, a row-major wire string read at index x + y*width, and
	 * one entry per name under parts. Example: with width 3, cell (1,2) reads char 7. The string
	 * must hold at least width*height chars or charAt throws. Entries whose type matches no case
	 * in getParts are skipped, and a second part on an occupied cell is dropped by addParts.
	 */
	public static Board loadData(DataManager data) {
		int width = Integer.parseInt(data.getValueD("0", "width"));
		int height = Integer.parseInt(data.getValueD("0", "height"));
		
		Board board = new Board(width, height);
		
		String wireString = data.getValueD("", "wire");
		
		for(int y=0; y<height; y++) {
			for(int x=0; x<width; x++) {
				board.wire[x][y] = wireString.charAt(x + (y * width));
				board.textureMap[x][y][0] = 0;
				board.textureMap[x][y][1] = 0;
				board.partsMap[x][y] = null;
			}
		}
		
		for(String s : data.getNameList("parts")) {
			int type = Integer.parseInt(data.getValueD("-1", s, "type"));
			int dir = Integer.parseInt(data.getValueD("0", s, "direction"));
			int x = Integer.parseInt(data.getValueD("0", s, "x"));
			int y = Integer.parseInt(data.getValueD("0", s, "y"));
			Parts parts = getParts(type, dir, x, y);
			if(parts != null) {
				board.addParts(parts);
			}
		}
		
		return board;
	}
	
	/**
	 * Writes the layout that loadData reads back: the wire chars row-major, then each part under
	 * its list index with type, direction and position. Only those four values are saved for each
	 * part.
	 */
	public void putData(DataManager data) {
		data.putValue(String.valueOf(width), "width");
		data.putValue(String.valueOf(height), "height");
		StringBuilder sb = new StringBuilder();
		for(int y=0; y<height; y++) {
			for(int x=0; x<width; x++) {
				sb.append(wire[x][y]);
			}
		}
		data.putValue(sb.toString(), "wire");
		
		for(int i=0; i<parts.size(); i++) {
			String s = String.valueOf(i);
			Parts p = parts.get(i);
			data.putValue("p", "parts", s);
			data.putValue(String.valueOf(p.getType()), "parts", s, "type");
			data.putValue(String.valueOf(p.getDirection()), "parts", s, "direction");
			data.putValue(String.valueOf(p.getX()), "parts", s, "x");
			data.putValue(String.valueOf(p.getY()), "parts", s, "y");
		}
	}
	
	/**
	 * Creates a fresh part of the given type, facing direction, at (x,y), or returns null for a
	 * type with no case here.
	 */
	private static Parts getParts(int type, int direction, int x, int y) {
		Parts parts = null;
		switch (type) {
			case Parts.PARTS_ALWAYS_GATE:
				parts = new AlwaysGate();
				break;
			case Parts.PARTS_NOT_GATE:
				parts = new NotGate();
				break;
			case Parts.PARTS_AND_GATE:
				parts = new AndGate();
				break;
			case Parts.PARTS_OR_GATE:
				parts = new OrGate();
				break;
			case Parts.PARTS_XOR_GATE:
				parts = new XorGate();
				break;
			case Parts.PARTS_NOT_LIGHT:
				parts = new NotGateLight();
				break;
			case Parts.PARTS_INPUT_IO:
				parts = new Input();
				break;
			case Parts.PARTS_OUTPUT_IO:
				parts = new Output();
				break;
			default:
				return null;
		}
		parts.setDirection(direction);
		parts.setPos(x, y);
		
		return parts;
	}
}
