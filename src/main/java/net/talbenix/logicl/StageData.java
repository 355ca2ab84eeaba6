/*
 * Holds one stage's text fields and its target truth table, restores them from a DataManager or
 * writes them back through setData, and renders stage thumbnails. loadTable parses the table text
 * into [row][0 = inputs, 1 = outputs][bit], and tableToText reverses that. checkBoard drives a
 * Board through every table row, records a match per output plus a row verdict, updates the clear
 * flag, and hands the matches to the private getImage. That method lays out the title, subtitle,
 * message, table and board tiles. A null table marks a read-only stage, which gets no table and a
 * wider message area.
 */
package net.talbenix.logicl;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.talbenix.lib.imagelib.DrawableData;
import net.talbenix.lib.imagelib.ImageCreator;
import net.talbenix.lib.imagelib.ImageData;
import net.talbenix.lib.imagelib.ImageLoader;
import net.talbenix.lib.imagelib.RatioDataAdapter;
import net.talbenix.lib.imagelib.RatioImageData;
import net.talbenix.lib.imagelib.RatioTextData;
import net.talbenix.logicl.core.Board;
import net.talbenix.logicl.ui.ImageManager;
import net.talbenix.logicl.ui.TableData;

import pochi.lib.MyDataBase.DataManager;

/**
 * 回路自体にかかわる情報とそれに付随する情報を持つクラス。
 * 情報は基本的にすべて文字列で管理されており、数値としての
 * 管理についてはgetBoard()を読むか、boardのコントローラーで可能。
 *
 */
class StageData {

	private static final Color RED = Color.RED;
	/**
	 * Custom green is used for the CLEAR banner, matching outputs and OK cells, while red marks
	 * mismatches and yellow the difficulty text.
	 */
	private static final Color GREEN = new Color(0, 234, 0);
	private static final Color YELLOW = Color.YELLOW;

	private final String title;
	private final String subtitle;
	private final String stageData;
	private final String message;
	private final String hint;
	private final String difficult;

	/**
	 * Null when the stored table text is empty, which is what isReadme reports as a read-only
	 * stage.
	 */
	private final boolean[][][] ioTable;
	/**
	 * Not written by setData, so each newly built instance starts uncleared until setClear or
	 * checkBoard changes it.
	 */
	private boolean clear = false;
	private boolean rotate = false;

	/**
	 * @param title :ステージ名
	 * @param subtitle :ステージ名の下に表示されるステージの簡単な説明
	 * @param stageData :ステージ自体の回路データ保存用文字列
	 * @param message :ステージ画像に表示されるメッセージ
	 * @param ioTable :ステージターゲットの真理値表のようなもの
	 * @param hint :ステージのヒント
	 * @param difficult :ステージの難易度
	 * @param rotate :回転を許すか否か
	 */
	StageData(String title, String subtitle, String stageData, String message,
			String ioTable, String hint, String difficult, boolean rotate) {
		this.title = title;
		this.subtitle = subtitle;
		this.stageData = stageData;
		this.message = message;
		this.ioTable = loadTable(ioTable);
		this.hint = hint;
		this.difficult = difficult;
		this.rotate = rotate;
	}

	/**
	 * dataの内容からdataを読み込む。
	 * @param data
	 */
	StageData(DataManager data) {
		title = data.getValueD("", "title");
		subtitle = data.getValueD("", "subtitle");
		stageData = data.getValueD("", "stageData");
		message = data.getValueD("", "message");
		ioTable = loadTable(data.getValueD("", "ioTable"));
		hint = data.getValueD("ヒントはありません", "hint");
		difficult = data.getValueD("測定不能", "difficult");
		// Only the exact text "true" enables rotation; setData writes this key only when it is
		// false, so an absent key reads back as true.
		rotate = data.getValueD("true", "rotate").equals("true");
	}

	/**
	 * 文字列に持たせたテーブルを読み込んでbooleanの三次元配列に復元する。
	 * @param ioTableText
	 * @return :テーブルデータを復元したboolean[][][]を返す。
	 */
	private static boolean[][][] loadTable(String ioTableText) {
		if (ioTableText.equals(""))
			return null;
		List<String> strings = new ArrayList<>();
		int start = 0, end = 0;
		// Splits on ';' by hand: "01 1;10 0" gives "01 1" and "10 0", and the final segment runs
		// to the end of the text because indexOf returns -1 there.
		do {
			end = ioTableText.indexOf(";", start);
			strings.add(ioTableText.substring(start, end >= 0 ? end : ioTableText.length()));
			start = end + 1;
		} while(end >= 0);
		boolean[][][] ioTable = new boolean[strings.size()][][];
		for(int i = 0; i < ioTable.length; i ++) {
			String s = strings.get(i);
			// Everything before the first space is the input bits and everything after it is the
			// output bits.
			String[] ioText = new String[] {
					s.substring(0, s.indexOf(" ")),
					s.substring(s.indexOf(" ") + 1)};
			boolean[][] io = new boolean[2][];
			for(int j = 0; j < 2; j ++) {
				boolean[] bools = new boolean[ioText[j].length()];
				for(int k = 0; k < bools.length; k ++)
					bools[k] = ioText[j].charAt(k) == '1';
				io[j] = bools;
			}
			ioTable[i] = io;
		}
		return ioTable;
	}

	/**
	 * ioTableを文字列へ落とし込み、States:Ansを接続子[空白]で区切って、列を[;]で区切っていく。
	 * @return :ioTableから変換した文字列を返す。
	 */
	private String tableToText() {
		// A read-only stage has no table and gives the empty text that loadTable reads back.
		if(ioTable == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for(boolean[][] io : ioTable) {
			for(int k = 0; k < io[0].length; k ++)
				sb.append(io[0][k] ? '1' : '0');
			sb.append(' ');
			for(int k = 0; k < io[1].length; k ++)
				sb.append(io[1][k] ? '1' : '0');
			sb.append(';');
		}
		// 最後に余計[;]が入っているので、削る
		return sb.substring(0, sb.length() - 1);
	}

	/**
	 * データ保持用クラスにこのクラスの保持するパラメータを全て詰め込む。
	 * @param data:このクラスの保持する情報をこのクラスに詰め込む
	 */
	void setData(DataManager data) {
		data.putValue(title, "title");
		data.putValue(subtitle, "subtitle");
		data.putValue(stageData, "stageData");
		data.putValue(message, "message");
		data.putValue(tableToText(), "ioTable");
		data.putValue(hint, "hint");
		data.putValue(difficult, "difficult");
		// Omitting the key when rotation is allowed relies on the "true" default in the
		// DataManager constructor.
		if(!rotate)
			data.putValue("false", "rotate");
	}

	/**
	 * 内部のstageDataを読み込んで展開し、Boardに新しい回路クラスを作成してこれを返す。
	 * @return :ステージデータ起動時の回路を返す。
	 */
	Board getBoard() {
		// Builds a fresh Board from the stored text on each call, so changes to a returned board
		// never reach stageData.
		return Board.loadData(new DataManager(stageData));
	}

	/**
	 * @return :このステージの名前を返す。
	 */
	String getTitle() {
		return title;
	}

	/**
	 * @return :ステージ専用のヒントの区切り[;]を改行化したものを返す。
	 */
	String getHint() {
		return hint.replace(";", "\n");
	}

	/**
	 * @return :ステージが回転を許すならtrue
	 */
	boolean getRotate() {
		return rotate;
	}

	/**
	 * ステージクリアフラグを変更する。
	 * @param clear : ステージが正解状態なのか否か。
	 */
	void setClear(boolean clear) {
		this.clear = clear;
	}

	/**
	 * この回路データを初期状態で読み込んだ際のサムネイル画像を作成して返す。
	 * @param width :画像の横幅
	 * @param height :画像の高さ
	 * @return :回路データを画像に描画し、返す。
	 */
	BufferedImage getImage(int width, int height) {
		Board board = Board.loadData(new DataManager(stageData));
		// One update step runs before drawing; passing null for the match array makes the stored
		// clear flag decide the CLEAR banner.
		board.update();
		return getImage(width, height, board, null);
	}

	/**
	 * 上のメソッドに加えて、現在の回路Boardを参照して、そこからチェック状態だった場合を加えて画像を生成して出力する。
	 * @see StageData#getImage(int, int)
	 * @param clear :全てのターゲットの達成状態、nullならば、クリア表示は現在のクリアフラグに従う。
	 */
	private BufferedImage getImage(int width, int height, Board board, boolean[][] clear) {
		List<DrawableData> list = new ArrayList<>();
		RatioImageData image;
		image = new RatioImageData(ImageLoader.loadResource("net/talbenix/logicl/res/img/system_light.png"));
		image.setSize(1, 1);
		list.add(image);
		image = new RatioImageData(ImageLoader.loadResource("net/talbenix/logicl/res/img/menu_background.png"));
		image.setSize(1, 0.2F);
		list.add(image);
		RatioTextData text;
		text = new RatioTextData();
		text.get().setText(title);
		text.setTextSize(0.1F);
		text.setSize(1, 0.15F);
		text.setPlace(0, 0);
		list.add(text);
		text = new RatioTextData();
		text.get().setText(subtitle);
		text.setTextSize(0.075F);
		text.setSize(0.95F, 0.1F);
		text.setPlace(0.05F, 0.1F);
		list.add(text);
		{
			// With a match array, the stage counts as clear only when every row's last slot, the
			// row verdict, is true.
			boolean allClear = true;
			if(clear != null)
				for(boolean[] row : clear)
					allClear = allClear && row[row.length - 1];
			else
				allClear = this.clear;
			if(allClear) {
				text = new RatioTextData();
				text.get().setText("CLEAR!!");
				text.get().setAlign(2);
				text.get().setColor(GREEN);
				text.setTextSize(0.11F);
				text.setSize(0.95F, 0.15F);
				text.setPlace(0, 0.025F);
				list.add(text);
			}
		}
		text = new RatioTextData();
		text.get().setText(message.replace(";", "\n"));
		text.setTextSize(0.038F);
		text.setSize(0.5F, 0.26F);
		text.setPlace(0.475F, 0.225F);
		list.add(text);
		if(ioTable != null) {
			// The difficulty label appears only on the plain thumbnail, not on the check result.
			if(clear == null) {
				text = new RatioTextData();
				text.get().setText(difficult);
				text.get().setAlign(2);
				text.get().setColor(YELLOW);
				text.setTextSize(0.045F);
				text.setSize(0.95F, 0.1F);
				text.setPlace(0, 0);
				list.add(text);
			}
			// Row 0 holds the headers and rows 1 to n hold the table entries. Column counts come
			// from the first table row.
			String[][] tableItem = new String[ioTable.length + 1][];
			Color[][] colors = null;
			if(clear != null)
				colors = new Color[ioTable.length + 1][];
			List<String> headers = new ArrayList<>();
			List<Integer> lineWidthList = new ArrayList<>();
			for(int k = 0; k < ioTable[0][0].length; k ++) {
				headers.add(new StringBuilder("入力").append(k + 1).toString());
				lineWidthList.add(3);
			}
			// Widths start at 3 per column, and the last input column gets 7 to mark the
			// input/output boundary. For 2 inputs and 1 output this gives [3,7,3], and with a
			// match array [3,7,7,3] for the headers 入力1, 入力2, 出力1, 達成.
			lineWidthList.remove(lineWidthList.size() - 1);
			lineWidthList.add(7);
			for(int k = 0; k < ioTable[0][1].length; k ++) {
				headers.add(new StringBuilder("出力").append(k + 1).toString());
				lineWidthList.add(3);
			}
			if(clear != null) {
				lineWidthList.remove(lineWidthList.size() - 1);
				lineWidthList.add(7);
				headers.add("達成");
				lineWidthList.add(3);
			}
			tableItem[0] = headers.toArray(new String[headers.size()]);
			int[] lineWidth = new int[lineWidthList.size()];
			for(int i = 0; i < lineWidth.length; i ++)
				lineWidth[i] = lineWidthList.get(i);
			if(colors != null)
				colors[0] = new Color[headers.size()];
			for(int i = 0; i < ioTable.length; i ++) {
				List<String> cells = new ArrayList<>();
				List<Color> rowColors = null;
				if(colors != null)
					rowColors = new ArrayList<>();
				for(int j = 0; j < 2; j ++)
					for(int k = 0; k < ioTable[i][j].length; k ++) {
						cells.add((ioTable[i][j][k] ? "1" : "0"));
						if(rowColors != null)
							if(j == 0)
								rowColors.add(null);
							else
								rowColors.add(clear[i][k] ? GREEN : RED);
					}
				if(clear != null)
					if(clear[i][clear[i].length - 1]) {
						cells.add("OK");
						rowColors.add(GREEN);
					} else {
						cells.add("ER");
						rowColors.add(RED);
					}
				tableItem[i + 1] = cells.toArray(new String[cells.size()]);
				if(colors != null)
					colors[i + 1] = rowColors.toArray(new Color[rowColors.size()]);
			}
			RatioDataAdapter<TableData> table = new RatioDataAdapter<>(
					new TableData(tableItem, colors, lineWidth));
			table.setPlace(0.475F, 0.485F);
			// Height is 0.075 per row, header included, capped at 0.5: 4 entries give 0.375, and 8
			// entries would give 0.675 and are capped.
			table.setSize(0.475F, Math.min(0.075F * tableItem.length, 0.5F));
			list.add(table);
			//回路ボードの描画
			drawBoardImage(list, board, (int)(width * 0.05F), (int)(height * 0.25F),
					(int)(width * 0.4F), (int)(height * 0.7F));
		} else {
			// Here text is the message item, which is widened and moved right because no table is
			// drawn, leaving the board only 20% of the width.
			text.setTextSize(0.04F);
			text.setPlace(0.275F, 0.225F);
			text.setSize(0.7F, 0.75F);
			//回路ボードの描画
			drawBoardImage(list, board, (int)(width * 0.05F), (int)(height * 0.25F),
					(int)(width * 0.2F), (int)(height * 0.7F));
		}
		return ImageCreator.createImage(list, width, height);
	}

	/**
	 * @return :このステージがクリアされているかを返す。
	 *          trueがクリア状態、falseが未クリア
	 */
	boolean isClear() {
		return clear;
	}

	/**
	 * 読み物要素のみのデータならば、これを読む。
	 * @return :この回路がターゲットの提示していない回路ならtrue
	 */
	boolean isReadme() {
		if(ioTable == null)
			return true;
		return false;
	}

	/**
	 * 全ての入力パターンをboardに与えて出力を確認し、ステージのクリア状態を更新するとともに、
	 * 回路をサムネイル表示して、それを返す。
	 * @param board : 現在の回路を表す回路管理クラス
	 * @param width :画像の横幅
	 * @param height :画像の縦幅
	 * @return :ステージの状態を表す画像を返す。
	 */
	BufferedImage checkBoard(Board board, int width, int height) {
		// Each row has one slot per expected output plus a final verdict slot. This method needs a
		// table, so it applies only when isReadme is false.
		boolean[][] clear = new boolean[ioTable.length][ioTable[0][1].length + 1];
		//入力信号が一つもない状態へ戻すための入力
		boolean[] reset = new boolean[ioTable[0][0].length];
		for(int i = 0; i < ioTable.length; i ++) {
			// An all-false input and a fixed 90 update steps are applied before each row, so every
			// row starts from a zero input state rather than from the previous row's signals.
			board.setInput(reset);
			for(int j = 0; j < 90; j ++)
				board.update();
			boolean[][] io = ioTable[i];
			board.setInput(io[0]);
			for(int j = 0; j < 90; j ++)
				board.update();
			boolean[] output = board.getOutput();
			boolean c = true;
			for(int j = 0; j < output.length; j ++) {
				// The loop covers the board's output count and compares each output with the
				// expected bit for that row.
				clear[i][j] = output[j] == io[1][j];
				c = c && output[j] == io[1][j];
			}
			clear[i][output.length] = c;
		}
		// The board is left on the all-false input after checking.
		board.setInput(reset);
		boolean allClear = true;
		for(boolean[] row : clear)
			allClear = allClear && row[row.length - 1];
		this.clear = allClear;
		return getImage(width, height, board, clear);
	}

	boolean[] getInput(int num) {
		// An index at or past the row count gives an all-false array sized to the input count.
		return num < ioTable.length ? ioTable[num][0] : new boolean[ioTable[0][0].length];
	}

	private static void drawBoardImage(List<DrawableData> list, Board board, int startX, int startY,
			int width, int height) {
		// Tiles are square, and integer division picks the smaller fit: a 400x700 area with an
		// 8x10 board gives min(50, 70) = 50 pixels.
		int size = Math.min(width / board.getWidth(), height / board.getHeight());
		ImageData[][] imageMap = new ImageData[board.getWidth()][board.getHeight()];
		for(int x = 0; x < board.getWidth(); x ++)
			for(int y = 0; y < board.getHeight(); y ++) {
				ImageData data;
				// A zero first texture value draws the background tile; otherwise both texture
				// values select the image.
				if(board.getTexture()[x][y][0] != 0)
					data = new ImageData(ImageManager.getImage(board.getTexture()[x][y][0],
							board.getTexture()[x][y][1]));
				else {
					data = new ImageData(ImageManager.backGround);
				}
				data.setPlaceAbsolute(startX + x * size, startY + y * size);
				data.setSizeAbsolute(size, size);
				imageMap[x][y] = data;
			}
		// Tiles are appended column by column after all earlier items in the list.
		for(ImageData[] column : imageMap)
			for(ImageData d : column)
				list.add(d);
	}

	@Override
	public String toString() {
		// Serializes through setData, so the text uses the same keys that the DataManager
		// constructor reads.
		DataManager data = new DataManager();
		setData(data);
		return data.toString();
	}

}
