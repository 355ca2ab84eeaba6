/*
 * Command-line tool that renders a stage to board.png. It loads the part images, reads stage text
 * from standard input, builds a Board from it and runs the board forward. It then turns every cell
 * into a 16-pixel tile and writes the composed PNG to the working directory.
 */
package net.talbenix.logicl.ui;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import javax.imageio.ImageIO;

import net.talbenix.lib.imagelib.DrawableData;
import net.talbenix.lib.imagelib.ImageCreator;
import net.talbenix.lib.imagelib.ImageData;
import net.talbenix.logicl.core.Board;

import pochi.lib.MyDataBase.DataManager;

public class BoardImageMaker {

	private static final String PATH = "";

	public static void main(String... args){

		// Images must be loaded before drawBoardImage, since getImage returns null for keys that
		// were never added.
		ImageManager.loadImages();

		Scanner scan = new Scanner(System.in);
		String stageData = readInput("input stage data", scan);

		Board board = Board.loadData(new DataManager(stageData));
		List<DrawableData> list = new ArrayList<DrawableData>();
		drawBoardImage(list, board);

		// The canvas is 16 pixels per cell, matching the tile size used in drawBoardImage.
		BufferedImage image = ImageCreator.createImage(list, 16*board.getWidth(), 16*board.getHeight());

		File file = new File("board.png");

		try {
			ImageIO.write(image, "png", file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void drawBoardImage(List<DrawableData> list, Board b){

		int size = 16;
		// Runs 30 update steps first, so the picture shows the board after those steps instead of
		// its loaded state.
		for(int i = 0; i < 30; i++){
			b.update();
		}

		ImageData[][] imageMap = new ImageData[b.getWidth()][b.getHeight()];
		for(int x = 0; x < b.getWidth(); x++){
			for(int y = 0; y < b.getHeight(); y++){
				ImageData data = null;
				// Texture element 0 is the image key and element 1 the direction passed to
				// getImage; key 0 draws the plain background tile.
				if(b.getTexture()[x][y][0] != 0){
					data = new ImageData(ImageManager.getImage(b.getTexture()[x][y][0],
							b.getTexture()[x][y][1]));
				}else{
					data = new ImageData(ImageManager.backGround);
				}

				// Cell (3, 2) lands at pixel (48, 32).
				data.setPlaceAbsolute(x * size, y * size);
				data.setSizeAbsolute(size, size);
				imageMap[x][y] = data;
			}
		}

		// Tiles are added column by column, x outer and y inner.
		for(ImageData[] d: imageMap){
			for(ImageData i: d){
				list.add(i);
			}
		}
	}

	private static String readInput(String message,Scanner scan){
		System.out.println(message);
		String s = scan.nextLine();
		StringBuilder sb = new StringBuilder();
		// Reads lines until one equals "end". For example, "a", "b", "end" gives "a\nb\n", which
		// is trimmed and joined into "a;b".
		while(!s.equals("end")){
			sb.append(s);
			sb.append("\n");
			s = scan.nextLine();
		}
		return sb.toString().trim().replaceAll("\n", ";");
	}

}
