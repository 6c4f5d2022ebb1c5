package org.apache.uima.ruta.type.html;

import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.cas.StringArray;
import org.apache.uima.jcas.cas.TOP_Type;
import org.apache.uima.jcas.tcas.Annotation;

/**
 * @generated
 */
public class TAG extends Annotation {
  /**
   * @generated
   * @ordered
   */
  @SuppressWarnings("hiding")
  public final static int typeIndexID = JCasRegistry.register(TAG.class);

  /**
   * @generated
   * @ordered
   */
  @SuppressWarnings("hiding")
  public final static int type = typeIndexID;

  /** @generated */
  @Override
  public int getTypeIndexID() {
    return typeIndexID;
  }

  /**
   * Never called. Disable default constructor
   * 
   * @generated
   */
  protected TAG() {/* intentionally empty block */
  }

  /**
   * Internal - constructor used by generator
   * 
   * @generated
   */
  public TAG(int addr, TOP_Type type) {
    super(addr, type);
    readObject();
  }

  /** @generated */
  public TAG(JCas jcas) {
    super(jcas);
    readObject();
  }

  /** @generated */
  public TAG(JCas jcas, int begin, int end) {
    super(jcas);
    setBegin(begin);
    setEnd(end);
    readObject();
  }

  /**
   * <!-- begin-user-doc --> Write your own initialization here <!-- end-user-doc -->
   * 
   * @generated modifiable
   */
  private void readObject() {
  }

  // *--------------*
  // * Feature: name

  /**
   * getter for name - gets
   * 
   * @generated
   */
  public String getName() {
    if (TAG_Type.featOkTst && ((TAG_Type) jcasType).casFeat_name == null)
      jcasType.jcas.throwFeatMissing("name", "org.apache.uima.ruta.type.html.TAG");
    return jcasType.ll_cas.ll_getStringValue(addr, ((TAG_Type) jcasType).casFeatCode_name);
  }

  /**
   * setter for name - sets
   * 
   * @generated
   */
  public void setName(String v) {
    if (TAG_Type.featOkTst && ((TAG_Type) jcasType).casFeat_name == null)
      jcasType.jcas.throwFeatMissing("name", "org.apache.uima.ruta.type.html.TAG");
    jcasType.ll_cas.ll_setStringValue(addr, ((TAG_Type) jcasType).casFeatCode_name, v);
  }

  // *--------------------------*
  // * Feature: expandedOffsets

  /**
   * getter for expandedOffsets - gets
   * 
   * @generated
   */
  public boolean getExpandedOffsets() {
    if (TAG_Type.featOkTst && ((TAG_Type) jcasType).casFeat_expandedOffsets == null)
      jcasType.jcas.throwFeatMissing("expandedOffsets", "org.apache.uima.ruta.type.html.TAG");
    return jcasType.ll_cas.ll_getBooleanValue(addr,
            ((TAG_Type) jcasType).casFeatCode_expandedOffsets);
  }

  /**
   * setter for expandedOffsets - sets
   * 
   * @generated
   */
  public void setExpandedOffsets(boolean v) {
    if (TAG_Type.featOkTst && ((TAG_Type) jcasType).casFeat_expandedOffsets == null)
      jcasType.jcas.throwFeatMissing("expandedOffsets", "org.apache.uima.ruta.type.html.TAG");
    jcasType.ll_cas.ll_setBooleanValue(addr, ((TAG_Type) jcasType).casFeatCode_expandedOffsets, v);
  }

  // *----------------------*
  // * Feature: attributeName

  /**
   * getter for attributeName - gets
   * 
   * @generated
   */
  public StringArray getAttributeName() {
    if (TAG_Type.featOkTst && ((TAG_Type) jcasType).casFeat_attributeName == null)
      jcasType.jcas.throwFeatMissing("attributeName", "org.apache.uima.ruta.type.html.TAG");
    return (StringArray) (jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefValue(addr,
            ((TAG_Type) jcasType).casFeatCode_attributeName)));
  }

  /**
   * setter for attributeName - sets
   * 
   * @generated
   */
  public void setAttributeName(StringArray v) {
    if (TAG_Type.featOkTst && ((TAG_Type) jcasType).casFeat_attributeName == null)
      jcasType.jcas.throwFeatMissing("attributeName", "org.apache.uima.ruta.type.html.TAG");
    jcasType.ll_cas.ll_setRefValue(addr, ((TAG_Type) jcasType).casFeatCode_attributeName,
            jcasType.ll_cas.ll_getFSRef(v));
  }

  /**
   * indexed getter for attributeName - gets an indexed value -
   * 
   * @generated
   */
  public String getAttributeName(int i) {
    if (TAG_Type.featOkTst && ((TAG_Type) jcasType).casFeat_attributeName == null)
      jcasType.jcas.throwFeatMissing("attributeName", "org.apache.uima.ruta.type.html.TAG");
    jcasType.jcas.checkArrayBounds(
            jcasType.ll_cas.ll_getRefValue(addr, ((TAG_Type) jcasType).casFeatCode_attributeName), i);
    return jcasType.ll_cas.ll_getStringArrayValue(
            jcasType.ll_cas.ll_getRefValue(addr, ((TAG_Type) jcasType).casFeatCode_attributeName), i);
  }

  /**
   * indexed setter for attributeName - sets an indexed value -
   * 
   * @generated
   */
  public void setAttributeName(int i, String v) {
    if (TAG_Type.featOkTst && ((TAG_Type) jcasType).casFeat_attributeName == null)
      jcasType.jcas.throwFeatMissing("attributeName", "org.apache.uima.ruta.type.html.TAG");
    jcasType.jcas.checkArrayBounds(
            jcasType.ll_cas.ll_getRefValue(addr, ((TAG_Type) jcasType).casFeatCode_attributeName), i);
    jcasType.ll_cas.ll_setStringArrayValue(
            jcasType.ll_cas.ll_getRefValue(addr, ((TAG_Type) jcasType).casFeatCode_attributeName), i, v);
  }

  // *-----------------------*
  // * Feature: attributeValue

  /**
   * getter for attributeValue - gets
   * 
   * @generated
   */
  public StringArray getAttributeValue() {
    if (TAG_Type.featOkTst && ((TAG_Type) jcasType).casFeat_attributeValue == null)
      jcasType.jcas.throwFeatMissing("attributeValue", "org.apache.uima.ruta.type.html.TAG");
    return (StringArray) (jcasType.ll_cas.ll_getFSForRef(jcasType.ll_cas.ll_getRefValue(addr,
            ((TAG_Type) jcasType).casFeatCode_attributeValue)));
  }

  /**
   * setter for attributeValue - sets
   * 
   * @generated
   */
  public void setAttributeValue(StringArray v) {
    if (TAG_Type.featOkTst && ((TAG_Type) jcasType).casFeat_attributeValue == null)
      jcasType.jcas.throwFeatMissing("attributeValue", "org.apache.uima.ruta.type.html.TAG");
    jcasType.ll_cas.ll_setRefValue(addr, ((TAG_Type) jcasType).casFeatCode_attributeValue,
            jcasType.ll_cas.ll_getFSRef(v));
  }

  /**
   * indexed getter for attributeValue - gets an indexed value -
   * 
   * @generated
   */
  public String getAttributeValue(int i) {
    if (TAG_Type.featOkTst && ((TAG_Type) jcasType).casFeat_attributeValue == null)
      jcasType.jcas.throwFeatMissing("attributeValue", "org.apache.uima.ruta.type.html.TAG");
    jcasType.jcas.checkArrayBounds(
            jcasType.ll_cas.ll_getRefValue(addr, ((TAG_Type) jcasType).casFeatCode_attributeValue), i);
    return jcasType.ll_cas.ll_getStringArrayValue(
            jcasType.ll_cas.ll_getRefValue(addr, ((TAG_Type) jcasType).casFeatCode_attributeValue), i);
  }

  /**
   * indexed setter for attributeValue - sets an indexed value -
   * 
   * @generated
   */
  public void setAttributeValue(int i, String v) {
    if (TAG_Type.featOkTst && ((TAG_Type) jcasType).casFeat_attributeValue == null)
      jcasType.jcas.throwFeatMissing("attributeValue", "org.apache.uima.ruta.type.html.TAG");
    jcasType.jcas.checkArrayBounds(
            jcasType.ll_cas.ll_getRefValue(addr, ((TAG_Type) jcasType).casFeatCode_attributeValue), i);
    jcasType.ll_cas.ll_setStringArrayValue(
            jcasType.ll_cas.ll_getRefValue(addr, ((TAG_Type) jcasType).casFeatCode_attributeValue), i,
            v);
  }
}
