/*
 * Lends out CAS instances that are created up front from the shared type system: getIdleCas
 * removes one from the idle list and returnCas resets it and puts it back. The pool is a lazily
 * built singleton using double-checked locking, and the idle list doubles as the lock and the
 * wait/notify monitor between borrowers and returners.
 */
package de.daltalia.dw.text.context;

import de.daltalia.aries.uima.types.Types;

import java.util.LinkedList;

import org.apache.uima.cas.CAS;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.util.CasCreationUtils;

public class CASPool {

	/**
	 * All instances are created once in init; the pool never grows, so more than this many
	 * concurrent borrowers wait.
	 */
	private static int CAS_INSTANCES = 100;

	private LinkedList<CAS> idleCASPool;

	/**
	 * Volatile so a thread reading instance outside the lock sees a fully built pool.
	 */
	private static volatile CASPool instance = null;

	private CASPool() throws ResourceInitializationException {
		idleCASPool = new LinkedList<CAS>();
		init();
	}

	private void init() throws ResourceInitializationException {
		System.out.println("Starting up CAS pool with " + CAS_INSTANCES + " instatnces.");
		long start = System.currentTimeMillis();
		for (int i = 1; i <= CAS_INSTANCES; i++) {
			CAS cas = null;
			cas = CasCreationUtils.createCas(Types.getTypeSystem(), null, null);
			idleCASPool.add(cas);
		}
		long end = System.currentTimeMillis();
		long duration = end - start;
		System.out.println("CAS pool initialized. Duration " + duration + "ms.");

	}

	private static Object mutex = new Object();

	public static CASPool getInstance() throws ResourceInitializationException {
		CASPool result = instance;
		if (result == null) {
			synchronized (mutex) {
				result = instance;
				if (result == null)
					instance = result = new CASPool();
			}
		}
		return result;
	}

	/**
	 * When the pool is empty, this waits up to 100 ms, letting returnCas in, and retries
	 * recursively. An interrupt while waiting is kept on the thread and thrown as an
	 * IllegalStateException.
	 */
	public CAS getIdleCas() {
		synchronized (idleCASPool) {
			if (idleCASPool.size() > 0) {
				CAS cas = idleCASPool.removeFirst();
				return cas;
			} else {
				System.err.println("No idle CAS");
				try {
					idleCASPool.wait(100);
					return getIdleCas();
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					throw new IllegalStateException("interrupted while waiting for an idle CAS", e);
				}
			}
		}
	}

	public void returnCas(CAS cas) {
		// Reset happens before the CAS rejoins the list, so the next borrower never sees earlier
		// text or annotations.
		cas.reset();
		synchronized (idleCASPool) {
			idleCASPool.add(cas);
			// Wakes one thread waiting in getIdleCas.
			idleCASPool.notify();
		}
	}

}
