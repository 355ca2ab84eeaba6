/*
 * Runs the game. It opens the window, shows the launcher screen and then loops forever at a fixed
 * frame rate, draining queued input, then updating and drawing whichever Activity is current.
 * Input listeners never touch the activity directly; they queue Runnables that the loop thread
 * runs at the start of each frame. showTitle and startStage swap the current activity, and
 * lastChapter carries the chapter choice back to the launcher. Static helpers read and write save
 * files under ./data and read text resources from the classpath.
 */
package net.talbenix.logicl;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Queue;
import java.util.Scanner;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import net.talbenix.lib.imagelib.ImageLoader;
import net.talbenix.lib.imagelib.ImageView;
import net.talbenix.lib.imagelib.MouseListener;
import net.talbenix.logicl.ui.ImageManager;

/**
 * ゲームの基幹クラス
 **/
public class Main implements KeyListener, MouseListener {
	
	public static final String VERSION = "α1.2";
	public static final String RES = "net/talbenix/logicl/res/";
	
	/** 目標FPS */
	private static final int FPS = 30;
	
	private ImageView view;
	
	/** ロジックのスレッドをイベントとリンクさせるキュー */
	private Queue<Runnable> todo = new ConcurrentLinkedQueue<Runnable>();
	
	private Activity activity;
	
	/** タイトル画面などで、最後に選択されていた章 */
	private int lastChapter = 0;

	public static void main(String[] args){
		ImageManager.loadImages();
		new Main().loop();
	}
	
	/**
	 * showTitle runs last, so the view exists before the launcher is built.
	 */
	private Main(){
		view = new ImageView("Logicl");
		view.setIcon(ImageLoader
				.loadResource(RES + "img/parts/gate_and.png"));
		view.addKeyListener(this);
		view.addMouseListener(this);
		view.show();
		showTitle();
	}
	
	/**
	 * @see ImageView#setAspectRatio(int, int)
	 * */
	void setAspectRatio(int aspectRatioX, int aspectRatioY) {
		view.setAspectRatio(aspectRatioX, aspectRatioY);
	}
	
	/**
	 * 選択されていた章を覚えます
	 * @param chapter 章
	 * */
	void setChapter(int chapter) {
		lastChapter = chapter;
	}
	
	/**
	 * タイトル画面に遷移します
	 * */
	public void showTitle(){
		view.resetAspectRatio();
		// lastChapter is passed in so that the launcher reopens the chapter chosen before the
		// stage was played.
		activity = new LauncherActivity(this, lastChapter);
	}
	
	/**
	 * 指定のステージを開始し、ゲーム画面に遷移します
	 * @param data ステージのデータ
	 * */
	void startStage(StageData data) {
		view.resetAspectRatio();
		activity = new GameActivity(data, this);
	}
	
	/**
	 * ループ処理をします(30fps 固定)
	 * */
	private void loop(){
		while(true){
			// The frame deadline is set before any work, so each frame lasts about 33,333,333 ns
			// at 30 FPS, however long the work takes.
			long nextUpdate = System.nanoTime() + 1000000000L / FPS;
			// Queued input runs here, on the loop thread, so handlers never run at the same time
			// as update or draw.
			while (todo.size() > 0) {
				todo.poll().run();
			}
			activity.update();
			view.dataUpdate(l -> {
				// Drawing is skipped while the panel has zero width or height, so activities never
				// lay out against an empty area.
				if (view.getPanelInfo().getWidth() > 0 
						&& view.getPanelInfo().getHeight() > 0) {
					activity.draw(l, view.getPanelInfo());
				}
			});
			view.draw();
			try {
				// When the frame overran, the delay is zero or negative and sleep returns at once.
				TimeUnit.NANOSECONDS.sleep(nextUpdate - System.nanoTime());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 指定のファイル名を持つデータファイルが存在するかを返します<br>
	 * 親となるディレクトリが存在しない場合、falseとなります
	 * @param name ファイル名
	 * @return データファイルが存在するならtrue
	 * */
	static boolean fileExists(String name) {
		// The path is relative to the working directory, not to the jar.
		File f = new File("./data/" + name);
		return f.exists();
	}
	
	/**
	 * 指定のファイル名を持つデータファイルの内容を返します<br>
	 * 内容を正常に読み込めない場合、読み込めた部分までの内容となります
	 * @param name ファイル名
	 * @return データファイルの内容
	 * */
	static String loadFile(String name) {
		String str = "";
		File f = new File("./data/" + name);
		
		try (BufferedReader br =
				new BufferedReader(
					new InputStreamReader(new FileInputStream(f), "UTF-8"))) {
			for(String line = br.readLine(); line != null; line = br.readLine()) {
				// Lines are joined with no separator, so line breaks in the file are lost.
				str += line;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return str;
	}
	
	/**
	 * 指定のファイル名を持つデータファイルの内容を書き込みます<br>
	 * このメソッドは引数に持つファイルに関する操作を行います:
	 * <ul>
	 * <li>./data ディレクトリがない場合、新しく ./data ディレクトリを作成する</li>
	 * <li>引数の名前のファイルがない場合、新しく引数の名前のファイルを作成する</li>
	 * <li>引数の名前のファイルがある場合、ファイルの内容を引数の内容で上書きする</li>
	 * </ul>
	 * @param name ファイル名
	 * @param data 書き込む内容
	 * */
	static void writeFile(String name, String data) {
		File datadir = new File("./data");
		// mkdir creates only the ./data level itself. The file is then overwritten from the start.
		if(!datadir.exists())datadir.mkdir();
		File f = new File("./data/" + name);
		
		try(BufferedWriter bw =
				new BufferedWriter(
						new OutputStreamWriter(new FileOutputStream(f), "UTF-8"));) {
			bw.write(data);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 指定の名前を持つリソースを読み込みます
	 * @param name ファイル名
	 * @param obj クラスパスの取得に使用するオブジェクト
	 * */
	public static String loadResource(String name, Object obj) {
		String data = null;
		InputStream in = obj.getClass()
				.getClassLoader()
				.getResourceAsStream(RES + name);
		// Returns null when the resource does not exist. An existing but empty resource gives an
		// empty string.
		if (in == null) return data;
		try (Scanner s = new Scanner(in, "UTF-8")) {
			data = "";
			while (s.hasNext()) {
				// A separator is added only once data is non-empty, so leading empty lines add
				// nothing. Lines a and b give "a\nb".
				if (!data.equals("")) data += "\n";
				data += s.nextLine();
			}
		}
		return data;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		todo.add(() -> {
			// The activity field is read when the task runs, not when it is queued, so the event
			// goes to whichever activity is current at that point.
			activity.keyPressed(e);
		});
	}

	@Override
	public void keyReleased(KeyEvent e) {
		todo.add(() -> {
			activity.keyReleased(e);
		});
	}

	@Override
	public void keyTyped(KeyEvent e) {
		todo.add(() -> {
			activity.keyTyped(e);
		});
	}

	@Override
	public void onMouseEvent(int e, int x, int y, int b) {
		todo.add(() -> {
			activity.onMouseEvent(e, x, y, b);
		});
	}

	@Override
	public void onMouseWheelEvent(int rotate) {
		todo.add(() -> {
			activity.onMouseWheelEvent(rotate);
		});
	}
}
