/*
 * Serves one annotated document to a web editor over two HTTP routes. Both routes read the same
 * CASEditorInput, which is loaded once from a classpath XMI file and then shared by every request.
 * Each route returns that input serialized to JSON as a TextAnnotationStruct. Neither route exists
 * until registerRoutes has run.
 */
package de.daltalia.wa.server.editor.controller;

import atheannotations.register.RegisterRoutes;

import com.google.gson.Gson;

import de.daltalia.aries.uima.types.Types;
import de.daltalia.wa.server.editor.CASEditorInput;
import de.daltalia.wa.server.editor.TextAnnotationStruct;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

import org.apache.uima.cas.CAS;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.impl.XmiCasDeserializer;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.resource.metadata.TypeSystemDescription;
import org.apache.uima.util.CasCreationUtils;
import org.xml.sax.SAXException;

import spark.Spark;

public class AthenWebEditor {

    /**
     * Null until the first request; only activeInput reads or writes it.
     */
    private CASEditorInput input;
    private Set<Type> visibleTypes;

    @RegisterRoutes
    public void registerRoutes() {

        System.out.println("Register routes");

        // Responds with the whole cached document (CAS, type system description and currently
        // opened value) as JSON.
        Spark.get("/athenWebEditor/activeDocument", (req, res) -> {
            CASEditorInput input = activeInput();
            return new Gson().toJson(new TextAnnotationStruct(input.getCas(), input.getTsd(), input.getCurrentlyOpened()));
        } );

        // Logs the posted annotations parameter and answers with the same JSON as activeDocument;
        // the cached document is left as it was.
        Spark.post("/athenWebEditor/saveDocument", (req, res) -> {
            System.out.println(req.queryParams("annotations"));
            CASEditorInput input = activeInput();
            return new Gson().toJson(new TextAnnotationStruct(input.getCas(), input.getTsd(), input.getCurrentlyOpened()));
        } );



    }


    /**
     * The document is created lazily from the bundled test file on the first request, once for
     * concurrent first requests, and reused afterwards.
     */
    private synchronized CASEditorInput activeInput() {
        if (input == null) {
            input = createDummy();
            // Diagnostic output: the number of annotations of the Relation type named here in the
            // loaded document.
            System.out.println( input.getCas().getAnnotationIndex(input.getCas().getTypeSystem().getType("de.daltalia.kalimachos.coref.type.Relation")).size());
        }
        return input;
    }

    public static CASEditorInput createDummy() {
        CAS cas = null;
        TypeSystemDescription tsd = null;
        try {
            tsd = Types.getTypeSystem();
            // The CAS is created from the shared type system so that the XMI below can be read
            // into it.
            cas = CasCreationUtils.createCas(tsd, null, null);
            try (InputStream is = AthenWebEditor.class.getClassLoader().getResourceAsStream("testDoc.xmi")) {
                // Lenient mode (true) makes XMI content whose types the type system lacks get
                // skipped instead of failing the read.
                XmiCasDeserializer.deserialize(is, cas, true);
            }
        } catch (ResourceInitializationException | SAXException | IOException e) {
            // On any of these failures the trace is printed and an input is still returned,
            // holding whatever was built so far, so cas or tsd may be null.
            e.printStackTrace();
        }
        return new CASEditorInput(cas, tsd, null);
    }

}
