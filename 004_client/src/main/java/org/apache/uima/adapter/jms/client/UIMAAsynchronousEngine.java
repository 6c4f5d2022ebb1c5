package org.apache.uima.adapter.jms.client;

import java.net.URI;

import org.apache.uima.cas.CAS;
import org.apache.uima.collection.StatusCallbackListener;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.resource.ResourceProcessException;

/**
 * Common API for UIMA Asynchronous Engines.
 */
public interface UIMAAsynchronousEngine {
	/**
	 * Initializes engine.
	 *
	 * @param anApplicationContext initialization parameters.
	 * @throws ResourceInitializationException if initialization fails
	 */
	public void initialize(String [] anApplicationContext) throws ResourceInitializationException;

	/**
	 * Registers a callback listener with the engine.
	 *
	 * @param aCallback listener to register
	 */
	public void addListener(StatusCallbackListener aCallback);

	/**
	 * Sends a {@link CAS} to the engine for processing.
	 * 
	 * @param aCAS - CAS to process
	 * @throws ResourceProcessException if the CAS cannot be sent
	 */
	
	public void sendCAS(CAS aCAS) throws ResourceProcessException;
	/**
	 * Returns a {@link CAS}.
	 * 
	 * @return - a CAS to process
	 * 
	 */
	public CAS getCAS() throws Exception;
	
	/**
	 * Sends a processing request to the service at <code>anEndpointServer</code>.
	 * @param anEndpointServer - address of the service.
	 * @throws ResourceProcessException if the request fails
	 */
	public void process(URI anEndpointServer) throws ResourceProcessException;
	
}
