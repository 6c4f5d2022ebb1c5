/*
 * Unchecked parse error. One constructor takes a message; the other wraps a cause, whose text
 * becomes the message.
 */
package org.apache.uima.ruta.extensions;

public class RutaParseRuntimeException extends RuntimeException {

  private static final long serialVersionUID = 3650793211725645827L;

  public RutaParseRuntimeException(String message) {
    super(message);
  }
  
  public RutaParseRuntimeException(Throwable e) {
    super(e);
  }

}
