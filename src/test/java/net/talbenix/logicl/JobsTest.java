/*
 * Plays the game end to end against one shared Main: the launcher, placing and turning parts,
 * clearing a stage, the menu's save, load and help, and the two command-line tools. Screens are
 * reached through private fields read by reflection, and their key and mouse hooks are called
 * directly with coordinates in a 750x500 or 1000x600 drawing area, painting through ImageCreator
 * where a click or check needs sizes laid out. Before each test the data directory is emptied and
 * the title shown, so no save or clear record from an earlier test carries over.
 */
package net.talbenix.logicl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.talbenix.lib.imagelib.DrawableData;
import net.talbenix.lib.imagelib.ImageCreator;
import net.talbenix.lib.imagelib.PanelInfo;
import net.talbenix.logicl.core.Board;
import net.talbenix.logicl.core.ImageNumber;
import net.talbenix.logicl.ui.BoardImageMaker;
import net.talbenix.logicl.ui.ImageManager;
import net.talbenix.logicl.ui.MenuProvider;

import pochi.lib.MyDataBase.DataManager;

/**
 * The game's jobs through Main as main() joins it, in a real window (run under Xvfb). The game is
 * drawn at 750x500, where a 12x10 board has 50 px cells.
 */
class JobsTest {
	/**
	 * A click at the centre of cell (5, 4) lands at (275, 225); columns 13 and 14 sit to the right
	 * of a 12-column board and the tests use them as the part and help buttons.
	 */
	private static final int CELL = 50;
	/**
	 * Built once for all tests, so each test relies on title() to bring it back to the launcher.
	 */
	private static Main main;

	@BeforeAll
	static void openGame() throws ReflectiveOperationException {
		ImageManager.loadImages();
		// Main is built through its declared no-argument constructor made accessible, giving the
		// tests the object whose screens they drive.
		Constructor<Main> constructor = Main.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		main = constructor.newInstance();
	}

	@BeforeEach
	void title() {
		// listFiles gives null when the directory does not exist, so a first run deletes nothing.
		File[] saves = new File("data").listFiles();
		if (saves != null) for (File f : saves) f.delete();
		main.showTitle();
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) throws ReflectiveOperationException {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	private static Activity activity() throws ReflectiveOperationException {
		return field(main, "activity");
	}

	/** draws twice, as the loop does, so that sizes set by the first paint take effect */
	private static BufferedImage paint(Activity a, int width, int height) {
		List<DrawableData> list = new ArrayList<>();
		BufferedImage image = null;
		// The same list goes to both passes and only the second pass's image is returned.
		for (int i = 0; i < 2; i++) {
			a.draw(list, new PanelInfo(width, height, 0, 0));
			image = ImageCreator.createImage(list, width, height);
		}
		return image;
	}

	private static void press(Activity a, int keyCode) {
		// Only keyPressed is called, with a throwaway panel as source and no character, so a
		// screen must act on the key code alone.
		a.keyPressed(new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	/** moves the pointer onto the cell, then presses the left button there */
	private static void click(Activity a, int x, int y) {
		// Event 4 with button 0 moves the pointer first, then event 1 with button 1 presses the
		// left button at the same point.
		a.onMouseEvent(4, x * CELL + CELL / 2, y * CELL + CELL / 2, 0);
		a.onMouseEvent(1, x * CELL + CELL / 2, y * CELL + CELL / 2, 1);
	}

	/** the launcher at 1000x600: items 36 px high with 12 px between them, from y 60 */
	private static void clickLauncher(int column, int item) throws ReflectiveOperationException {
		Activity launcher = activity();
		// Painting first gives the launcher's items their sizes before the click is hit-tested.
		paint(launcher, 1000, 600);
		// Rows are 36 + 12 = 48 px apart and 18 is half a row, so item 2 is clicked at y 60 + 96 +
		// 18 = 174.
		launcher.onMouseEvent(1, column == 0 ? 80 : 212, 60 + item * 48 + 18, 1);
	}

	/** starts the stage from the title, draws it and closes the hint shown at its start */
	private static Activity startStage(int chapter, int item) throws ReflectiveOperationException {
		// The chapter is chosen in column 0; in column 1 the first click selects the stage and the
		// second starts it.
		clickLauncher(0, chapter);
		clickLauncher(1, item);
		clickLauncher(1, item);
		Activity game = activity();
		assertTrue(game instanceof GameActivity);
		paint(game, 750, 500);
		// When the menu is showing, as with an offered save, it is left for the test; otherwise a
		// click at (10, 10) closes the hint.
		if (!((MenuProvider) field(game, "menu")).isShowed()) game.onMouseEvent(1, 10, 10, 1);
		return game;
	}

	private static int texture(Activity game, int x, int y) throws ReflectiveOperationException {
		// update runs first so the textures reflect the latest placement; index 0 of a cell is its
		// image number, and index 1 is read elsewhere as its facing.
		Board board = field(game, "board");
		board.update();
		return board.getTexture()[x][y][0];
	}

	private static boolean isAnd(Activity game, int x, int y) throws ReflectiveOperationException {
		int t = texture(game, x, y);
		// An AND counts in either its low or its high image.
		return t == ImageNumber.GATE_AND_H || t == ImageNumber.GATE_AND_L;
	}

	@Test
	void launcherBuildsChaptersPreviewsAndStartsStages() throws ReflectiveOperationException {
		Activity launcher = activity();
		StageData[][] chapters = field(launcher, "stageData");
		assertEquals(2, chapters.length);
		assertEquals(11, chapters[0].length);
		assertEquals(1, chapters[1].length);

		// Chapter 1, stage 0 is started with two clicks and its title read from the new screen.
		clickLauncher(0, 1);
		clickLauncher(1, 0);
		clickLauncher(1, 0);
		assertEquals("半加算器", ((StageData) field(activity(), "stage")).getTitle());

		main.showTitle();
		launcher = activity();
		clickLauncher(0, 0);
		clickLauncher(1, 1);
		BufferedImage screen = paint(launcher, 1000, 600);
		// The selected stage's preview must appear unchanged at (300, 60) on the launcher, sampled
		// every 7 px to keep the test short.
		BufferedImage preview = chapters[0][1].getImage(675, 525);
		for (int x = 0; x < 675; x += 7)
			for (int y = 0; y < 525; y += 7)
				assertEquals(preview.getRGB(x, y), screen.getRGB(300 + x, 60 + y), "preview at " + x + "," + y);
		assertTrue(activity() == launcher, "one click only selects");

		// Chapter 0, stage 0 is the readme page selected above; two clicks on it must leave the
		// launcher in place.
		clickLauncher(1, 0);
		clickLauncher(1, 0);
		assertTrue(activity() == launcher, "a readme page does not start");
		assertNull(Main.loadResource("stage/none.txt", this), "a listed stage with no file is skipped");
	}

	@Test
	void placingAndRemovingPartsWithKeysAndMouse() throws ReflectiveOperationException {
		Activity game = startStage(0, 4);
		Board board = field(game, "board");
		// Four presses each way from the start move the cursor to (4, 4), where Enter places and a
		// second Enter removes.
		for (int i = 0; i < 4; i++) press(game, KeyEvent.VK_RIGHT);
		for (int i = 0; i < 4; i++) press(game, KeyEvent.VK_DOWN);
		press(game, KeyEvent.VK_ENTER);
		assertTrue(texture(game, 4, 4) >= ImageNumber.WIRE_0000_L && texture(game, 4, 4) <= ImageNumber.WIRE_1111_L);
		press(game, KeyEvent.VK_ENTER);
		assertTrue(board.isEmpty(4, 4));
		press(game, KeyEvent.VK_LEFT);
		press(game, KeyEvent.VK_LEFT);
		press(game, KeyEvent.VK_ENTER);
		assertTrue(board.isEmpty(2, 4), "nothing is built on the border");

		// The part chosen with column 13, row 1 lays a cross wire at (6, 6); then row 4 chooses
		// AND, whose second click on the same cell removes it.
		click(game, 13, 1);
		click(game, 6, 6);
		assertTrue(texture(game, 6, 6) >= ImageNumber.WIRE_CROSS_01_L && texture(game, 6, 6) <= ImageNumber.WIRE_CROSS_11_HH);
		click(game, 13, 4);
		click(game, 5, 4);
		assertTrue(isAnd(game, 5, 4));
		click(game, 5, 4);
		assertTrue(board.isEmpty(5, 4));

		// The wheel steps from the part chosen by the last click on column 13, row 4, down to 3,
		// then up to 6.
		game.onMouseWheelEvent(-1);
		assertEquals(3, board.getSelectedParts());
		for (int i = 0; i < 3; i++) game.onMouseWheelEvent(1);
		assertEquals(6, board.getSelectedParts());
		game.onMouseWheelEvent(1);
		assertEquals(6, board.getSelectedParts(), "the wheel stops at the last part");

		click(game, 13, 0);
		// Part 0 is chosen, then moves with button 3 held lay a wire on each cell from (4, 5) to
		// (7, 5).
		for (int x = 4; x <= 7; x++) game.onMouseEvent(4, x * CELL + 25, 5 * CELL + 25, 3);
		for (int x = 4; x <= 7; x++) assertFalse(board.isEmpty(x, 5), "wire laid at " + x);
		game.onMouseEvent(4, 5 * CELL + 25, 5 * CELL + 25, 3);
		assertFalse(board.isEmpty(5, 5), "dragging over a wire keeps it");
		game.onMouseEvent(4, 5 * CELL + 25, 4 * CELL + 25, 0);
		assertTrue(board.isEmpty(5, 4), "moving without the button lays nothing");
	}

	@Test
	void rotationAndInputRows() throws ReflectiveOperationException {
		Activity game = startStage(0, 4);
		Board board = field(game, "board");
		// Space turns the chosen facing before the part is picked, so the AND placed afterwards
		// faces 3; the button in column 13, row 7 turns the next part to 1.
		press(game, KeyEvent.VK_SPACE);
		click(game, 13, 3);
		click(game, 5, 4);
		board.update();
		assertEquals(3, board.getTexture()[5][4][1], "Space turns up to right");
		click(game, 13, 7);
		click(game, 6, 5);
		board.update();
		assertEquals(1, board.getTexture()[6][5][1], "the button turns right to down");

		// Key 1 sets the inputs on rows 3 and 5 low and high, and key 3 then sets row 3 high.
		press(game, KeyEvent.VK_1);
		board.update();
		assertEquals(ImageNumber.IO_INPUT_L, texture(game, 1, 3));
		assertEquals(ImageNumber.IO_INPUT_H, texture(game, 1, 5));
		press(game, KeyEvent.VK_3);
		assertEquals(ImageNumber.IO_INPUT_H, texture(game, 1, 3));

		main.showTitle();
		// Stage 7 of chapter 0 disallows rotation, so neither Space nor the turn button changes
		// the facing of 0.
		Activity fixed = startStage(0, 7);
		assertFalse(((StageData) field(fixed, "stage")).getRotate());
		Board fixedBoard = field(fixed, "board");
		press(fixed, KeyEvent.VK_SPACE);
		click(fixed, 13, 7);
		click(fixed, 13, 3);
		click(fixed, 5, 4);
		fixedBoard.update();
		assertEquals(0, fixedBoard.getTexture()[5][4][1], "this stage keeps parts facing up");
	}

	@Test
	void startClearsASolvedBoardAndTheTitleShowsIt() throws ReflectiveOperationException {
		Activity game = startStage(0, 1);
		// Column 13, row 8 checks the board: a result shows but the stage is not cleared, and the
		// click that closes the result writes no clear record.
		click(game, 13, 8);
		assertNotNull(field(game, "resultImage"));
		assertFalse(((StageData) field(game, "stage")).isClear());
		click(game, 5, 5);
		assertNull(field(game, "resultImage"));
		assertFalse(Main.fileExists("clear.save"));

		// Wires across row 4 from x 4 to 7 solve this stage; closing the result then records the
		// clear and opens a menu.
		for (int x = 4; x <= 7; x++) click(game, x, 4);
		click(game, 13, 8);
		assertTrue(((StageData) field(game, "stage")).isClear());
		click(game, 5, 5);
		assertTrue(Main.loadFile("clear.save").contains("{配線:} {true}"));
		MenuProvider menu = field(game, "menu");
		assertTrue(menu.isShowed(), "asks to go back to the title");
		// Down then Enter picks the second menu item, which leaves without writing a save for this
		// stage.
		press(game, KeyEvent.VK_DOWN);
		press(game, KeyEvent.VK_ENTER);
		assertFalse(Main.fileExists("配線.save"));

		BufferedImage title = paint(activity(), 1000, 600);
		// The second and third rows of the title list, 2 px below their tops, show a cleared stage
		// in green and an uncleared one in grey.
		assertEquals(0xffbef0be, title.getRGB(147, 60 + 48 + 2), "cleared stage is green");
		assertEquals(0xfff0f0f0, title.getRGB(147, 60 + 2 * 48 + 2));
	}

	@Test
	void menuSavesLoadsAndClears() throws ReflectiveOperationException {
		Activity game = startStage(0, 4);
		MenuProvider menu = field(game, "menu");
		click(game, 13, 4);
		// Escape opens the menu, whose items are clicked at x 375 and y 215, 265 and 315, 50 px
		// apart.
		press(game, KeyEvent.VK_ESCAPE);
		assertTrue(menu.isShowed());
		game.onMouseEvent(1, 375, 315, 1);
		assertFalse(menu.isShowed(), "back");

		click(game, 5, 4);
		// Column 13, row 9 opens a menu whose middle item clears the board but keeps the chosen
		// part.
		click(game, 13, 9);
		game.onMouseEvent(1, 375, 265, 1);
		assertFalse(menu.isShowed(), "clear all");
		assertTrue(((Board) field(game, "board")).isEmpty(5, 4));
		click(game, 5, 4);
		assertTrue(isAnd(game, 5, 4), "the chosen part stays chosen");

		press(game, KeyEvent.VK_ESCAPE);
		// Two Enters choose the first item of the Escape menu and confirm it, saving and returning
		// to the launcher.
		press(game, KeyEvent.VK_ENTER);
		press(game, KeyEvent.VK_ENTER);
		assertTrue(activity() instanceof LauncherActivity, "saved and back to the title");
		assertTrue(Main.fileExists("AND.save"));

		game = startStage(0, 4);
		menu = field(game, "menu");
		assertTrue(menu.isShowed(), "the save is offered");
		assertTrue(((Board) field(game, "board")).isEmpty(5, 4));
		// The top item loads the offered save, and the click at (10, 10) then closes the stage
		// hint.
		game.onMouseEvent(1, 375, 215, 1);
		assertTrue(isAnd(game, 5, 4), "and loaded");
		game.onMouseEvent(1, 10, 10, 1);

		// Column 14, row 9 opens help, whose middle item shows the parts help text; column 14, row
		// 8 shows the stage's own hint.
		click(game, 14, 9);
		game.onMouseEvent(1, 375, 265, 1);
		assertEquals(Main.loadResource("help_parts.txt", this), field(game, "hintMessage"));
		assertNotNull(field(game, "hintImage"));
		click(game, 5, 4);
		assertNull(field(game, "hintImage"), "a click closes the help");
		assertTrue(isAnd(game, 5, 4), "that click places nothing");
		click(game, 14, 8);
		assertEquals(((StageData) field(game, "stage")).getHint(), field(game, "hintMessage"));
		click(game, 5, 5);
		assertNull(field(game, "hintImage"));

		// The AND is removed, then the two clicks on the menu from column 13, row 9 go back to the
		// title without saving, so the save still holds the AND of type 12.
		click(game, 5, 4);
		click(game, 13, 9);
		game.onMouseEvent(1, 375, 215, 1);
		game.onMouseEvent(1, 375, 265, 1);
		assertTrue(activity() instanceof LauncherActivity);
		assertTrue(Main.loadFile("AND.save").contains("{parts:3:type:} {12}"), "not saved over");
	}

	private static String run(Runnable tool, String input) {
		// System.in and System.out are restored in finally, so a tool that throws still leaves the
		// streams in place for later tests.
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
			System.setOut(new PrintStream(printed, true));
			tool.run();
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString();
	}

	/**
	 * A 4x1 board with wire on cells 1 and 2 between a type 11 part at (0, 0) and a type 13 part
	 * at (3, 0), both facing 3.
	 */
	private static final String BOARD = "{height:} {1} {parts:0:} {p} {parts:0:direction:} {3} {parts:0:type:} {11} "
			+ "{parts:0:x:} {0} {parts:0:y:} {0} {parts:1:} {p} {parts:1:direction:} {3} {parts:1:type:} {13} "
			+ "{parts:1:x:} {3} {parts:1:y:} {0} {width:} {4} {wire:} {-00-} ";

	@Test
	void stageCreatorTurnsAlwaysAndNotIntoInputAndOutput() {
		// Each section ends with "end": title, subtitle, board, the message lines, the io table "0
		// 0;1 1", the hint and "*"; the last printed line is the stage's data text.
		String printed = run(StageCreator::main,
				"Wire\nend\nsub\nend\n" + BOARD + "\nend\nline 1\nline 2\nend\n0 0;1 1\nend\nhint\nend\n*\nend\n");
		String[] lines = printed.trim().split("\n");
		StageData stage = new StageData(new DataManager(lines[lines.length - 1]));
		assertEquals("Wire", stage.getTitle());
		DataManager board = new DataManager(new DataManager(lines[lines.length - 1]).getValue("stageData"));
		// The types 11 and 13 come back as 51 and 52, and the two message lines are joined with
		// ";".
		assertEquals("51", board.getValue("parts", "0", "type"));
		assertEquals("52", board.getValue("parts", "1", "type"));
		assertEquals("line 1;line 2", new DataManager(lines[lines.length - 1]).getValue("message"));
		Board solved = stage.getBoard();
		// The board carries the input straight to the output, which meets the table's rows 0 to 0
		// and 1 to 1, so checking it clears the stage.
		stage.checkBoard(solved, 100, 100);
		assertTrue(stage.isClear());
	}

	@Test
	void boardImageMakerWritesSixteenPixelsACell() throws Exception {
		// BoardImageMaker writes board.png in the working directory, which the test reads and
		// deletes.
		File file = new File("board.png");
		run(() -> BoardImageMaker.main(), BOARD + "\nend\n");
		BufferedImage image = ImageIO.read(file);
		file.delete();
		// 16 px per cell makes the 4x1 board 64 by 16; each cell is compared at its centre pixel
		// (8, 8).
		assertEquals(64, image.getWidth());
		assertEquals(16, image.getHeight());
		assertEquals(ImageManager.getImage(ImageNumber.WIRE_0011_H, 0).getRGB(8, 8), image.getRGB(16 + 8, 8), "a high wire");
		assertEquals(ImageManager.getImage(ImageNumber.GATE_NOT_L, 0).getRGB(8, 8), image.getRGB(48 + 8, 8), "its Not turned low");

		// A single cell holding type 21 must be drawn with the high Not light image.
		run(() -> BoardImageMaker.main(), "{height:} {1} {parts:0:} {p} {parts:0:direction:} {0} {parts:0:type:} {21} "
				+ "{parts:0:x:} {0} {parts:0:y:} {0} {width:} {1} {wire:} {-} \nend\n");
		image = ImageIO.read(file);
		file.delete();
		assertEquals(ImageManager.getImage(ImageNumber.GATE_NOT_LIGHT_H, 0).getRGB(8, 8), image.getRGB(8, 8), "a Not light");
	}
}
