/*
 * Abstract base for the grid parts. It keeps a part's position, facing, three input flags, output
 * flag and image key, and subclasses supply init, the logic in update, the type id and which sides
 * connect. The package sets inputs through setInBack, setInRight and setInLeft, then calls
 * update(), which hands the stored inputs to the subclass. getOut and getImage then read the
 * result.
 */
package net.talbenix.logicl.core;

public abstract class Parts {

	//Direction
	public static final int DIRECTION_UP = 0;
	public static final int DIRECTION_DOWN = 1;
	public static final int DIRECTION_LEFT = 2;
	public static final int DIRECTION_RIGHT = 3;
	
	// Parts ID

	//Gate
	public static final int PARTS_ALWAYS_GATE = 11;
	public static final int PARTS_AND_GATE = 12;
	public static final int PARTS_NOT_GATE = 13;
	public static final int PARTS_OR_GATE = 14;
	public static final int PARTS_XOR_GATE = 15;

	//Light
	public static final int PARTS_NOT_LIGHT = 21;

	//IO
	public static final int PARTS_INPUT_IO = 51;
	public static final int PARTS_OUTPUT_IO = 52;

	/**
	 * Defaults to DIRECTION_UP; this is already set when the constructor calls init().
	 */
	private int	direction = DIRECTION_UP;
	
	// 座標位置
	private int x;
	private int y;

	// In(out)
	private boolean in_b;
	private boolean in_r;
	private boolean in_l;
	private boolean out;
	
	/**
	 * Stays -1 until a subclass init calls setImage.
	 */
	private int imageNum = -1;

	/**
	 * init() runs here, before any subclass field initializers, so an init override must not
	 * depend on subclass fields.
	 */
	public Parts() {
		init();
	}

	protected void setOut(boolean out){
		this.out = out;
	}
	protected void setImage(int num){
		imageNum = num;
	}

	public int getDirection() {
		return direction;
	}
	public void setDirection(int d) {
		this.direction = d;
	}

	void setPos(int x, int y) {
		this.x = x;
		this.y = y;
	}
	int getX() {
		return x;
	}
	int getY() {
		return y;
	}

	void setInBack(boolean b) {
		this.in_b = b;
	}
	void setInRight(boolean r) {
		this.in_r = r;
	}
	void setInLeft(boolean l) {
		this.in_l = l;
	}

	boolean getOut() {
		return out;
	}

	// 指定した方向から線が出ているか
	protected boolean isConnected(int dir){
		return true;
	}

	int getImage(){
		return imageNum;
	}

	void update(){
		update(in_b, in_r, in_l);
	}

	protected abstract int getType();

	protected abstract void init();
	protected abstract void update(boolean in_b, boolean in_r, boolean in_l);

	protected abstract boolean getFree();
}
