/*
 * Edge from a parent to a tree node, with a type string and a flag for optional or negated
 * children.
 */
package org.apache.uima.ruta.hashExecution;

import java.io.Serializable;

public class ChildNode implements Serializable {
    public String childNodeType;
    public TreeNode treeNode;
    
    public Boolean negativeOrQuestion = false; //for optional and negative nodes (word with ? or NOT)
    
    /**
     * The flag keeps its default of false.
     */
    public ChildNode(TreeNode treeNode, String childNodeType){
        this.treeNode = treeNode;
        this.childNodeType = childNodeType;
    }
    
    public ChildNode(TreeNode treeNode, String childNodeType, Boolean negativeOrQuestion){
        this.treeNode = treeNode;
        this.childNodeType = childNodeType;
        this.negativeOrQuestion = negativeOrQuestion;
    }
}
