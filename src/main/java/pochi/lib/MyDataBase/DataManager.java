package pochi.lib.MyDataBase;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DataManager {
	
	private TreeMap<String,String> map = new TreeMap<String,String>();
	
	private String now = "";
	private int size = 10000;
	
	public DataManager(){
		this(null);
	}
	
	public DataManager(String data){
		load(data);
	}
	
	public boolean load(String data){
		home();
		map.clear();
		
		// Only checks that unescaped brace counts balance, not their order; null or unbalanced data
		// leaves the map empty and returns false.
		if(check(data)){
			int i = 0;
			while(i < data.length()){
				String name = loadNext(data,i);
				// The 3 skips the closing brace, the separating space and the next opening brace
				// written by toString; input must follow that "{name} {value} " layout exactly.
				i+= name.length() + 3;
				
				String value = loadNext(data,i);
				i+= value.length() + 3;
				
				map.put(unescape(name),unescape(value));
			}
			return true;
		}else{
			return false;
		}
	}
	
	private static String loadNext(String s, int begin){
		StringBuilder sb = new StringBuilder();
		int c = 1;
		// Starts after the opening brace at begin; nested braces are kept in the result and only
		// the matching close ends it. A brace after a backslash is escaped and kept as it is.
		for(int i = begin + 1; i < s.length(); i++){
			if(s.charAt(i) == '\\' && i + 1 < s.length()){
				sb.append(s.charAt(i++));
			}else if(s.charAt(i) == '}'){
				c--;
			}else if(s.charAt(i) == '{'){
				c++;
			}
			
			if(c == 0){break;}
			sb.append(s.charAt(i));
		}
		return sb.toString();
	}
	
	private static boolean check(String s){
		if(s == null) return false;
		int count = 0;
		for(int i = 0; i < s.length(); i++){
			if(s.charAt(i) == '\\'){
				i++;
			}else if(s.charAt(i) == '}'){
				count--;
			}else if(s.charAt(i) == '{'){
				count++;
			}
		}
		if(count == 0){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		Set<Map.Entry<String,String>> entry = map.entrySet();
		for(Map.Entry<String, String> e : entry){
			sb.append("{"); sb.append(escape(e.getKey())); sb.append("}");
			sb.append(" ");
			sb.append("{"); sb.append(escape(e.getValue())); sb.append("}");
			sb.append(" ");
		}
		return sb.toString();
	}
	
	private static String escape(String s){
		return s.replace("\\", "\\\\").replace("{", "\\{").replace("}", "\\}");
	}
	
	private static String unescape(String s){
		return s.replaceAll("(?s)\\\\(.)", "$1");
	}
	
	
	
	public void setSize(int size){
		this.size = size;
	}
	
	public void home(){
		now = "";
	}
	
	public void moveTo(String... names){
		now = "";
		
		// An empty first name means the root and adds no group entry.
		if(names[0].length() == 0){
			return;
		}
		for(String s : names){
			// Keys are paths with every segment followed by a colon, e.g. "a","b" gives "a:b:", so
			// getDeep of a key equals its segment count.
			now += s + ":";
		}
		
		if(!map.containsKey(now)){
			map.put(now, "group");
		}
		
	}
	
	public void moveToRelative(String... names){
		for(String s : names){
			now += s + ":";
		}
		
		if(!map.containsKey(now)){
			map.put(now, "group");
		}
		
	}
	
	public void moveToParent(){
		if(now.length() > 0){
			int i = 0,j = 0;
			// i ends at the start of the last path segment
			do{
				int o = j;
				j = now.indexOf(":",j);
				j++;
				if(j != 0){
					i = o;
				}
			}while(j != 0);
			now = now.substring(0, i);
		}
	}
	
	public String getName(int index){
		// With the default size 10000, index 5 gives "10005".
		return String.valueOf(index + size);
	}
	
	public ArrayList<String> getNameList(){
		return getNameList(now);
	}
	
	public ArrayList<String> getNameList(String... names){
		String name = now;
		for(String s : names){
			name += s + ":";
		}
		return getNameList(name);
	}
	
	private ArrayList<String> getNameList(String name){
		ArrayList<String> list = new ArrayList<String>();
		
		// higherKey starts just below the first key under this path; the loop stops at the first
		// key without the prefix, since TreeMap keeps them contiguous.
		String s = name;
		
		int deep = getDeep(name);
		
		while(true){
			s = map.higherKey(s);
			if(s == null)break;
			if(!s.startsWith(name))break;
			
			if(getDeep(s) == deep + 1){
				list.add(s.substring(0, s.length() - 1));
			}
		}
		
		return list;
	}
	
	public void remove(String... names){
		String key = now;
		for(String s : names){
			key += s + ":";
		}
		map.remove(key);
	}
	
	public void putValue(String value, String... names){
		String key = now;
		for(String s : names){
			key += s + ":";
		}
		map.put(key, value);
	}
	
	public String getValue(String...names){
		return getValueD(null,names);
	}
	
	public String getValueD(String def,String...names){
		String key = now;
		for(String s : names){
			key += s + ":";
		}
		return map.containsKey(key) ? map.get(key) : def;
	}
	
	private static int getDeep(String name){
		int deep = 0;
		for(int i = 0; i < name.length(); i++){
			if(name.charAt(i) == ':'){
				deep++;
			}
		}
		return deep;
	}
	
}
