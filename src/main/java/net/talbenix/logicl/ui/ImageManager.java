/*
 * Builds the lookup of part images by key and facing. loadImages loads each resource: wire images
 * are first drawn over a copy of the board background, while gate and IO images are used as
 * loaded. addImage wraps each image in a DirectionManager that pre-renders four rotations, and
 * getImage picks one by key and direction. The map starts empty, so loadImages must run before
 * getImage returns anything; backGround is loaded when the class initializes.
 */
package net.talbenix.logicl.ui;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.util.HashMap;
import java.util.Map;

import net.talbenix.lib.imagelib.ImageLoader;
import net.talbenix.logicl.core.ImageNumber;
import net.talbenix.logicl.core.Parts;

public class ImageManager {

	final static String PATH = "net/talbenix/logicl/res/img/parts/";

	/**
	 * Loaded once at class initialization. getFusionImage copies it as the base for every wire
	 * tile, and BoardImageMaker draws it for empty cells.
	 */
	public static BufferedImage backGround = ImageLoader.loadResource(
			PATH + "board.png");

	// ID,Image
	private static Map<Integer, DirectionManager> map = new HashMap<Integer, DirectionManager>();

	public static void loadImages() {

		// Wire tiles, low variants first. Each is drawn onto a background copy, so the stored tile
		// already includes the board under the wire.
		BufferedImage image = getFusionImage(
				PATH + "wire_0000_l.png");
		addImage(ImageNumber.WIRE_0000_L, image);

		image = getFusionImage(PATH + "wire_0001_l.png");
		addImage(ImageNumber.WIRE_0001_L, image);

		image = getFusionImage(PATH + "wire_0010_l.png");
		addImage(ImageNumber.WIRE_0010_L, image);

		image = getFusionImage(PATH + "wire_0011_l.png");
		addImage(ImageNumber.WIRE_0011_L, image);

		image = getFusionImage(PATH + "wire_0100_l.png");
		addImage(ImageNumber.WIRE_0100_L, image);

		image = getFusionImage(PATH + "wire_0101_l.png");
		addImage(ImageNumber.WIRE_0101_L, image);

		image = getFusionImage(PATH + "wire_0110_l.png");
		addImage(ImageNumber.WIRE_0110_L, image);

		image = getFusionImage(PATH + "wire_0111_l.png");
		addImage(ImageNumber.WIRE_0111_L, image);

		image = getFusionImage(PATH + "wire_1000_l.png");
		addImage(ImageNumber.WIRE_1000_L, image);

		image = getFusionImage(PATH + "wire_1001_l.png");
		addImage(ImageNumber.WIRE_1001_L, image);

		image = getFusionImage(PATH + "wire_1010_l.png");
		addImage(ImageNumber.WIRE_1010_L, image);

		image = getFusionImage(PATH + "wire_1011_l.png");
		addImage(ImageNumber.WIRE_1011_L, image);

		image = getFusionImage(PATH + "wire_1100_l.png");
		addImage(ImageNumber.WIRE_1100_L, image);

		image = getFusionImage(PATH + "wire_1101_l.png");
		addImage(ImageNumber.WIRE_1101_L, image);

		image = getFusionImage(PATH + "wire_1110_l.png");
		addImage(ImageNumber.WIRE_1110_L, image);

		image = getFusionImage(PATH + "wire_1111_l.png");
		addImage(ImageNumber.WIRE_1111_L, image);

		// The same sixteen wire names with the _h suffix fill the matching high keys.
		image = getFusionImage(PATH + "wire_0000_h.png");
		addImage(ImageNumber.WIRE_0000_H, image);

		image = getFusionImage(PATH + "wire_0001_h.png");
		addImage(ImageNumber.WIRE_0001_H, image);

		image = getFusionImage(PATH + "wire_0010_h.png");
		addImage(ImageNumber.WIRE_0010_H, image);

		image = getFusionImage(PATH + "wire_0011_h.png");
		addImage(ImageNumber.WIRE_0011_H, image);

		image = getFusionImage(PATH + "wire_0100_h.png");
		addImage(ImageNumber.WIRE_0100_H, image);

		image = getFusionImage(PATH + "wire_0101_h.png");
		addImage(ImageNumber.WIRE_0101_H, image);

		image = getFusionImage(PATH + "wire_0110_h.png");
		addImage(ImageNumber.WIRE_0110_H, image);

		image = getFusionImage(PATH + "wire_0111_h.png");
		addImage(ImageNumber.WIRE_0111_H, image);

		image = getFusionImage(PATH + "wire_1000_h.png");
		addImage(ImageNumber.WIRE_1000_H, image);

		image = getFusionImage(PATH + "wire_1001_h.png");
		addImage(ImageNumber.WIRE_1001_H, image);

		image = getFusionImage(PATH + "wire_1010_h.png");
		addImage(ImageNumber.WIRE_1010_H, image);

		image = getFusionImage(PATH + "wire_1011_h.png");
		addImage(ImageNumber.WIRE_1011_H, image);

		image = getFusionImage(PATH + "wire_1100_h.png");
		addImage(ImageNumber.WIRE_1100_H, image);

		image = getFusionImage(PATH + "wire_1101_h.png");
		addImage(ImageNumber.WIRE_1101_H, image);

		image = getFusionImage(PATH + "wire_1110_h.png");
		addImage(ImageNumber.WIRE_1110_H, image);

		image = getFusionImage(PATH + "wire_1111_h.png");
		addImage(ImageNumber.WIRE_1111_H, image);


		// Crossing-wire tiles, also composited over the background, each file going to the key of
		// the same name.
		image = getFusionImage(PATH + "wire_cross_01_l.png");
		addImage(ImageNumber.WIRE_CROSS_01_L, image);

		image = getFusionImage(PATH + "wire_cross_10_l.png");
		addImage(ImageNumber.WIRE_CROSS_10_L, image);

		image = getFusionImage(PATH + "wire_cross_01_h.png");
		addImage(ImageNumber.WIRE_CROSS_01_H, image);

		image = getFusionImage(PATH + "wire_cross_10_h.png");
		addImage(ImageNumber.WIRE_CROSS_10_H, image);

		image = getFusionImage(PATH + "wire_cross_11_ll.png");
		addImage(ImageNumber.WIRE_CROSS_11_LL, image);

		image = getFusionImage(PATH + "wire_cross_11_lh.png");
		addImage(ImageNumber.WIRE_CROSS_11_LH, image);

		image = getFusionImage(PATH + "wire_cross_11_hl.png");
		addImage(ImageNumber.WIRE_CROSS_11_HL, image);

		image = getFusionImage(PATH + "wire_cross_11_hh.png");
		addImage(ImageNumber.WIRE_CROSS_11_HH, image);


		// Gate images are stored as loaded, without the background, so any transparency in them is
		// kept.
		image = ImageLoader.loadResource(PATH + "gate_always.png");
		addImage(ImageNumber.GATE_ALWAYS, image);

		// The file without a suffix serves the high key and the _l file the low key; the gates
		// below follow the same pattern.
		image = ImageLoader.loadResource(PATH + "gate_not.png");
		addImage(ImageNumber.GATE_NOT_H, image);

		image = ImageLoader.loadResource(PATH + "gate_not_l.png");
		addImage(ImageNumber.GATE_NOT_L, image);

		image = ImageLoader.loadResource(PATH + "gate_and.png");
		addImage(ImageNumber.GATE_AND_H, image);

		image = ImageLoader.loadResource(PATH + "gate_and_l.png");
		addImage(ImageNumber.GATE_AND_L, image);

		image = ImageLoader.loadResource(PATH + "gate_or.png");
		addImage(ImageNumber.GATE_OR_H, image);

		image = ImageLoader.loadResource(PATH + "gate_or_l.png");
		addImage(ImageNumber.GATE_OR_L, image);

		image = ImageLoader.loadResource(PATH + "gate_xor.png");
		addImage(ImageNumber.GATE_XOR_H, image);

		image = ImageLoader.loadResource(PATH + "gate_xor_l.png");
		addImage(ImageNumber.GATE_XOR_L, image);

		image = ImageLoader.loadResource(PATH + "gate_not_light.png");
		addImage(ImageNumber.GATE_NOT_LIGHT_H, image);

		image = ImageLoader.loadResource(PATH + "gate_not_light_l.png");
		addImage(ImageNumber.GATE_NOT_LIGHT_L, image);


		// Input and output follow the same rule: the plain file is the high image and the _l file
		// the low one.
		image = ImageLoader.loadResource(PATH + "gate_input_l.png");
		addImage(ImageNumber.IO_INPUT_L, image);

		image = ImageLoader.loadResource(PATH + "gate_input.png");
		addImage(ImageNumber.IO_INPUT_H, image);

		image = ImageLoader.loadResource(PATH + "gate_output_l.png");
		addImage(ImageNumber.IO_OUTPUT_L, image);

		image = ImageLoader.loadResource(PATH + "gate_output.png");
		addImage(ImageNumber.IO_OUTPUT_H, image);
	}

	private static BufferedImage getFusionImage(String path) {
		// copyData(null) gives a new raster, so drawing on the result leaves backGround untouched.
		// The color model and premultiplied flag are reused so the copy keeps the background's
		// format.
		ColorModel cm = backGround.getColorModel();
		boolean isAlphaPremultiplied = cm.isAlphaPremultiplied();
		WritableRaster raster = backGround.copyData(null);
		BufferedImage image = new BufferedImage(cm, raster, isAlphaPremultiplied, null);

		Graphics2D g = image.createGraphics();
		// Draws the part at the top-left corner, so a part image the size of the background covers
		// it exactly.
		g.drawImage(ImageLoader.loadResource(path), 0, 0, null);
		g.dispose();
		return image;
	}

	private static void addImage(int key, BufferedImage image) {
		map.put(key, new DirectionManager(image));
	}

	/**
	 * Returns null when the key was never added or the direction is not one of the four constants.
	 */
	public static BufferedImage getImage(int key, int direction) {
		DirectionManager dm = map.get(key);
		if (dm != null) {
			switch (direction) {
			case Parts.DIRECTION_UP:
				return dm.up;
			case Parts.DIRECTION_DOWN:
				return dm.down;
			case Parts.DIRECTION_LEFT:
				return dm.left;
			case Parts.DIRECTION_RIGHT:
				return dm.right;
			default:
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Holds the four facings of one image, rendered once at load so that lookups do no drawing.
	 */
	private static class DirectionManager{
		BufferedImage up;
		BufferedImage down;
		BufferedImage left;
		BufferedImage right;

		DirectionManager(BufferedImage image){
			// UP uses the source image object itself rather than a rendered copy.
			up = image;

			//Down
			down = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
			Graphics2D g = down.createGraphics();
			// Rotates half a turn about the center; with a 16-pixel image the pivot is (8, 8).
			g.rotate(Math.PI,image.getWidth()/2, image.getHeight()/2);
			g.drawImage(image, 0, 0, null);
			g.dispose();

			//Left
			left = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
			g = left.createGraphics();
			// Three quarter turns clockwise in screen coordinates, which is one quarter turn
			// counterclockwise, so an up-facing picture ends up facing left.
			g.rotate(3*Math.PI/2,image.getWidth()/2, image.getHeight()/2);
			g.drawImage(image, 0, 0, null);
			g.dispose();

			//Right
			right = new BufferedImage(image.getWidth(), image.getHeight(), image.getType());
			g = right.createGraphics();
			// A quarter turn clockwise makes the up-facing picture face right; rotating about the
			// center keeps a square image inside its canvas.
			g.rotate(Math.PI/2,image.getWidth()/2, image.getHeight()/2);
			g.drawImage(image, 0, 0, null);
			g.dispose();
		}
	}

}
