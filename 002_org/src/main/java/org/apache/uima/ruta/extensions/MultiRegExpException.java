/*
 * Checked exception that carries only a message.
 */
package org.apache.uima.ruta.extensions;

import java.io.Serializable;

public class MultiRegExpException extends Exception implements Serializable {

  public MultiRegExpException(String msg){
    super(msg);
  }

}
