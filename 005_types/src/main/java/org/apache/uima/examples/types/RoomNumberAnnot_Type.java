package org.apache.uima.examples.types;

import org.apache.uima.cas.Feature;
import org.apache.uima.cas.FeatureStructure;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.impl.CASImpl;
import org.apache.uima.cas.impl.FSGenerator;
import org.apache.uima.cas.impl.FeatureImpl;
import org.apache.uima.cas.impl.TypeImpl;
import org.apache.uima.jcas.cas.TOP_Type;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;
import org.apache.uima.jcas.tcas.Annotation_Type;

/** 
 * @generated */
public class RoomNumberAnnot_Type extends Annotation_Type {
  /** @generated */
  protected FSGenerator getFSGenerator() {return fsGenerator;}
  /** @generated */
  private final FSGenerator fsGenerator = new FSGenerator() {
    public FeatureStructure createFS(int addr, CASImpl cas) {
  			 if (RoomNumberAnnot_Type.this.instanceOf_Type.useExistingInstance) {
  			   // Return eq fs instance if already created
  		     FeatureStructure fs = RoomNumberAnnot_Type.this.instanceOf_Type.jcas.getJfsFromCaddr(addr);
  		     if (null == fs) {
  		       fs = new RoomNumberAnnot(addr, RoomNumberAnnot_Type.this.instanceOf_Type);
  			   RoomNumberAnnot_Type.this.instanceOf_Type.jcas.putJfsFromCaddr(addr, fs);
  			   return fs;
  		     }
  		     return fs;
        } else return new RoomNumberAnnot(addr, RoomNumberAnnot_Type.this.instanceOf_Type);
  	}
    };
  /** @generated */
  public final static int typeIndexID = RoomNumberAnnot.typeIndexID;
  /** @generated 
     @modifiable */
  public final static boolean featOkTst = JCasRegistry.getFeatOkTst("org.apache.uima.examples.types.RoomNumberAnnot");
 
  /** @generated */
  final Feature casFeat_BuildingName;
  /** @generated */
  final int     casFeatCode_BuildingName;
   

  /** @generated */
  public String getBuildingName(int addr) {
        if (featOkTst && casFeat_BuildingName == null)
      jcas.throwFeatMissing("BuildingName", "org.apache.uima.examples.types.RoomNumberAnnot");
    return ll_cas.ll_getStringValue(addr, casFeatCode_BuildingName);
  }
  /** @generated */    
  public void setBuildingName(int addr, String v) {
        if (featOkTst && casFeat_BuildingName == null)
      jcas.throwFeatMissing("BuildingName", "org.apache.uima.examples.types.RoomNumberAnnot");
    ll_cas.ll_setStringValue(addr, casFeatCode_BuildingName, v);}
    
  
 
  /** @generated */
  public RoomNumberAnnot_Type(JCas jcas, Type casType) {
    super(jcas, casType);
    casImpl.getFSClassRegistry().addGeneratorForType((TypeImpl)this.casType, getFSGenerator());

 
    casFeat_BuildingName = jcas.getRequiredFeatureDE(casType, "BuildingName", "uima.cas.String", featOkTst);
    // -1 marks a missing feature
    casFeatCode_BuildingName  = (null == casFeat_BuildingName) ? -1 : ((FeatureImpl)casFeat_BuildingName).getCode();

  }
}
