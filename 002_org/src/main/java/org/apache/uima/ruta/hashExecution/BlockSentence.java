/*
 * Block node of a sentence tree. It extends the common sentence with nested sentences, which may
 * themselves be blocks, and with the parse context needed to build the block: identifier token,
 * direction expression, rule element, statements, script factory and parent block. Every field is
 * set through setters, and none is checked. The text form joins the nested sentences recursively.
 */
package org.apache.uima.ruta.hashExecution;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.Token;
import org.apache.uima.ruta.RutaScriptFactory;
import org.apache.uima.ruta.RutaStatement;
import org.apache.uima.ruta.block.RutaBlock;
import org.apache.uima.ruta.expression.bool.IBooleanExpression;
import org.apache.uima.ruta.rule.RutaRuleElement;

public class BlockSentence extends CommonSentence {

  private List<CommonSentence> commonSentences;
  private Token identifier;
  private IBooleanExpression direction;
  private RutaRuleElement rutaRuleElement;
  private List<RutaStatement> rutaStatements;
  private RutaScriptFactory rutaScriptFactory;
  private RutaBlock parent;


  /**
   * Only the sentence type is set here. The nested list stays null until addCommonSentence or
   * setCommonSentences is called, so getCommonSentences may return null.
   */
  public BlockSentence(String sentenceType){
    this.setSentenceType(sentenceType);
  }
  public List<CommonSentence> getCommonSentences() {
    return commonSentences;
  }
  public void setCommonSentences(List<CommonSentence> commonSentences) {
    this.commonSentences = commonSentences;
  }
  public Token getIdentifier() {
    return identifier;
  }
  public void setIdentifier(Token identifier) {
    this.identifier = identifier;
  }
  public IBooleanExpression getDirection() {
    return direction;
  }
  public void setDirection(IBooleanExpression direction) {
    this.direction = direction;
  }
  public RutaRuleElement getRutaRuleElement() {
    return rutaRuleElement;
  }
  public void setRutaRuleElement(RutaRuleElement rutaRuleElement) {
    this.rutaRuleElement = rutaRuleElement;
  }
  public List<RutaStatement> getRutaStatements() {
    return rutaStatements;
  }
  public void setRutaStatements(List<RutaStatement> rutaStatements) {
    this.rutaStatements = rutaStatements;
  }


  public RutaScriptFactory getRutaScriptFactory() {
    return rutaScriptFactory;
  }
  public void setRutaScriptFactory(RutaScriptFactory rutaScriptFactory) {
    this.rutaScriptFactory = rutaScriptFactory;
  }
  public RutaBlock getParent() {
    return parent;
  }
  public void setParent(RutaBlock parent) {
    this.parent = parent;
  }

  /**
   * The list is created on first use. After setCommonSentences, additions go into the caller's
   * list.
   */
  public void addCommonSentence(CommonSentence commonSentence){
    if(commonSentences==null){
      commonSentences = new ArrayList<>();
    }
    commonSentences.add(commonSentence);
  }
  @Override
  public String toString(){
    // Joins the text of nested simple and block sentences, each followed by a space, and skips
    // children of other kinds. For example, children printing "A" and "B" give "A B "; no children
    // give "".
    String resultString = "";
    if(commonSentences!=null){
    	for(CommonSentence commonSentence:commonSentences){
        if(commonSentence instanceof SimpleSentence){
          resultString += commonSentence.toString() + " ";
        }
        else if(commonSentence instanceof BlockSentence){
          resultString += commonSentence.toString() + " ";
        }
      }
    }
    return resultString;
  }

}
