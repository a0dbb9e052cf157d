/*
 * Holds one parsed element, with its name, an attribute map and text data, plus attribute lookup
 * by key and a one-line text form.
 */
package res.levels.xmlLE;

import java.util.HashMap;
import java.util.Iterator;

public class Tag {
	
	public String name, data;	
	public HashMap<String,String> tags;
	
	public Tag(String tname, HashMap<String,String> attrs){
		name = tname;
		tags = attrs;
	}
	
	/**
	 * Returns null when the key is absent.
	 */
	public String get(String key){
		if(tags.containsKey(key))
			return tags.get(key);
		return null;
	}
	
	public String toString(){
	String ret = name+"{";
	Iterator<String> it = tags.keySet().iterator();
	while(it.hasNext()){
		String key = it.next();
		ret += key+"=\""+tags.get(key)+"\" ";
	}
	ret += "} "+data;
	return ret;
	}
}
