package org.apache.uima.ruta.hashExecution;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.antlr.runtime.Token;

public class DictResource implements Serializable {

	private String dictType;
	private String content;
	private List<String> stringList;
	private List<String> processedRegexpStrings; //记录正则表达式中方括号展开后得到的字符串

	public DictResource() {
	}

		
	public DictResource(String dictType, String content) {
		this.dictType = dictType;
		this.content = content;
	}
	
	public DictResource(String dictType, List<String> stringList) {
		this.dictType = dictType;
		this.stringList = stringList;
	}
	
	/**
	 * With regex set, the given dictType is ignored. The type becomes "StringList" or "none", or
	 * stays null for null or empty input.
	 */
	public DictResource(String dictType, String content, Boolean regex) {
		if(regex){
			process_reg_string(content);
		}else{
			this.dictType = dictType;
			this.content = content;			
		}
	}
	

	public void process_reg_string(String reg_str) {
		if(reg_str!=null&&!reg_str.equals("")){
			// Patterns containing "*", a literal "[\n]" or a negated class "[^...]" are not expanded
			// and are marked "none".
			if(!complexRegex(reg_str)){  //非常复杂的正则表达式，包括[\\n]
				String[] split_reg_str = reg_str.split("\\|"); //竖线需要转义
				this.processedRegexpStrings = new ArrayList<>();
				for(String str:split_reg_str){
					// Only an alternative whose first '[' comes before its first ']' is expanded.
					// Others are kept verbatim.
					if(str.contains("[")&&str.contains("]")&&str.indexOf("[")<str.indexOf("]")){
						char[] charArray = str.toCharArray();
						processRegexpString(charArray,0,"");
					}else{
						this.processedRegexpStrings.add(str);
					}
				}
				this.dictType = "StringList";
				// Same list object as processedRegexpStrings, so changes to one show in the other.
				this.stringList = processedRegexpStrings;
			}else{
				
				this.dictType = "none";
			}
		}

	}

	public boolean complexRegex(String str){
		if(str.contains("[\\n]")){
			return true;
		}
		if(str.contains("*")){
			return true;
		}
		if(str.contains("[^")){
			return true;
		}
		return false;
	}
	
	/**
	 * Expands each bracket class into one string per enclosed character, a range such as "a-c"
	 * giving each character from its start to its end. For example, "a[bc]d" gives "abd" and
	 * "acd". The output grows multiplicatively: two classes of three characters
	 * give nine strings. An unclosed class runs to the end, so "a[bc" gives "ab" and "ac".
	 */
	public void processRegexpString(char[] charArray,int currentIndex, String prefixString){
		
		if(currentIndex<0){
			return;
		}
		// 递归的正常输出情况
		if(currentIndex>=charArray.length){
			
			this.processedRegexpStrings.add(prefixString);
			return;
		}
		
		

		// 遇到左方括号
		if(charArray[currentIndex]=='['){
			currentIndex++;
			
			// 方括号是正则表达式的最后一个字符	
			if(currentIndex>=charArray.length){
				this.processedRegexpStrings.add(prefixString);
				return;
			}
			
			
			List<String> prefixStrings_for_next_loop = new ArrayList<String>();
			
			while(currentIndex<charArray.length){
				if(charArray[currentIndex]==']'){
					break;
				}
				else if(charArray[currentIndex]=='-'&&!prefixStrings_for_next_loop.isEmpty()
						&&currentIndex+1<charArray.length&&charArray[currentIndex+1]!=']'){
					// a range: its start is already added, so the characters after it up to its end follow
					for(char c=(char)(charArray[currentIndex-1]+1);c<=charArray[currentIndex+1];c++){
						prefixStrings_for_next_loop.add(prefixString+c);
					}
					currentIndex++;
				}
				else{
					prefixStrings_for_next_loop.add(prefixString+charArray[currentIndex]);
				}
				currentIndex++;
				
			}
			Iterator<String> iterator = prefixStrings_for_next_loop.iterator();
			while(iterator.hasNext()){
				processRegexpString(charArray,currentIndex+1, iterator.next());
			}
				
		}
		else{
			// 非表达式、字符、方括号的普通字符串
			processRegexpString(charArray,currentIndex+1, prefixString+charArray[currentIndex]);
		}
		
		
	}
	
	
	
	public String getDictType() {
		return dictType;
	}

	public void setDictType(String dictType) {
		this.dictType = dictType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	public void setContent(Token content) {
		this.content = content.getText();
	}

	public List<String> getStringList() {
		return stringList;
	}

	public void setStringList(List<String> stringList) {
		this.stringList = stringList;
	}

	public List<String> getProcessedRegexpStrings() {
		return processedRegexpStrings;
	}

	public void setProcessedRegexpStrings(List<String> processedRegexpStrings) {
		this.processedRegexpStrings = processedRegexpStrings;
	}


	@Override
	public String toString(){
		if(content!=null){
			return dictType+" : "+content;
		}else if(stringList!=null&&!stringList.isEmpty()){
			String tempResult = dictType+" : ";
			for(String str:stringList){
				tempResult = tempResult+str+"; ";
			}
			return tempResult;
		}
		// Returns null when neither content nor a non-empty list is set.
		return null;
	}
	
	
}
