/*
 * Checked exception with a message, declared by the extension factory methods for failed element
 * creation.
 */
package org.apache.uima.ruta.extensions;

public class RutaParseException extends Exception {

  private static final long serialVersionUID = -2728650696200821469L;
  
  public RutaParseException (String message) {
    super(message);
  }

}
