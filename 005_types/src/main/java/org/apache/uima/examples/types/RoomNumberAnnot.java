package org.apache.uima.examples.types;

import org.apache.uima.jcas.cas.TOP_Type;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.tcas.Annotation;

/** A ROOM NUMBER Annotation with a buildingName as a feature
 */
public class RoomNumberAnnot extends Annotation {

  @SuppressWarnings("hiding")
  public final static int typeIndexID = JCasRegistry.register(RoomNumberAnnot.class);
  @SuppressWarnings("hiding")
  public final static int type = typeIndexID;
  /** @generated */
  public int getTypeIndexID() {
    return typeIndexID;
  }
   
  /** Never called.  Disable default constructor
   * @generated */
  protected RoomNumberAnnot() {/* intentionally empty block */}
    
  /** Internal - constructor used by generator 
   * @generated */
  public RoomNumberAnnot(int addr, TOP_Type type) {
    super(addr, type);
    readObject();
  }
  
  /** @generated */
  public RoomNumberAnnot(JCas jcas) {
    super(jcas);
    readObject();   
  } 

  /** @generated */  
  public RoomNumberAnnot(JCas jcas, int begin, int end) {
    super(jcas);
    setBegin(begin);
    setEnd(end);
    readObject();
  }   

  /** <!-- begin-user-doc -->
    * Write your own initialization here
    * <!-- end-user-doc -->
  @generated modifiable */
  private void readObject() {/*default - does nothing empty block */}
     
 
    
  //*--------------*
  //* Feature: BuildingName

  /** getter for BuildingName - gets 
   * @generated */
  public String getBuildingName() {
    if (RoomNumberAnnot_Type.featOkTst && ((RoomNumberAnnot_Type)jcasType).casFeat_BuildingName == null)
      jcasType.jcas.throwFeatMissing("BuildingName", "org.apache.uima.examples.types.RoomNumberAnnot");
    return jcasType.ll_cas.ll_getStringValue(addr, ((RoomNumberAnnot_Type)jcasType).casFeatCode_BuildingName);}
    
  /** setter for BuildingName - sets  
   * @generated */
  public void setBuildingName(String v) {
    if (RoomNumberAnnot_Type.featOkTst && ((RoomNumberAnnot_Type)jcasType).casFeat_BuildingName == null)
      jcasType.jcas.throwFeatMissing("BuildingName", "org.apache.uima.examples.types.RoomNumberAnnot");
    jcasType.ll_cas.ll_setStringValue(addr, ((RoomNumberAnnot_Type)jcasType).casFeatCode_BuildingName, v);}    
  }
