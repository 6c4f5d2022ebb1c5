package org.apache.uima.ruta.type;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;

import org.apache.uima.cas.impl.CASImpl;
import org.apache.uima.cas.impl.TypeImpl;
import org.apache.uima.cas.impl.TypeSystemImpl;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.FSArray;
import org.apache.uima.jcas.cas.TOP;

/** 
 * TypeSystem description for Ruta type system
 * 
 * @generated */
public class DebugInlinedBlock extends TOP {
  /** @generated
   * @ordered 
   */
  @SuppressWarnings("hiding")
  public final static String _TypeName = "org.apache.uima.ruta.type.DebugInlinedBlock";
  /** @generated
   * @ordered 
   */
  @SuppressWarnings("hiding")
  public final static int typeIndexID = JCasRegistry.register(DebugInlinedBlock.class);
  /** @generated
   * @ordered 
   */
  @SuppressWarnings("hiding")
  public final static int type = typeIndexID;
  /** @generated
   * @return index of the type  
   */
  @Override
  public              int getTypeIndexID() {return typeIndexID;}
 
  /** Never called.  Disable default constructor
   * @generated */
  @SuppressWarnings("deprecation")
  @Deprecated
  protected DebugInlinedBlock() {/* intentionally empty block */}
    
  /** Internal - constructor used by generator 
   * @generated
   * @param type the type
   * @param casImpl the CAS
   */
  public DebugInlinedBlock(TypeImpl type, CASImpl casImpl) {
    super(type, casImpl);
    readObject();
  }
  
  /** @generated */
  public DebugInlinedBlock(JCas jcas) {
    super(jcas);
    readObject();   
  } 

  /** <!-- begin-user-doc -->
    * Write your own initialization here
    * <!-- end-user-doc -->
  @generated modifiable */
  private void readObject() {/*default - does nothing empty block */}
     
 
    
  //*--------------*
  //* Feature: element

  /** getter for element - gets 
   * @generated
   * @return value of the feature 
   */
  public String getElement() { return _getStringValueNc(wrapGetIntCatchException(_FH_element));}
    
  /** setter for element - sets  
   * @generated
   * @param v value to set into the feature 
   */
  public void setElement(String v) {_setStringValueNfc(wrapGetIntCatchException(_FH_element), v);}
    
   /** @generated */
  public final static String _FeatName_element = "element";


  //*--------------*
  //* Feature: asCondition

  /** getter for asCondition - gets 
   * @generated
   * @return value of the feature 
   */
  public boolean getAsCondition() { return _getBooleanValueNc(wrapGetIntCatchException(_FH_asCondition));}
    
  /** setter for asCondition - sets  
   * @generated
   * @param v value to set into the feature 
   */
  public void setAsCondition(boolean v) {_setBooleanValueNfc(wrapGetIntCatchException(_FH_asCondition), v);}
    
   /** @generated */
  public final static String _FeatName_asCondition = "asCondition";


  //*--------------*
  //* Feature: matched

  /** getter for matched - gets 
   * @generated
   * @return value of the feature 
   */
  public boolean getMatched() { return _getBooleanValueNc(wrapGetIntCatchException(_FH_matched));}
    
  /** setter for matched - sets  
   * @generated
   * @param v value to set into the feature 
   */
  public void setMatched(boolean v) {_setBooleanValueNfc(wrapGetIntCatchException(_FH_matched), v);}
    
   /** @generated */
  public final static String _FeatName_matched = "matched";


  //*--------------*
  //* Feature: inlinedRules

  /** getter for inlinedRules - gets 
   * @generated
   * @return value of the feature 
   */
  public FSArray<DebugScriptApply> getInlinedRules() { return (FSArray)_getFeatureValueNc(wrapGetIntCatchException(_FH_inlinedRules));}
    
  /** setter for inlinedRules - sets  
   * @generated
   * @param v value to set into the feature 
   */
  public void setInlinedRules(FSArray<DebugScriptApply> v) {_setFeatureValueNcWj(wrapGetIntCatchException(_FH_inlinedRules), v);}
    
   /** @generated */
  public final static String _FeatName_inlinedRules = "inlinedRules";

  /** Indexed getter for inlinedRules - gets an indexed value - 
   * @generated
   * @param i index in the array to get
   * @return value of the element at index i 
   */
  public DebugScriptApply getInlinedRules(int i) { return (DebugScriptApply)((FSArray)_getFeatureValueNc(wrapGetIntCatchException(_FH_inlinedRules))).get(i);}

  /** indexed setter for inlinedRules - sets an indexed value - 
   * @generated
   * @param i index in the array to set
   * @param v value to set into the array 
   */
  public void setInlinedRules(int i, DebugScriptApply v) { ((FSArray)_getFeatureValueNc(wrapGetIntCatchException(_FH_inlinedRules))).set(i,v); }
   
 
  /** @generated */
  private static final CallSite _FC_element = TypeSystemImpl.createCallSite(DebugInlinedBlock.class, "element");
  /** @generated */
  private static final MethodHandle _FH_element = _FC_element.dynamicInvoker();
  /** @generated */
  private static final CallSite _FC_asCondition = TypeSystemImpl.createCallSite(DebugInlinedBlock.class, "asCondition");
  /** @generated */
  private static final MethodHandle _FH_asCondition = _FC_asCondition.dynamicInvoker();
  /** @generated */
  private static final CallSite _FC_matched = TypeSystemImpl.createCallSite(DebugInlinedBlock.class, "matched");
  /** @generated */
  private static final MethodHandle _FH_matched = _FC_matched.dynamicInvoker();
  /** @generated */
  private static final CallSite _FC_inlinedRules = TypeSystemImpl.createCallSite(DebugInlinedBlock.class, "inlinedRules");
  /** @generated */
  private static final MethodHandle _FH_inlinedRules = _FC_inlinedRules.dynamicInvoker();
}
