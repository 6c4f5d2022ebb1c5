/*
 * Holds the three pieces an editor session works on: the CAS, the type system description it was
 * built from, and the file it came from. It is a mutable holder with no checks, so fields may be
 * null or out of step with each other.
 */
package de.daltalia.wa.server.editor;

import java.io.File;

import org.apache.uima.cas.CAS;
import org.apache.uima.resource.metadata.TypeSystemDescription;

public class CASEditorInput {

    private File currentlyOpened;
    private TypeSystemDescription tsd;
    private CAS cas;

    public CASEditorInput(final CAS cas, final TypeSystemDescription tsd, final File currentlyOpened){
        this.cas = cas;
        this.tsd = tsd;
        this.currentlyOpened = currentlyOpened;
    }

    public CAS getCas() {
        return cas;
    }

    public void setCas(CAS cas) {
        this.cas = cas;
    }

    public File getCurrentlyOpened() {
        return currentlyOpened;
    }

    public void setCurrentlyOpened(File currentlyOpened) {
        this.currentlyOpened = currentlyOpened;
    }

    public TypeSystemDescription getTsd() {
        return tsd;
    }

    public void setTsd(TypeSystemDescription tsd) {
        this.tsd = tsd;
    }
}
