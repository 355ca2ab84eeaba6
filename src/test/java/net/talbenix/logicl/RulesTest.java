/*
 * Tests the pieces the game jobs rely on, each built without a window: boards made from
 * DataManager text and run by repeated update, the DataManager text format and its path
 * navigation, StageData's text form and input rows, and MenuProvider's keys and clicks. Parts are
 * given as {type, direction, x, y}, with 51 as an input and 52 as an output.
 */
package net.talbenix.logicl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import net.talbenix.logicl.core.Board;
import net.talbenix.logicl.ui.MenuProvider;

import pochi.lib.MyDataBase.DataManager;

/**
 * The rules the jobs rest on: Board, DataManager, StageData and MenuProvider.
 */
class RulesTest {

	/** parts are {type, direction, x, y}; the wire text is row-major */
	private static Board board(int width, int height, String wire, int[]... parts) {
		// Each part is stored under parts:i with the marker "p" and its four values beneath it,
		// matching the keys in JobsTest's BOARD text.
		DataManager data = new DataManager();
		data.putValue(String.valueOf(width), "width");
		data.putValue(String.valueOf(height), "height");
		data.putValue(wire, "wire");
		for (int i = 0; i < parts.length; i++) {
			String s = String.valueOf(i);
			data.putValue("p", "parts", s);
			data.putValue(String.valueOf(parts[i][0]), "parts", s, "type");
			data.putValue(String.valueOf(parts[i][1]), "parts", s, "direction");
			data.putValue(String.valueOf(parts[i][2]), "parts", s, "x");
			data.putValue(String.valueOf(parts[i][3]), "parts", s, "y");
		}
		return Board.loadData(data);
	}

	private static boolean[] settle(Board board, boolean... input) {
		board.setInput(input);
		// Ten updates give a signal time to pass along the short wires before the outputs are
		// read.
		for (int i = 0; i < 10; i++) board.update();
		return board.getOutput();
	}

	@Test
	void gatesComputeFromTheirSidesWithFreeInputs() {
		// inputs above and below a gate facing right, its back left free, an output on its right
		int[][] expected = { { 12, 0, 0, 0, 1 }, { 14, 0, 1, 1, 1 }, { 15, 0, 1, 1, 0 }, { 13, 1, 1, 1, 1 } };
		for (int[] gate : expected) {
			// In row-major text index = y*5 + x, so wires sit at index 7 (2, 1), 13 (3, 2) and 17
			// (2, 3), joining the inputs at (2, 0) and (2, 4) and the output at (4, 2) to the gate
			// at (2, 2).
			Board board = board(5, 5, "-------0-----0---0-------",
					new int[] { 51, 1, 2, 0 }, new int[] { 51, 0, 2, 4 },
					new int[] { gate[0], 3, 2, 2 }, new int[] { 52, 3, 4, 2 });
			for (int i = 0; i < 4; i++)
				assertEquals(gate[i + 1] == 1, settle(board, i >= 2, i % 2 == 1)[0], "type " + gate[0] + " row " + i);
		}
	}

	@Test
	void crossWiresPassWithoutJoining() {
		// Inputs at (2, 0) facing down and (0, 2) facing right; outputs at (4, 2) facing right and
		// (2, 4) facing down.
		int[][] io = { { 51, 1, 2, 0 }, { 51, 3, 0, 2 }, { 52, 3, 4, 2 }, { 52, 1, 2, 4 } };
		// The "2" at index 12 is a cross at (2, 2): the top input reaches only the bottom output
		// and the left input only the right one, while plain wire there joins all four.
		Board cross = board(5, 5, "-------0---020---0-------", io);
		assertArrayEquals(new boolean[] { false, true }, settle(cross, true, false));
		assertArrayEquals(new boolean[] { true, false }, settle(cross, false, true));
		Board joined = board(5, 5, "-------0---000---0-------", io);
		assertArrayEquals(new boolean[] { true, true }, settle(joined, true, false));
	}

	@Test
	void placePartsTogglesAndKeepsOnePartACell() {
		Board board = board(3, 1, "---");
		// Part 4 shows as texture 105; a second placement on a filled cell removes the part even
		// with part 0 chosen.
		board.setParts(4);
		board.placeParts(1, 0);
		board.update();
		assertEquals(105, board.getTexture()[1][0][0]);
		board.setParts(0);
		board.placeParts(1, 0);
		assertTrue(board.isEmpty(1, 0), "a part is removed whatever is chosen");
		board.setParts(9);
		assertEquals(0, board.getSelectedParts(), "an unknown part keeps the last");
	}

	/**
	 * Writing a board out, reading the text back and writing again must give the same text.
	 */
	@Test
	void boardDataCopyAndWrite() {
		Board board = board(4, 2, "-020----", new int[] { 12, 2, 0, 1 }, new int[] { 51, 3, 3, 1 });
		DataManager data = new DataManager();
		board.putData(data);
		DataManager again = new DataManager();
		Board.loadData(new DataManager(data.toString())).putData(again);
		assertEquals(data.toString(), again.toString());

		// The copy is the 2x2 block "-0" over "--" with the gate at (0, 1); starting at x 3 a
		// 2-wide copy passes width 4, so none is made.
		Board copy = board.getCopy(0, 0, 2, 2);
		assertNull(board.getCopy(3, 0, 2, 2), "a copy past the edge");
		Board target = board(3, 3, "000000000");
		// Written at (1, 1) on an all-wire 3x3, the block overwrites (1, 1) to (2, 2), giving
		// "000" "0-0" "0--", and the gate moves to (1, 2).
		target.writeBoard(copy, 1, 1);
		DataManager written = new DataManager();
		target.putData(written);
		assertEquals("0000-00--", written.getValue("wire"), "empty cells are written too");
		assertEquals("12", written.getValue("parts", "0", "type"));
		assertEquals("2", written.getValue("parts", "0", "direction"));
		assertEquals("1", written.getValue("parts", "0", "x"));
		assertEquals("2", written.getValue("parts", "0", "y"));
		// At (2, 2) the 2x2 block would reach (3, 3) on a 3x3 board, so nothing changes.
		target.writeBoard(copy, 2, 2);
		DataManager unchanged = new DataManager();
		target.putData(unchanged);
		assertEquals(written.toString(), unchanged.toString(), "a board that does not fit is not written");
	}

	@Test
	void dataManagerTextNamesAndPaths() {
		DataManager data = new DataManager();
		// A whole DataManager text stored as one value must read back intact, down to its nested
		// braces.
		data.putValue(new DataManager("{x:} {1} {y:} {{z:} {2} } ").toString(), "inner");
		data.putValue("a", "parts", "0");
		data.putValue("p", "parts", "1");
		data.putValue("b", "parts", "1", "type");
		data.putValue("c", "partsX");
		data.putValue("d", "parts1");
		data.putValue("smile :} \\", "message");
		DataManager read = new DataManager(data.toString());
		assertEquals("2", new DataManager(new DataManager(read.getValue("inner")).getValue("y")).getValue("z"));
		assertEquals("smile :} \\", read.getValue("message"), "an unmatched brace loses nothing");
		// Only names directly under parts are listed, not partsX or parts1.
		assertEquals(List.of("parts:0", "parts:1"), read.getNameList("parts"), "parts1 sorts before parts:");

		// moveTo enters a path so later names are read relative to it; moveToParent goes up one
		// level, and after moveTo("") a top-level name is read again.
		read.moveTo("parts", "1");
		assertEquals("b", read.getValue("type"));
		read.moveToParent();
		assertEquals("a", read.getValue("0"));
		assertEquals(List.of("parts:0", "parts:1"), read.getNameList());
		read.moveTo("");
		assertEquals("c", read.getValue("partsX"));

		DataManager broken = new DataManager();
		// A text with an unclosed brace fails to load and leaves no value behind.
		assertFalse(broken.load("{a:} {b"));
		assertNull(broken.getValue("a"));
	}

	@Test
	void stageTableTextAndInputRows() {
		// The io table "01 1;10 0" has rows of two input bits and one output bit; row 0 gives
		// inputs {false, true}.
		StageData stage = new StageData("t", "s", "{height:} {1} {width:} {1} {wire:} {-} ", "m", "01 1;10 0", "h", "d", false);
		DataManager data = new DataManager(stage.toString());
		assertEquals("01 1;10 0", data.getValue("ioTable"));
		assertEquals("false", data.getValue("rotate"));
		assertFalse(new StageData(data).getRotate());
		assertArrayEquals(new boolean[] { false, true }, stage.getInput(0));
		// Any row past the table gives all inputs off, still two wide.
		assertArrayEquals(new boolean[] { false, false }, stage.getInput(7), "past the table: all off");

		StageData readme = new StageData("t", "s", "{height:} {1} {width:} {1} {wire:} {-} ", "m", "", "h", "d", true);
		assertTrue(new StageData(new DataManager(readme.toString())).isReadme());
	}

	@Test
	void menuWrapsAroundAndAClickOutsideTakesTheLastItem() {
		List<String> ran = new ArrayList<>();
		MenuProvider menu = new MenuProvider(() -> ran.add("reset"), () -> ran.add("save"), () -> ran.add("load"),
				() -> ran.add("title"), s -> ran.add("hint"));
		// Two Ups then Enter run only the title action; three Downs then Enter run save and then
		// title.
		menu.titleMessage();
		menu.keyPressed(key(KeyEvent.VK_UP));
		menu.keyPressed(key(KeyEvent.VK_UP));
		menu.keyPressed(key(KeyEvent.VK_ENTER));
		assertEquals(List.of("title"), ran, "up from the first wraps to the last");

		menu.titleMessage();
		for (int i = 0; i < 3; i++) menu.keyPressed(key(KeyEvent.VK_DOWN));
		menu.keyPressed(key(KeyEvent.VK_ENTER));
		assertEquals(List.of("title", "save", "title"), ran, "down from the last wraps to the first");

		menu.loadData();
		// The last two arguments give a 1000 by 1000 area, so (10, 10) lies outside the menu,
		// which closes it and takes the last item, adding no run.
		menu.onMouseEvent(1, 10, 10, 1, 1000, 1000);
		assertFalse(menu.isShowed());
		assertEquals(3, ran.size(), "いいえ loads nothing");
	}

	private static KeyEvent key(int code) {
		// Same key event as JobsTest's press, with a throwaway panel as source and no character.
		return new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
	}
}
