/*
 * Base sentence holding a type string and a statement, plus three public flags that start false;
 * block sentences extend it.
 */
package org.apache.uima.ruta.hashExecution;

import java.io.Serializable;

import org.apache.uima.ruta.RutaStatement;

public class CommonSentence implements Serializable{
    private String sentenceType;
    private RutaStatement rutaStatement;
    public Boolean exec = false;
    public Boolean chosen = false;
    public Boolean global = false;
    
    
    public String getSentenceType() {
        return sentenceType;
    }
	public void setSentenceType(String sentenceType) {
        this.sentenceType = sentenceType;
    }
    public RutaStatement getRutaStatement() {
        return rutaStatement;
    }
    public void setRutaStatement(RutaStatement rutaStatement) {
        this.rutaStatement = rutaStatement;
    }
	
	
}
