/*
 * Narrows a HashRutaModule to the rules the input text can trigger, then writes the kept
 * statements back into the module's root block. process() runs a DictFilter over the text, and
 * filterRules walks the top-level sentences twice. The first pass computes match results for each
 * tree node per sentence (decide_match) and spreads exec flags from matched global marks to
 * dependent nodes (decide_treeNode_exec and its helpers). The second pass turns those flags into
 * keep-or-drop decisions per sentence and rebuilds blocks that lose some children. The tree nodes
 * and sentences carry this state between the two passes.
 */
package org.apache.uima.ruta.hashExecution;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.antlr.runtime.Token;
import org.apache.uima.ruta.RutaEnvironment;
import org.apache.uima.ruta.RutaModule;
import org.apache.uima.ruta.RutaScriptFactory;
import org.apache.uima.ruta.RutaStatement;
import org.apache.uima.ruta.block.RutaBlock;
import org.apache.uima.ruta.rule.RutaRuleElement;

public class RuleFilter implements Serializable {
	/**
	 * Must hold a HashRutaModule, because process() casts it; process() replaces the elements of
	 * its root block.
	 */
	private RutaModule rutaModule;
	private String textToMatch;
	private RutaEnvironment rutaEnvironment;

	public RuleFilter()
	{
		
	}
	public RuleFilter(RutaModule rutaModule, String textToMatch)
	{
		this.rutaModule=rutaModule;
		this.textToMatch=textToMatch;
	}

	
	
	/**
	 * Needed with the two-argument constructor, since process() hands this environment to the
	 * DictFilter before it loads the dictionary.
	 */
	public void setRutaEnvironment(RutaEnvironment rutaEnvironment) {
		this.rutaEnvironment = rutaEnvironment;
	}
	public RuleFilter(RutaModule rutaModule, String textToMatch,RutaEnvironment rutaEnvironment)
	{
		this.rutaModule=rutaModule;
		this.textToMatch=textToMatch;
		this.rutaEnvironment=rutaEnvironment;
	}

	/**
	 * Returns the same module instance, mutated, not a copy. The DictFilter has to be initialized
	 * from the annotation tree node map and run over the text before filterRules, because
	 * decide_match reads its dictionary results.
	 */
	public RutaModule process() {
		List<CommonSentence> commonSentences=((HashRutaModule) rutaModule).getCommonSentences();
		LinkedHashMap<String , TreeNode> annotationTreeNodeMap=((HashRutaModule) rutaModule).getAnnotationTreeNodeMap();
		DictFilter filter = new DictFilter();
		filter.setRutaEnvironment(rutaEnvironment);
		filter.initializeDict(annotationTreeNodeMap);
		filter.matchText(textToMatch);
		List<RutaStatement> rutaStatements = filterRules(commonSentences, filter);
		rutaModule.getRootBlock().setElements(rutaStatements);
		
		return rutaModule;
	}

	
	/**
	 * Pass one computes match and exec state, and pass two reads it; the passes cannot be merged,
	 * since propagation from a later sentence can set exec on nodes used by an earlier one.
	 */
	public List<RutaStatement> filterRules(List<CommonSentence> commonSentences,
			DictFilter filter) {
		List<RutaStatement> rutaStatements = new LinkedList<RutaStatement>();
		List<CommonSentence> processedSentences = new ArrayList<CommonSentence>();
		for (CommonSentence commonSentence : commonSentences) {
			// The sentence is added before it is processed, so propagation started from it also
			// rescans the sentence itself and every earlier top-level sentence.
			processedSentences.add(commonSentence);
			if (commonSentence.getSentenceType().equals(
					"VariableDeclaration")) {
				SimpleSentence simpleSentence = (SimpleSentence) commonSentence;
				for (TreeNode treenode : simpleSentence
						.getDeclarationTreeNodes()) {
					decide_match(treenode, simpleSentence, filter, false);
				}
			} else if (commonSentence.getSentenceType().equals(
					"SimpleStatement")) {
				SimpleSentence simpleSentence = (SimpleSentence) commonSentence;
				processSimpleSentence(simpleSentence, filter, processedSentences);
				
			} else if (commonSentence instanceof BlockSentence) {
				BlockSentence blockSentence = (BlockSentence) commonSentence;
				processBlockSentence(blockSentence, filter, processedSentences);
			}
		}

		// processedList and skippedList collect the outcome, but only rutaStatements is returned.
		// Sentences of any other type that are not blocks end up in neither list.
		List<CommonSentence> processedList = new LinkedList<CommonSentence>();
		List<CommonSentence> skippedList = new LinkedList<CommonSentence>();
		for (CommonSentence commonSentence : commonSentences) {
			if (commonSentence.getSentenceType().equals(
					"VariableDeclaration")) {
				SimpleSentence simpleSentence = (SimpleSentence) commonSentence;
				for (TreeNode treenode : simpleSentence
						.getDeclarationTreeNodes()) {
					// Declarations are never put into rutaStatements; their exec only records
					// whether any declared node was marked for execution.
					commonSentence.exec=commonSentence.exec | treenode.exec;
				}
				skippedList.add(commonSentence);
			} else if (commonSentence.getSentenceType().equals(
					"SimpleStatement")) {
				SimpleSentence simpleSentence = (SimpleSentence) commonSentence;
				// A statement with no global-mark nodes is kept unconditionally.
				decide_simpleSentence_exec(simpleSentence);
				if (simpleSentence.exec ) {
					rutaStatements.add(commonSentence.getRutaStatement()); 
					processedList.add(commonSentence);   
				} else {
					skippedList.add(commonSentence);
				}
			} else if (commonSentence instanceof BlockSentence) {
				BlockSentence blockSentence = (BlockSentence) commonSentence;
				// Nested blocks are decided and possibly rebuilt here, so getRutaStatement on the
				// next line can return a new, trimmed block.
				decide_blockSentence_exec(blockSentence);
				if (blockSentence.exec) {
					rutaStatements.add(commonSentence.getRutaStatement());
					processedList.add(commonSentence);
				}
				else
					skippedList.add(commonSentence);
			}
		}

		return rutaStatements;
	}

	/**
	 * Only the outer block sits in processedSentences; nested sentences are reached later through
	 * decide_treeNode_exec_blockSentence.
	 */
	public void processBlockSentence(BlockSentence blockSentence,
			DictFilter filter, List<CommonSentence> processedSentences) {
		for (CommonSentence cs : blockSentence.getCommonSentences()) {

			if (cs instanceof SimpleSentence) {
				SimpleSentence simpleSentence = (SimpleSentence) cs;
				processSimpleSentence(simpleSentence, filter, processedSentences);
			} else if (cs instanceof BlockSentence) {
				BlockSentence bs = (BlockSentence) cs;
				processBlockSentence(bs, filter, processedSentences);
			}
		}

	}

	public void processSimpleSentence(
			SimpleSentence simpleSentence,
			DictFilter filter, List<CommonSentence> processedSentences) 
	{
		if (simpleSentence.getGlobalMarkTreeNodes() != null) {
			for (TreeNode treenode : simpleSentence
					.getGlobalMarkTreeNodes()) {
				decide_match(treenode, simpleSentence, filter, false);
				// Propagation only starts once the node has no sentences left in its unprocessed
				// map, which decide_match empties as parent sentences are handled. Otherwise, a
				// node already flagged by earlier propagation spreads its flag again from this
				// sentence.
				if (treenode.getUnProcessedSentenceParentNodeMap() == null
						|| treenode.getUnProcessedSentenceParentNodeMap()
								.isEmpty()) {
					if (treenode.matchedTillNow) {
						treenode.exec=true;
 						// A fresh visited set per start node lets the same node be revisited from
 						// a different global mark.
 						decide_treeNode_exec(treenode,processedSentences,new HashSet<TreeNode>());
					}
				}
				else if(treenode.exec){
 					decide_treeNode_exec(treenode,processedSentences,new HashSet<TreeNode>());
				}
			}
		}

	}

	

	
	/**
	 * Combines the dictionary match of the node with the match results of its
	 * (non-negated) child nodes for the given sentence and stores the result.
	 */
	public void decide_match(TreeNode treeNode, SimpleSentence simpleSentence,
			DictFilter filter, Boolean conditionNode) {
		// Child results start neutral for their combination: true for AND and false for OR.
		// dictMatched stays null when the node has no dictionary entry for this sentence.
		Boolean dictMatched = null, 
				childNodeMatched = true,orChildMatched=false,
				finalMatched;
		Boolean childNodePresent = false;

		if (treeNode.getFilteredSentenceDictResourceMap() != null && treeNode.getFilteredSentenceDictResourceMap()
				.containsKey(simpleSentence)) {
			dictMatched = filter.decide_dict_match(treeNode,
					simpleSentence);
			
		}
 		
		if (treeNode.getSentenceChildNodeMap() != null && treeNode.getSentenceChildNodeMap()
				.containsKey(simpleSentence)) {
			for (ChildNode childNode : treeNode.getSentenceChildNodeMap().get(
					simpleSentence)) {
				
 				// The child is marked as handled for this sentence, which processSimpleSentence
 				// checks before it lets that child's own global-mark node propagate.
 				childNode.treeNode.getUnProcessedSentenceParentNodeMap().remove(simpleSentence);
				if (!childNode.negativeOrQuestion) {
					if (childNode.childNodeType.equals("Condition")) {

						childNodePresent = true;
						// Results are cached per sentence, so a child shared by several parents is
						// evaluated once.
						if (!childNode.treeNode
								.getSentenceConditionMatchedMap()
								.containsKey(simpleSentence))
							decide_match(childNode.treeNode, simpleSentence,
									filter, true);
						Boolean childNodeConditionMatched = childNode.treeNode
								.getSentenceConditionMatchedMap().get(
										simpleSentence);
						if (treeNode.orOfChildNodes)
							orChildMatched = orChildMatched
									| childNodeConditionMatched;
						else
							childNodeMatched = childNodeMatched
									& childNodeConditionMatched;
					}
					else if (childNode.childNodeType.equals("LocalMark")) {

						childNodePresent = true;
						if (!childNode.treeNode
								.getSentenceMarkMatchedMap()
								.containsKey(simpleSentence))
							decide_match(childNode.treeNode, simpleSentence,
									filter, false);
						Boolean childNodeLocalMarkMatched = childNode.treeNode
								.getSentenceMarkMatchedMap().get(
										simpleSentence);
						
						if (treeNode.orOfChildNodes)
							orChildMatched = orChildMatched
									| childNodeLocalMarkMatched;
						else
							childNodeMatched = childNodeMatched
									& childNodeLocalMarkMatched;
					} else if (childNode.childNodeType.equals("Virtual")) {

						childNodePresent = true;
						if (!childNode.treeNode
								.getSentenceMarkMatchedMap()
								.containsKey(simpleSentence))
							decide_match(childNode.treeNode, simpleSentence,
									filter, false);
						Boolean childNodeLocalMarkMatched = childNode.treeNode
								.getSentenceMarkMatchedMap().get(
										simpleSentence);
						if (treeNode.orOfChildNodes)
							orChildMatched = orChildMatched
									| childNodeLocalMarkMatched;
						else {
							childNodeMatched = childNodeMatched
									& childNodeLocalMarkMatched;
						}
					}
 					else {
						// Any other child type is not recomputed; its running matchedTillNow
						// result is used as it stands.
						childNodePresent = true;
						if (treeNode.orOfChildNodes)
							orChildMatched = orChildMatched
									| childNode.treeNode
											.getMatchedTillNow();
						else
							childNodeMatched = childNodeMatched
									& childNode.treeNode
									.getMatchedTillNow();
					}

				}
			}
			// In OR mode, the OR result replaces the AND accumulator. Example: children true,
			// false with orOfChildNodes gives true, while in AND mode the same children give
			// false.
			if (treeNode.orOfChildNodes) {
				childNodeMatched = orChildMatched;
			}
			// A condition also needs the node's own running match to hold.
			if (conditionNode)
				childNodeMatched = childNodeMatched
						& treeNode.matchedTillNow;

		}

		// Combination table: with children and a dictionary result, both must hold. With only one
		// of them, that one decides. With neither, the node counts as matched. Example: dict
		// false, no non-negated children gives false; no dict entry and no children gives true.
		if(childNodePresent)
			if (dictMatched == null)
				finalMatched = childNodeMatched;
			else
				finalMatched = dictMatched & childNodeMatched;
		else
			if(dictMatched==null)
				finalMatched=true;
			else
				finalMatched=dictMatched;

		treeNode.set_match(finalMatched,simpleSentence,conditionNode);
		return;
	}

	public void decide_treeNode_exec(TreeNode treeNode,
			List<CommonSentence> processedSentences,HashSet<TreeNode> visited) {
   		// The visited set stops the mutual recursion through decide_treeNode_exec_childNodes from
   		// cycling.
   		visited.add(treeNode);
 			for(CommonSentence commonSentence : processedSentences )
			{
				if (commonSentence.getSentenceType().equals(
						"SimpleStatement") || 
						commonSentence.getSentenceType().equals(
								"VariableDeclaration")) {
					SimpleSentence simpleSentence = (SimpleSentence) commonSentence;
					decide_treeNode_exec_simpleSentence(simpleSentence,treeNode,processedSentences,visited);
 					
				} else if (commonSentence instanceof BlockSentence) {
					BlockSentence blockSentence = (BlockSentence) commonSentence;
					decide_treeNode_exec_blockSentence(blockSentence,treeNode,processedSentences,visited);
				}
			
			}
		}

	public void decide_treeNode_exec_blockSentence(
			BlockSentence blockSentence, TreeNode treeNode,
			List<CommonSentence> processedSentences, HashSet<TreeNode> visited) {
		for (CommonSentence cs : blockSentence.getCommonSentences()) {
			if (cs instanceof SimpleSentence) {
				SimpleSentence simpleSentence = (SimpleSentence) cs;
				decide_treeNode_exec_simpleSentence(simpleSentence,treeNode,processedSentences,visited);
			} else if (cs instanceof BlockSentence) {
				BlockSentence bs = (BlockSentence) cs;
				decide_treeNode_exec_blockSentence(bs,treeNode,processedSentences,visited);
			}
		}
		
	}
	public void decide_treeNode_exec_simpleSentence(SimpleSentence  simpleSentence, TreeNode treeNode,
			List<CommonSentence> processedSentences, HashSet<TreeNode> visited) {
				
		// This flag is set once and not reset here, so each sentence forwards to its children at
		// most once in a filtering run.
		if (simpleSentence.globalMark_child_decided)
			return;
		// The node has to belong to the sentence as a global mark or declaration and have matched
		// in it.
		if (((simpleSentence.getGlobalMarkTreeNodes() != null && simpleSentence.getGlobalMarkTreeNodes()
				.contains(treeNode)) || 
				(simpleSentence.getDeclarationTreeNodes() != null && simpleSentence.getDeclarationTreeNodes()
				.contains(treeNode)))
				
				&& treeNode.getSentenceMarkMatchedMap().containsKey(simpleSentence) && treeNode
				.getSentenceMarkMatchedMap().get(simpleSentence)) {
			
			simpleSentence.globalMark_child_decided = true;
			decide_treeNode_exec_childNodes(simpleSentence, treeNode,processedSentences,visited);
		}
		
	}
	
	public void decide_treeNode_exec_childNodes(SimpleSentence  simpleSentence, TreeNode treeNode,
			List<CommonSentence> processedSentences, HashSet<TreeNode> visited) {
		
		if (treeNode.getSentenceChildNodeMap() != null
				&& treeNode.getSentenceChildNodeMap().containsKey(simpleSentence)) {
			for (ChildNode childNode : treeNode.getSentenceChildNodeMap().get(
					simpleSentence)) {

				if (childNode.childNodeType.equals("Common")) {
					if (!visited.contains(childNode.treeNode)) {
						
						// In OR mode, a common child becomes executable only if it matched itself;
						// in AND mode, the parent's match is enough. Once set, exec stays true.
						if (treeNode.orOfChildNodes) 
							childNode.treeNode.exec=childNode.treeNode.exec 
							| childNode.treeNode.matchedTillNow;
						else 
							childNode.treeNode.exec=true ;
						
						if (childNode.treeNode.exec)
							decide_treeNode_exec(childNode.treeNode,processedSentences,visited);
					}
				} else if (childNode.childNodeType.equals("Condition")) {
					if (!visited.contains(childNode.treeNode)) {
						
						// A negated or optional child has no result for this sentence (decide_match
						// skips it), so it is taken as matched and its rules are kept.
						if (treeNode.orOfChildNodes) 
							childNode.treeNode.exec=childNode.treeNode.exec 
								| !Boolean.FALSE.equals(childNode.treeNode
									.getSentenceConditionMatchedMap().get(simpleSentence));
						else
							childNode.treeNode.exec=true ;
						
						// First the condition's own children in this sentence are handled, then
						// every sentence where the condition node appears.
						if (childNode.treeNode.exec) {
							decide_treeNode_exec_childNodes(simpleSentence,childNode.treeNode,processedSentences,visited);
							decide_treeNode_exec(childNode.treeNode,processedSentences,visited);
						}
					}
				} else if (childNode.childNodeType.equals("LocalMark")
						|| childNode.childNodeType.equals("Virtual")) {
					// Local and virtual marks set no exec themselves. They only forward to their
					// children when they matched in this sentence, or have no result for it
					// because they are negated or optional.
					if (!Boolean.FALSE.equals(childNode.treeNode
							.getSentenceMarkMatchedMap().get(simpleSentence)))
					decide_treeNode_exec_childNodes(simpleSentence,childNode.treeNode,processedSentences,visited);
					
				}
			}
		}
		
	
	}
	
	/**
	 * Decides which child sentences of the block are executed and rebuilds the
	 * block statement if only some of them remain.
	 */
	public void decide_blockSentence_exec(BlockSentence blockSentence) {
		// A block without a child list is dropped.
		if (blockSentence.getCommonSentences() == null) {
			blockSentence.exec = false;
			return;
		}
		List<CommonSentence> execList = new ArrayList<CommonSentence>();
		for (CommonSentence sentence : blockSentence.getCommonSentences()) {
			if (sentence instanceof BlockSentence) {
				BlockSentence childBlockSentence = (BlockSentence) sentence;
				decide_blockSentence_exec(childBlockSentence);
				// The block is kept if any child is kept; children are decided depth first, so the
				// kept list holds already rebuilt nested blocks.
				blockSentence.exec = blockSentence.exec
						| childBlockSentence.exec;
				if (childBlockSentence.exec)
					execList.add(childBlockSentence);
			}
			else if (sentence instanceof SimpleSentence) {
				SimpleSentence childSimpleSentence = (SimpleSentence) sentence;
				decide_simpleSentence_exec(childSimpleSentence);
				blockSentence.exec = blockSentence.exec
						| childSimpleSentence.exec;
				if (childSimpleSentence.exec)
					execList.add(childSimpleSentence);
			}
		}

		// Rebuilds only on partial survival. Example: 3 children with 2 kept gives a new block of
		// those 2; with all 3 kept, the original statement is reused.
		if (blockSentence.exec
				&& execList.size() != blockSentence.getCommonSentences().size()) {
			Token identifier = blockSentence.getIdentifier();
			RutaRuleElement condition = blockSentence.getRutaRuleElement();
			List<RutaStatement> 
				newStatements = new ArrayList<RutaStatement>();
			for (CommonSentence simpleSentence2 : execList) {
				newStatements.add(simpleSentence2.getRutaStatement());
			}
			RutaBlock parent = blockSentence.getParent();
			RutaScriptFactory rutaScriptFactory = blockSentence
					.getRutaScriptFactory();
			// Any type other than BlockDeclaration is rebuilt as a for-each block using the stored
			// direction.
			if (blockSentence.getSentenceType().equals("BlockDeclaration")) {
				RutaBlock script =rutaScriptFactory.createScriptBlock(
							identifier, condition, newStatements, parent);
				blockSentence.setRutaStatement(script);
			} else {
				blockSentence.setRutaStatement(rutaScriptFactory.createForEachBlock(
								identifier, blockSentence.getDirection(), condition, newStatements,
								parent));
			}

		}

	}
	

	
	public void decide_simpleSentence_exec(SimpleSentence simpleSentence) {
		if(simpleSentence.getGlobalMarkTreeNodes()!=null)
			for(TreeNode treeNode : simpleSentence.getGlobalMarkTreeNodes())
			{
				// ORs over the global-mark nodes, each needing both its exec flag and a match in
				// this sentence. Example: A exec but unmatched, B exec and matched, gives true.
				simpleSentence.exec=simpleSentence.exec
					| (treeNode.exec 
						& treeNode.getSentenceMarkMatchedMap().get(simpleSentence));
			}
		else
			simpleSentence.exec=true;
		
	}
}
