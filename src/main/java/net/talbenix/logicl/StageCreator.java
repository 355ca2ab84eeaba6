/*
 * Command-line tool that reads seven stage fields from standard input and prints the resulting
 * StageData as text.
 */
package net.talbenix.logicl;

import java.util.Scanner;

public class StageCreator {
	
	public static void main(String... args) {
		Scanner s = new Scanner(System.in);
		
		String title = readInput("input stage title", s);
		String subtitle = readInput("input stage subtitle", s);
		String data = readInput("input stage data", s);
		String message = readInput("input stage message", s);
		String requests = readInput("input stage io table", s);
		String hint = readInput("input hint", s);
		String difficult = readInput("input difficult", s);
		
		//テキスト部分の type 表記を変換する
		data = data.replaceAll("type:...13", "type:} {52");
		data = data.replaceAll("type:...11", "type:} {51");
		
		System.out.println(
				new StageData(title, subtitle, data, 
						message, requests, hint, difficult, true)
					.toString());
	}
	
	/**
	 * Reads lines until a line equal to end, then trims the result and joins the lines with
	 * semicolons. The input a, b, end gives "a;b", and an immediate end gives an empty string.
	 */
	private static String readInput(String msg, Scanner s) {
		System.out.println(msg);
		String str = s.nextLine();
		StringBuilder sb = new StringBuilder();
		while (!str.equals("end")) {
			sb.append(str);
			sb.append("\n");
			str = s.nextLine();
		}
		return sb.toString().trim().replaceAll("\n", ";");
	}
}
