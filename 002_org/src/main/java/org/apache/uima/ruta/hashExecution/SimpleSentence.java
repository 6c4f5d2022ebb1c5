/*
 * Holds one rule statement's tree nodes, grouped by their role, plus flags that RuleFilter uses
 * while filtering. Each list is created on its first add, so the getters return null for roles
 * with no nodes, and callers test for null.
 */
package org.apache.uima.ruta.hashExecution;

import java.util.ArrayList;
import java.util.List;

public class SimpleSentence extends CommonSentence {

	private List<TreeNode> declarationTreeNodes;
	private List<TreeNode> localMarkTreeNodes;
	private List<TreeNode> conditionTreeNodes;
	private List<TreeNode> globalMarkTreeNodes;
 	/**
 	 * globalMark_child_decided starts false; RuleFilter sets it once the sentence's child nodes
 	 * have been forwarded, so that step runs at most once.
 	 */
 	public Boolean globalMark_child_decided, globalMark_child_decided_chosen;
	public SimpleSentence(String identifier)
	{
		this.globalMark_child_decided=false;
		this.globalMark_child_decided_chosen=false;
		// RuleFilter compares this type against "SimpleStatement" and "VariableDeclaration" to
		// pick how to treat the sentence.
		setSentenceType(identifier);
	}
	public List<TreeNode> getDeclarationTreeNodes() {
		return declarationTreeNodes;
	}
	public List<TreeNode> getLocalMarkTreeNodes() {
		return localMarkTreeNodes;
	}
	public List<TreeNode> getConditionTreeNodes() {
		return conditionTreeNodes;
	}
	public List<TreeNode> getGlobalMarkTreeNodes() {
		return globalMarkTreeNodes;
	}
	public void addDeclarationTreeNode(TreeNode treeNode) {
		if(declarationTreeNodes==null)
			declarationTreeNodes = new ArrayList<TreeNode>();
		declarationTreeNodes.add(treeNode);
	}
	public void addGlobalMarkTreeNode(TreeNode treeNode) {
		if(globalMarkTreeNodes==null)
			globalMarkTreeNodes = new ArrayList<TreeNode>();
		globalMarkTreeNodes.add(treeNode);
	}
	public void addLocalMarkTreeNode(TreeNode treeNode) {
		if (localMarkTreeNodes == null)
			localMarkTreeNodes = new ArrayList<TreeNode>();
		localMarkTreeNodes.add(treeNode);
	}
	public void addConditionTreeNode(TreeNode treeNode) {
		if (conditionTreeNodes == null)
			conditionTreeNodes = new ArrayList<TreeNode>();
		conditionTreeNodes.add(treeNode);

	}
	/**
	 * Dispatches by role; declarations are added only through addDeclarationTreeNode, and any
	 * other string is ignored.
	 */
	public void addTreeNode(TreeNode treeNode,String childNodeType)
	{
		if(childNodeType.equals("LocalMark"))
			addLocalMarkTreeNode(treeNode);
		else if(childNodeType.equals("Condition"))
			addConditionTreeNode(treeNode);
		else if(childNodeType.equals("GlobalMark"))
			addGlobalMarkTreeNode(treeNode);
	}
	/**
	 * Lists declaration annotation types if any exist, otherwise global-mark types, each followed
	 * by " ; ", for example "A ; B ; "; gives an empty string when both lists are null.
	 */
	@Override
	public String toString()
	{
		String s="";
		if(declarationTreeNodes!=null)
		{
			for(TreeNode treeNode : declarationTreeNodes)
			{
				s+=(treeNode.getAnnotationType()+" ; ");
			}
		}
		else if(globalMarkTreeNodes!=null)
		{
			for(TreeNode treeNode : globalMarkTreeNodes)
			{
				s+=(treeNode.getAnnotationType()+" ; ");
			}
		}
		return s;
	}
	
}
