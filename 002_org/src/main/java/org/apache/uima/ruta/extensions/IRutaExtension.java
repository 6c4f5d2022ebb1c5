package org.apache.uima.ruta.extensions;

import java.io.Serializable;

import org.apache.uima.ruta.RutaElement;
import org.apache.uima.ruta.verbalize.RutaVerbalizer;

/**
 * Interface for implementing RuTA extensions.
 */
public interface IRutaExtension extends Serializable {

  /**
   * Returns an array of all known extension names.
   *
   * @return the list of extensions
   */
  String[] getKnownExtensions();

  /**
   * Returns the classes used as marker for the RuTA element specialization.
   *
   * @return the classes that mark the RuTA element specialization
   */
  Class<?>[] extensions();

  /********** For verbalizing ********************************************************************/

  /**
   * Verbalizes the given extension based on the given prototype and verbalizer.
   *
   * @param rutaElement the (extended) RuTA element that shall be verbalized
   * @param verbalizer the verbalizer
   * @return the string representation of the RuTA element
   */
  String verbalize(RutaElement rutaElement, RutaVerbalizer verbalizer);

  /**
   * Verbalizes the given implementation name based on the given prototype.
   *
   * @param rutaElement the (extended) RuTA element that shall be verbalized
   * @return the name as string
   */
  String verbalizeName(RutaElement rutaElement);

}
