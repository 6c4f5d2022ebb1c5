package org.apache.uima.ruta.type;

import org.apache.uima.cas.impl.CASImpl;
import org.apache.uima.cas.impl.TypeImpl;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.JCasRegistry;

/**
 * TypeSystem description for Ruta type system
 * 
 * @generated
 */
public class ANY extends ALL {
  /** @generated @ordered */
  @SuppressWarnings("hiding")
  public final static String _TypeName = "org.apache.uima.ruta.type.ANY";

  /** @generated @ordered */
  @SuppressWarnings("hiding")
  public final static int typeIndexID = JCasRegistry.register(ANY.class);

  /** @generated @ordered */
  @SuppressWarnings("hiding")
  public final static int type = typeIndexID;

  /**
   * {@inheritDoc}
   * 
   * @generated
   * @return index of the type
   */
  @Override
  public int getTypeIndexID() {
    return typeIndexID;
  }

  /**
   * Never called. Disable default constructor
   */
  @SuppressWarnings("deprecation")
  @Deprecated
  protected ANY() {/* intentionally empty block */}

  /**
   * Internal - constructor used by generator
   * 
   * @generated
   * @param type
   *          the type
   * @param casImpl
   *          the CAS
   */
  public ANY(TypeImpl type, CASImpl casImpl) {
    super(type, casImpl);
    readObject();
  }

  /** @generated */
  public ANY(JCas jcas) {
    super(jcas);
    readObject();
  }

  /** @generated */
  public ANY(JCas jcas, int begin, int end) {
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
  private void readObject() {/* default - does nothing empty block */}

}
