/*
 * Selects, for one annotation type, which Ruta statements to run from sentences given in
 * depth-first order, and returns them in that order. A first pass matches declaration and global
 * mark nodes against the type and spreads each choice along child links into the sentences seen so
 * far. A second pass turns node choices into sentence choices, deciding blocks from their children
 * and rebuilding a partly chosen block with only its chosen children. The set of already-added
 * statements belongs to the caller and spans calls, so a statement returned for one type is
 * normally not returned for a later one.
 */
package org.apache.uima.ruta.hashExecution;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.antlr.runtime.Token;
import org.apache.uima.ruta.RutaScriptFactory;
import org.apache.uima.ruta.RutaStatement;
import org.apache.uima.ruta.block.RutaBlock;
import org.apache.uima.ruta.rule.RutaRuleElement;

/**
 * Picks the Ruta statements that must run for one annotation type. Flags set on shared tree nodes
 * and sentences during a call are recorded in the three lists below so they can be cleared at the
 * end, and block statements rebuilt during a call are put back then.
 */
public class TypeExtractor implements Serializable {
    private List<TreeNode> chosenChangedTreeNodes = new ArrayList<TreeNode>();
    private List<CommonSentence> chosenChangedCommonSentences = new ArrayList<CommonSentence>();
    private List<SimpleSentence> decidedChangedSimpleSentences = new ArrayList<SimpleSentence>();
    /**
     * Maps each block rebuilt in the current call to the statement it had before its first
     * rebuild. It is emptied once those statements are restored.
     */
    private Map<BlockSentence, RutaStatement> rebuiltBlockSentences = new HashMap<BlockSentence, RutaStatement>();

    /**
     * Uses two passes over DFSList that cannot be merged. A node chosen while handling a later
     * sentence can make an earlier sentence chosen, so the second pass must run only after every
     * node choice is made.
     */
    public List<RutaStatement> getStatementBasingType(String type, List<CommonSentence> DFSList,
            HashSet<RutaStatement> addedRutaStatementSet) {
        List<RutaStatement> rutaStatementList = new LinkedList<RutaStatement>();

        // Grows by one sentence before that sentence is handled, so propagation started at
        // sentence k reaches only sentences 0..k. For DFSList [A, B, C], nodes chosen while
        // handling B can mark nodes in A and B, but not in C.
        List<CommonSentence> decidedSentencesForExec = new ArrayList<CommonSentence>();
        for (CommonSentence commonSentence : DFSList) {
            decidedSentencesForExec.add(commonSentence);
            // Declaration nodes are only matched against the type here and start no propagation of
            // their own. Propagation from later sentences can still pass through them.
            if (commonSentence.getSentenceType().equals("VariableDeclaration")) {
                for (TreeNode tmpTreeNode : ((SimpleSentence) (commonSentence)).getDeclarationTreeNodes()) {
                    decide_match(tmpTreeNode, type);
                }
            } else if (commonSentence.getSentenceType().equals("SimpleStatement")) {
                processSimpleSentence((SimpleSentence) commonSentence, type, decidedSentencesForExec);
            } else if (commonSentence instanceof BlockSentence) {
                // The block is already in the growing list, so propagation from its nested
                // sentences reaches them through decide_treeNode_exec_blockSentence.
                processBlockSentence((BlockSentence) commonSentence, type, decidedSentencesForExec);
            }
        }

        List<CommonSentence> addedRutaStatementCommonSentenceList = new LinkedList<CommonSentence>();
        List<CommonSentence> normalSentenceList = new LinkedList<CommonSentence>();
        for (CommonSentence commonSentence : DFSList) {
            if (commonSentence.getSentenceType().equals("VariableDeclaration")) {
                for (TreeNode treeNode : ((SimpleSentence) (commonSentence)).getDeclarationTreeNodes()) {
                    // A declaration sentence is chosen if any of its declaration nodes is chosen.
                    commonSentence.chosen |= treeNode.chosen;
                    chosenChangedCommonSentences.add(commonSentence);
                }
                // addRutaStatement runs only for chosen sentences. A chosen sentence whose
                // statement was already added falls into normalSentenceList, like an unchosen one.
                if (commonSentence.chosen
                        && addRutaStatement(rutaStatementList, commonSentence, addedRutaStatementSet))
                    addedRutaStatementCommonSentenceList.add(commonSentence);
                else
                    normalSentenceList.add(commonSentence);
            } else if (commonSentence.getSentenceType().equals("SimpleStatement")) {
                decide_simpleSentence_exec((SimpleSentence) commonSentence);
                if (commonSentence.chosen
                        && addRutaStatement(rutaStatementList, commonSentence, addedRutaStatementSet))
                    addedRutaStatementCommonSentenceList.add(commonSentence);
                else
                    normalSentenceList.add(commonSentence);
            } else if (commonSentence instanceof BlockSentence) {
                // Blocks are decided bottom-up and may receive a rebuilt statement here.
                // addRutaStatement below therefore records and returns the rebuilt statement, not
                // the block's own one.
                decide_blockSentence_exec((BlockSentence) commonSentence);
                if (commonSentence.chosen
                        && addRutaStatement(rutaStatementList, commonSentence, addedRutaStatementSet))
                    addedRutaStatementCommonSentenceList.add(commonSentence);
                else
                    normalSentenceList.add(commonSentence);
            }
        }

        // Reset the flags changed during this pass
        for (TreeNode treeNode : chosenChangedTreeNodes) {
            treeNode.chosen = false;
        }
        for (CommonSentence commonSentence : chosenChangedCommonSentences) {
            commonSentence.chosen = false;
        }
        for (SimpleSentence simpleSentence : decidedChangedSimpleSentences) {
            simpleSentence.globalMark_child_decided_chosen = false;
        }
        // The returned list keeps any rebuilt statements appended above; only the blocks'
        // statement fields are restored.
        for (Map.Entry<BlockSentence, RutaStatement> rebuilt : rebuiltBlockSentences.entrySet()) {
            rebuilt.getKey().setRutaStatement(rebuilt.getValue());
        }
        rebuiltBlockSentences.clear();

        return rutaStatementList;
    }

    /**
     * Appends the sentence's statement unless the set already holds it and the sentence is not
     * global, and returns whether it was appended. For example, a statement added for an earlier
     * type is skipped now, while a global sentence's statement is appended on every call.
     */
    public Boolean addRutaStatement(List<RutaStatement> rutaStatementList, CommonSentence commonSentence,
            HashSet<RutaStatement> addedRutaStatementSet) {
        if (addedRutaStatementSet.contains(commonSentence.getRutaStatement()) && !commonSentence.global)
            return false;
        rutaStatementList.add(commonSentence.getRutaStatement());
        addedRutaStatementSet.add(commonSentence.getRutaStatement());
        return true;
    }

    /**
     * Walks nested sentences depth-first and hands each simple sentence, at any depth, to
     * processSimpleSentence with the shared growing list.
     */
    public void processBlockSentence(BlockSentence blockSentence, String type,
            List<CommonSentence> decidedSentencesForExec) {
        for (CommonSentence commonSentence : blockSentence.getCommonSentences()) {
            if (commonSentence instanceof SimpleSentence) {
                processSimpleSentence((SimpleSentence) commonSentence, type, decidedSentencesForExec);
            } else if (commonSentence instanceof BlockSentence) {
                processBlockSentence((BlockSentence) commonSentence, type, decidedSentencesForExec);
            }
        }
    }

    /**
     * Matches each global mark node against the type. Any node that is chosen then starts a
     * propagation with a fresh visited set, including a node chosen earlier in the call whose own
     * type differs.
     */
    public void processSimpleSentence(SimpleSentence simpleSentence, String type,
            List<CommonSentence> decidedSentencesForExec) {
        List<TreeNode> treeNodeList = simpleSentence.getGlobalMarkTreeNodes();
        if (treeNodeList != null) {
            for (TreeNode tmpTreeNode : treeNodeList) {
                decide_match(tmpTreeNode, type);
                if (tmpTreeNode.getUnProcessedSentenceParentNodeMap() == null
                        || tmpTreeNode.getUnProcessedSentenceParentNodeMap().isEmpty()) {
                    if (tmpTreeNode.chosen)
                        decide_treeNode_exec(tmpTreeNode, decidedSentencesForExec, new HashSet<TreeNode>());
                } else {
                    if (tmpTreeNode.chosen) {
                        decide_treeNode_exec(tmpTreeNode, decidedSentencesForExec, new HashSet<TreeNode>());
                    }
                }
            }
        }
    }

    /**
     * Only ever sets the flag and never clears it. Requires a non-null annotation type on the
     * node.
     */
    public void decide_match(TreeNode treeNode, String type) {
        if (treeNode.getAnnotationType().equals(type)) {
            treeNode.chosen = true;
            chosenChangedTreeNodes.add(treeNode);
        }
    }

    /**
     * Offers treeNode to every listed sentence, descending into blocks. carriedTreeNodeSet gathers
     * every node reached from one starting node and is never pruned. A Common or Condition child
     * already reached from that start is therefore not chosen and propagated again, which stops
     * cycles among those links.
     */
    public void decide_treeNode_exec(TreeNode treeNode, List<CommonSentence> commonSentenceList,
            HashSet<TreeNode> carriedTreeNodeSet) {
        carriedTreeNodeSet.add(treeNode);

        for (CommonSentence commonSentence : commonSentenceList) {
            if (commonSentence.getSentenceType().equals("SimpleStatement")
                    || commonSentence.getSentenceType().equals("VariableDeclaration")) {
                decide_treeNode_exec_simpleSentence((SimpleSentence) commonSentence, treeNode, commonSentenceList,
                        carriedTreeNodeSet);
            } else if (commonSentence instanceof BlockSentence) {
                decide_treeNode_exec_blockSentence((BlockSentence) commonSentence, treeNode, commonSentenceList,
                        carriedTreeNodeSet);
            }
        }
    }

    /**
     * Applies the simple-sentence step to every simple sentence nested in the block, at any depth.
     */
    public void decide_treeNode_exec_blockSentence(BlockSentence blockSentence, TreeNode treeNode,
            List<CommonSentence> commonSentenceList, HashSet<TreeNode> carriedTreeNodeSet) {
        for (CommonSentence commonSentence : blockSentence.getCommonSentences()) {
            if (commonSentence instanceof SimpleSentence) {
                decide_treeNode_exec_simpleSentence((SimpleSentence) commonSentence, treeNode, commonSentenceList,
                        carriedTreeNodeSet);
            } else if (commonSentence instanceof BlockSentence) {
                decide_treeNode_exec_blockSentence((BlockSentence) commonSentence, treeNode, commonSentenceList,
                        carriedTreeNodeSet);
            }
        }
    }

    public void decide_treeNode_exec_simpleSentence(SimpleSentence simpleSentence, TreeNode treeNode,
            List<CommonSentence> commonSentenceList, HashSet<TreeNode> carriedTreeNodeSet) {
        // Each sentence expands child links at most once per call. Once one offered node is found
        // among its global mark or declaration nodes, every later offer of any node returns here,
        // and that includes the local-mark step below.
        if (simpleSentence.globalMark_child_decided_chosen) {
            return;
        }

        // The treeNode is one of the sentence's global mark or declaration nodes
        boolean in = false;
        if (simpleSentence.getGlobalMarkTreeNodes() != null
                && simpleSentence.getGlobalMarkTreeNodes().contains(treeNode)) {
            in = true;
        }
        if (simpleSentence.getDeclarationTreeNodes() != null
                && simpleSentence.getDeclarationTreeNodes().contains(treeNode)) {
            in = true;
        }
        if (in) {
            simpleSentence.globalMark_child_decided_chosen = true;
            decidedChangedSimpleSentences.add(simpleSentence);
            decide_treeNode_exec_childNodes(simpleSentence, treeNode, commonSentenceList, carriedTreeNodeSet);
        }

        // If the treeNode is in LocalMarkTreeNodeList
        if (simpleSentence.getLocalMarkTreeNodes() != null
                && simpleSentence.getLocalMarkTreeNodes().contains(treeNode)) {
            // These propagations carry no visited check. Repeats stop because the first one to
            // reach this sentence marks it decided.
            for (TreeNode treeNode_tmp : simpleSentence.getGlobalMarkTreeNodes()) {
                // If the chosen treeNode is LocalMarkTreeNode, it will set its globalMarkTreeNodes chosen
                treeNode_tmp.chosen = true;
                chosenChangedTreeNodes.add(treeNode_tmp);
                decide_treeNode_exec(treeNode_tmp, commonSentenceList, carriedTreeNodeSet);
            }
        }
    }

    /**
     * Follows treeNode's links for this one sentence by link type. Common children are chosen and
     * propagated to all listed sentences. Condition children are chosen, have their own links in
     * this sentence followed, and are then propagated. LocalMark and Virtual children are not
     * chosen and are only passed through to reach their own links here. Any other type string is
     * ignored.
     */
    public void decide_treeNode_exec_childNodes(SimpleSentence simpleSentence, TreeNode treeNode,
            List<CommonSentence> commonSentenceList, HashSet<TreeNode> carriedTreeNodeSet) {
        // If the treeNode has childNodes for this sentence, choose them
        if (treeNode.getSentenceChildNodeMap() != null && treeNode.getSentenceChildNodeMap().containsKey(simpleSentence)) {
            for (ChildNode childNode : treeNode.getSentenceChildNodeMap().get(simpleSentence)) {
                if (childNode.childNodeType.equals("Common")) {
                    if (!carriedTreeNodeSet.contains(childNode.treeNode)) {
                        childNode.treeNode.chosen = true;
                        chosenChangedTreeNodes.add(childNode.treeNode);
                        decide_treeNode_exec(childNode.treeNode, commonSentenceList, carriedTreeNodeSet);
                    }
                } else if (childNode.childNodeType.equals("Condition")) {
                    // Choose the condition node, then its own children in this sentence, then propagate
                    if (!carriedTreeNodeSet.contains(childNode.treeNode)) {
                        childNode.treeNode.chosen = true;
                        chosenChangedTreeNodes.add(childNode.treeNode);
                        decide_treeNode_exec_childNodes(simpleSentence, childNode.treeNode, commonSentenceList, carriedTreeNodeSet);
                        decide_treeNode_exec(childNode.treeNode, commonSentenceList, carriedTreeNodeSet);
                    }
                } else if (childNode.childNodeType.equals("LocalMark") || childNode.childNodeType.equals("Virtual")) {
                    decide_treeNode_exec_childNodes(simpleSentence, childNode.treeNode, commonSentenceList, carriedTreeNodeSet);
                }
            }
        }
    }

    /**
     * Decides a block from its direct children, bottom-up, so nested blocks are decided and
     * possibly rebuilt before their statements are collected. chosen is ORed from its value at
     * entry, which is false after the previous call's reset. A null child list leaves the block
     * unchosen.
     */
    public void decide_blockSentence_exec(BlockSentence blockSentence) {
        List<CommonSentence> commonSentenceList = blockSentence.getCommonSentences();
        if (commonSentenceList == null) {
            blockSentence.chosen = false;
            return;
        }
        List<CommonSentence> onesAddedRutaStatementSentenceList = new ArrayList<CommonSentence>();
        for (CommonSentence childSentence : blockSentence.getCommonSentences()) {
            if (childSentence instanceof BlockSentence) {
                BlockSentence childBlockSentence = (BlockSentence) childSentence;
                decide_blockSentence_exec(childBlockSentence);
                blockSentence.chosen |= childBlockSentence.chosen;
                if (childBlockSentence.chosen) {
                    onesAddedRutaStatementSentenceList.add(childBlockSentence);
                }
            } else if (childSentence instanceof SimpleSentence) {
                SimpleSentence childSimpleSentence = (SimpleSentence) childSentence;
                decide_simpleSentence_exec(childSimpleSentence);
                blockSentence.chosen |= childSimpleSentence.chosen;
                if (childSimpleSentence.chosen) {
                    onesAddedRutaStatementSentenceList.add(childSimpleSentence);
                }
            }
        }
        if (blockSentence.chosen) {
            chosenChangedCommonSentences.add(blockSentence);
            // If every child is chosen, the block keeps its own statement. For example, with 2 of
            // 3 children chosen the block is rebuilt from those 2 statements in child order; with
            // 3 of 3 it is left as it is.
            if (onesAddedRutaStatementSentenceList.size() == blockSentence.getCommonSentences().size()) {
                return;
            }

            // Rebuild the block with only the chosen child statements
            Token identifier = blockSentence.getIdentifier();
            RutaRuleElement ruleElement = blockSentence.getRutaRuleElement();
            List<RutaStatement> statements = new ArrayList<RutaStatement>();
            for (CommonSentence commonSentence : onesAddedRutaStatementSentenceList) {
                statements.add(commonSentence.getRutaStatement());
            }
            RutaBlock parent = blockSentence.getParent();
            RutaScriptFactory factory = blockSentence.getRutaScriptFactory();

            // "BlockDeclaration" gives a script block; any other block type is rebuilt as a
            // foreach block with the sentence's direction. The reset puts the block's own statement
            // back, so a later call starts from the whole block.
            rebuiltBlockSentences.putIfAbsent(blockSentence, blockSentence.getRutaStatement());
            if (blockSentence.getSentenceType().equals("BlockDeclaration")) {
                blockSentence.setRutaStatement(factory.createScriptBlock(identifier, ruleElement, statements, parent));
            } else {
                blockSentence.setRutaStatement(
                        factory.createForEachBlock(identifier, blockSentence.getDirection(), ruleElement, statements, parent));
            }
        }
    }

    /**
     * A sentence is chosen if any of its global mark nodes is chosen, while an empty list leaves
     * it unchosen. With no list at all (null), the sentence is always chosen and marked global, so
     * addRutaStatement returns it on every call. The global flag is not reset at the end of the
     * call.
     */
    public void decide_simpleSentence_exec(SimpleSentence simpleSentence) {
        List<TreeNode> treeNodeList = simpleSentence.getGlobalMarkTreeNodes();
        if (treeNodeList != null) {
            for (TreeNode treeNode : treeNodeList) {
                simpleSentence.chosen |= treeNode.chosen;
                chosenChangedCommonSentences.add(simpleSentence);
            }
        } else {
            simpleSentence.chosen = true;
            simpleSentence.global = true;
            chosenChangedCommonSentences.add(simpleSentence);
        }
    }
}
