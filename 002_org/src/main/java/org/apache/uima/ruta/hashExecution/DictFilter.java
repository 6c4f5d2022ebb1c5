/*
 * Decides whether rules' dictionaries occur in a text. Per sentence, dictionary resources on tree
 * nodes are cleaned into keyword sets, and all keywords are pooled. The pool is matched against a
 * text in one Aho-Corasick pass, and each sentence is then tested against the hits. The required
 * call order is setRutaEnvironment, then initializeDict, then matchText, then decide_dict_match.
 * The environment is needed to resolve word-list files.
 */
package org.apache.uima.ruta.hashExecution;

import com.hankcs.algorithm.AhoCorasickDoubleArrayTrie;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.lang.StringUtils;
import org.apache.uima.ruta.RutaEnvironment;
import org.apache.uima.ruta.resource.RutaResourceLoader;
import org.springframework.core.io.Resource;

public class DictFilter implements Serializable{


	/**
	 * Union of every cleaned entry from all nodes and sentences. The linked set keeps the order in
	 * which entries were first added.
	 */
	private HashSet<String> commonDictForMatch = new LinkedHashSet<String>();  //去掉正则表达式之后用到的词表内所有字符串
 	/**
 	 * Pooled entries found in the text. Each non-empty matchText call replaces this set.
 	 */
 	private HashSet<String> matchedDict = new HashSet<String>(); //从原始词表中找出来的文本中包含的词表
	private RutaEnvironment rutaEnvironment;
	
	public DictFilter(){
		
	}
	public HashSet<String> getCommonDictForMatch() {
		return commonDictForMatch;
	}
	public void setCommonDictForMatch(HashSet<String> commonDictForMatch) {
		this.commonDictForMatch = commonDictForMatch;
	}
	


	public HashSet<String> getMatchedDict() {
		return matchedDict;
	}
	public void setMatchedDict(HashSet<String> matchedDict) {
		this.matchedDict = matchedDict;
	}
	
	public void setRutaEnvironment(RutaEnvironment rutaEnvironment){
		this.rutaEnvironment = rutaEnvironment;
	}
	
	// 为每个节点过滤词典资源，并把所有过滤后的词条收集到commonDictForMatch中
	public void initializeDict(HashMap<String,TreeNode> annotationTreeNodeMap) {
		// For each node, the per-sentence resources are cleaned and merged into one entry set.
		// Non-empty sets go into the node's filtered map, and all entries join the shared pool.
		// Nodes without resources only get their map copy.
		for(Map.Entry<String, TreeNode> entry: annotationTreeNodeMap.entrySet()){
			TreeNode treeNode = entry.getValue(); 
			
			if(treeNode.getSentenceParentNodeMap()!=null){
				// A shallow copy, so entries can later be removed from the unprocessed map without
				// changing the original map.
				treeNode.setUnProcessedSentenceParentNodeMap((HashMap) treeNode.getSentenceParentNodeMap().clone());
			}
			
			
			
			HashMap<CommonSentence,List<DictResource>> sentenceDictResourceMap = treeNode.getSentenceDictResourceMap();
			if(sentenceDictResourceMap!=null&&!sentenceDictResourceMap.isEmpty()){
				HashMap<CommonSentence,HashSet<String>> filteredSentenceDictResourceMap = new LinkedHashMap<CommonSentence,HashSet<String>>();
				for(Map.Entry<CommonSentence,List<DictResource>> entry_sentence: sentenceDictResourceMap.entrySet()){
					CommonSentence key_commonSentence = entry_sentence.getKey(); 
					List<DictResource> dictResource = entry_sentence.getValue(); 
					HashSet<String> rEntrys = new LinkedHashSet<String>();
					for(DictResource resource: dictResource){
						rEntrys.addAll(filterDictResource(resource));
					}
					// Sentences whose resources yield no entries get no key in the filtered map.
					if(!rEntrys.isEmpty()){
						filteredSentenceDictResourceMap.put(key_commonSentence, rEntrys);
					}
					
					this.commonDictForMatch.addAll(rEntrys);
				}
				
				//store filtered dict entries per sentence in filteredSentenceDictResourceMap
				if(!filteredSentenceDictResourceMap.isEmpty()){
					treeNode.setFilteredSentenceDictResourceMap(filteredSentenceDictResourceMap);
				}
			}
			
		}

	}

	/**
	 * Word lists are read line by line without character cleaning, and only empty lines are
	 * dropped. Other resources use their content if set, and otherwise each string of their list,
	 * each passed through filterString. A resource with neither, such as one typed "none", yields
	 * an empty set.
	 */
	public HashSet<String> filterDictResource(DictResource resource) {
		HashSet<String> rEntrys = new LinkedHashSet<String>();
		if(resource.getDictType().equals("WordList")){
			// The cleaned path is written back into the resource, so a later read of its content
			// sees it without quotes.
			String contents = resource.getContent().replaceAll("'", "");
			resource.setContent(contents);
			for(String entry: loadWordList(contents)){
				if(!entry.isEmpty()){
					rEntrys.add(entry);
				}
			}
			
		}else{
			if(resource.getContent()!=null){
				String rEntry =  filterString(resource.getContent());
				if(!rEntry.isEmpty()){
					rEntrys.add(rEntry);
				}
				
			}else if (resource.getStringList()!=null&&!resource.getStringList().isEmpty()){
				List<String> strList = resource.getStringList();
				for(String str: strList){
					String rEntry = filterString(str);
					if(!rEntry.isEmpty()){
						rEntrys.add(rEntry);
					}
				}
			}
		}
		
		return rEntrys;
	}


	/**
	 * Resolves the path through the Ruta resource paths and falls back to a plain file path; a
	 * resource that is no file, such as one inside a jar, is read from its stream. Each line is one
	 * entry, kept in order without duplicates and without cleaning. On a read error the error is
	 * printed and the lines read so far are returned.
	 */
	public LinkedHashSet<String> loadWordList(String path){
		
		Resource resource = new RutaResourceLoader(rutaEnvironment.getResourcePaths(),rutaEnvironment.getResourceManager().getExtensionClassLoader()).getResource(path);
		File file = null;
		
		if (resource.exists()) {
			try {
				file = resource.getFile();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		} else {
		    file = new File(path);
		}

		LinkedHashSet<String> result = new LinkedHashSet<String>();
		String line = null;
		try (BufferedReader reader = new BufferedReader(file != null ? new FileReader(file) : new InputStreamReader(resource.getInputStream()))) {
			while ((line = reader.readLine()) != null) {
				result.add(line);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Strips the punctuation in the character class, trims the result, then removes brackets,
	 * straight and curly double quotes, newlines, literal backslash-n sequences and any remaining
	 * backslashes. For example, "hello, world!" becomes "hello world".
	 */
	public String filterString(String str) throws PatternSyntaxException {
		// 清除掉所有特殊字符
		String regEx = "[/[/]`~!@#$%^&*()+\\-=|{}':;',.<>/?~！@#￥%……&*（）——+|{}【】‘；：’。，、？《》]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		str = m.replaceAll("").trim();

		str = str.replaceAll("\\[", "");
		str = str.replaceAll("\\]", "");
		str = str.replaceAll("\"", "");
		str = str.replaceAll("\n", "");
		str = str.replaceAll("\\\\\\\\n", "");
		str = str.replaceAll("\\\\n", "");
		str = str.replaceAll("“", "");
		str = str.replaceAll("”", "");
		str = str.replaceAll("\\\\", "");
		// Entries made only of digits and spaces become empty and are dropped by callers; "(123)"
		// first becomes "123" and so ends up "".
		if (StringUtils.isNumericSpace(str)) {
			str = "";
		}


		return str;
	}
	
	// 用aho-corasick双数组Trie树从文本中找出包含的词表词条，结果存入matchedDict
	public void matchText(String fileContent){
		// With an empty pool the trie is not built, and matchedDict keeps its previous value.
		if(!commonDictForMatch.isEmpty()){
			this.matchedDict =  ACDAMatch(this.commonDictForMatch, fileContent);
		}
		
	}

	
	/**
	 * Each keyword maps to itself, so every hit's value is the matched keyword. Every occurrence
	 * is reported, overlaps included, and the set removes repeats. For keywords "ab" and "b" over
	 * "abab", the four hits give the set {"ab", "b"}.
	 */
	public HashSet<String>  ACDAMatch(HashSet<String> keywordSet, String fileContent) {
		HashSet<String> matchedTxtEntry = new LinkedHashSet<String>();
		AhoCorasickDoubleArrayTrie<String> acdat = new AhoCorasickDoubleArrayTrie<>();
		TreeMap<String, String> map = new TreeMap<String, String>();
		
		for(String key:keywordSet){
			map.put(key, key);
		}
		
		acdat.build(map);
		
		final List<AhoCorasickDoubleArrayTrie.Hit<String>> wordList = acdat
				.parseText(fileContent);
		for (AhoCorasickDoubleArrayTrie.Hit<String> hit : wordList) {
			matchedTxtEntry.add(hit.value);
		}
		return matchedTxtEntry;
	}
	
	// whether any filtered dict entry of the given sentence was found in the text
	public Boolean decide_dict_match(TreeNode treeNode, CommonSentence commonSentence) {
		
		// The sentence must have an entry set in the node's filtered map, as built by
		// initializeDict.
		Boolean contained = false;
		
		HashSet<String>  dictEntrysForCurrentRule = new HashSet<String> ();
		// The entries are copied, so the intersection below leaves the node's set unchanged. For
		// entries {"x","y"} and matched {"y"}, the result is true.
		dictEntrysForCurrentRule.addAll(treeNode.getFilteredSentenceDictResourceMap().get(commonSentence));
	
		
		// 两个set取交集
		dictEntrysForCurrentRule.retainAll(matchedDict);
		if(!dictEntrysForCurrentRule.isEmpty()){
			contained = true;
		}

		

		return contained;
	}
	
}
