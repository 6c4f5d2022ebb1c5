package org.apache.uima.ruta.type;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;

import org.apache.uima.cas.impl.CASImpl;
import org.apache.uima.cas.impl.TypeImpl;
import org.apache.uima.cas.impl.TypeSystemImpl;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.TOP;
import org.apache.uima.jcas.tcas.Annotation;

/** 
 * TypeSystem description for Ruta type system
 * 
 * @generated */
public class DebugCreatedBy extends TOP {
  /** @generated
   * @ordered 
   */
  @SuppressWarnings("hiding")
  public final static String _TypeName = "org.apache.uima.ruta.type.DebugCreatedBy";
  /** @generated
   * @ordered 
   */
  @SuppressWarnings("hiding")
  public final static int typeIndexID = JCasRegistry.register(DebugCreatedBy.class);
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
  protected DebugCreatedBy() {/* intentionally empty block */}
    
  /** Internal - constructor used by generator 
   * @generated
   * @param type the type
   * @param casImpl the CAS
   */
  public DebugCreatedBy(TypeImpl type, CASImpl casImpl) {
    super(type, casImpl);
    readObject();
  }
  
  /** @generated */
  public DebugCreatedBy(JCas jcas) {
    super(jcas);
    readObject();   
  } 

  /** <!-- begin-user-doc -->
    * Write your own initialization here
    * <!-- end-user-doc -->
  @generated modifiable */
  private void readObject() {/*default - does nothing empty block */}
     
 
    
  //*--------------*
  //* Feature: rule

  /** getter for rule - gets 
   * @generated
   * @return value of the feature 
   */
  public String getRule() { return _getStringValueNc(wrapGetIntCatchException(_FH_rule));}
    
  /** setter for rule - sets  
   * @generated
   * @param v value to set into the feature 
   */
  public void setRule(String v) {_setStringValueNfc(wrapGetIntCatchException(_FH_rule), v);}
    
   /** @generated */
  public final static String _FeatName_rule = "rule";


  //*--------------*
  //* Feature: annotation

  /** getter for annotation - gets 
   * @generated
   * @return value of the feature 
   */
  public Annotation getAnnotation() { return (Annotation)_getFeatureValueNc(wrapGetIntCatchException(_FH_annotation));}
    
  /** setter for annotation - sets  
   * @generated
   * @param v value to set into the feature 
   */
  public void setAnnotation(Annotation v) {_setFeatureValueNcWj(wrapGetIntCatchException(_FH_annotation), v);}
    
   /** @generated */
  public final static String _FeatName_annotation = "annotation";


  //*--------------*
  //* Feature: script

  /** getter for script - gets 
   * @generated
   * @return value of the feature 
   */
  public String getScript() { return _getStringValueNc(wrapGetIntCatchException(_FH_script));}
    
  /** setter for script - sets  
   * @generated
   * @param v value to set into the feature 
   */
  public void setScript(String v) {_setStringValueNfc(wrapGetIntCatchException(_FH_script), v);}
    
   /** @generated */
  public final static String _FeatName_script = "script";


  //*--------------*
  //* Feature: id

  /** getter for id - gets 
   * @generated
   * @return value of the feature 
   */
  public int getId() { return _getIntValueNc(wrapGetIntCatchException(_FH_id));}
    
  /** setter for id - sets  
   * @generated
   * @param v value to set into the feature 
   */
  public void setId(int v) {_setIntValueNfc(wrapGetIntCatchException(_FH_id), v);}
    
   /** @generated */
  public final static String _FeatName_id = "id";


  /** @generated */
  private static final CallSite _FC_rule = TypeSystemImpl.createCallSite(DebugCreatedBy.class, "rule");
  /** @generated */
  private static final MethodHandle _FH_rule = _FC_rule.dynamicInvoker();
  /** @generated */
  private static final CallSite _FC_annotation = TypeSystemImpl.createCallSite(DebugCreatedBy.class, "annotation");
  /** @generated */
  private static final MethodHandle _FH_annotation = _FC_annotation.dynamicInvoker();
  /** @generated */
  private static final CallSite _FC_script = TypeSystemImpl.createCallSite(DebugCreatedBy.class, "script");
  /** @generated */
  private static final MethodHandle _FH_script = _FC_script.dynamicInvoker();
  /** @generated */
  private static final CallSite _FC_id = TypeSystemImpl.createCallSite(DebugCreatedBy.class, "id");
  /** @generated */
  private static final MethodHandle _FH_id = _FC_id.dynamicInvoker();
}
