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
public class DebugEvaluatedCondition extends TOP {
  /** @generated
   * @ordered 
   */
  @SuppressWarnings("hiding")
  public final static String _TypeName = "org.apache.uima.ruta.type.DebugEvaluatedCondition";
  /** @generated
   * @ordered 
   */
  @SuppressWarnings("hiding")
  public final static int typeIndexID = JCasRegistry.register(DebugEvaluatedCondition.class);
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
  protected DebugEvaluatedCondition() {/* intentionally empty block */}
    
  /** Internal - constructor used by generator 
   * @generated
   * @param type the type
   * @param casImpl the CAS
   */
  public DebugEvaluatedCondition(TypeImpl type, CASImpl casImpl) {
    super(type, casImpl);
    readObject();
  }
  
  /** @generated */
  public DebugEvaluatedCondition(JCas jcas) {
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
  //* Feature: value

  /** getter for value - gets 
   * @generated
   * @return value of the feature 
   */
  public boolean getValue() { return _getBooleanValueNc(wrapGetIntCatchException(_FH_value));}
    
  /** setter for value - sets  
   * @generated
   * @param v value to set into the feature 
   */
  public void setValue(boolean v) {_setBooleanValueNfc(wrapGetIntCatchException(_FH_value), v);}
    
   /** @generated */
  public final static String _FeatName_value = "value";


  //*--------------*
  //* Feature: conditions

  /** getter for conditions - gets 
   * @generated
   * @return value of the feature 
   */
  public FSArray<DebugEvaluatedCondition> getConditions() { return (FSArray)_getFeatureValueNc(wrapGetIntCatchException(_FH_conditions));}
    
  /** setter for conditions - sets  
   * @generated
   * @param v value to set into the feature 
   */
  public void setConditions(FSArray<DebugEvaluatedCondition> v) {_setFeatureValueNcWj(wrapGetIntCatchException(_FH_conditions), v);}
    
   /** @generated */
  public final static String _FeatName_conditions = "conditions";

  /** Indexed getter for conditions - gets an indexed value - 
   * @generated
   * @param i index in the array to get
   * @return value of the element at index i 
   */
  public DebugEvaluatedCondition getConditions(int i) { return (DebugEvaluatedCondition)((FSArray)_getFeatureValueNc(wrapGetIntCatchException(_FH_conditions))).get(i);}

  /** indexed setter for conditions - sets an indexed value - 
   * @generated
   * @param i index in the array to set
   * @param v value to set into the array 
   */
  public void setConditions(int i, DebugEvaluatedCondition v) { ((FSArray)_getFeatureValueNc(wrapGetIntCatchException(_FH_conditions))).set(i,v); }
   
 
  /** @generated */
  private static final CallSite _FC_element = TypeSystemImpl.createCallSite(DebugEvaluatedCondition.class, "element");
  /** @generated */
  private static final MethodHandle _FH_element = _FC_element.dynamicInvoker();
  /** @generated */
  private static final CallSite _FC_value = TypeSystemImpl.createCallSite(DebugEvaluatedCondition.class, "value");
  /** @generated */
  private static final MethodHandle _FH_value = _FC_value.dynamicInvoker();
  /** @generated */
  private static final CallSite _FC_conditions = TypeSystemImpl.createCallSite(DebugEvaluatedCondition.class, "conditions");
  /** @generated */
  private static final MethodHandle _FH_conditions = _FC_conditions.dynamicInvoker();
}
