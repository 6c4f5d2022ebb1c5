package org.apache.uima.ruta.type.html;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.impl.FeatureImpl;
import org.apache.uima.cas.impl.TypeImpl;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.tcas.Annotation_Type;

/**
 * @generated */
public class TAG_Type extends Annotation_Type {
  /**
   * @generated
   * @ordered
   */
  @SuppressWarnings("hiding")
  public final static int typeIndexID = TAG.typeIndexID;

  /**
   * @generated
   * @ordered
   */
  @SuppressWarnings("hiding")
  public final static boolean featOkTst = JCasRegistry.getFeatOkTst("org.apache.uima.ruta.type.html.TAG");

  /** @generated */
  final Feature casFeat_name;

  /** @generated */
  final int casFeatCode_name;

  /**
   * @generated
   * @param addr low level Feature Structure reference
   * @return the feature value
   */
  public String getName(int addr) {
    if (featOkTst && casFeat_name == null)
      jcas.throwFeatMissing("name", "org.apache.uima.ruta.type.html.TAG");
    return ll_cas.ll_getStringValue(addr, casFeatCode_name);
  }

  /**
   * @generated
   * @param addr low level Feature Structure reference
   * @param v value to set
   */
  public void setName(int addr, String v) {
    if (featOkTst && casFeat_name == null)
      jcas.throwFeatMissing("name", "org.apache.uima.ruta.type.html.TAG");
    ll_cas.ll_setStringValue(addr, casFeatCode_name, v);
  }

  /** @generated */
  final Feature casFeat_expandedOffsets;

  /** @generated */
  final int casFeatCode_expandedOffsets;

  /**
   * @generated
   * @param addr low level Feature Structure reference
   * @return the feature value
   */
  public boolean getExpandedOffsets(int addr) {
    if (featOkTst && casFeat_expandedOffsets == null)
      jcas.throwFeatMissing("expandedOffsets", "org.apache.uima.ruta.type.html.TAG");
    return ll_cas.ll_getBooleanValue(addr, casFeatCode_expandedOffsets);
  }

  /**
   * @generated
   * @param addr low level Feature Structure reference
   * @param v value to set
   */
  public void setExpandedOffsets(int addr, boolean v) {
    if (featOkTst && casFeat_expandedOffsets == null)
      jcas.throwFeatMissing("expandedOffsets", "org.apache.uima.ruta.type.html.TAG");
    ll_cas.ll_setBooleanValue(addr, casFeatCode_expandedOffsets, v);
  }

  /** @generated */
  final Feature casFeat_attributeName;

  /** @generated */
  final int casFeatCode_attributeName;

  /**
   * @generated
   * @param addr low level Feature Structure reference
   * @return the feature value
   */
  public int getAttributeName(int addr) {
    if (featOkTst && casFeat_attributeName == null)
      jcas.throwFeatMissing("attributeName", "org.apache.uima.ruta.type.html.TAG");
    return ll_cas.ll_getRefValue(addr, casFeatCode_attributeName);
  }

  /**
   * @generated
   * @param addr low level Feature Structure reference
   * @param v value to set
   */
  public void setAttributeName(int addr, int v) {
    if (featOkTst && casFeat_attributeName == null)
      jcas.throwFeatMissing("attributeName", "org.apache.uima.ruta.type.html.TAG");
    ll_cas.ll_setRefValue(addr, casFeatCode_attributeName, v);
  }

  /**
   * @generated
   * @param addr low level Feature Structure reference
   * @param i index of item in the array
   * @return value at index i in the array
   */
  public String getAttributeName(int addr, int i) {
    if (featOkTst && casFeat_attributeName == null)
      jcas.throwFeatMissing("attributeName", "org.apache.uima.ruta.type.html.TAG");
    if (lowLevelTypeChecks)
      return ll_cas.ll_getStringArrayValue(ll_cas.ll_getRefValue(addr, casFeatCode_attributeName), i,
              true);
    jcas.checkArrayBounds(ll_cas.ll_getRefValue(addr, casFeatCode_attributeName), i);
    return ll_cas.ll_getStringArrayValue(ll_cas.ll_getRefValue(addr, casFeatCode_attributeName), i);
  }

  /**
   * @generated
   * @param addr low level Feature Structure reference
   * @param i index of item in the array
   * @param v value to set
   */
  public void setAttributeName(int addr, int i, String v) {
    if (featOkTst && casFeat_attributeName == null)
      jcas.throwFeatMissing("attributeName", "org.apache.uima.ruta.type.html.TAG");
    if (lowLevelTypeChecks)
      ll_cas.ll_setStringArrayValue(ll_cas.ll_getRefValue(addr, casFeatCode_attributeName), i, v,
              true);
    jcas.checkArrayBounds(ll_cas.ll_getRefValue(addr, casFeatCode_attributeName), i);
    ll_cas.ll_setStringArrayValue(ll_cas.ll_getRefValue(addr, casFeatCode_attributeName), i, v);
  }

  /** @generated */
  final Feature casFeat_attributeValue;

  /** @generated */
  final int casFeatCode_attributeValue;

  /**
   * @generated
   * @param addr low level Feature Structure reference
   * @return the feature value
   */
  public int getAttributeValue(int addr) {
    if (featOkTst && casFeat_attributeValue == null)
      jcas.throwFeatMissing("attributeValue", "org.apache.uima.ruta.type.html.TAG");
    return ll_cas.ll_getRefValue(addr, casFeatCode_attributeValue);
  }

  /**
   * @generated
   * @param addr low level Feature Structure reference
   * @param v value to set
   */
  public void setAttributeValue(int addr, int v) {
    if (featOkTst && casFeat_attributeValue == null)
      jcas.throwFeatMissing("attributeValue", "org.apache.uima.ruta.type.html.TAG");
    ll_cas.ll_setRefValue(addr, casFeatCode_attributeValue, v);
  }

  /**
   * @generated
   * @param addr low level Feature Structure reference
   * @param i index of item in the array
   * @return value at index i in the array
   */
  public String getAttributeValue(int addr, int i) {
    if (featOkTst && casFeat_attributeValue == null)
      jcas.throwFeatMissing("attributeValue", "org.apache.uima.ruta.type.html.TAG");
    if (lowLevelTypeChecks)
      return ll_cas.ll_getStringArrayValue(ll_cas.ll_getRefValue(addr, casFeatCode_attributeValue), i,
              true);
    jcas.checkArrayBounds(ll_cas.ll_getRefValue(addr, casFeatCode_attributeValue), i);
    return ll_cas.ll_getStringArrayValue(ll_cas.ll_getRefValue(addr, casFeatCode_attributeValue), i);
  }

  /**
   * @generated
   * @param addr low level Feature Structure reference
   * @param i index of item in the array
   * @param v value to set
   */
  public void setAttributeValue(int addr, int i, String v) {
    if (featOkTst && casFeat_attributeValue == null)
      jcas.throwFeatMissing("attributeValue", "org.apache.uima.ruta.type.html.TAG");
    if (lowLevelTypeChecks)
      ll_cas.ll_setStringArrayValue(ll_cas.ll_getRefValue(addr, casFeatCode_attributeValue), i, v,
              true);
    jcas.checkArrayBounds(ll_cas.ll_getRefValue(addr, casFeatCode_attributeValue), i);
    ll_cas.ll_setStringArrayValue(ll_cas.ll_getRefValue(addr, casFeatCode_attributeValue), i, v);
  }

  /**
   * initialize variables to correspond with Cas Type and Features
   * 
   * @generated
   */
  public TAG_Type(JCas jcas, Type casType) {
    super(jcas, casType);
    casImpl.getFSClassRegistry().addGeneratorForType((TypeImpl) this.casType, getFSGenerator());

    casFeat_name = jcas.getRequiredFeatureDE(casType, "name", "uima.cas.String", featOkTst);
    casFeatCode_name = (null == casFeat_name) ? JCas.INVALID_FEATURE_CODE
            : ((FeatureImpl) casFeat_name).getCode();

    casFeat_expandedOffsets = jcas.getRequiredFeatureDE(casType, "expandedOffsets", "uima.cas.Boolean",
            featOkTst);
    casFeatCode_expandedOffsets = (null == casFeat_expandedOffsets) ? JCas.INVALID_FEATURE_CODE
            : ((FeatureImpl) casFeat_expandedOffsets).getCode();

    casFeat_attributeName = jcas.getRequiredFeatureDE(casType, "attributeName", "uima.cas.StringArray",
            featOkTst);
    casFeatCode_attributeName = (null == casFeat_attributeName) ? JCas.INVALID_FEATURE_CODE
            : ((FeatureImpl) casFeat_attributeName).getCode();

    casFeat_attributeValue = jcas.getRequiredFeatureDE(casType, "attributeValue", "uima.cas.StringArray",
            featOkTst);
    casFeatCode_attributeValue = (null == casFeat_attributeValue) ? JCas.INVALID_FEATURE_CODE
            : ((FeatureImpl) casFeat_attributeValue).getCode();
  }
}
