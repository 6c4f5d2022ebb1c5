/*
 * Holds one node of a per-sentence graph: an annotation type, plus lists of child links, parent
 * nodes, dictionary resources and match results, each kept per CommonSentence key. The add methods
 * build those lists on demand, creating each map on first use and appending in call order.
 * set_match records per-sentence outcomes and folds mark results into a sticky matchedTillNow
 * flag. Getters return the live maps, so callers that modify them change this node's state
 * directly. The public chosen flag is set and cleared by TypeExtractor while it selects statements
 * for one type.
 */
package org.apache.uima.ruta.hashExecution;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.uima.ruta.RutaElement;
import org.apache.uima.ruta.expression.IRutaExpression;
import org.apache.uima.ruta.rule.RuleElement;

public class TreeNode implements Serializable {
	private String annotationType;
	/**
	 * Maps created in this class are LinkedHashMaps, so iterating them follows the order in which
	 * sentences were first added. A setter can still install any other HashMap.
	 */
	private HashMap<CommonSentence, List<String>> sentenceNodeTypeMap;
	private IRutaExpression iRutaExpression;
	private HashMap<CommonSentence, List<RuleElement>> sentenceRuleElementMap;
	private HashMap<CommonSentence, List<RutaElement>> sentenceRutaElementMap;
	/**
	 * Child links per sentence. Each ChildNode pairs a target node with a type string, such as the
	 * "Common", "Condition", "LocalMark" and "Virtual" values that TypeExtractor branches on.
	 */
	private HashMap<CommonSentence, List<ChildNode>> sentenceChildNodeMap;
	public Boolean orOfChildNodes = false;
	private HashMap<CommonSentence, List<TreeNode>> sentenceParentNodeMap;
	/**
	 * No adder here fills this map; it is set only through its setter. TypeExtractor only checks
	 * whether it is null or empty.
	 */
	private HashMap<CommonSentence, List<TreeNode>> UnProcessedSentenceParentNodeMap;
	private HashMap<CommonSentence, List<DictResource>> sentenceDictResourceMap;
	private HashMap<CommonSentence, HashSet<String>> filteredSentenceDictResourceMap;
	/**
	 * Holds the per-sentence result of the latest non-condition set_match call. Both constructors
	 * create it eagerly, so set_match can write to it without a null check.
	 */
	private HashMap<CommonSentence, Boolean> sentenceMarkMatchedMap;
	/**
	 * The condition-result counterpart of the mark map, written only when set_match is called with
	 * condition true.
	 */
	private HashMap<CommonSentence, Boolean> sentenceConditionMatchedMap;

	public Boolean exec = false;
	/**
	 * Once true it stays true, because set_match only ORs new results into it. Only the setter can
	 * turn it back to false.
	 */
	public Boolean matchedTillNow = false;
	/**
	 * TypeExtractor sets this when the node's type matches or when a choice reaches the node
	 * through links. It is reset to false at the end of each TypeExtractor selection call.
	 */
	public Boolean chosen = false;

	/**
	 * Leaves annotationType null. TypeExtractor.decide_match calls equals on it, so such a node
	 * needs setAnnotationType before it reaches that code.
	 */
	public TreeNode() {
		sentenceMarkMatchedMap = new LinkedHashMap<CommonSentence, Boolean>();
		sentenceConditionMatchedMap = new LinkedHashMap<CommonSentence, Boolean>();
	}

	public TreeNode(String type) {
		annotationType = type;
		sentenceMarkMatchedMap = new LinkedHashMap<CommonSentence, Boolean>();
		sentenceConditionMatchedMap = new LinkedHashMap<CommonSentence, Boolean>();
	}

	public String getAnnotationType() {
		return annotationType;
	}

	public void setAnnotationType(String annotationType) {
		this.annotationType = annotationType;
	}

	public IRutaExpression getiRutaExpression() {
		return iRutaExpression;
	}

	public void setiRutaExpression(IRutaExpression iRutaExpression) {
		this.iRutaExpression = iRutaExpression;
	}

	public HashMap<CommonSentence, List<ChildNode>> getSentenceChildNodeMap() {
		return sentenceChildNodeMap;
	}

	public void setSentenceChildNodeMap(HashMap<CommonSentence, List<ChildNode>> sentenceChildNodeMap) {
		this.sentenceChildNodeMap = sentenceChildNodeMap;
	}

	public HashMap<CommonSentence, List<TreeNode>> getSentenceParentNodeMap() {
		return sentenceParentNodeMap;
	}

	public void setSentenceParentNodeMap(HashMap<CommonSentence, List<TreeNode>> sentenceParentNodeMap) {
		this.sentenceParentNodeMap = sentenceParentNodeMap;
	}

	public HashMap<CommonSentence, List<TreeNode>> getUnProcessedSentenceParentNodeMap() {
		return UnProcessedSentenceParentNodeMap;
	}

	public void setUnProcessedSentenceParentNodeMap(HashMap<CommonSentence, List<TreeNode>> unProcessedSentenceParentNodeMap) {
		UnProcessedSentenceParentNodeMap = unProcessedSentenceParentNodeMap;
	}

	public HashMap<CommonSentence, List<DictResource>> getSentenceDictResourceMap() {
		return sentenceDictResourceMap;
	}

	public void setSentenceDictResourceMap(HashMap<CommonSentence, List<DictResource>> sentenceDictResourceMap) {
		this.sentenceDictResourceMap = sentenceDictResourceMap;
	}

	public HashMap<CommonSentence, HashSet<String>> getFilteredSentenceDictResourceMap() {
		return filteredSentenceDictResourceMap;
	}

	public void setFilteredSentenceDictResourceMap(HashMap<CommonSentence, HashSet<String>> filteredSentenceDictResourceMap) {
		this.filteredSentenceDictResourceMap = filteredSentenceDictResourceMap;
	}

	public HashMap<CommonSentence, Boolean> getSentenceMarkMatchedMap() {
		return sentenceMarkMatchedMap;
	}

	public void setSentenceMarkMatchedMap(HashMap<CommonSentence, Boolean> sentenceMarkMatchedMap) {
		this.sentenceMarkMatchedMap = sentenceMarkMatchedMap;
	}

	public HashMap<CommonSentence, Boolean> getSentenceConditionMatchedMap() {
		return sentenceConditionMatchedMap;
	}

	public void setSentenceConditionMatchedMap(HashMap<CommonSentence, Boolean> sentenceConditionMatchedMap) {
		this.sentenceConditionMatchedMap = sentenceConditionMatchedMap;
	}

	public Boolean getMatchedTillNow() {
		return matchedTillNow;
	}

	public void setMatchedTillNow(Boolean matchedTillNow) {
		this.matchedTillNow = matchedTillNow;
	}

	/**
	 * Appends s to the list for this sentence. The map is created on first use and a list on the
	 * first value for each sentence. Duplicates are kept, so adding "A" twice for one sentence
	 * gives ["A", "A"].
	 */
	public void addNodeType(CommonSentence commonSentence, String s) {
		if (sentenceNodeTypeMap == null)
			sentenceNodeTypeMap = new LinkedHashMap<CommonSentence, List<String>>();
		if (sentenceNodeTypeMap.containsKey(commonSentence)) {
			sentenceNodeTypeMap.get(commonSentence).add(s);
		} else {
			List<String> nodeTypeList = new ArrayList<String>();
			nodeTypeList.add(s);
			sentenceNodeTypeMap.put(commonSentence, nodeTypeList);
		}
	}

	public void addRuleElement(CommonSentence commonSentence, RuleElement ruleElement) {
		if (sentenceRuleElementMap == null)
			sentenceRuleElementMap = new LinkedHashMap<CommonSentence, List<RuleElement>>();
		if (sentenceRuleElementMap.containsKey(commonSentence)) {
			sentenceRuleElementMap.get(commonSentence).add(ruleElement);
		} else {
			List<RuleElement> ruleElementList = new ArrayList<RuleElement>();
			ruleElementList.add(ruleElement);
			sentenceRuleElementMap.put(commonSentence, ruleElementList);
		}
	}

	public void addRutaElement(CommonSentence commonSentence, RutaElement rutaElement) {
		if (sentenceRutaElementMap == null)
			sentenceRutaElementMap = new LinkedHashMap<CommonSentence, List<RutaElement>>();
		if (sentenceRutaElementMap.containsKey(commonSentence)) {
			sentenceRutaElementMap.get(commonSentence).add(rutaElement);
		} else {
			List<RutaElement> rutaElementList = new ArrayList<RutaElement>();
			rutaElementList.add(rutaElement);
			sentenceRutaElementMap.put(commonSentence, rutaElementList);
		}
	}

	/**
	 * Same append-per-sentence pattern as addNodeType, for a single dictionary resource.
	 */
	public void addDictResource(CommonSentence commonSentence, DictResource dictResource) {
		if (sentenceDictResourceMap == null)
			sentenceDictResourceMap = new LinkedHashMap<CommonSentence, List<DictResource>>();
		if (sentenceDictResourceMap.containsKey(commonSentence)) {
			sentenceDictResourceMap.get(commonSentence).add(dictResource);
		} else {
			List<DictResource> dictResourceList = new ArrayList<DictResource>();
			dictResourceList.add(dictResource);
			sentenceDictResourceMap.put(commonSentence, dictResourceList);
		}
	}

	/**
	 * Unlike addDictResource, the first list for a sentence is stored as the given list object,
	 * not a new one. Later additions for that sentence therefore also appear in the caller's list.
	 */
	public void addDictResources(CommonSentence commonSentence, List<DictResource> dictResourceList) {
		if (sentenceDictResourceMap == null)
			sentenceDictResourceMap = new LinkedHashMap<CommonSentence, List<DictResource>>();
		if (sentenceDictResourceMap.containsKey(commonSentence)) {
			sentenceDictResourceMap.get(commonSentence).addAll(dictResourceList);
		} else {
			sentenceDictResourceMap.put(commonSentence, dictResourceList);
		}
	}

	/**
	 * A node never links to itself: passing this returns without any change. Otherwise each call
	 * appends a new ChildNode, so the same child can appear more than once for one sentence.
	 */
	public void addChildNode(CommonSentence commonSentence, TreeNode treeNode, String type) {
		if (treeNode == this)
			return;
		if (sentenceChildNodeMap == null)
			sentenceChildNodeMap = new LinkedHashMap<CommonSentence, List<ChildNode>>();
		if (sentenceChildNodeMap.containsKey(commonSentence)) {
			sentenceChildNodeMap.get(commonSentence).add(new ChildNode(treeNode, type));
		} else {
			List<ChildNode> childNodeList = new ArrayList<ChildNode>();
			childNodeList.add(new ChildNode(treeNode, type));
			sentenceChildNodeMap.put(commonSentence, childNodeList);
		}
	}

	public void addChildNode(CommonSentence commonSentence, TreeNode treeNode, String type, Boolean isLocal) {
		if (treeNode == this)
			return;
		if (sentenceChildNodeMap == null)
			sentenceChildNodeMap = new LinkedHashMap<CommonSentence, List<ChildNode>>();
		if (sentenceChildNodeMap.containsKey(commonSentence)) {
			sentenceChildNodeMap.get(commonSentence).add(new ChildNode(treeNode, type, isLocal));
		} else {
			List<ChildNode> childNodeList = new ArrayList<ChildNode>();
			childNodeList.add(new ChildNode(treeNode, type, isLocal));
			sentenceChildNodeMap.put(commonSentence, childNodeList);
		}
	}

	/**
	 * Parent links are kept apart from child links. Adding a parent here does not add this node to
	 * that parent's child map.
	 */
	public void addParentNode(CommonSentence commonSentence, TreeNode treeNode) {
		if (treeNode == this)
			return;
		if (sentenceParentNodeMap == null)
			sentenceParentNodeMap = new LinkedHashMap<CommonSentence, List<TreeNode>>();
		if (sentenceParentNodeMap.containsKey(commonSentence)) {
			sentenceParentNodeMap.get(commonSentence).add(treeNode);
		} else {
			List<TreeNode> parentNodeList = new ArrayList<TreeNode>();
			parentNodeList.add(treeNode);
			sentenceParentNodeMap.put(commonSentence, parentNodeList);
		}
	}

	/**
	 * Handles three cases. With no sentence, the result is only ORed into matchedTillNow. With
	 * condition true, it goes into the condition map and matchedTillNow is untouched. Otherwise it
	 * goes into the mark map and is ORed in. Example: start with matchedTillNow false, then call
	 * set_match(true, s, false) and set_match(false, s, false); the mark map ends with s→false but
	 * matchedTillNow stays true. A null match, or a null condition with a non-null sentence,
	 * throws on unboxing.
	 */
	public void set_match(Boolean match, CommonSentence commonSentence, Boolean condition) {
		if (commonSentence == null) {
			matchedTillNow = (matchedTillNow | match);
			return;
		}
		if (condition) {
			sentenceConditionMatchedMap.put(commonSentence, match);
			return;
		}
		sentenceMarkMatchedMap.put(commonSentence, match);
		matchedTillNow = (matchedTillNow | match);
	}
}
