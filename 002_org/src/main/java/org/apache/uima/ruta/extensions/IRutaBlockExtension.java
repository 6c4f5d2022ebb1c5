package org.apache.uima.ruta.extensions;

import java.io.Serializable;
import java.util.List;

import org.apache.uima.ruta.block.RutaBlock;
import org.apache.uima.ruta.expression.RutaExpression;

/**
 * Interface for implementing RuTA block extensions.
 */
public interface IRutaBlockExtension extends IRutaExtension, Serializable {

  /**
   * Creates a new block using the given implementation identifier.
   *
   * @param implName implementation identifier for the new block
   * @param expressions implementation-specific expressions that form the block's parameters
   * @param parent the block's parent
   * @return the new block
   * @throws RutaParseException thrown when anything goes wrong during the creation of the block
   */
  public RutaBlock createBlock(String implName, List<RutaExpression> expressions, RutaBlock parent) throws RutaParseException;

}
